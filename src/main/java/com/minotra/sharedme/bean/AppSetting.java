/*
 * Serializable settings record holding a service phone number and an app key and secret as
 * strings.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class AppSetting implements Serializable {

	private static final long serialVersionUID = 4599065868617317623L;
	
	public String service_phone;	// 客服虚拟号码
	public String appsecret;	// 应用密钥
	public String appkey;	// 应用key
	
}
