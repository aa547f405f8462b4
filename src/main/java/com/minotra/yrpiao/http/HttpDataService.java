/*
 * Declares the app's HTTP API for Retrofit: each method issues one POST to a path resolved against
 * the Retrofit instance's base URL, and the paths carry no leading slash, so they extend the base
 * URL's own path. Every method except uploadAvatar is form-url-encoded and turns each entry of its
 * map into one form field; uploadAvatar sends a multipart body whose parts come from a map of part
 * names to RequestBody values. Responses come back as RxJava 1 Observables, most of them wrapping
 * the payload in HttpResult.
 */
package com.minotra.yrpiao.http;

import com.minotra.yrpiao.entity.AdBanner;
import com.minotra.yrpiao.entity.Avatar;
import com.minotra.yrpiao.entity.CrowdFundingItem;
import com.minotra.yrpiao.entity.FleaTicket;
import com.minotra.yrpiao.entity.FreeTicket;
import com.minotra.yrpiao.entity.FreeTicketCertificate;
import com.minotra.yrpiao.entity.FundingOrderDetail;
import com.minotra.yrpiao.entity.FundingTicket;
import com.minotra.yrpiao.entity.GoodsOrderDetail;
import com.minotra.yrpiao.entity.HomeEntity;
import com.minotra.yrpiao.entity.HotTicket;
import com.minotra.yrpiao.entity.HttpResult;
import com.minotra.yrpiao.entity.LoginResult;
import com.minotra.yrpiao.entity.LotteryItem;
import com.minotra.yrpiao.entity.LotteryReward;
import com.minotra.yrpiao.entity.LotteryTicket;
import com.minotra.yrpiao.entity.MatchDetail;
import com.minotra.yrpiao.entity.MatchOrder;
import com.minotra.yrpiao.entity.MatchResult;
import com.minotra.yrpiao.entity.MatchTicket;
import com.minotra.yrpiao.entity.MemberInfo;
import com.minotra.yrpiao.entity.MessageItem;
import com.minotra.yrpiao.entity.NewActivityBean;
import com.minotra.yrpiao.entity.OrderCount;
import com.minotra.yrpiao.entity.OrderInfo;
import com.minotra.yrpiao.entity.OrderStatus;
import com.minotra.yrpiao.entity.Product;
import com.minotra.yrpiao.entity.ProductDetail;
import com.minotra.yrpiao.entity.RecommendTicket;
import com.minotra.yrpiao.entity.ShopItem;
import com.minotra.yrpiao.entity.ShowCategory;
import com.minotra.yrpiao.entity.ShowPrice;
import com.minotra.yrpiao.entity.SplashAd;
import com.minotra.yrpiao.entity.SysConfig;
import com.minotra.yrpiao.entity.TicketDetail;
import com.minotra.yrpiao.entity.TicketItem;
import com.minotra.yrpiao.entity.TicketOrderDetail;
import com.minotra.yrpiao.entity.UserAddress;
import com.minotra.yrpiao.entity.UserInfo;
import com.minotra.yrpiao.entity.UserProblem;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * getTicketOrderDetail, getGoodsOrderDetail and getFundingOrderDetail all post to Order/detail and
 * differ only in return type, so the endpoint does not choose the model: the caller must call the
 * one matching the order it asks about, and the converter maps the body straight into that type
 * with no HttpResult wrapper. createOrder, lotteryOrder, matchOrder, getOrderPay, productOrder,
 * fundingOrder and createMemberOrder all return HttpResult<OrderInfo>, the type that
 * OrderInfoAdapter in this package deserializes by hand.
 */
public interface HttpDataService {

    /**
     * 获取注册时的验证码
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Account/sendRegSms")
    Observable<HttpResult<String>> sendRegSms(@FieldMap Map<String, String> body);

    /**
     * 用户注册
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Account/reg")
    Observable<HttpResult<LoginResult>> register(@FieldMap Map<String, String> body);

    /**
     * 获取忘记密码的验证码
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Account/sendFotgetSms")
    Observable<HttpResult<String>> sendForgetSms(@FieldMap Map<String, String> body);

    /**
     * 重置密码
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Account/resetPassword")
    Observable<HttpResult<String>> resetPwd(@FieldMap Map<String, String> body);

    /**
     * 账号登录
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Account/login")
    Observable<HttpResult<LoginResult>> login(@FieldMap Map<String, String> body);

    /**
     * 第三方SDK登录
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Account/otherLogin")
    Observable<HttpResult<LoginResult>> sdkLogin(@FieldMap Map<String, String> body);

    /*第三方SDK 注册*/
    @FormUrlEncoded
    @POST("Account/bindReg")
    Observable<HttpResult<LoginResult>> bindReg(@FieldMap Map<String, String> body);

    /**
     * 获取用户信息
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("User/info")
    Observable<HttpResult<UserInfo>> userInfo(@FieldMap Map<String, String> body);

    /**
     * 绑定解绑获取验证码
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Account/sendBindSms")
    Observable<HttpResult<String>> sendBindSms(@FieldMap Map<String, String> body);

    /**
     * 更新用户信息
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("User/updateInfo")
    Observable<HttpResult<UserInfo>> updateInfo(@FieldMap Map<String, String> body);

    /**
     * 获取收货地址列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("User/listAddress")
    Observable<HttpResult<List<UserAddress>>> userAddressList(@FieldMap Map<String, String> body);

    /**
     * 添加收货地址
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("User/addAddress")
    Observable<HttpResult<String>> userAddressAdd(@FieldMap Map<String, String> body);

    /**
     * 更新收货地址
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("User/updateAddress")
    Observable<HttpResult<String>> userAddressUpdate(@FieldMap Map<String, String> body);

    /**
     * 删除收货地址
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("User/delAddress")
    Observable<HttpResult<String>> userAddressDelete(@FieldMap Map<String, String> body);

    /**
     * 获取订单列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("UCenter/myTicketOrder")
    Observable<HttpResult<List<TicketItem>>> getMyTicketOrder(@FieldMap Map<String, String> body);

    /**
     * 二手票订单列表
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("UCenter/myErShouOrder")
    Observable<HttpResult<List<TicketItem>>> getMyTwoHandTicketOrder(@FieldMap Map<String, String> body);

    /**
     * 申请退款
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("UCenter/applyRefund")
    Observable<HttpResult<String>> refundOrder(@FieldMap Map<String, String> body);

    /**
     * 获取抽奖订单列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("UCenter/myLotteryOrder")
    Observable<HttpResult<List<LotteryItem>>> getMyLotteries(@FieldMap Map<String, String> body);

    /**
     * 获取商品订单列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("UCenter/myGoodsOrder")
    Observable<HttpResult<List<ShopItem>>> getMyGoodsOrder(@FieldMap Map<String, String> body);

    /**
     * 获取众筹订单列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("UCenter/myZcOrder")
    Observable<HttpResult<List<CrowdFundingItem>>> getMyCrowdFundingOrder(@FieldMap Map<String, String> body);

    /**
     * 获取票订单的详情
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Order/detail")
    Observable<TicketOrderDetail> getTicketOrderDetail(@FieldMap Map<String, String> body);

    /**
     * 获取购物订单详情
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Order/detail")
    Observable<GoodsOrderDetail> getGoodsOrderDetail(@FieldMap Map<String, String> body);

    /**
     * 获取众筹订单详情
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Order/detail")
    Observable<FundingOrderDetail> getFundingOrderDetail(@FieldMap Map<String, String> body);

    /**
     * 获取首页数据
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Show/index")
    Observable<HttpResult<HomeEntity>> homeIndex(@FieldMap Map<String, String> body);

    /**
     * 获取所有的演出分类数据
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Show/category")
    Observable<HttpResult<List<ShowCategory>>> showCategoryList(@FieldMap Map<String, String> body);

    /**
     * 获取所有的演出列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Show/lists")
    Observable<HttpResult<List<RecommendTicket>>> showTicketList(@FieldMap Map<String, String> body);

    /**
     * 获取热门演出列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Show/hot")
    Observable<HttpResult<List<HotTicket>>> hotTicketList(@FieldMap Map<String, String> body);

    /**
     * 演出搜索列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Show/search")
    Observable<HttpResult<List<RecommendTicket>>> searchTicketList(@FieldMap Map<String, String> body);

    /**
     * 获取免费票数据
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Show/free")
    Observable<HttpResult<List<FreeTicket>>> freeTicketList(@FieldMap Map<String, String> body);

    /**
     * 获取推荐演出数据
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Show/suggest")
    Observable<HttpResult<List<RecommendTicket>>> recommendTicketList(@FieldMap Map<String, String> body);

    /**
     * 获取演出价格列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Show/getPrices")
    Observable<HttpResult<List<ShowPrice>>> showPriceList(@FieldMap Map<String, String> body);

    /**
     * 获取演出详情
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Show/detail")
    Observable<HttpResult<TicketDetail>> showDetail(@FieldMap Map<String, String> body);

    /*获取二手票列表*/
    @FormUrlEncoded
    @POST("Show/ershouList")
    Observable<HttpResult<List<FleaTicket>>> fleaTicketList(@FieldMap Map<String, String> body);

    /*获取二手票搜索列表*/
    @FormUrlEncoded
    @POST("Show/searchErShou")
    Observable<HttpResult<List<FleaTicket>>> searchFleaTicketList(@FieldMap Map<String, String> body);

    /**
     * 生成免费票领票凭证
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Free/certificate")
    Observable<HttpResult<FreeTicketCertificate>> freeCertificate(@FieldMap Map<String, String> body);

    /**
     * 免费领票
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Free/draw")
    Observable<HttpResult<OrderStatus>> freeDraw(@FieldMap Map<String, String> body);

    /**
     * 获取订单中心信息
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("UCenter/countOrder")
    Observable<HttpResult<OrderCount>> orderCount(@FieldMap Map<String, String> body);

    /**
     * 更新用户头像
     *
     * @param body
     * @return
     */
    @Multipart
    @POST("User/uploadAvatar")
    Observable<HttpResult<Avatar>> uploadAvatar(@PartMap Map<String, RequestBody> body);

    /**
     * 购票
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Order/createOrder")
    Observable<HttpResult<OrderInfo>> createOrder(@FieldMap Map<String, String> body);

    /**
     * 领票订单
     */
    @FormUrlEncoded
    @POST("Lottery/buy")
    Observable<HttpResult<OrderInfo>> lotteryOrder(@FieldMap Map<String, String> map);

    /**
     * 申请赛事领票
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("competition/apply")
    Observable<HttpResult<OrderInfo>> matchOrder(@FieldMap Map<String, String> body);

    /**
     * 支付订单
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Order/getPayStr")
    Observable<HttpResult<OrderInfo>> getOrderPay(@FieldMap Map<String, String> body);

    /**
     * 推送设备token
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("User/saveDeviceTokenAndDeviceType")
    Observable<HttpResult<String>> savePushToken(@FieldMap Map<String, String> body);

    /**
     * 购物订单创建
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Order/createShopOrder")
    Observable<HttpResult<OrderInfo>> productOrder(@FieldMap Map<String, String> body);

    /**
     * 获取赛事领票结果
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("competition/trade")
    Observable<HttpResult<MatchResult>> matchResult(@FieldMap Map<String, String> body);

    /**
     * 获取赛事领票列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("competition/all")
    Observable<HttpResult<List<MatchTicket>>> matchList(@FieldMap Map<String, String> body);

    /**
     * 获取赛事详情
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("competition/detail")
    Observable<HttpResult<MatchDetail>> matchDetail(@FieldMap Map<String, String> body);

    /**
     * 获取赛事领票订单列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("competition/mine")
    Observable<HttpResult<List<MatchOrder>>> matchOrderList(@FieldMap Map<String, String> body);

    /**
     * 获取活动列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Activity/lists")
    Observable<HttpResult<List<NewActivityBean>>> newActivityList(@FieldMap Map<String, String> body);

    /**
     * 获取商品分类列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Shop/category")
    Observable<HttpResult<List<ShowCategory>>> productCategoryList(@FieldMap Map<String, String> body);

    /**
     * 获取商品列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Shop/lists")
    Observable<HttpResult<List<Product>>> productList(@FieldMap Map<String, String> body);

    /**
     * 获取商品详情
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Shop/detail")
    Observable<HttpResult<ProductDetail>> productDetail(@FieldMap Map<String, String> body);

    /**
     * 获取系统配置
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("System/getConfig")
    Observable<HttpResult<SysConfig>> getSysConfig(@FieldMap Map<String, String> body);

    /**
     * 获取首页轮播图信息
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Banner/lists")
    Observable<HttpResult<List<AdBanner>>> bannerList(@FieldMap Map<String, String> body);

    /**
     * 获取开屏广告
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Banner/getAds")
    Observable<HttpResult<SplashAd>> getSplashAd(@FieldMap Map<String, String> body);

    /**
     * 搜索商品
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Shop/Search")
    Observable<HttpResult<List<Product>>> productSearch(@FieldMap Map<String, String> body);

    /**
     * 获取中奖信息
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Lottery/Reward")
    Observable<HttpResult<List<LotteryReward>>> lotteryReward(@FieldMap Map<String, String> body);

    /**
     * 确认收货
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("UCenter/confirmReceipt")
    Observable<HttpResult<String>> confirmReceipt(@FieldMap Map<String, String> body);

    @FormUrlEncoded
    @POST("Lottery/lists")
    Observable<HttpResult<List<LotteryTicket>>> lotteryTicketList(@FieldMap Map<String, String> body);

    /**
     * Returns a single LotteryTicket, the same model each lotteryTicketList element uses, again
     * inside HttpResult. With Retrofit's RxJava adapter the returned Observable is cold: nothing
     * is sent until it is subscribed, and each further subscription posts the request again, so
     * resubscribing for a retry repeats the call.
     */
    @FormUrlEncoded
    @POST("Lottery/detail")
    Observable<HttpResult<LotteryTicket>> lotteryTicketDetail(@FieldMap Map<String, String> body);

    /**
     * 众筹列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Crowdfunding/lists")
    Observable<HttpResult<List<FundingTicket>>> fundingTicketList(@FieldMap Map<String, String> body);

    /**
     * 众筹详情
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Crowdfunding/detail")
    Observable<HttpResult<FundingTicket>> fundingDetail(@FieldMap Map<String, String> body);

    /**
     * 创建众筹订单
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Order/createCrowdfundingOrder")
    Observable<HttpResult<OrderInfo>> fundingOrder(@FieldMap Map<String, String> body);

    /**
     * 获取帮助列表
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Help/lists")
    Observable<HttpResult<List<UserProblem>>> getHelpLists(@FieldMap Map<String, String> body);

    /**
     * 提交反馈建议
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Help/feedback")
    Observable<HttpResult<String>> helpFeedback(@FieldMap Map<String, String> body);

    /**
     * 获取会员基本信息
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Member/getInfo")
    Observable<HttpResult<MemberInfo>> getMemberInfo(@FieldMap Map<String, String> body);

    /**
     * 创建会员订单
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Order/createMemberOrder")
    Observable<HttpResult<OrderInfo>> createMemberOrder(@FieldMap Map<String, String> body);

    /**
     * 获取消息列表
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Message/lists")
    Observable<HttpResult<List<MessageItem>>> getMessages(@FieldMap Map<String, String> body);


    /**
     * 设置阅读消息
     *
     * @param body
     * @return
     */
    @FormUrlEncoded
    @POST("Message/markRead")
    Observable<HttpResult<String>> markRead(@FieldMap Map<String, String> body);
}
