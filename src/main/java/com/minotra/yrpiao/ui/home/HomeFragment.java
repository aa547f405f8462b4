/*
 * Shows the home screen: an image banner, a fixed navigation grid and four ticket sections (hot,
 * free, flea, recommended), each backed by a list field and an adapter that reads from it.
 * initView builds the grid items, creates every adapter over those lists and attaches the click
 * handlers. loadData requests the home payload, and its listener refills the same lists in place
 * before notifying the adapters, so initView must have run before a response arrives. Pulling to
 * refresh calls loadData again. Clicks either open a detail or list page or post a Navigation
 * event on the "home" RxBus channel, and the unread-message badge is recomputed on resume and when
 * the page becomes visible.
 */
package com.minotra.yrpiao.ui.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.minotra.yrpiao.NotificationManager;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseFragment;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.AdBanner;
import com.minotra.yrpiao.entity.FleaTicket;
import com.minotra.yrpiao.entity.FreeTicket;
import com.minotra.yrpiao.entity.HomeEntity;
import com.minotra.yrpiao.entity.HotTicket;
import com.minotra.yrpiao.entity.NavItem;
import com.minotra.yrpiao.entity.Notification;
import com.minotra.yrpiao.entity.RecommendTicket;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.LoginHelp;
import com.minotra.yrpiao.ui.common.TipDialog;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.minotra.yrpiao.ui.login.MessageActivity;
import com.minotra.yrpiao.ui.user.AllOrderActivity;
import com.minotra.yrpiao.utils.AppUtils;
import com.minotra.yrpiao.utils.ShowUtils;
import com.minotra.yrpiao.utils.UpdateManager;
import com.minotra.yrpiao.view.NetworkImageHolderView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HomeFragment extends BaseFragment {

    /**
     * These fields are assigned by HomeFragment$$ViewBinder and are null outside its bind/unbind
     * window, which is why setUserVisibleHint checks checkMessageNew for null.
     */
    @Bind(R.id.check_messages)
    ImageView checkMessages;
    @Bind(R.id.imgBanner)
    ConvenientBanner imgBanner;
    @Bind(R.id.nav_grid)
    GridView navGrid;
    @Bind(R.id.hot_ticket_grid)
    GridView hotTicketGrid;
    @Bind(R.id.free_ticket_grid)
    GridView freeTicketGrid;
    @Bind(R.id.flea_ticket_grid)
    GridView fleaTicketGrid;
    @Bind(R.id.recommend_ticket_list)
    ListView recommendTicketList;
    @Bind(R.id.hot_ticket_more)
    TextView hotTicketMore;
    @Bind(R.id.free_ticket_more)
    TextView freeTicketMore;
    @Bind(R.id.flea_ticket_more)
    TextView fleaTicketMore;
    @Bind(R.id.recommend_ticket_more)
    TextView recommendTicketMore;
    @Bind(R.id.refresh_layout)
    PullToRefreshScrollView refreshLayout;
    @Bind(R.id.home_free_layout)
    LinearLayout freeLayout;
    @Bind(R.id.check_message_new)
    ImageView checkMessageNew;

    /**
     * Grid click handling depends on item order: it indexes this list by the clicked position and
     * treats the last entry specially.
     */
    private List<NavItem> navItems;
    /**
     * These lists are created once and never reassigned, because each adapter holds a reference to
     * its list; loadData clears and refills them so the adapters see the new rows.
     */
    private List<AdBanner> adBanners = new ArrayList();
    private List<HotTicket> hotTickets = new ArrayList();
    private List<FreeTicket> freeTickets = new ArrayList();
    private List<FleaTicket> fleaTickets = new ArrayList();
    private List<RecommendTicket> recommendTickets = new ArrayList();

    /**
     * Null until initView creates them; loadData's listener calls notifyDataSetChanged on them
     * with no null check.
     */
    BaseAdapter hotAdapter;
    BaseAdapter freeAdapter;
    BaseAdapter fleaAdapter;
    BaseAdapter recommendAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * The banner is not set up here, because it has no pages until the first response fills
     * adBanners.
     */
    @Override
    public void initView() {

        initNav();
        initHotTicket();
        initFreeTicket();
        initFleaTicket();
        initRecommendTicket();
        initMoreClick();
        initRefreshLayout();
    }

    /**
     * Compares the installed version code with the server config's and_version: with 12 installed
     * and 13 configured, a dialog offers the update, and its action starts UpdateManager with the
     * configured download address. Any exception, including one thrown when getSysConfig() is
     * still null, is swallowed, so no dialog appears on that pass.
     */
    private void checkUpdate() {
        int code = AppUtils.getVersionCode(getActivity());
        try {
            if (code < app.getSysConfig().getAnd_version()) {
                TipDialog dialog = new TipDialog(getActivity(), R.style.category_dialog, new TipDialog.ActionListener() {
                    @Override
                    public void execute() {
                        UpdateManager updateManager = new UpdateManager(getActivity(), app.getSysConfig().getAnd_download(), "示例应用");
                        updateManager.showDownloadDialog();
                    }
                });
                dialog.show();
                dialog.showClose();
                dialog.setDialogTitle(R.mipmap.ic_wxts, "发现新版本");
                dialog.setDialogContent(app.getSysConfig().getAnd_des());
                dialog.setDialogAction("现在升级");
            }
        } catch (Exception e) {
        }
    }

    /**
     * A pull runs the full loadData; both the success and error paths of its listener end the
     * refresh animation.
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });
    }

    /**
     * The list is cleared before it is filled, so a repeated call still yields exactly eight
     * items. Entry 3 has no activity class and is routed through the event bus instead.
     */
    private void initNav() {
        if (navItems == null) {
            navItems = new ArrayList();
        }
        if (!navItems.isEmpty()) {
            navItems.clear();
        }
        navItems.add(new NavItem(R.mipmap.ic_1_zxhd, R.string.hot_title, NewActivity.class));
        navItems.add(new NavItem(R.mipmap.ic_1_qsp, R.string.hot_ticket, HotTicketActivity.class));
        navItems.add(new NavItem(R.mipmap.ic_1_ssbm, R.string.match_ticket, MatchTicketActivity.class));
        navItems.add(new NavItem(R.mipmap.ic_1_zptj, R.string.wood_recommend, null));
        navItems.add(new NavItem(R.mipmap.ic_1_xycj, R.string.ticket_lottery, LotteryActivity.class));
        navItems.add(new NavItem(R.mipmap.ic_1_zcyc, R.string.ticket_crowdfunding, FundingTicketActivity.class));
        navItems.add(new NavItem(R.mipmap.ic_1_hytq, R.string.user_privilege, MemberActivity.class));
        navItems.add(new NavItem(R.mipmap.ic_1_wdmp, R.string.user_ticket, AllOrderActivity.class));

        navGrid.setAdapter(new CommonAdapter<NavItem>(getActivity(), R.layout.item_nav, navItems) {
            @Override
            public void convert(ViewHolder helper, NavItem item, int position) {
                helper.setText(R.id.nav_title, item.getTxtId());
                helper.setImageResource(R.id.nav_img, item.getImgId());
            }
        });

        // The paired NBSEventTraceEngine enter and exit calls bracket the body of each click
        // handler in this class.
        navGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                NavItem navItem = navItems.get(position);
                // An item without an activity class does not start a page; it posts index 3 on the
                // "home" channel for whatever subscribes there.
                if (navItem.getActivityClass() != null) {
                    if ( position == (navItems.size() - 1) ) { //我的门票，需要登录
                        if( LoginHelp.check(getActivity()) ) {
                            // The order page is opened with a title and type 0. A user who is not
                            // logged in gets the login page through readyGoForResult with
                            // REQUEST_LOGIN instead.
                            Bundle bundle = new Bundle();
                            bundle.putString("title", "门票");
                            bundle.putInt( "type", 0 );
                            readyGo(navItem.getActivityClass(), bundle);
                        } else {
                            readyGoForResult(LoginActivity.class, Constants.REQUEST_LOGIN);
                        }
                    } else {
                        readyGo(navItem.getActivityClass());
                    }
                } else {
                    Navigation navigation = new Navigation();
                    navigation.add("index", 3);
                    RxBus.get().post("home", navigation);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * Called after each response that carries banners, so it rebinds the pages to the current
     * adBanners contents and restarts turning every 3000 ms each time.
     */
    private void initBanner(){
        imgBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, adBanners).setPageIndicator(new int[]{R.drawable.banner_page_indicator
                , R.drawable.banner_page_indicator_focus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        imgBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position indexes adBanners directly; the emptiness check stops a click
                // on an empty banner from reaching get().
                if (adBanners != null && !adBanners.isEmpty()) {
                    AdBanner adBanner = adBanners.get(position);
                    NotificationManager.processNavigation(getActivity(), new Notification(adBanner));
                }
            }
        });
        //开始自动翻页
        imgBanner.startTurning(3000);
    }

    /**
     * Price text comes from addPriceSymbol on min_price. A click opens a detail page chosen by the
     * item's type through chooseDetailPage.
     */
    private void initHotTicket() {
        hotAdapter = new CommonAdapter<HotTicket>(getActivity(), R.layout.item_home_hot_ticket, hotTickets) {
            @Override
            public void convert(ViewHolder helper, HotTicket item, int position) {
                helper.setText(R.id.ticket_name, item.getTitle());
                helper.setImageUrl(R.id.ticket_pic, item.getPic());
                helper.setText(R.id.ticket_price, addPriceSymbol(item.getMin_price()));
            }
        };
        hotTicketGrid.setAdapter(hotAdapter);
        hotTicketGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                HotTicket item = hotTickets.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("ticket", item.getId());
                chooseDetailPage(item.getType(), bundle);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * Free tickets show no price, and a click always opens FreeTicketDetailActivity whatever the
     * item's type.
     */
    private void initFreeTicket() {
        freeAdapter = new CommonAdapter<FreeTicket>(getActivity(), R.layout.item_home_free_ticket, freeTickets) {
            @Override
            public void convert(ViewHolder helper, FreeTicket item, int position) {
                helper.setText(R.id.ticket_name, item.getTitle());
                helper.setImageUrl(R.id.ticket_pic, item.getPic());
            }
        };
        freeTicketGrid.setAdapter(freeAdapter);
        freeTicketGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                FreeTicket item = freeTickets.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("ticket", item.getId());
                readyGo(FreeTicketDetailActivity.class, bundle);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * Reuses the free-ticket row layout but also fills ticket_price. A click always opens
     * TicketDetailActivity, with no type check.
     */
    private void initFleaTicket() {
        fleaAdapter = new CommonAdapter<FleaTicket>(getActivity(), R.layout.item_home_free_ticket, fleaTickets) {
            @Override
            public void convert(ViewHolder helper, FleaTicket item, int position) {
                helper.setText(R.id.ticket_name, item.getTitle());
                helper.setImageUrl(R.id.ticket_pic, item.getPic());
                helper.setText(R.id.ticket_price, addPriceSymbol(item.getMin_price()));
            }
        };
        fleaTicketGrid.setAdapter(fleaAdapter);
        fleaTicketGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                FleaTicket item = fleaTickets.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("ticket", item.getId());
                readyGo(TicketDetailActivity.class, bundle);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * Rows are recycled, so both branches set the price views' visibility explicitly: a row that
     * last showed an "MFP" item with hidden price would otherwise keep it hidden for a priced
     * item. The stock view is hidden for every row.
     */
    private void initRecommendTicket() {
        recommendAdapter = new CommonAdapter<RecommendTicket>(getActivity(), R.layout.item_ticket, recommendTickets) {
            @Override
            public void convert(ViewHolder helper, RecommendTicket item, int position) {
                helper.setText(R.id.ticket_name, item.getTitle());
                helper.setImageUrl(R.id.ticket_pic, item.getPic());
                helper.setText(R.id.ticket_time, item.getShow_time());
                helper.setText(R.id.ticket_place, item.getShow_place());
                // The type match ignores case, like chooseDetailPage, so "mfp" also counts as a
                // free ticket. A null type would throw here.
                if (item.getType().equalsIgnoreCase("MFP")) {
                    helper.setImageResource(R.id.ticket_status, ShowUtils.freeTicketStatus(item.getStatus()));
                    helper.setVisible(R.id.ticket_price, false).setVisible(R.id.ticket_price_text, false);
                } else {
                    helper.setImageResource(R.id.ticket_status, ShowUtils.ticketStatus(item.getStatus()));
                    helper.setText(R.id.ticket_price, addPriceSymbol(item.getMin_price()));
                    helper.setVisible(R.id.ticket_price, true).setVisible(R.id.ticket_price_text, true);
                }
                helper.setVisible(R.id.ticket_stock, false);
            }
        };
        recommendTicketList.setAdapter(recommendAdapter);
        recommendTicketList.setFocusable(false);
        recommendTicketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                RecommendTicket item = recommendTickets.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("ticket", item.getId());
                chooseDetailPage(item.getType(), bundle);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    /**
     * "MFP" in any letter case opens FreeTicketDetailActivity, and every other type opens
     * TicketDetailActivity; both receive the ticket id bundle unchanged.
     */
    private void chooseDetailPage(String ticketType, Bundle bundle) {
        if (ticketType.equalsIgnoreCase("MFP")) {
            readyGo(FreeTicketDetailActivity.class, bundle);
        } else {
            readyGo(TicketDetailActivity.class, bundle);
        }
    }

    /**
     * Hot, free and recommended "more" links open their list activities, while the flea link posts
     * index 2 on the "home" channel. The message icon requires login.
     */
    private void initMoreClick() {
        freeTicketMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                readyGo(FreeTicketActivity.class);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        fleaTicketMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Navigation navigation = new Navigation();
                navigation.add("index", 2);
                RxBus.get().post("home", navigation);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        hotTicketMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                readyGo(HotTicketActivity.class);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        recommendTicketMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                readyGo(RecommendTicketActivity.class);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        checkMessages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(LoginHelp.check(getActivity())) {
                    readyGo(MessageActivity.class);
                } else {
                    readyGoForResult(LoginActivity.class, Constants.REQUEST_LOGIN);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Only turns the badge on; hiding it when there are no unread messages is left to onResume
        // and setUserVisibleHint.
        if (app.getDetailInfo() != null && app.getDetailInfo().getUnreadNum() > 0) {
            checkMessageNew.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputes the badge each time the fragment resumes: an unread count of 3 makes it visible,
     * while a count of 0 or no detail info hides it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (app.getDetailInfo() != null && app.getDetailInfo().getUnreadNum() > 0) {
            checkMessageNew.setVisibility(View.VISIBLE);
        } else {
            checkMessageNew.setVisibility(View.GONE);
        }
    }

    /**
     * This can be called before the views are bound, and the null check skips the badge update in
     * that case.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && checkMessageNew != null) {
            if (app.getDetailInfo() != null && app.getDetailInfo().getUnreadNum() > 0) {
                checkMessageNew.setVisibility(View.VISIBLE);
            } else {
                checkMessageNew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Requests a configuration load if none is present. It then sends the home request with an
     * empty parameter map and ends with an update check.
     */
    @Override
    public void loadData() {

        if( app.getSysConfig() == null ) {
            app.loadSysconfig();
        }

        Map<String,String> params = new TreeMap<>();
        HttpDataListener listener = new HttpDataListener<HomeEntity>() {
            @Override
            public void onNext(HomeEntity data) {
                // Each section is replaced only when its part of the payload is non-null. A null
                // part leaves the old rows in place, while an empty list clears the section.
                if(data != null){
                    if( data.getBanner() != null ) {
                        adBanners.clear();
                        for( AdBanner adBanner : data.getBanner() ) {
                            adBanners.add(adBanner);
                        }
                        initBanner();
                    }
                    if( data.getErshou() != null ) {
                        fleaTickets.clear();
                        for( FleaTicket fleaTicket : data.getErshou() ) {
                            fleaTickets.add(fleaTicket);
                        }
                        fleaAdapter.notifyDataSetChanged();
                    }
                    if( data.getFree() != null ) {
                        freeTickets.clear();
                        for( FreeTicket freeTicket : data.getFree() ) {
                            freeTickets.add(freeTicket);
                        }
                        freeAdapter.notifyDataSetChanged();
                        // The free section is shown only when the refreshed list has rows, for
                        // example three rows showing it and zero rows hiding it. It is left as it
                        // was when the payload has no free part.
                        if (!freeTickets.isEmpty()) {
                            freeLayout.setVisibility(View.VISIBLE);
                        } else {
                            freeLayout.setVisibility(View.GONE);
                        }
                    }
                    if( data.getHot() != null ) {
                        hotTickets.clear();
                        for( HotTicket hotTicket : data.getHot() ) {
                            hotTickets.add(hotTicket);
                        }
                        hotAdapter.notifyDataSetChanged();
                    }
                    if( data.getSuggest() != null ) {
                        recommendTickets.clear();
                        for( RecommendTicket recommendTicket : data.getSuggest() ) {
                            recommendTickets.add(recommendTicket);
                        }
                        recommendAdapter.notifyDataSetChanged();
                    }
                }

                // Ends the pull animation whether or not data was null, and only if a pull started
                // this load.
                if( refreshLayout.isRefreshing() ) {
                    refreshLayout.onRefreshComplete();
                }
            }

            @Override
            public void onError( Context context, int code, String msg) {
                // The base handler's error behaviour runs first; the refresh must still be closed
                // here, or a failed pull would leave the spinner showing.
                super.onError( context, code, msg );
                if( refreshLayout.isRefreshing() ) {
                    refreshLayout.onRefreshComplete();
                }
            }
        };

        // The listener receives the parsed HomeEntity in onNext or the failure in onError.
        HttpRequestProxy.getInstance().homeIndex(new HttpDataSubscriber(listener, getActivity(), false), params);

        // Runs right after the request is sent, not after the response, so the configuration it
        // reads may still be the one that was missing at the start of this call.
        checkUpdate();
    }
}
