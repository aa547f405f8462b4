/*
 * Plain user record with gender stored as one of the three int constants below.
 */
package com.minotra.sharedme.bean;

public class User {
	// 性别：
	public static final int genter_unknow = 0;// 不让人知道
	public static final int genter_man = 1; // 男
	public static final int genter_woman = 2; // 女

	public String user_id;
	public String real_name;
	public String type;
	public String mobile;
	public int gender;
	public String sso_token;
	public String portrait;

	/**
	 * Every switch branch, default included, yields real_name, so gender never changes the result
	 * and a null real_name comes back as null.
	 */
	public String getUserName() {
		String name = real_name;
		switch (gender) {
		case genter_man:
			name = real_name;
			break;
		case genter_woman:
			name = real_name;
			break;
		case genter_unknow:
			name = real_name;
			break;
		default:
			name = real_name;
			break;
		}
		return name;
	}
}
