/*
 * Groups everything shown for one store: the store itself, focus images, goods, product pictures,
 * comments and nearby stores, along with three total counts. The store object and every list start
 * out non-null and empty.
 */
package com.minotra.sharedme.bean;

import java.util.ArrayList;

public class BusinessDetail {
	
	public Business store_list = new Business();
	public ArrayList<BusinessDetail_Focus> focus_list = new ArrayList<BusinessDetail_Focus>();
	public ArrayList<BusinessDetail_Goods> goods_list = new ArrayList<BusinessDetail_Goods>();
	public ArrayList<BusinessDetail_ProductPic> product_pic_list = new ArrayList<BusinessDetail_ProductPic>();
	public ArrayList<BusinessDetail_Comment> comment_list = new ArrayList<BusinessDetail_Comment>();
	public ArrayList<Business> around_list = new ArrayList<Business>();
	public int goods_totalnum;
	public int product_pic_totalnum;
	public int comment_totalnum;
	
}
