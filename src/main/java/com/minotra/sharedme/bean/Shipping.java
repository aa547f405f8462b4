/*
 * Serializable shipping method with a title, sort order, an error string and one nested Quote.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class Shipping implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public String sort_order;
	public String error;
	public Quote quote;

}
