/*
 * Static helpers that build Intents to open app screens, maps, the dialer, a web view and the
 * share panel. Many first record an analytics event through MobclickAgent. They pass ids, keywords
 * and Serializable Goods through named extras. Each helper starts the target with the context it
 * is given.
 */
package com.minotra.sharedme.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.minotra.sharedme.activity.ActivityDetailAct;
import com.minotra.sharedme.activity.ActivityStoreAct;
import com.minotra.sharedme.bean.Activity;
import com.minotra.sharedme.bean.Business;
import com.minotra.sharedme.bean.Goods;
import com.minotra.sharedme.business.BusinessDetailAct;
import com.minotra.sharedme.business.BusinessListAct;
import com.minotra.sharedme.goods.GoodsPreviewAct;
import com.minotra.sharedme.impl.WebViewActivity;
import com.minotra.sharedme.usercenter.UserDynamicAct;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.activity.PiaoDetailAct;
import com.minotra.yrpiao.activity.RiliAct;

/**
 * Intent跳转工具类
 */

public class IntentUtility {
	
	
	public static void toThirdPartyMap(Context mContext,float lat,float lng,String store_name){
		try {
			// Example: lat 39.9, lng 116.4, name "A" gives "geo:39.9,116.4?q=A"; the store name is
			// concatenated as is.
			Uri mUri = Uri.parse("geo:" + lat + ","+ lng + "?q=" + store_name);
			Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
			mContext.startActivity(mIntent);
		} catch (Exception e) {
			Toast.makeText(mContext, "抱歉您尚未安装地图类应用,无法显示地图.",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 转到商家详细界面
	 * 
	 * @param mContext
	 * @param store_id
	 *            商家id
	 */
	public static void toBusinessDetail(Context mContext, int store_id) {
		Intent mIntent = new Intent(mContext, BusinessDetailAct.class);
		mIntent.putExtra("id", store_id);
		mContext.startActivity(mIntent);
	}
	/**
	 * 转到全部商家列表界面
	 * 
	 * @param mContext
	 */
	public static void toBusinessListAct(Context mContext) {
		Intent mIntent = new Intent(mContext, BusinessListAct.class);
		// BusinessListAct serves several modes; the ACTION extra selects the full list here, saved
		// records in toMyCollectsAct, and search in the keyword overload.
		mIntent.putExtra(BusinessListAct.ACTION, BusinessListAct.ACTION_LIST);
		mContext.startActivity(mIntent);
	}
	/**
	 * 转到收藏的商家列表界面
	 * 
	 * @param mContext
	 */
	public static void toMyCollectsAct(Context mContext) {
		Intent mIntent = new Intent(mContext, BusinessListAct.class);
		mIntent.putExtra(BusinessListAct.ACTION, BusinessListAct.ACTION_RECORD);
		mContext.startActivity(mIntent);
	}
	/**
	 * 转到商家列表界面
	 * 
	 * @param mContext
	 * @param cateid
	 *            业态分类
	 */
	public static void toBusinessListAct(Context mContext, int cateid) {
		String event = "";
		// Maps the category to an event name, e.g. 11 to HomePageFoodClick. Any other id leaves
		// the name empty, and that empty name is still passed to onEvent.
		switch (cateid) {
		case -1:
			event = "HomePageMoreClick";
			break;
		case 1:
			event = "HomePagePlayClick";
			break;
			
		case 2:
			event = "HomePageLifeClick";
			break;
		case 11:
			event = "HomePageFoodClick";
			break;
		}
		MobclickAgent.onEvent(mContext, event);
		Intent mIntent = new Intent(mContext, BusinessListAct.class);
		mIntent.putExtra(BusinessListAct.ACTION, BusinessListAct.ACTION_LIST);
		// The category id is passed on unchanged along with the list mode.
		mIntent.putExtra(BusinessListAct.CATE, cateid);
		mContext.startActivity(mIntent);
	}
	/**
	 * 转到商家列表界面
	 * 
	 * @param mContext
	 * @param keyword
	 *            搜索关键字
	 */
	public static void toBusinessListAct(Context mContext, String keyword) {
		MobclickAgent.onEvent(mContext, "HomePageSearchBarSearch");
		Intent mIntent = new Intent(mContext, BusinessListAct.class);
		mIntent.putExtra(BusinessListAct.ACTION, BusinessListAct.ACTION_SEARCH);
		mIntent.putExtra(BusinessListAct.KEYWORD, keyword);
		mContext.startActivity(mIntent);
	}
	/**
	 * 根据活动详细转到活动详情界面
	 * 
	 * @param mContext
	 * @param activity
	 *            活动详细
	 */
	public static void toActivityDetail(Context mContext, Activity activity) {
		MobclickAgent.onEvent(mContext, "HomePageFocusPicClick");
		Intent mIntent = new Intent(mContext, ActivityDetailAct.class);
		mContext.startActivity(mIntent);
	}
	/**
	 * 根据活动ID转到活动详情界面
	 * 
	 * @param mContext
	 * @param aac_id
	 *            活动ID
	 */
	public static void toActivityDetail(Context mContext, int aac_id) {
		Intent mIntent = new Intent(mContext, ActivityDetailAct.class);
		// The activity id goes under "aac_id", the same key toActivityStore uses.
		mIntent.putExtra("aac_id", aac_id);
		mContext.startActivity(mIntent);
	}
	/**
	 * 根据活动ID转到某活动商家列表界面
	 * 
	 * @param mContext
	 * @param aac_id
	 */
	public static void toActivityStore(Context mContext, int aac_id) {
		Intent mIntent = new Intent(mContext, ActivityStoreAct.class);
		mIntent.putExtra("aac_id", aac_id);
		mContext.startActivity(mIntent);
	}

	/**
	 * 转到商品列表界面
	 * 
	 * @param mContext
	 * @param istab
	 *            是否有标签栏
	 */
	public static void toGoodsList(Context mContext, boolean istab) {
	}

	/**
	 * mContext must be an Activity, because it is cast to apply the slide-in animation right after
	 * starting the screen.
	 */
	public static void toRiliList(Context mContext) {
		MobclickAgent.onEvent(mContext, "HomePageMoreClick");
		Intent mIntent = new Intent(mContext, RiliAct.class);
		mContext.startActivity(mIntent);
		((android.app.Activity)mContext).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

	}

	
	public static void toGoodsDetail(Context mContext, String goods_id,int type) {
		// The goods id is a String here, while toGoodsPreview passes an int under the same
		// "goods_id" key.
		Intent mIntent = new Intent(mContext, PiaoDetailAct.class);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("type", type);
		mContext.startActivity(mIntent);
	}
	/**
	 * 根据商品详细转到商品详情界面
	 * 
	 * @param mContext
	 * @param goods
	 *            商品详细
	 */
	public static void toGoodsDetailFromHome(Context mContext, Goods goods) {
		MobclickAgent.onEvent(mContext, "HomePageActivityClick");
		// Records the home-page event, then delegates to the Goods overload.
		toGoodsDetail(mContext, goods);
	}
	/**
	 * 根据商品详细转到商品详情界面
	 * 
	 * @param mContext
	 * @param goods
	 *            商品详细
	 */
	public static void toGoodsDetail(Context mContext, Goods goods) {
		// Sends the whole Goods as a Serializable and also its product_id as a String under
		// "goods_id", the key the String-id overload uses.
		Intent mIntent = new Intent(mContext, PiaoDetailAct.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("goods", goods);
		mIntent.putExtras(bundle);
		mIntent.putExtra("goods_id", String.valueOf(goods.product_id));
		mContext.startActivity(mIntent);
	}

	/**
	 * 根据商品详细转到商品展示界面
	 * 
	 * @param mContext
	 * @param goods
	 *            商品详细
	 */
	public static void toGoodsPreview(Context mContext, Goods goods) {
		// Only types 1 and 2 record an event; other types open the screen without one.
		if (goods.type==1) {
			MobclickAgent.onEvent(mContext, "DiscountLoading");
		}else if (goods.type==2) {
			MobclickAgent.onEvent(mContext, "MemberShipCardLoading");
		}
        Intent mIntent = new Intent(mContext, GoodsPreviewAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods", goods);
        mIntent.putExtras(bundle);
        mContext.startActivity(mIntent);
	}
	/**
	 * 根据商品ID转到商品展示界面
	 * 
	 * @param mContext
	 * @param goods_id
	 *            商品ID
	 * @param type
	 *            商品类型
	 */
	public static void toGoodsPreview(Context mContext,int goods_id,int type) {
		Intent mIntent = new Intent(mContext, GoodsPreviewAct.class);
		mIntent.putExtra("goods_id", goods_id);
		mIntent.putExtra("type", type);
		mContext.startActivity(mIntent);
	}

	
	/**
	 * 根据商品详细，商家详细，拨打电话
	 * 
	 * @param context
	 * @param goods
	 * @param business
	 */
	public  static void toCallPhoneFromGoods(Context context,Goods goods,Business business){
		if (goods.type==1) {
			MobclickAgent.onEvent(context, "DiscountCallPhone");
		}else if (goods.type==2) {
			MobclickAgent.onEvent(context, "MemberShipCardCallPhone");
		}
		// The phone number comes from the business, not the goods.
		toCallPhone(context, business.tel);
	}
	/**
	 * 直接拨打电话
	 * 
	 * @param context
	 * @param phoneno
	 *            电话号码
	 */
	public static void toCallPhone(Context context, String phoneno) {
		// ACTION_CALL places the call directly and needs the CALL_PHONE permission. The number is
		// appended to "tel:" unchanged.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneno));
		context.startActivity(intent);
	}
	
	public static void toUserDynamic(Context context, String friendId,String name) {
		Intent intent = new Intent(context, UserDynamicAct.class);
		// friend_id is added only when non-empty, while title is always added, even when name is
		// null.
		if (!TextUtils.isEmpty(friendId)) {
			intent.putExtra("friend_id", friendId);
		}
		intent.putExtra("title", name);
		context.startActivity(intent);
	}
	/**
	 * 根据url跳转到一个浏览器
	 * @param context
	 * @param title
	 * @param url
	 */
	public static void toWebView(Context context,String title,String url){
		Intent mIntent=new Intent(context, WebViewActivity.class);
		mIntent.putExtra("title", title);
		mIntent.putExtra("url", url);
		context.startActivity(mIntent);
	}
	/**
	 * 根据商品详细，商家详细，分享商品
	 * @param context
	 * @param goods
	 * @param business
	 */
	public static void toShareGoods(Context context,Goods goods,Business business){
		String title;
		String content;
		// Type 1 builds coupon text that includes the validity dates as strings. Every other type
		// builds card text with no dates.
		if (goods.type==1) {//代金券
			title=context.getString(R.string.goods_coupon);
			content=context.getString(R.string.goods_share_coupon,business.store_name,title,goods.getGoodsName(),
					context.getString(R.string.coupon_vaild, goods.expire_start+"",goods.expire_end+""));
			MobclickAgent.onEvent(context, "DiscountShare");
		}else {//会员卡券
			title=context.getString(R.string.goods_card);
			content=context.getString(R.string.goods_share_card,business.store_name,title,goods.getGoodsName());
			MobclickAgent.onEvent(context, "MemberShipCardShare");
		}
		// Passes the built title and text, an empty third argument and the goods picture URL to
		// the business screen's share helper.
		BusinessDetailAct.showShare(title,
				content, "",goods.pic_url , context);
	}

}
