/*
 * Builds the three filter menus, for category, distance or area, and sort order, as Menus objects
 * with fixed ids and labels. initMenu appends them in that order, so after an empty list the
 * category menu sits at index 0, distance at 1 and sort at 2. In the category menu, mMenu1 holds
 * the top level, and mMenu2 maps each top-level position to its submenu. The distance menu depends
 * on global state: BaiduUtility.isInCurrentCity() and AppContext.mCurrCity.code decide which
 * entries appear.
 */
package com.minotra.sharedme.business;

import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.util.BaiduUtility;
import com.minotra.sharedme.view.DropMenusView.Menu;
import com.minotra.sharedme.view.DropMenusView.Menus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MenuCondition {
	
	/**
	 * 加载菜单
	 * */
	public static void initMenu(List<Menus> menus){
		// The menus are appended after any entries already in the list, and each one's place in
		// the list follows this order.
		menus.add(getCategoryMenu());
		menus.add(getDistanceMenu());
		menus.add(getSortMenu());
	}

	/**
	 * 分类菜单
	 * */
	public static Menus getCategoryMenu() {
		Menus mMenus = new Menus();
		// An empty id stands for no category filter. The "更多" entry uses "-1".
		mMenus.mMenu1.add(new Menu("", "全部分类"));
		mMenus.mMenu1.add(new Menu("11", "美食"));
		mMenus.mMenu1.add(new Menu("1", "休闲娱乐"));
		mMenus.mMenu1.add(new Menu("2", "生活服务"));
		mMenus.mMenu1.add(new Menu("-1", "更多"));

		// The keys are positions in mMenu1. Key 1 (美食) has id 11, key 2 (休闲娱乐) has id 1 and key 3
		// (生活服务) has id 2. Keys 0 and 4 get empty submenus.
		HashMap<Integer, List<Menu>> menuMap = new HashMap<Integer, List<Menu>>();
		List<Menu> Level0Menus = new ArrayList<Menu>();
		menuMap.put(0, Level0Menus);

		List<Menu> Level1Menus = new ArrayList<Menu>();
		// Each submenu's first "全部" entry repeats its parent's id (11, 1 or 2), so choosing it
		// yields the same id as choosing the parent.
		Level1Menus.add(new Menu("11", "全部"));
		Level1Menus.add(new Menu("12", "地方菜"));
		Level1Menus.add(new Menu("13", "火锅"));
		Level1Menus.add(new Menu("14", "海鲜"));
		Level1Menus.add(new Menu("15", "小吃快餐"));
		Level1Menus.add(new Menu("16", "日餐"));
		Level1Menus.add(new Menu("17", "韩国料理"));
		Level1Menus.add(new Menu("18", "西餐"));
		Level1Menus.add(new Menu("19", "自助餐"));
		Level1Menus.add(new Menu("20", "面包甜点"));
		Level1Menus.add(new Menu("21", "其它中餐"));
		menuMap.put(1, Level1Menus);

		List<Menu> Level2Menus = new ArrayList<Menu>();
		Level2Menus.add(new Menu("1", "全部"));
		Level2Menus.add(new Menu("22", "电影院"));
		Level2Menus.add(new Menu("23", "KTV"));
		Level2Menus.add(new Menu("24", "洗浴"));
		Level2Menus.add(new Menu("25", "足疗"));
		Level2Menus.add(new Menu("26", "美容美发"));
		Level2Menus.add(new Menu("27", "其它"));
		menuMap.put(2, Level2Menus);

		List<Menu> Level3Menus = new ArrayList<Menu>();
		Level3Menus.add(new Menu("2", "全部"));
		Level3Menus.add(new Menu("28", "酒店"));
		Level3Menus.add(new Menu("29", "摄影"));
		Level3Menus.add(new Menu("30", "课程培训"));
		Level3Menus.add(new Menu("31", "其它"));
		menuMap.put(3, Level3Menus);

		List<Menu> Level4Menus = new ArrayList<Menu>();
		menuMap.put(4, Level4Menus);

		// Copies every level, including the two empty ones, into the menu's second-level map.
		mMenus.mMenu2.putAll(menuMap);
		return mMenus;
	}

	/**
	 * 距离菜单
	 * */
	public static Menus getDistanceMenu() {
		Menus distanceMenus = new Menus();
		// The empty id means no distance or area filter.
		distanceMenus.mMenu1.add(new Menu("", "全部"));
		// The radii in metres are added only when isInCurrentCity() returns true.
		if (BaiduUtility.isInCurrentCity()) {
			distanceMenus.mMenu1.add(new Menu("500", "500米"));
			distanceMenus.mMenu1.add(new Menu("1000", "1000米"));
			distanceMenus.mMenu1.add(new Menu("2000", "2000米"));
			distanceMenus.mMenu1.add(new Menu("5000", "5000米"));
		}

		// Area entries come after any radius entries and are chosen by city code; cities other
		// than "sz" and "ts" get none. For example, "sz" inside the current city gives 1 + 4 + 11
		// = 16 entries, but only 12 outside it.
		if ("sz".equals(AppContext.mCurrCity.code)) {
			distanceMenus.mMenu1.add(new Menu("1", "汴河路"));
			distanceMenus.mMenu1.add(new Menu("2", "小隅口"));
			distanceMenus.mMenu1.add(new Menu("3", "东昌路"));
			distanceMenus.mMenu1.add(new Menu("4", "两淮"));
			distanceMenus.mMenu1.add(new Menu("5", "火车站"));
			distanceMenus.mMenu1.add(new Menu("6", "淮海路"));
			distanceMenus.mMenu1.add(new Menu("7", "胜利路"));
			distanceMenus.mMenu1.add(new Menu("8", "西昌南路"));
			distanceMenus.mMenu1.add(new Menu("9", "汴河西路"));
			distanceMenus.mMenu1.add(new Menu("10", "老槐树"));
			distanceMenus.mMenu1.add(new Menu("11", "大学城"));
		}else if("ts".equals(AppContext.mCurrCity.code)){
			// The "ts" area ids run from 50 to 62, apart from the "sz" ids 1 to 11 and from the
			// radius values.
			distanceMenus.mMenu1.add(new Menu("50", "万达"));
			distanceMenus.mMenu1.add(new Menu("51", "远洋城"));
			distanceMenus.mMenu1.add(new Menu("52", "银泰百货"));
			distanceMenus.mMenu1.add(new Menu("53", "龙泽路"));
			distanceMenus.mMenu1.add(new Menu("54", "新街"));
			distanceMenus.mMenu1.add(new Menu("55", "鹭港"));
			distanceMenus.mMenu1.add(new Menu("56", "八方"));
			distanceMenus.mMenu1.add(new Menu("57", "长宁道"));
			distanceMenus.mMenu1.add(new Menu("58", "百货大楼"));
			distanceMenus.mMenu1.add(new Menu("59", "丰润新区"));
			distanceMenus.mMenu1.add(new Menu("60", "福乐园"));
			distanceMenus.mMenu1.add(new Menu("61", "南湖美食广场"));
			distanceMenus.mMenu1.add(new Menu("62", "唐人街"));
		}
		return distanceMenus;
	}

	/**
	 * 排序菜单
	 * */
	public static Menus getSortMenu() {
		Menus sortMenus = new Menus();
		// The sort ids run from 1 to 4 in display order, and unlike the other menus this one has
		// no empty-id entry.
		sortMenus.mMenu1.add(new Menu("1", "默认排序"));
		sortMenus.mMenu1.add(new Menu("2", "人气"));
		sortMenus.mMenu1.add(new Menu("3", "距离最近"));
		sortMenus.mMenu1.add(new Menu("4", "评分"));
		return sortMenus;
	}
}
