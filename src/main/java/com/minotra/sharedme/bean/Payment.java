/*
 * Serializable payment method entry with a code, a title and a sort order kept as a string; two
 * code strings are declared as constants.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class Payment implements Serializable {
	public static final String TAG_alipay = "alipay";
	public static final String TAG_free_checkout = "free_checkout";

	private static final long serialVersionUID = 1L;
	public String code;
	public String title;
	public String sort_order;
}
