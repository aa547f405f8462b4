/*
 * Serializable site info: portrait and background image strings, a service phone and a name.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class WebSite implements Serializable {
	private static final long serialVersionUID = 1L;
	public String portrait;
	public String portraitbg;
	public String service_phone;
	public String name;
}
