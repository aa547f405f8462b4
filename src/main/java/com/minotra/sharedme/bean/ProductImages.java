/*
 * Serializable pair of thumbnail and popup image strings for one product image.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class ProductImages implements Serializable {
	private static final long serialVersionUID = 1L;
	public String thumb;
	public String popup;
}
