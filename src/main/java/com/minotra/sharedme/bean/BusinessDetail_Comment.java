/*
 * Holds one store comment, with a display-name getter that hides anonymous authors and masks long
 * all-digit names.
 */
package com.minotra.sharedme.bean;

import android.text.TextUtils;

public class BusinessDetail_Comment {
	
	public int comment_id;
	public String user_name;
	public String comment;
	public String add_time;
	public String aa_id;
	public String store_id;
	public int user_id;
	public float score;
	public String store_name;
	public String uavatar;
	public int anonymous;
	
	/**
	 * Comments with anonymous == 1 get a fixed placeholder name. Otherwise, an all-digit name of
	 * 11 or more characters has indices 4 to 6 replaced by four asterisks, so "12345678901"
	 * becomes "1234****8901", one character longer.
	 */
	public String getUser_name() { 
		if(anonymous == 1){	
			return "泰优惠用户";		 
		} else if(TextUtils.isDigitsOnly(user_name) && user_name.length() >= 11) {
			// mask digits 4..6 of a phone-number-like user name
			StringBuffer sb = new StringBuffer(user_name);
			sb.replace(4, 7, "****");
			return sb.toString();
		}
		return user_name;	
	}
	
}
