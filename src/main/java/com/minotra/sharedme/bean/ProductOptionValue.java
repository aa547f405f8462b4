/*
 * Serializable choice within a ProductOption; Product returns its product_option_value_id for a
 * given list position.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class ProductOptionValue implements Serializable {
	private static final long serialVersionUID = 1L;
	public String product_option_value_id;
	public String name;
	public String option_value_id;
	public String option_id;

	public String image;
	public String price_prefix;
	public String price;

}
