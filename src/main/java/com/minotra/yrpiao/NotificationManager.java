/*
 * Routes a push Notification to an app screen. Each of the three process methods switches on the
 * notification's type and, for the "LANMU" type, on its related info. It then builds a Bundle of
 * extras and starts the target through readyGo or readyGoThenKill. processNavigation keeps the
 * caller and adds no "push" extra, while processSplashNavigation and processBackgroundNavigation
 * add "push"=true and finish the caller for most targets. The home tab cases instead bring up
 * MainActivity and post a "home" Navigation event on RxBus carrying a tab index, and a type that
 * matches no case opens nothing.
 */
package com.minotra.yrpiao;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.minotra.yrpiao.base.AppManager;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.entity.Notification;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.ui.common.HtmlActivity;
import com.minotra.yrpiao.ui.home.FreeTicketActivity;
import com.minotra.yrpiao.ui.home.FreeTicketDetailActivity;
import com.minotra.yrpiao.ui.home.FundingTicketActivity;
import com.minotra.yrpiao.ui.home.FundingTicketDetailActivity;
import com.minotra.yrpiao.ui.home.HotTicketActivity;
import com.minotra.yrpiao.ui.home.LotteryActivity;
import com.minotra.yrpiao.ui.home.LotteryTicketDetailActivity;
import com.minotra.yrpiao.ui.home.MatchTicketActivity;
import com.minotra.yrpiao.ui.home.MatchTicketDetailActivity;
import com.minotra.yrpiao.ui.home.MemberActivity;
import com.minotra.yrpiao.ui.home.NewActivity;
import com.minotra.yrpiao.ui.home.RecommendTicketActivity;
import com.minotra.yrpiao.ui.home.TicketDetailActivity;
import com.minotra.yrpiao.ui.product.ProductDetailActivity;
import com.minotra.yrpiao.ui.user.AllOrderActivity;

/**
 * 推送处理
 */

public class NotificationManager {

    //获取当前activity
    public static String getRunningActivityName(Context context) {
        // Asks the system ActivityManager for at most one running task and returns the class name
        // of that task's top activity, e.g. "com.minotra.yrpiao.MainActivity"; nothing is stored
        // between calls.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) caps the list at one entry; if the returned list is empty, get(0)
        // throws IndexOutOfBoundsException rather than yielding null.
        ActivityManager.RunningTaskInfo runningActivity = activityManager.getRunningTasks(1).get(0);
        // getClassName returns the fully qualified name including the package, so a caller
        // comparing the result must compare against the full form, not the simple class name.
        String activityName = runningActivity.topActivity.getClassName();
        return activityName;
    }

    //跳转
    public static void processNavigation(Context context, Notification notification){
        // Dispatches on the notification type with a string switch: a null type throws
        // NullPointerException from the switch itself, and an unknown type matches no case, so
        // nothing is started. Every target here goes through readyGo, so the calling activity
        // stays alive and no "push" extra is added.
        switch (notification.getType()){
            // A web link opens HtmlActivity with "title" and "url" extras; this is the only type
            // in this method that reads getUrl, the others pass getRelated_info.
            case "LIANJIE":    //网页链接
                Bundle b1 = new Bundle();
                b1.putString(
                        "title", notification.getTitle());
                b1.putString(
                        "url",notification.getUrl());
                // readyGo always sets FLAG_ACTIVITY_NEW_TASK, so this start works whether the
                // context is an Activity or an application-level context.
                readyGo(context, HtmlActivity.class, b1);
                break;
            case "LANMU":    //栏目

                // For the column type the related info names a section rather than an id; a null
                // value throws NullPointerException, and an unmatched value opens nothing.
                switch (notification.getRelated_info()){
                    // Home tab cases start MainActivity only when AppManager reports another
                    // activity on top, but post the "home" event either way, so an already visible
                    // MainActivity just switches tab. Index mapping: TUIJIAN 0, YANCHANGHUI 1,
                    // CHENGXINSHANGPU 2, and both ZHOUBIANZHENGPIN and ZHENGPINTUIJIAN 3.
                    case "TUIJIAN"://推荐
                        //查看是否已经在主页界面
                        if(AppManager.getInstance().getTopActivity().getClass() != MainActivity.class)
                            readyGo(context, MainActivity.class);
                        //切换首页标签
                        RxBus.get().post("home", new Navigation().add("index",0));
                        break;
                    case "YANCHANGHUI"://演出汇
                        //查看是否已经在主页界面
                        if(AppManager.getInstance().getTopActivity().getClass() != MainActivity.class)
                            readyGo(context, MainActivity.class);
                        //切换首页标签
                        RxBus.get().post("home", new Navigation().add("index",1));
                        break;
                    case "CHENGXINSHANGPU"://诚信商铺
                        //查看是否已经在主页界面
                        if(AppManager.getInstance().getTopActivity().getClass() != MainActivity.class)
                            readyGo(context, MainActivity.class);
                        //切换首页标签
                        RxBus.get().post("home", new Navigation().add("index",2));
                        break;
                    case "ZHOUBIANZHENGPIN"://周边
                        //查看是否已经在主页界面
                        if(AppManager.getInstance().getTopActivity().getClass() != MainActivity.class)
                            readyGo(context, MainActivity.class);
                        //切换首页标签
                        RxBus.get().post("home", new Navigation().add("index",3));
                        break;
                    // The non-tab column values open list screens with no extras, since no id
                    // comes with them.
                    case "ZUIXINHUODONG"://最新活动
                        readyGo(context, NewActivity.class);
                        break;
                    case "QIANGSHOUPIAO"://抢手票
                        readyGo(context, HotTicketActivity.class);
                        break;
                    case "JINGCAITUIJIAN"://精彩推荐
                        readyGo(context, RecommendTicketActivity.class);
                        break;
                    // This column value opens the free ticket list, whereas the top-level
                    // "MIANFEIPIAO" type below opens a single ticket's detail screen with the
                    // related info as its id.
                    case "MIANFEIPIAO"://免费票
                        readyGo(context, FreeTicketActivity.class);
                        break;
                    case "ZHENGPINTUIJIAN"://正品推荐
                        //查看是否已经在主页界面
                        if(AppManager.getInstance().getTopActivity().getClass() != MainActivity.class)
                            readyGo(context, MainActivity.class);
                        //切换首页标签
                        RxBus.get().post("home", new Navigation().add("index",3));
                        break;
                    case "XINGYUNCHOUJIANG"://幸运抽奖
                        readyGo(context, LotteryActivity.class);
                        break;
                    case "ZHONGCHOUYANCHU"://众筹演出
                        readyGo(context, FundingTicketActivity.class);
                        break;
                    case "HUIYUANTEQUAN"://会员特权
                        readyGo(context, MemberActivity.class);
                        break;
                    case "WODEMENPAIO"://我的门票
                        readyGo(context, AllOrderActivity.class);
                        break;
                    // Likewise "SAISHI" here opens the match list, while the top-level "SAISHI"
                    // type opens a match detail screen.
                    case "SAISHI"://赛事
                        readyGo(context, MatchTicketActivity.class);
                        break;
                }
                // This outer break ends the column case once the inner switch finishes. Without
                // it, control would fall into "MIANFEIPIAO" and also open a free ticket detail
                // with the column name as the ticket value.
                break;
            // Detail cases put the related info string into the Bundle under the "ticket" key;
            // only the product case below uses "productId" instead.
            case "MIANFEIPIAO"://免费票
                Bundle b2 = new Bundle();
                b2.putString(
                        "ticket",notification.getRelated_info());
                readyGo(context, FreeTicketDetailActivity.class, b2);
                break;
            // Both ticket types fall through to one body, so new and second-hand tickets open the
            // same detail screen with the same extras.
            case "MENPIAO"://门票
            case "ERSHOUPIAO"://二手票
                Bundle b3 = new Bundle();
                b3.putString(
                        "ticket",notification.getRelated_info());
                readyGo(context, TicketDetailActivity.class, b3);
                break;
            // Here the activity type opens the activity list and ignores the related info. The
            // splash and background routers instead open HtmlActivity with the related info as the
            // url.
            case "HUODONG"://活动列表
                readyGo(context, NewActivity.class);
                break;
            case "CHOUJIANG"://抽奖票
                Bundle b4 = new Bundle();
                b4.putString(
                        "ticket",notification.getRelated_info());
                readyGo(context, LotteryTicketDetailActivity.class, b4);
                break;
            case "SHANGPIN"://普通商品
                Bundle b5 = new Bundle();
                b5.putString(
                        "productId",notification.getRelated_info());
                readyGo(context, ProductDetailActivity.class, b5);
                break;
            case "ZHONGCHOU"://众筹
                Bundle b6 = new Bundle();
                b6.putString(
                        "ticket",notification.getRelated_info());
                readyGo(context, FundingTicketDetailActivity.class, b6);
                break;
            case "SAISHI"://赛事
                Bundle b10 = new Bundle();
                b10.putString(
                        "ticket",notification.getRelated_info());
                readyGo(context, MatchTicketDetailActivity.class, b10);
                break;
        }
    }

    /**
     * Same type routing as processNavigation, but every Bundle built here carries "push"=true, and
     * targets are started with readyGoThenKill. As a result, an Activity context is finished once
     * the target has been launched.
     */
    public static void processSplashNavigation(final Context context, Notification notification){
        switch (notification.getType()){
            case "LIANJIE":    //网页链接
                Bundle b1 = new Bundle();
                b1.putString(
                        "title", notification.getTitle());
                b1.putString(
                        "url",notification.getUrl());
                // The "push" flag is set on every target in this method that gets a Bundle; only
                // the home tab cases start MainActivity with no extras at all.
                b1.putBoolean("push",true);
                readyGoThenKill(context, HtmlActivity.class, b1);
                break;
            case "LANMU":    //栏目
                // Like the other column cases, the tab cases below finish the caller.
                switch (notification.getRelated_info()){
                    // These tab cases call readyGoThenKill only when the top activity is not
                    // MainActivity. With MainActivity already on top, nothing is started or
                    // finished, and only the tab event is posted.
                    case "TUIJIAN"://推荐

                        //查看是否已经在主页界面
                        if(AppManager.getInstance().getTopActivity().getClass() != MainActivity.class)
                            readyGoThenKill(context, MainActivity.class);
                        //切换首页标签
                        RxBus.get().post("home", new Navigation().add("index",0));
                        break;
                    case "YANCHANGHUI"://演出汇
                        //查看是否已经在主页界面
                        if(AppManager.getInstance().getTopActivity().getClass() != MainActivity.class)
                            readyGoThenKill(context, MainActivity.class);
                        //切换首页标签
                        RxBus.get().post("home", new Navigation().add("index",1));
                        break;
                    case "CHENGXINSHANGPU"://诚信商铺
                        //查看是否已经在主页界面
                        if(AppManager.getInstance().getTopActivity().getClass() != MainActivity.class)
                            readyGoThenKill(context, MainActivity.class);
                        //切换首页标签
                        RxBus.get().post("home", new Navigation().add("index",2));
                        break;
                    case "ZHOUBIANZHENGPIN"://周边
                        //查看是否已经在主页界面
                        if(AppManager.getInstance().getTopActivity().getClass() != MainActivity.class)
                            readyGoThenKill(context, MainActivity.class);
                        //切换首页标签
                        RxBus.get().post("home", new Navigation().add("index",3));
                        break;
                    // Column list screens each receive a Bundle holding just "push"=true, since no
                    // id accompanies them.
                    case "ZUIXINHUODONG"://最新活动
                        Bundle b2 = new Bundle();
                        b2.putBoolean("push",true);
                        readyGoThenKill(context, NewActivity.class,b2);
                        break;
                    case "QIANGSHOUPIAO"://抢手票
                        Bundle b9 = new Bundle();
                        b9.putBoolean("push",true);
                        readyGoThenKill(context, HotTicketActivity.class,b9);
                        break;
                    case "JINGCAITUIJIAN"://精彩推荐
                        Bundle b10 = new Bundle();
                        b10.putBoolean("push",true);
                        readyGoThenKill(context, RecommendTicketActivity.class,b10);
                        break;
                    case "MIANFEIPIAO"://免费票
                        Bundle b3 = new Bundle();
                        b3.putBoolean("push",true);
                        readyGoThenKill(context, FreeTicketActivity.class,b3);
                        break;
                    // Starts MainActivity when needed, then posts the index 3 tab event.
                    case "ZHENGPINTUIJIAN"://正品推荐
                        //查看是否已经在主页界面
                        if(AppManager.getInstance().getTopActivity().getClass() != MainActivity.class)
                            readyGoThenKill(context, MainActivity.class);
                        //切换首页标签
                        RxBus.get().post("home", new Navigation().add("index",3));
                        break;
                    case "XINGYUNCHOUJIANG"://幸运抽奖
                        Bundle b4 = new Bundle();
                        b4.putBoolean("push",true);
                        readyGoThenKill(context, LotteryActivity.class,b4);
                        break;
                    case "ZHONGCHOUYANCHU"://众筹演出
                        Bundle b11 = new Bundle();
                        b11.putBoolean("push",true);
                        readyGoThenKill(context, FundingTicketActivity.class,b11);
                        break;
                    case "HUIYUANTEQUAN"://会员特权
                        Bundle b12 = new Bundle();
                        b12.putBoolean("push",true);
                        readyGoThenKill(context, MemberActivity.class,b12);
                        break;
                    case "WODEMENPAIO"://我的门票
                        Bundle b13 = new Bundle();
                        b13.putBoolean("push",true);
                        readyGoThenKill(context, AllOrderActivity.class,b13);
                        break;
                    case "SAISHI"://赛事
                        Bundle b14 = new Bundle();
                        b14.putBoolean("push",true);
                        readyGoThenKill(context, MatchTicketActivity.class,b14);
                        break;
                }

                // As in processNavigation, this break keeps the column case from falling into the
                // free ticket detail case below.
                break;
            // The free ticket detail receives both "push"=true and the related info under
            // "ticket".
            case "MIANFEIPIAO"://免费票
                Bundle b3 = new Bundle();
                b3.putBoolean("push",true);
                b3.putString(
                        "ticket",notification.getRelated_info());
                readyGoThenKill(context, FreeTicketDetailActivity.class, b3);
                break;
            case "MENPIAO"://门票
            case "ERSHOUPIAO"://二手票
                Bundle b4 = new Bundle();
                b4.putBoolean("push",true);
                b4.putString(
                        "ticket",notification.getRelated_info());
                readyGoThenKill(context, TicketDetailActivity.class, b4);
                break;
            // The activity type is treated as a web page here: the title and the related info,
            // under "url", open HtmlActivity instead of the activity list used by
            // processNavigation.
            case "HUODONG"://活动
                Bundle b5 = new Bundle();
                b5.putString(
                        "title", notification.getTitle());
                b5.putString(
                        "url",notification.getRelated_info());
                // For example, a "HUODONG" notification whose related info holds a page address
                // ends up with that address as the "url" extra, and getUrl is never read for this
                // type.
                b5.putBoolean("push",true);
                readyGoThenKill(context, HtmlActivity.class, b5);
                break;
            case "CHOUJIANG"://抽奖票
                Bundle b6 = new Bundle();
                b6.putBoolean("push",true);
                b6.putString(
                        "ticket",notification.getRelated_info());
                readyGoThenKill(context, LotteryTicketDetailActivity.class, b6);
                break;
            case "SHANGPIN"://普通商品
                Bundle b7 = new Bundle();
                b7.putBoolean("push",true);
                b7.putString(
                        "productId",notification.getRelated_info());
                readyGoThenKill(context, ProductDetailActivity.class, b7);
                break;
            case "ZHONGCHOU"://众筹
                Bundle b8 = new Bundle();
                b8.putBoolean("push",true);
                b8.putString(
                        "ticket",notification.getRelated_info());
                readyGoThenKill(context, FundingTicketDetailActivity.class, b8);
                break;
            case "SAISHI"://赛事
                Bundle b15 = new Bundle();
                b15.putBoolean("push",true);
                b15.putString(
                        "ticket",notification.getRelated_info());
                // Like the other detail cases in this router, the caller is finished.
                readyGoThenKill(context, MatchTicketDetailActivity.class, b15);
                break;
        }
    }

    //后台的push跳转
    public static void processBackgroundNavigation(Context context, Notification notification){
        // Routing for a push handled from the background. Its extras and detail targets match
        // processSplashNavigation, including the HtmlActivity handling of "HUODONG"; only the home
        // tab cases behave differently.
        switch (notification.getType()){
            case "LIANJIE":    //网页链接
                Bundle b1 = new Bundle();
                b1.putString(
                        "title", notification.getTitle());
                b1.putString(
                        "url",notification.getUrl());
                b1.putBoolean("push",true);
                readyGoThenKill(context, HtmlActivity.class, b1);
                break;
            case "LANMU":    //栏目
                // The nested switch has the same rules as in the other routers: a null related
                // info throws NullPointerException, and an unmatched value opens nothing.
                switch (notification.getRelated_info()){
                    // Tab cases here always start MainActivity with readyGo, without checking the
                    // top activity and without finishing the caller. startActivity returns before
                    // the new MainActivity is created, so the event is posted while that launch is
                    // still pending.
                    case "TUIJIAN"://推荐
                        readyGo(context, MainActivity.class);
                        RxBus.get().post("home", new Navigation().add("index",0));
                        break;
                    case "YANCHANGHUI"://演出汇
                        readyGo(context, MainActivity.class);
                        RxBus.get().post("home", new Navigation().add("index",1));
                        break;
                    case "CHENGXINSHANGPU"://诚信商铺
                        readyGo(context, MainActivity.class);
                        RxBus.get().post("home", new Navigation().add("index",2));
                        break;
                    case "ZHOUBIANZHENGPIN"://周边
                        readyGo(context, MainActivity.class);
                        RxBus.get().post("home", new Navigation().add("index",3));
                        break;
                    // The other column values finish an Activity caller after starting the list
                    // screen, exactly as in processSplashNavigation.
                    case "ZUIXINHUODONG"://最新活动
                        Bundle b2 = new Bundle();
                        b2.putBoolean("push",true);
                        readyGoThenKill(context, NewActivity.class,b2);
                        break;
                    case "QIANGSHOUPIAO"://抢手票
                        Bundle b9 = new Bundle();
                        b9.putBoolean("push",true);
                        readyGoThenKill(context, HotTicketActivity.class,b9);
                        break;
                    case "JINGCAITUIJIAN"://精彩推荐
                        Bundle b10 = new Bundle();
                        b10.putBoolean("push",true);
                        readyGoThenKill(context, RecommendTicketActivity.class,b10);
                        break;
                    case "MIANFEIPIAO"://免费票
                        Bundle b3 = new Bundle();
                        b3.putBoolean("push",true);
                        readyGoThenKill(context, FreeTicketActivity.class,b3);
                        break;
                    // Starts MainActivity, then posts the index 3 tab event.
                    case "ZHENGPINTUIJIAN"://正品推荐
                        readyGo(context, MainActivity.class);
                        RxBus.get().post("home", new Navigation().add("index",3));
                        break;
                    case "XINGYUNCHOUJIANG"://幸运抽奖
                        Bundle b4 = new Bundle();
                        b4.putBoolean("push",true);
                        readyGoThenKill(context, LotteryActivity.class,b4);
                        break;
                    case "ZHONGCHOUYANCHU"://众筹演出
                        Bundle b11 = new Bundle();
                        b11.putBoolean("push",true);
                        readyGoThenKill(context, FundingTicketActivity.class,b11);
                        break;
                    case "HUIYUANTEQUAN"://会员特权
                        Bundle b12 = new Bundle();
                        b12.putBoolean("push",true);
                        readyGoThenKill(context, MemberActivity.class,b12);
                        break;
                    case "WODEMENPAIO"://我的门票
                        Bundle b13 = new Bundle();
                        b13.putBoolean("push",true);
                        readyGoThenKill(context, AllOrderActivity.class,b13);
                        break;
                    case "SAISHI"://赛事
                        Bundle b14 = new Bundle();
                        b14.putBoolean("push",true);
                        readyGoThenKill(context, MatchTicketActivity.class,b14);
                        break;
                }
                break;
            // Detail cases carry "push"=true plus the related info, keyed "ticket", or "productId"
            // for products, and finish an Activity caller.
            case "MIANFEIPIAO"://免费票
                Bundle b3 = new Bundle();
                b3.putBoolean("push",true);
                b3.putString(
                        "ticket",notification.getRelated_info());
                readyGoThenKill(context, FreeTicketDetailActivity.class, b3);
                break;
            case "MENPIAO"://门票
            case "ERSHOUPIAO"://二手票
                Bundle b4 = new Bundle();
                b4.putBoolean("push",true);
                b4.putString(
                        "ticket",notification.getRelated_info());
                readyGoThenKill(context, TicketDetailActivity.class, b4);
                break;
            case "HUODONG"://活动
                Bundle b5 = new Bundle();
                b5.putString(
                        "title", notification.getTitle());
                b5.putString(
                        "url",notification.getRelated_info());
                b5.putBoolean("push",true);
                readyGoThenKill(context, HtmlActivity.class, b5);
                break;
            case "CHOUJIANG"://抽奖票
                Bundle b6 = new Bundle();
                b6.putBoolean("push",true);
                b6.putString(
                        "ticket",notification.getRelated_info());
                readyGoThenKill(context, LotteryTicketDetailActivity.class, b6);
                break;
            case "SHANGPIN"://普通商品
                Bundle b7 = new Bundle();
                b7.putBoolean("push",true);
                b7.putString(
                        "productId",notification.getRelated_info());
                readyGoThenKill(context, ProductDetailActivity.class, b7);
                break;
            case "ZHONGCHOU"://众筹
                Bundle b8 = new Bundle();
                b8.putBoolean("push",true);
                b8.putString(
                        "ticket",notification.getRelated_info());
                readyGoThenKill(context, FundingTicketDetailActivity.class, b8);
                break;
            case "SAISHI"://赛事
                Bundle b15 = new Bundle();
                b15.putBoolean("push",true);
                b15.putString(
                        "ticket",notification.getRelated_info());
                readyGoThenKill(context, MatchTicketDetailActivity.class, b15);
                break;
        }
    }



    /**
     * Starts clz without extras and leaves the caller running; the shared flag handling is the
     * same in all four helpers.
     */
    protected static void readyGo(Context context, Class<?> clz) {
        Intent intent =  new Intent(context, clz);
        // setFlags replaces any existing flags with FLAG_ACTIVITY_NEW_TASK alone. Android requires
        // this flag when startActivity is called from a non-Activity context such as an
        // Application or Service, and throws without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Starts clz and then, only for an Activity context, passes it to AppManager.killActivity and
     * finishes it, so pressing back from the target does not return to the caller.
     */
    protected static void readyGoThenKill(Context context, Class<?> clz) {
        Intent intent =  new Intent(context, clz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // A non-Activity context cannot be finished, so with one this method behaves exactly like
        // readyGo.
        if (context instanceof Activity) {
            AppManager.getInstance().killActivity((Activity) context);
            ((Activity) context).finish();
        }
    }

    /**
     * Bundle overload: extras are copied into the Intent only when the bundle is non-null, so
     * passing null yields the same Intent as the two-argument readyGo.
     */
    protected static void readyGo(Context context, Class<?> clz, Bundle bundle) {
        Intent intent =  new Intent(context, clz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Combines the null-safe extras of readyGo with the finishing step of readyGoThenKill; every
     * "push" target in the splash and background routers is started through it.
     */
    protected static void readyGoThenKill(Context context, Class<?> clz,
                                          Bundle bundle) {
        Intent intent =  new Intent(context, clz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);

        // The caller is removed only after startActivity has been issued, so the target's launch
        // is already requested when the caller goes away.
        if (context instanceof Activity) {
            AppManager.getInstance().killActivity((Activity) context);
            ((Activity) context).finish();
        }
    }
}
