/*
 * Plain news summary record: author, release date, title and a numeric content id.
 */
package com.minotra.sharedme.bean;

public class SMNews {
	public String author;
	public String release_date;
	public String title;
	public int content_id;
}
