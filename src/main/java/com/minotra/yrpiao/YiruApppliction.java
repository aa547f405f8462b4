/*
 * Runs once per process as the app's shared state holder and the place where libraries are set up.
 * onCreate records the singleton returned by getInstance, then configures the image loader,
 * sharing, map, monitoring and push libraries. It keeps the session: the login result, its detail
 * record, the address list, the system config and the push device token. The load methods fill
 * these from the server, and the user-scoped ones send the token held in the login result. It also
 * keeps a cart of products whose select counts the add, dec and total methods adjust and sum.
 */
package com.minotra.yrpiao;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.networkbench.agent.impl.NBSAppAgent;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.minotra.yrpiao.entity.LoginResult;
import com.minotra.yrpiao.entity.ProductDetail;
import com.minotra.yrpiao.entity.SysConfig;
import com.minotra.yrpiao.entity.UserAddress;
import com.minotra.yrpiao.entity.UserInfo;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class YiruApppliction extends Application {

    /**
     * Null until onCreate assigns it.
     */
    private static YiruApppliction instance;
    private DisplayImageOptions displayImageOptions;

    private LoginResult userInfo;//用户信息
    private UserInfo detailInfo;//详细用户信息
    /**
     * The same list object is kept for the whole process. loadUserAddress replaces its contents in
     * place, so references taken from getUserAddresses see new data.
     */
    private List<UserAddress> userAddresses = new ArrayList<>();//用户的收货地址列表
    /**
     * addSelectProduct keeps at most one entry per product id, and an entry's select count is its
     * quantity.
     */
    private List<ProductDetail> selectProduct = new ArrayList<>();//购物车产品数据
    private SysConfig sysConfig;//系统配置

    private boolean isShow = false;
    private boolean isMemberBuy = false;//是否是会员购买

    public static YiruApppliction getInstance() {
        return instance;
    }

    public boolean isMemberBuy() {
        return isMemberBuy;
    }

    public void setMemberBuy(boolean memberBuy) {
        isMemberBuy = memberBuy;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    private String wxPaySource;//支付来源

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the library setup below, so getInstance is already non-null for anything
        // that setup runs on this thread.
        instance = this;
        initImageLoader();
        ShareSDK.initSDK(this);
        SDKInitializer.initialize(this);
        initCrashReport();
        initPush();
    }

    private void initCrashReport() {
        NBSAppAgent.setLicenseKey("YOUR_TINGYUN_LICENSE_KEY").withLocationServiceEnabled(true).startInApplication(getApplicationContext());
        NBSAppAgent.setLicenseKey("YOUR_TINGYUN_LICENSE_KEY").start(getApplicationContext());
        NBSAppAgent.setLicenseKey("YOUR_TINGYUN_LICENSE_KEY").start(getApplicationContext());
    }

    private void initPush(){
        MobclickAgent.setScenarioType(this,MobclickAgent.EScenarioType.E_UM_NORMAL);
        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);
        mPushAgent.setNotificationClickHandler(new NotificationHandler());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Only the in-memory login is cleared; the login stored under "already_login" is left as
        // it is.
        setUserInfo(null);
    }

    public String getUA() {
       // Joins package name, version name, "Android" and SDK level with '+'. For example, version
       // 2.0 on SDK 23 gives com.minotra.yrpiao+2.0+Android+23.
       return getPackageName() + "+" + AppUtils.getVersionName(getApplicationContext()) + "+Android+" + Build.VERSION.SDK_INT;
    }

    public void initImageLoader() {
        // Caches in memory and on disk, applies EXIF orientation, and shows img_null when a load
        // fails. These become the defaults for any displayImage call made without options.
        displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .cacheOnDisk(true)
                .displayer(new SimpleBitmapDisplayer())
                .showImageOnFail(R.mipmap.img_null)
                .build();
        // Three loader threads at priority NORM_PRIORITY - 2, which is 3. Tasks run first in,
        // first out. Disk files are named by MD5. Memory keeps one size per image URI. Downloads
        // use a 5000 ms connect timeout and a 10000 ms read timeout.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(3)
                .defaultDisplayImageOptions(displayImageOptions)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .imageDownloader(new BaseImageDownloader(getApplicationContext(),5 * 1000, 10 * 1000)).build();
        // Must run before any displayImage call, which is why onCreate calls it.
        ImageLoader.getInstance().init(configuration);
    }

    public LoginResult getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(LoginResult userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(UserInfo detailInfo) {
        this.detailInfo = detailInfo;
    }

    public List<UserAddress> getUserAddresses() {
        return userAddresses;
    }

    /**
     * Requires a non-null login result, or getToken throws. A failure logs the user out in memory.
     */
    public void loadUserAddress() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", getUserInfo().getToken());
        HttpDataListener listener = new HttpDataListener<List<UserAddress>>() {
            @Override
            public void onNext(List<UserAddress> result) {
                // Clears and then refills the list, so after a success it holds exactly the
                // server's list.
                getUserAddresses().clear();
                for (UserAddress userAddress : result) {
                    getUserAddresses().add(userAddress);
                }
            }

            @Override
            public void onError(Context context, int code, String msg) {
                setUserInfo(null);
            }
        };
        HttpRequestProxy.getInstance().userAddressList(new HttpDataSubscriber(listener, this, false), params);
    }

    /**
     * Has no onError of its own, so failures get HttpDataListener's default handling. On success,
     * the member flag is copied onto the login result, then addresses are reloaded.
     */
    public void loadDetailUserInfo() {
        Map<String, String> params = new TreeMap<>();
        params.put("token", getUserInfo().getToken());
        HttpDataListener listener = new HttpDataListener<UserInfo>() {
            @Override
            public void onNext(UserInfo result) {
                userInfo.setIs_member(result.getIs_member());
                setDetailInfo(result);
                loadUserAddress();
            }
        };
        HttpRequestProxy.getInstance().userInfo(new HttpDataSubscriber(listener, this, false), params);
    }

    public void loadSysconfig() {
        Map<String, String> params = new TreeMap<>();
        HttpDataListener listener = new HttpDataListener<SysConfig>() {
            @Override
            public void onNext(SysConfig result) {
                // Until this response arrives, getSysConfig returns null.
                sysConfig = result;
            }
        };
        HttpRequestProxy.getInstance().getSysConfig(new HttpDataSubscriber(listener, this, false), params);
    }

    public void savePushToken(){
        // Needs both a login and a device token. TextUtils.isEmpty treats null as empty, so
        // nothing is sent before setDeviceToken.
        if(getUserInfo() == null || TextUtils.isEmpty(getDeviceToken())){
            return;
        }

        Map<String, String> params = new TreeMap<>();
        params.put("token", getUserInfo().getToken());
        params.put("device_token", getDeviceToken());
        params.put("device_type", "Android");
        HttpDataListener listener = new HttpDataListener<String>() {
            @Override
            public void onNext(String result) {

            }
        };
        HttpRequestProxy.getInstance().savePushToken(new HttpDataSubscriber(listener, this, false), params);
    }

    public List<ProductDetail> getSelectProduct() {
        return selectProduct;
    }

    /**
     * Returns the first cart entry with this id, or null when there is none.
     */
    public ProductDetail getProduct(int id){
        ProductDetail addProduct = null;
        for (ProductDetail product : selectProduct) {
            if(product.getId() == id){
                addProduct = product;
                break;
            }
        }

        return addProduct;
    }

    /**
     * A matching entry is incremented and the argument is left unchanged. Otherwise the argument
     * itself is incremented and stored. For example, with id 7 at select 2 and id 9 at select 1,
     * adding id 7 makes it 3 and returns 4.
     */
    public int addSelectProduct(ProductDetail productDetail) {
        ProductDetail addProduct = null;
        for (ProductDetail product : selectProduct) {
            if(product.getId() == productDetail.getId()){
                addProduct = product;
                break;
            }
        }

        if(addProduct != null){
            addProduct.setSelect(addProduct.getSelect() + 1);
        }else{
            productDetail.setSelect(productDetail.getSelect() + 1);
            selectProduct.add(productDetail);
        }

        return getProductTotal();
    }

    /**
     * Removes only the first entry with this id; an unknown id does nothing.
     */
    public void removeSelectProduct(int id) {
        for (int i = 0; i < selectProduct.size(); i++) {
            ProductDetail product = selectProduct.get(i);
            if(product.getId() == id){
                selectProduct.remove(i);
                break;
            }
        }
    }

    /**
     * Decrements a matching entry but never below 0, and an entry that reaches 0 stays in the
     * list. Select 1 becomes 0, and select 0 stays 0. An unknown id changes nothing, and the
     * current total is returned either way.
     */
    public int decSelectProduct(ProductDetail productDetail) {
        ProductDetail addProduct = null;
        for (ProductDetail product : selectProduct) {
            if(product.getId() == productDetail.getId()){
                addProduct = product;
                break;
            }
        }

        if(addProduct != null){
            if(addProduct.getSelect() > 1) {
                addProduct.setSelect(addProduct.getSelect() - 1);
            }else{
                addProduct.setSelect(0);
            }
        }
        return getProductTotal();
    }

    /**
     * Sums every entry's select count; an empty cart gives 0.
     */
    public int getProductTotal(){
        int total = 0;
        for (ProductDetail product : selectProduct) {
           total += product.getSelect();
        }
        return total;
    }

    public String getWxPaySource() {
        return wxPaySource;
    }

    public void setWxPaySource(String wxPaySource) {
        this.wxPaySource = wxPaySource;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    private String deviceToken;

    public SysConfig getSysConfig() {
        return sysConfig;
    }

    public DisplayImageOptions getDisplayImageOptions() {
        return displayImageOptions;
    }
}
