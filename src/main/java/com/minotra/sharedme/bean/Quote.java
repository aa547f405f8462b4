/*
 * Serializable shipping quote with a float cost, a tax class id and display text.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class Quote implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
	public String title;
	public float cost;
	public int tax_class_id;
	public String text;
}
