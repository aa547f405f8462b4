/*
 * Describes one store and builds colored display labels for its opening hours and its per-person
 * spend.
 */
package com.minotra.sharedme.bean;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.minotra.yrpiao.R;

public class Business {
	
	public int store_id;
	/**
	 * Starts as an empty string rather than null.
	 */
	public String distance = "";
	public String pic_url;
	public String store_name;
	public String open_time;
	public float capita;
	public float lat;
	public float lng;
	public String description;
	public String tel;
	public String address;
	public int state;
	public float score;
	public float store_score;
	public int supply_card;
	public int enter_type;
	public int is_collected;
	
	/**
	 * The span starts at index 5, after the five-character prefix "营业时间:", so only the open_time
	 * part is blue. A null open_time shows as "null".
	 */
	public Spannable getOpenTime(Context mContext) {
		Spannable sp2 = new SpannableStringBuilder("营业时间:" + open_time);
		sp2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.btn_bule_normal)), 5, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp2;
	}
	
	/**
	 * The float is truncated to int before display, so 35.9 shows as 35. The span starts at index
	 * 3, after "人均:", so both the currency sign and the number are colored.
	 */
	public Spannable getCapita(Context mContext) {
		Spannable sp = new SpannableStringBuilder("人均:￥" + (int) capita);
		sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.btn_yellow_normal)), 3, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sp;
	}
	
}
