/*
 * Entry in a friend-finder list that mixes group headers and people. Its type defaults to
 * TYPE_FRINED, and TYPE_GUIDE marks a header.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;

/**
 *	找朋友
 */
public class FreeFriend implements Serializable {

	public static final int TYPE_GUIDE = 0; //分组
	public static final int TYPE_FRINED = 1;
	
	public int type = TYPE_FRINED;
	public String first_letter;
	public String user_id;
	public String real_name;
	public String mobile;
	public String portrait;
	
}
