/*
 * Plain message record with an id, title, content, type and icon URL.
 */
package com.minotra.sharedme.bean;

public class Message {

	public int id;
	public String title;
	public String content;
	public int type;
	public String icon_url;
	
}
