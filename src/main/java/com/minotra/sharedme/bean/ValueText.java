/*
 * Serializable value and display text pair, both strings.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

public class ValueText implements Serializable {
	private static final long serialVersionUID = 1L;
	public String value;
	public String text;
}
