/*
 * Holds one page of a business list result: paging counters and the stores on that page.
 */
package com.minotra.sharedme.business.bean;

import com.minotra.sharedme.bean.Business;

import java.util.ArrayList;

public class Result_BusinessList {

	public int totalnum;
	public int curpage;
	public int totalpage;
	public ArrayList<Business> store_list;

}
