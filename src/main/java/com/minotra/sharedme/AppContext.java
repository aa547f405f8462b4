/*
 * Holds app-wide state in static fields: the signed-in user, the city list and the current city.
 * init must run before getInstance or initCitys, because it creates the single instance and
 * attaches it to the host Application's context. initCitys also needs mCityList to be filled
 * before it can restore the saved city.
 */
package com.minotra.sharedme;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.minotra.sharedme.bean.City;
import com.minotra.sharedme.bean.User;
import com.minotra.sharedme.util.UserDataManager;

import java.util.ArrayList;

/**
 * 全局状态:当前用户、城市列表与当前城市。宿主的Application是另一个类,
 * 所以由页面基类在首次创建时调用init绑定到宿主的Application上。
 */
public class AppContext extends Application {
	public static boolean isDeBug = false;
	public static User user;
	public static City mCurrCity;
	public static ArrayList<City> mCityList = new ArrayList<City>();

	private static final String PREFS = "leju";
	private static final String KEY_CITY = "local_city";
	private static AppContext instance;

	public static AppContext getInstance() {
		return instance;
	}

	/** 首次调用时绑定宿主Application,并恢复已登录的用户 */
	public static void init(Context context) {
		if (instance == null) {
			instance = new AppContext();
			// Attaching the application context lets this hand-made instance answer
			// SharedPreferences and other Context calls, which would fail with no base context.
			instance.attachBaseContext(context.getApplicationContext());
			user = new UserDataManager(instance).getUser();
		}
	}

	/** 城市列表加载后,按保存的城市代码恢复当前城市 */
	public void initCitys() {
		// When no code is saved, or the saved code matches no city in the list, mCurrCity keeps
		// its value.
		City city = getCityByCode(prefs(this).getString(KEY_CITY, null));
		if (city != null) {
			mCurrCity = city;
		}
	}

	/** 按代码在城市列表中查找,找不到返回null */
	public static City getCityByCode(String code) {
		if (code != null) {
			for (City city : mCityList) {
				if (code.equals(city.code)) {
					return city;
				}
			}
		}
		return null;
	}

	public static void setLocalCity(Context context, City city) {
		mCurrCity = city;
		prefs(context).edit().putString(KEY_CITY, city.code).commit();
	}

	/** 该页面是否第一次显示,返回后即记为已显示 */
	public static boolean isFirstShow(Context context, String page) {
		SharedPreferences pref = prefs(context);
		// The flag defaults to true, so the first call for a page returns true and stores false,
		// and every later call returns false.
		boolean first = pref.getBoolean("first_" + page, true);
		if (first) {
			pref.edit().putBoolean("first_" + page, false).commit();
		}
		return first;
	}

	public static void setValueWithKey(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
