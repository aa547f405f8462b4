/*
 * Runs the lottery screen. It loads the lottery, lets the user pick a number of draws, places an
 * order and hands the pay string to Alipay. A stepper keeps num within 1..max, and max is
 * recomputed on each load from what remains and the user's own limit. Placing an order can poll:
 * while the server answers status "1", submitOrder repeats every second. The polling stops when
 * another status comes, the screen finishes, or the screen is no longer on top. The pay result
 * arrives on the RxBus "pay" channel, which is registered in initView and unregistered in
 * onDestroy; it reloads the data and opens the pay status screen with the stored orderInfo.
 */
package com.minotra.yrpiao.ui.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.sharesdk.onekeyshare.OnekeyShare;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.AppManager;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.LotteryTicket;
import com.minotra.yrpiao.entity.OrderInfo;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.LoginHelp;
import com.minotra.yrpiao.ui.common.PayStatusActivity;
import com.minotra.yrpiao.ui.epay.Alipay;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.minotra.yrpiao.ui.user.LotteryWinActivity;
import com.minotra.yrpiao.utils.ShowUtils;
import com.minotra.yrpiao.utils.TimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Action1;

/**
 * A lottery ("ticket" id): while it runs (status "1") the user buys a number of draws within what
 * is left and their own limit, and pays them with Alipay; once drawn (status "3") it leads to the
 * winners (LotteryWinActivity).
 */
public class LotteryTicketDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.ticket_pic)
    ImageView ticketPic;
    @Bind(R.id.ticket_name)
    TextView ticketName;
    @Bind(R.id.ticket_time)
    TextView ticketTime;
    @Bind(R.id.ticket_place)
    TextView ticketPlace;
    @Bind(R.id.ticket_price)
    TextView ticketPrice;
    @Bind(R.id.ticket_price_text)
    TextView ticketPriceText;
    @Bind(R.id.ticket_status)
    ImageView ticketStatus;
    @Bind(R.id.ticket_stock)
    TextView ticketStock;
    @Bind(R.id.lottery_ticket_num)
    TextView lotteryTicketNum;
    @Bind(R.id.lottery_ticket_inc)
    ImageView lotteryTicketInc;
    @Bind(R.id.lottery_ticket_dec)
    ImageView lotteryTicketDec;
    @Bind(R.id.lottery_ticket_buy)
    TextView lotteryTicketBuy;
    @Bind(R.id.lottery_ticket_progress)
    LinearLayout lotteryTicketProgress;
    @Bind(R.id.lottery_ticket_finish)
    TextView lotteryTicketFinish;
    @Bind(R.id.lottery_ticket_intro)
    WebView lotteryTicketIntro;
    @Bind(R.id.lottery_ticket_rule)
    WebView lotteryTicketRule;
    @Bind(R.id.lottery_ticket_price)
    TextView lotteryTicketPrice;
    @Bind(R.id.share_action)
    ImageView shareAction;
    @Bind(R.id.buy_num)
    TextView buyNum;

    /**
     * Lottery id from the "ticket" extra; it also opens the winners screen.
     */
    String id;
    LotteryTicket ticket;
    /**
     * Draws chosen, between 1 and max (0 when none can be bought).
     */
    int num = 0;
    /**
     * Most draws this user can still buy: remain capped by limit minus buy_num, never below 0.
     */
    int max = 0;
    /**
     * Built with this activity during construction; pay receives the server's pay string.
     */
    Alipay alipay = new Alipay(this);
    /**
     * Stops the polling loop: finish sets it, and each new buy tap clears it.
     */
    AtomicBoolean isStop = new AtomicBoolean(false);
    /**
     * The order last sent to Alipay; the pay event forwards it to the status screen.
     */
    OrderInfo orderInfo;
    /**
     * Kept so onDestroy can unregister the same subscription from the "pay" channel.
     */
    Observable<Navigation> navigationObservable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lottery_ticket_detail;
    }

    @Override
    public void getInitParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("ticket");
        }
    }

    @Override
    public void initView() {
        EventHelper.click(this, lotteryTicketInc, lotteryTicketDec, lotteryTicketBuy, lotteryTicketFinish, shareAction);
        // Subscribed once per activity; each later pay event reloads and opens the status screen.
        initPayStatus();
        // Resets the shared double-click timer so the first buy tap here is not dropped because of
        // a tap on another screen.
        TimeUtils.resetLastClickTime();
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        // The token is added only when a user is logged in.
        if (app.getUserInfo() != null) {
            params.put("token", app.getUserInfo().getToken());
        }
        HttpDataListener<LotteryTicket> listener = new HttpDataListener<LotteryTicket>() {
            @Override
            public void onNext(LotteryTicket result) {
                ticket = result;
                initData();
            }
        };
        HttpRequestProxy.getInstance().lotteryTicketDetail(new HttpDataSubscriber<>(listener, this, false), params);
    }

    private void initData() {
        ImageLoader.getInstance().displayImage(ticket.getPic(), ticketPic);
        ticketName.setText(ticket.getTitle());
        ticketTime.setText("开始：" + ticket.getStart_date());
        ticketPlace.setText("结束：" + ticket.getEnd_date());
        ticketPrice.setText(addPriceSymbol(ticket.getPrice()));
        ticketStatus.setImageResource(ShowUtils.lotteryTicketStatus(ticket.getStatus()));
        ticketStock.setText("剩余" + ticket.getRemain() + "次");
        buyNum.setText("已参与" + ticket.getBuy_num() + "次");
        setWebView(lotteryTicketIntro, ticket.getIntro());
        setWebView(lotteryTicketRule, ticket.getRule());
        // The stepper and buy row show only while running (status "1"), and the winners link only
        // once drawn (status "3"); any other status hides both.
        lotteryTicketProgress.setVisibility(ticket.getStatus().equals("1") ? View.VISIBLE : View.GONE);
        lotteryTicketFinish.setVisibility(ticket.getStatus().equals("3") ? View.VISIBLE : View.GONE);
        // Example: remain 10, limit 5 and buy_num 3 give max 2; with buy_num 6 the difference is
        // -1, and the outer max lifts it to 0.
        max = Math.max(0, Math.min(ticket.getRemain(), ticket.getLimit() - ticket.getBuy_num()));
        // Starts at 1 when any draw can be bought, else at 0, which the buy tap then refuses.
        setNum(Math.min(1, max));
    }

    private void setNum(int n) {
        num = n;
        lotteryTicketNum.setText(String.valueOf(num));
        // BigDecimal keeps the total exact, e.g. price "2.50" times 3 gives "7.50"; getPrice must
        // be a numeric string.
        BigDecimal total = new BigDecimal(ticket.getPrice()).multiply(new BigDecimal(num));
        lotteryTicketPrice.setText("合计：" + addPriceSymbol(total.toPlainString()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lottery_ticket_inc:
                // The increment stops at max; ticket is checked because setNum reads its price.
                if (ticket != null && num < max) {
                    setNum(num + 1);
                }
                break;
            case R.id.lottery_ticket_dec:
                // The decrement never goes below 1, so a positive num stays positive.
                if (ticket != null && num > 1) {
                    setNum(num - 1);
                }
                break;
            case R.id.lottery_ticket_buy:
                // num is 0 both before the data loads and when max is 0, so this toast covers
                // both.
                if (num < 1) {
                    Toast.makeText(this, "已没有可购买的抽奖次数", Toast.LENGTH_SHORT).show();
                } else if (!LoginHelp.check(this)) {
                    readyGoForResult(LoginActivity.class, Constants.REQUEST_LOGIN);
                } else if (!TimeUtils.isFastDoubleClick()) {
                    // isStop is cleared before each new order so that order's poll loop can run.
                    isStop.set(false);
                    submitOrder();
                }
                break;
            case R.id.lottery_ticket_finish:
                // Opens the winners by lottery id; this button is shown only for status "3".
                Bundle bundle = new Bundle();
                bundle.putString("ticket", id);
                readyGo(LotteryWinActivity.class, bundle);
                break;
            case R.id.share_action:
                if (ticket != null) {
                    OnekeyShare oks = new OnekeyShare();
                    oks.setTitle(ticket.getTitle());
                    oks.setText(ticket.getTitle());
                    oks.setImageUrl(ticket.getPic());
                    oks.show(this);
                }
                break;
        }
    }

    private void submitOrder() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", app.getUserInfo().getToken());
        params.put("id", id);
        params.put("num", String.valueOf(num));
        // pay_type "1" is the only type sent, and the answer's pay string goes to Alipay.
        params.put("pay_type", "1");
        HttpDataListener<OrderInfo> listener = new HttpDataListener<OrderInfo>() {
            @Override
            public void onNext(OrderInfo result) {
                // Every answer, each poll reply included, goes through processOrder.
                processOrder(result);
            }
        };
        HttpRequestProxy.getInstance().lotteryOrder(new HttpDataSubscriber<>(listener, this, false), params);
    }

    @Override
    public void finish() {
        // Set before super.finish so a retry already queued with postDelayed finds it and does not
        // resubmit.
        isStop.compareAndSet(false, true);
        super.finish();
    }

    /**
     * Status "1" resubmits until the screen closes, "2" shows the refusal, "3" pays the order.
     */
    private void processOrder(OrderInfo result) {
        String status = result.getStatus();
        // An empty status shows the server message and ends any polling.
        if (TextUtils.isEmpty(status)) {
            Toast.makeText(getApplicationContext(), result.getMsg(), Toast.LENGTH_SHORT).show();
        } else if (AppManager.getInstance().getTopActivity() == this) {
            if (status.equals("1")) {
                if (!isStop.get()) {
                    // The retry runs one second later through the buy button's handler and checks
                    // isStop again, since the screen may have finished in the meantime.
                    lotteryTicketBuy.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isStop.get()) {
                                submitOrder();
                            }
                        }
                    }, DateUtils.SECOND_IN_MILLIS);
                }
            } else if (status.equals("2")) {
                Toast.makeText(this, result.getMsg(), Toast.LENGTH_SHORT).show();
            } else if (status.equals("3")) {
                // Stored before paying so the pay event can pass it to the status screen.
                orderInfo = result;
                alipay.pay(result.getPay_string());
            }
        }
    }

    /**
     * After a payment the draws are shown anew and the result screen opens over this one.
     */
    private void initPayStatus() {
        navigationObservable = RxBus.get().register("pay", Navigation.class);
        navigationObservable.subscribe(new Action1<Navigation>() {
            @Override
            public void call(Navigation navigation) {
                // Skipped while the pay status screen is already on top, so a repeated event does
                // not open a second one.
                if (AppManager.getInstance().getTopActivity().getClass() != PayStatusActivity.class) {
                    loadData();
                    Bundle bundle = new Bundle();
                    // The event's status is cast to Integer and unboxed into the bundle.
                    bundle.putInt("status", (Integer) navigation.get("status"));
                    bundle.putInt("type", Constants.LOTTERY);
                    bundle.putInt("close", 1);
                    bundle.putParcelable("order", orderInfo);
                    readyGo(PayStatusActivity.class, bundle);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same observable that initPayStatus stored.
        RxBus.get().unregister("pay", navigationObservable);
    }
}
