/*
 * Sends the app's HTTP API calls through one lazily created instance, where each public method
 * takes a parameter map and an RxJava 1 Subscriber. A call signs a TreeMap with a timestamp and an
 * MD5 sign, calls the matching Retrofit-generated HttpDataService method, and maps the reply
 * through HttpResultFunc or the pass-through GetDataFunc. HttpResultFunc unwraps HttpResult and
 * turns a non-200 code into HttpDataException. Work is then subscribed on a new thread, with
 * results delivered on the Android main thread. uploadAvatar repeats the signing inline for a
 * multipart body.
 */
package com.minotra.yrpiao.http;

import com.google.gson.GsonBuilder;
import com.minotra.yrpiao.BuildConfig;
import com.minotra.yrpiao.YiruApppliction;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.AdBanner;
import com.minotra.yrpiao.entity.Avatar;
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

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <p/>
 * 描述：网络请求的代理类
 */
public class HttpRequestProxy {
    /**
     * Value is in seconds. It is applied separately to connect, read and write, so each phase gets
     * its own 5-second limit rather than sharing one budget.
     */
    private static final int DEFAULT_TIMEOUT = 5;

    /**
     * Built once in the constructor. Every request made through dataService shares its OkHttp
     * client, Gson converter and base URL.
     */
    private Retrofit retrofit;
    /**
     * Retrofit-generated implementation of HttpDataService. Because the RxJava call adapter is
     * registered, its methods return Observables that run the request when subscribed.
     */
    private HttpDataService dataService;

    /**
     * Private, so the only instance is the one SingletonHolder creates. It runs on the first
     * getInstance call and reads BuildConfig.DEBUG and Constants.BASEURL at that moment, not per
     * request.
     */
    private HttpRequestProxy() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // BODY logs request and response lines, headers and full bodies in debug builds. NONE
        // turns logging off in release builds.
        logging.setLevel(BuildConfig.DEBUG
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);
        // Interceptors run in the order they are added. The User-Agent interceptor rewrites the
        // request first, so the logging interceptor added after it prints the request with that
        // header already present.
        builder
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Interceptor.Chain chain) throws IOException {
                        // OkHttp requests are immutable, so a copy carrying the header is built
                        // and passed down the chain. getUA() is read on every request, not
                        // captured once. addHeader appends, so a User-Agent already on the request
                        // stays next to this one.
                        Request request = chain.request().newBuilder()
                                .addHeader("User-Agent", YiruApppliction.getInstance().getUA())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(logging)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        // Any response field typed OrderInfo is parsed by OrderInfoAdapter instead of Gson's
        // reflective mapping. This covers the data of createOrder, productOrder,
        // createMemberOrder, fundingOrder, lotteryOrder, getOrderPay and matchOrder.
        GsonBuilder gsonBuilder = new GsonBuilder()
                .registerTypeAdapter(OrderInfo.class, new OrderInfoAdapter());
        // The relative paths declared in HttpDataService are resolved against Constants.BASEURL.
        // The Gson converter parses every JSON body into the declared return type.
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(Constants.BASEURL)
                .build();
        dataService = retrofit.create(HttpDataService.class);
    }

    /**
     * Each caller gets the same instance, so every request shares one OkHttp client, connection
     * pool and set of interceptors.
     */
    public static HttpRequestProxy getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initialises this holder class only when INSTANCE is first read, and only once.
     * Concurrent first calls to getInstance therefore all see the same object, and the proxy is
     * not built at class load.
     */
    private static class SingletonHolder {
        private static final HttpRequestProxy INSTANCE = new HttpRequestProxy();
    }

    /**
     * subscribeOn(Schedulers.newThread()) starts a fresh thread for each subscription, so the
     * blocking network call never runs on the caller's thread. observeOn moves onNext, onError and
     * onCompleted to the Android main thread, so subscribers may touch views directly.
     * Unsubscription is handled on the io scheduler.
     */
    private <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        o.subscribeOn(Schedulers.newThread())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    // Adds timestamp and sign (md5 of the sorted values plus salt) to TreeMap params
    private void checkParam(Map<String, String> param) {
        // Only TreeMap arguments are signed. A null map or any other Map type, such as a HashMap,
        // is passed on unchanged with no timestamp or sign. The caller's map is modified in place.
        if (param != null && param instanceof TreeMap) {
            Calendar now = Calendar.getInstance(Locale.CHINA);
            // getTimeInMillis is epoch milliseconds and does not depend on the locale. Integer
            // division by 1000 truncates to whole seconds, for example 1500000000999 becomes
            // "1500000000".
            param.put("timestamp", "" + now.getTimeInMillis() / 1000);
            String temp = "";
            // TreeMap iterates in ascending key order, so values are joined alphabetically by key,
            // with no separators and no keys. For {page=1, token=abc} plus timestamp=100 the order
            // is page, timestamp, token, giving "1100abc". A sign key left over from an earlier
            // call on the same map sorts first and is included too.
            for (Map.Entry<String, String> entry : param.entrySet()) {
                temp = temp + entry.getValue();
            }
            // The salt goes after all values, so the hashed string is the joined values followed
            // by this constant.
            temp = temp + "SIGN_SALT_PLACEHOLDER";
            // sign is added after the loop, so it is not part of its own input. Putting it into
            // the same map sends it as an ordinary request parameter.
            param.put("sign", md5(temp));
        }
    }

    /**
     * Returns the MD5 digest of the string as lowercase hexadecimal. A 16-byte digest gives 32
     * characters.
     */
    private String md5(String info) {
        String s = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Encoding as UTF-8 makes the digest of non-ASCII values, such as Chinese text,
            // independent of the platform's default charset.
            md5.update(info.getBytes("UTF-8"));
            //加密后的字符串
            byte[] encryption = md5.digest();
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                // Masking with 0xff turns a negative byte into 0–255, for example -1 becomes 255
                // and prints as "ff". A value below 16, such as 0x0a, gives a single digit "a", so
                // a "0" is prefixed to keep two digits per byte ("0a").
                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }
            s = strBuf.toString();
        } catch (NoSuchAlgorithmException e) {
            //do nothing
        } catch (UnsupportedEncodingException e) {
            //do nothing
        }
        // If MD5 or UTF-8 is unavailable, the exception is swallowed and s is returned as
        // initialised, an empty string.
        return s;
    }

    /**
     * Every request method below follows this order: sign the map, build the Observable from
     * dataService, map it, then subscribe. Nothing is sent until toSubscribe subscribes. A non-200
     * code reaches the subscriber's onError as HttpDataException, because RxJava's map routes a
     * thrown exception there.
     */
    public void userLogin(Subscriber<LoginResult> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.login(param)
                .map(new HttpResultFunc<LoginResult>());
        toSubscribe(observable, subscriber);
    }

    public void userReg(Subscriber<LoginResult> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.register(param)
                .map(new HttpResultFunc<LoginResult>());
        toSubscribe(observable, subscriber);
    }

    /**
     * Built with infoAsData set to true. When the reply carries no data, the subscriber's onNext
     * receives the server's info text instead of null.
     */
    public void sendSms(Subscriber<String> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.sendRegSms(param)
                .map(new HttpResultFunc<String>(true));
        toSubscribe(observable, subscriber);
    }

    public void sendBindSms(Subscriber<String> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.sendBindSms(param)
                .map(new HttpResultFunc<String>(true));
        toSubscribe(observable, subscriber);
    }

    public void bindReg(Subscriber<LoginResult> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.bindReg(param)
                .map(new HttpResultFunc<LoginResult>());
        toSubscribe(observable, subscriber);
    }

    public void sendForgetSms(Subscriber<String> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.sendForgetSms(param)
                .map(new HttpResultFunc<String>(true));
        toSubscribe(observable, subscriber);
    }

    public void resetPwd(Subscriber<String> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.resetPwd(param)
                .map(new HttpResultFunc<String>(true));
        toSubscribe(observable, subscriber);
    }

    /**
     * updateInfo returns a UserInfo, unlike the String-returning calls, so no info fallback
     * applies: a null data field arrives as null in onNext.
     */
    public void updateInfo(Subscriber<UserInfo> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.updateInfo(param)
                .map(new HttpResultFunc<UserInfo>());
        toSubscribe(observable, subscriber);
    }

    public void sdkLogin(Subscriber<LoginResult> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.sdkLogin(param)
                .map(new HttpResultFunc<LoginResult>());
        toSubscribe(observable, subscriber);
    }

    /**
     * For list results the element type is known only to the compiler through the subscriber. Gson
     * builds the list from the declared return type of the HttpDataService method.
     */
    public void bannerList(Subscriber<List<AdBanner>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.bannerList(param)
                .map(new HttpResultFunc<List<AdBanner>>());
        toSubscribe(observable, subscriber);
    }
    public void homeIndex(Subscriber<HomeEntity> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.homeIndex(param)
                .map(new HttpResultFunc<HomeEntity>());
        toSubscribe(observable, subscriber);
    }
    public void hotTicketList(Subscriber<List<HotTicket>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.hotTicketList(param)
                .map(new HttpResultFunc<List<HotTicket>>());
        toSubscribe(observable, subscriber);
    }
    public void freeTicketList(Subscriber<List<FreeTicket>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.freeTicketList(param)
                .map(new HttpResultFunc<List<FreeTicket>>());
        toSubscribe(observable, subscriber);
    }
    public void fleaTicketList(Subscriber<List<FleaTicket>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.fleaTicketList(param)
                .map(new HttpResultFunc<List<FleaTicket>>());
        toSubscribe(observable, subscriber);
    }
    public void recommendTicketList(Subscriber<List<RecommendTicket>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.recommendTicketList(param)
                .map(new HttpResultFunc<List<RecommendTicket>>());
        toSubscribe(observable, subscriber);
    }
    public void searchTicketList(Subscriber<List<RecommendTicket>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.searchTicketList(param)
                .map(new HttpResultFunc<List<RecommendTicket>>());
        toSubscribe(observable, subscriber);
    }
    public void searchFleaTicketList(Subscriber<List<FleaTicket>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.searchFleaTicketList(param)
                .map(new HttpResultFunc<List<FleaTicket>>());
        toSubscribe(observable, subscriber);
    }
    public void newActivityList(Subscriber<List<NewActivityBean>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.newActivityList(param)
                .map(new HttpResultFunc<List<NewActivityBean>>());
        toSubscribe(observable, subscriber);
    }
    public void getMemberInfo(Subscriber<MemberInfo> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.getMemberInfo(param)
                .map(new HttpResultFunc<MemberInfo>());
        toSubscribe(observable, subscriber);
    }

    public void lotteryTicketList(Subscriber<List<LotteryTicket>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.lotteryTicketList(param)
                .map(new HttpResultFunc<List<LotteryTicket>>());
        toSubscribe(observable, subscriber);
    }
    public void getHelpLists(Subscriber<List<UserProblem>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.getHelpLists(param)
                .map(new HttpResultFunc<List<UserProblem>>());
        toSubscribe(observable, subscriber);
    }
    /**
     * Like sendSms, this call uses the info-as-data fallback because the subscriber expects a
     * String.
     */
    public void helpFeedback(Subscriber<String> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.helpFeedback(param)
                .map(new HttpResultFunc<String>(true));
        toSubscribe(observable, subscriber);
    }
    public void userInfo(Subscriber<UserInfo> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.userInfo(param)
                .map(new HttpResultFunc<UserInfo>());
        toSubscribe(observable, subscriber);
    }
    public void orderCount(Subscriber<OrderCount> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.orderCount(param)
                .map(new HttpResultFunc<OrderCount>());
        toSubscribe(observable, subscriber);
    }
    /**
     * Also returns the info text when data is null, so callers can show the server's message after
     * saving the token.
     */
    public void savePushToken(Subscriber<String> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.savePushToken(param)
                .map(new HttpResultFunc<String>(true));
        toSubscribe(observable, subscriber);
    }
    public void getSysConfig(Subscriber<SysConfig> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.getSysConfig(param)
                .map(new HttpResultFunc<SysConfig>());
        toSubscribe(observable, subscriber);
    }
    public void getSplashAd(Subscriber<SplashAd> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.getSplashAd(param)
                .map(new HttpResultFunc<SplashAd>());
        toSubscribe(observable, subscriber);
    }
    public void lotteryTicketDetail(Subscriber<LotteryTicket> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.lotteryTicketDetail(param)
                .map(new HttpResultFunc<LotteryTicket>());
        toSubscribe(observable, subscriber);
    }
    public void showTicketList(Subscriber<List<RecommendTicket>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.showTicketList(param)
                .map(new HttpResultFunc<List<RecommendTicket>>());
        toSubscribe(observable, subscriber);
    }
    public void showCategoryList(Subscriber<List<ShowCategory>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.showCategoryList(param)
                .map(new HttpResultFunc<List<ShowCategory>>());
        toSubscribe(observable, subscriber);
    }
    public void showDetail(Subscriber<TicketDetail> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.showDetail(param)
                .map(new HttpResultFunc<TicketDetail>());
        toSubscribe(observable, subscriber);
    }
    public void showPriceList(Subscriber<List<ShowPrice>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.showPriceList(param)
                .map(new HttpResultFunc<List<ShowPrice>>());
        toSubscribe(observable, subscriber);
    }
    public void fundingDetail(Subscriber<FundingTicket> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.fundingDetail(param)
                .map(new HttpResultFunc<FundingTicket>());
        toSubscribe(observable, subscriber);
    }
    public void userAddressList(Subscriber<List<UserAddress>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.userAddressList(param)
                .map(new HttpResultFunc<List<UserAddress>>());
        toSubscribe(observable, subscriber);
    }
    /**
     * All three address-changing calls (add, delete, update) return String results with the info
     * fallback. userAddressList returns the parsed addresses.
     */
    public void userAddressAdd(Subscriber<String> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.userAddressAdd(param)
                .map(new HttpResultFunc<String>(true));
        toSubscribe(observable, subscriber);
    }
    public void userAddressDelete(Subscriber<String> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.userAddressDelete(param)
                .map(new HttpResultFunc<String>(true));
        toSubscribe(observable, subscriber);
    }
    public void userAddressUpdate(Subscriber<String> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.userAddressUpdate(param)
                .map(new HttpResultFunc<String>(true));
        toSubscribe(observable, subscriber);
    }
    public void fundingTicketList(Subscriber<List<FundingTicket>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.fundingTicketList(param)
                .map(new HttpResultFunc<List<FundingTicket>>());
        toSubscribe(observable, subscriber);
    }
    /**
     * The OrderInfo returned here and by the other order-creating calls is parsed by the
     * OrderInfoAdapter registered in the constructor.
     */
    public void createOrder(Subscriber<OrderInfo> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.createOrder(param)
                .map(new HttpResultFunc<OrderInfo>());
        toSubscribe(observable, subscriber);
    }
    public void productOrder(Subscriber<OrderInfo> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.productOrder(param)
                .map(new HttpResultFunc<OrderInfo>());
        toSubscribe(observable, subscriber);
    }
    public void createMemberOrder(Subscriber<OrderInfo> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.createMemberOrder(param)
                .map(new HttpResultFunc<OrderInfo>());
        toSubscribe(observable, subscriber);
    }
    public void fundingOrder(Subscriber<OrderInfo> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.fundingOrder(param)
                .map(new HttpResultFunc<OrderInfo>());
        toSubscribe(observable, subscriber);
    }
    public void lotteryOrder(Subscriber<OrderInfo> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.lotteryOrder(param)
                .map(new HttpResultFunc<OrderInfo>());
        toSubscribe(observable, subscriber);
    }
    public void getOrderPay(Subscriber<OrderInfo> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.getOrderPay(param)
                .map(new HttpResultFunc<OrderInfo>());
        toSubscribe(observable, subscriber);
    }
    /**
     * confirmReceipt and refundOrder report only a String, which is the server's info text when
     * data is null.
     */
    public void confirmReceipt(Subscriber<String> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.confirmReceipt(param)
                .map(new HttpResultFunc<String>(true));
        toSubscribe(observable, subscriber);
    }
    public void refundOrder(Subscriber<String> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.refundOrder(param)
                .map(new HttpResultFunc<String>(true));
        toSubscribe(observable, subscriber);
    }
    /**
     * Signs by hand instead of through checkParam, because the request is a multipart part map
     * rather than a String map. The signature covers only token and timestamp, not the image
     * bytes.
     */
    public void uploadAvatar(Subscriber<Avatar> subscriber, String token, RequestBody avatar) {
        // A fresh TreeMap, so the token's value is sorted with the timestamp exactly as checkParam
        // would sort them.
        TreeMap<String, String> param = new TreeMap<String, String>();
        param.put("token", token);
        if (param != null && param instanceof TreeMap) {
            Calendar now = Calendar.getInstance(Locale.CHINA);
            param.put("timestamp", "" + now.getTimeInMillis() / 1000);
            String temp = "";
            // The keys sort as timestamp then token ("ti" before "to"). The signed string is
            // therefore the timestamp, then the token, then the salt.
            for (Map.Entry<String, String> entry : param.entrySet()) {
                temp = temp + entry.getValue();
            }
            temp = temp + "SIGN_SALT_PLACEHOLDER";
            param.put("sign", md5(temp));
            Map<String, RequestBody> partMap = new HashMap<String, RequestBody>();
            // The key carries quotes, so when it is written into a part header as name="…" it
            // closes the name and adds filename="avatar.jpg". The server then sees the avatar part
            // as a file upload.
            partMap.put("avatar\"; filename=\"avatar.jpg\"", avatar);
            // token, timestamp and sign are sent as text/plain parts. The values come from the
            // TreeMap so they match the ones that were hashed.
            partMap.put("token", RequestBody.create(MediaType.parse("text/plain"), token));
            partMap.put("timestamp", RequestBody.create(MediaType.parse("text/plain"), param.get("timestamp")));
            partMap.put("sign", RequestBody.create(MediaType.parse("text/plain"), param.get("sign")));
            Observable observable = dataService.uploadAvatar(partMap)
                    .map(new HttpResultFunc<Avatar>());
            toSubscribe(observable, subscriber);
        }
    }
    /**
     * lotteryReward returns a list unwrapped from HttpResult by the same code check as the other
     * list calls.
     */
    public void lotteryReward(Subscriber<List<LotteryReward>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.lotteryReward(param)
                .map(new HttpResultFunc<List<LotteryReward>>());
        toSubscribe(observable, subscriber);
    }
    public void productList(Subscriber<List<Product>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.productList(param)
                .map(new HttpResultFunc<List<Product>>());
        toSubscribe(observable, subscriber);
    }
    public void productDetail(Subscriber<ProductDetail> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.productDetail(param)
                .map(new HttpResultFunc<ProductDetail>());
        toSubscribe(observable, subscriber);
    }
    public void productCategoryList(Subscriber<List<ShowCategory>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.productCategoryList(param)
                .map(new HttpResultFunc<List<ShowCategory>>());
        toSubscribe(observable, subscriber);
    }
    public void productSearch(Subscriber<List<Product>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.productSearch(param)
                .map(new HttpResultFunc<List<Product>>());
        toSubscribe(observable, subscriber);
    }
    /**
     * freeDraw's result is an OrderStatus object rather than OrderInfo, so it is parsed by Gson's
     * default reflective mapping.
     */
    public void freeDraw(Subscriber<OrderStatus> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.freeDraw(param)
                .map(new HttpResultFunc<OrderStatus>());
        toSubscribe(observable, subscriber);
    }
    public void freeCertificate(Subscriber<FreeTicketCertificate> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.freeCertificate(param)
                .map(new HttpResultFunc<FreeTicketCertificate>());
        toSubscribe(observable, subscriber);
    }
    public void getMyTicketOrder(Subscriber<List<TicketItem>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.getMyTicketOrder(param)
                .map(new HttpResultFunc<List<TicketItem>>());
        toSubscribe(observable, subscriber);
    }
    public void getMyTwoHandTicketOrder(Subscriber<List<TicketItem>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.getMyTwoHandTicketOrder(param)
                .map(new HttpResultFunc<List<TicketItem>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * The subscriber is a raw HttpDataSubscriber and the diamond HttpResultFunc<> has no declared
     * type. The compiler does not check the result type, and the subscriber receives whatever Gson
     * built for the data field.
     */
    public void getMyGoodsOrder(HttpDataSubscriber subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.getMyGoodsOrder(param)
                .map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    public void getMyCrowdFundingOrder(HttpDataSubscriber subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.getMyCrowdFundingOrder(param)
                .map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    public void getMyLotteries(HttpDataSubscriber subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.getMyLotteries(param)
                .map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    /**
     * Uses GetDataFunc instead of HttpResultFunc. The value emitted by the service reaches the
     * subscriber unchanged, with no HttpResult unwrapping, no code check and no HttpDataException.
     */
    public void getTicketOrderDetail(Subscriber<TicketOrderDetail> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.getTicketOrderDetail(param)
                .map(new GetDataFunc<TicketOrderDetail>());
        toSubscribe(observable, subscriber);
    }
    /**
     * getFundingOrderDetail and getGoodsOrderDetail follow the same pass-through path, so a parsed
     * body reaches onNext whatever status it carries.
     */
    public void getFundingOrderDetail(Subscriber<FundingOrderDetail> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.getFundingOrderDetail(param)
                .map(new GetDataFunc<FundingOrderDetail>());
        toSubscribe(observable, subscriber);
    }
    public void getGoodsOrderDetail(Subscriber<GoodsOrderDetail> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.getGoodsOrderDetail(param)
                .map(new GetDataFunc<GoodsOrderDetail>());
        toSubscribe(observable, subscriber);
    }
    /**
     * Takes a typed HttpDataSubscriber, which is passed to toSubscribe like any Subscriber. Its
     * result is the unwrapped list of messages.
     */
    public void getMessages(HttpDataSubscriber<List<MessageItem>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.getMessages(param)
                .map(new HttpResultFunc<List<MessageItem>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * markRead yields the info text when data is absent, the same way the other String calls do.
     */
    public void markRead(HttpDataSubscriber<String> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.markRead(param)
                .map(new HttpResultFunc<String>(true));
        toSubscribe(observable, subscriber);
    }

    /**
     * The match calls at the end follow the common sign, call, unwrap and subscribe order.
     * matchOrder's OrderInfo goes through the custom adapter.
     */
    public void matchList(Subscriber<List<MatchTicket>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.matchList(param)
                .map(new HttpResultFunc<List<MatchTicket>>());
        toSubscribe(observable, subscriber);
    }
    public void matchOrderList(Subscriber<List<MatchOrder>> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.matchOrderList(param)
                .map(new HttpResultFunc<List<MatchOrder>>());
        toSubscribe(observable, subscriber);
    }
    public void matchDetail(Subscriber<MatchDetail> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.matchDetail(param)
                .map(new HttpResultFunc<MatchDetail>());
        toSubscribe(observable, subscriber);
    }
    public void matchResult(Subscriber<MatchResult> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.matchResult(param)
                .map(new HttpResultFunc<MatchResult>());
        toSubscribe(observable, subscriber);
    }

    public void matchOrder(Subscriber<OrderInfo> subscriber, Map<String, String> param) {
        checkParam(param);
        Observable observable = dataService.matchOrder(param)
                .map(new HttpResultFunc<OrderInfo>());
        toSubscribe(observable, subscriber);
    }

    /**
     * Unwraps the HttpResult envelope into its data field and fails on any code other than 200. It
     * is an inner class, so each instance holds a reference to the proxy.
     */
    private class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {
        /**
         * When true, and only then, a null data field is replaced by the info text. It is set only
         * by the constructor.
         */
        private final boolean infoAsData;

        /**
         * The default is false, so calls with object or list results get data as is, including
         * null.
         */
        HttpResultFunc() {
            this(false);
        }

        HttpResultFunc(boolean infoAsData) {
            this.infoAsData = infoAsData;
        }

        @Override
        public T call(HttpResult<T> httpResult) {
            // Only exactly 200 passes. A reply with code 401 and info "expired", for example,
            // throws HttpDataException(401, "expired"), and onError receives it instead of onNext.
            if (httpResult.getCode() != 200) {
                throw new HttpDataException(httpResult.getCode(), httpResult.getInfo());
            }
            // The cast is unchecked, so nothing fails here. For String-typed calls such as
            // sendSms, built with infoAsData, the info text becomes the result when data is absent.
            if (infoAsData && httpResult.getData() == null) {
                httpResult.setData((T) httpResult.getInfo());
            }
            // Returns null when data is null and no info was used in its place, and RxJava 1
            // passes that null on to onNext.
            return httpResult.getData();
        }
    }

    /**
     * Identity mapping: the emitted value is returned as is. Its only effect is to keep the same
     * map call shape as the other methods, without any unwrapping or status check.
     */
    private class GetDataFunc<T> implements Func1<T, T> {

        @Override
        public T call(T t) {
            return t;
        }
    }
}
