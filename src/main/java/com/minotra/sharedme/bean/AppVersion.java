/*
 * Adds a version string and a service phone to the url field inherited from AdUrl.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class AppVersion extends AdUrl implements Serializable {

	private static final long serialVersionUID = 4599065868617317623L;
	
	public String version;
	public String service_phone;	// 客服虚拟号码
	
}
