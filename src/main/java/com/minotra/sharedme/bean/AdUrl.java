/*
 * Serializable holder for a single URL string.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class AdUrl implements Serializable {

	private static final long serialVersionUID = 4599065868617317623L;
	
	public String url;

}
