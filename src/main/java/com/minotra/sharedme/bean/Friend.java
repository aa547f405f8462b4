/*
 * A contact entry whose type takes one of the three TYPE_ constants, along with portrait, name,
 * mobile number and user id.
 */
package com.minotra.sharedme.bean;

public class Friend {
	
	/**
	 * 1:注册过且通讯录中选择的
	 * 2:注册过但是通讯录中没选
	 * 3:未注册过
	 */
	public static final int TYPE_REGISER_FRIEND = 1;
	public static final int TYPE_REGISER_NO_FRIEND = 2;
	public static final int TYPE_NO_REGISER = 3;
	
	public int type;
	public String portrait;
	public String friend_name;
	public String friend_mobile;
	public int user_id;

}
