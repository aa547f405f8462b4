/*
 * Plain user record holding every field, token and role included, as a string; it is not
 * Serializable.
 */
package com.minotra.sharedme.bean;

public class SMUser {
	public String deptname;
	public String token;
	public String sex;
	public String realName;
	public String userid;
	public String portrait;
	public String loginName;
	public String name;
	public String mobile;
	public String group_name;
	public String group_code;
	public String group_type;
	public String role;
}
