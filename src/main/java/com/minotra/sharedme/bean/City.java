/*
 * Serializable city entry for a grouped list. Its type marks it as a group header (TYPE_GUIDE) or
 * an ordinary entry, and it defaults to an ordinary entry.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class City implements Serializable {

	private static final long serialVersionUID = 4599065868617317623L;
	public static final String TAG_NAME = "CITY_NAME";
	public static final int TYPE_GUIDE = 0; //分组
	public static final int TYPE_FRINED = 1;
	
	public int type = TYPE_FRINED;
	public String code;
	public String name;
	public String first_letter;
	public ArrayList<String> area;
	public int status;

}
