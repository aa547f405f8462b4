/*
 * Serializable product option; Product matches option_id to find its play-time and price options,
 * and option_value holds the choices.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductOption implements Serializable {

	private static final long serialVersionUID = 1L;

	public String product_option_id;
	public String name;
	public String type;
	public String required;
	public String option_id;

	public ArrayList<ProductOptionValue> option_value;
}
