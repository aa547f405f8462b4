/*
 * Serializable coupon or membership-card offer whose button field drives the claim button's state.
 * getEnabled and getButtonText read the current button code. setButtonStatus applies a result
 * code, returns a message chosen from the old code, and then stores the result as the new button
 * code.
 */
package com.minotra.sharedme.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Goods implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public int goods_id;
	public String name;
	public String thumb;
	public String price;
	public int rating;
	public int sales;
	public String distance;
	public int product_id;
	public String code;
	public int stock;
	public String play_time;
	public String desc;
	
	public int button;
	// 1 加至我的优惠劵	2 即将开始	3 已结束	4 重新获取	5 添加完成
	
	public String location;
	public String time_limit;
	public int is_pic;
	public String show_url;
	public String store_name;
	public ArrayList<String> goods_name;
	public String pic_url;	// 图片地址
	public String expire_start;
	public String expire_end;
	public String description;
	public int store_id;
	public int type;
	
	/**
	 * Only codes 1 and 4 count as clickable.
	 */
	public boolean getEnabled() {
		return button == 1 || button == 4;
	}
	
	/**
	 * Type 1 selects the coupon wording and any other type selects the card wording. Codes outside
	 * 1 to 5 return null.
	 */
	public String getButtonText() {
		String text = null;
		switch (button) {
		case 1:
			if(type == 1){
				text = "+ 加至我的优惠劵";
			}else{
				text = "+ 加至我的会员卡";
			}		
			break;
		case 2:
			text = "即将开始";
			break;
		case 3:
			text = "已结束";
			break;
		case 4:
			text = "重新获取";
			break;
		case 5:
			if(type == 1){
				text = "已添加至我的优惠券";
			}else{
				text = "已添加至我的会员卡";
			}		
			break;
		}
		return text;
	}
	
	/**
	 * The message depends on the button code before it is overwritten. For button 1, type 1 and
	 * result 5, it returns the coupon success message and button becomes 5. Result 5 with a button
	 * other than 1 or 4 returns null, and any result other than 3 or 5 returns a diagnostic text.
	 * The result is stored in every case.
	 */
	public String setButtonStatus(int result) {
		String tip = null;
		if (result == 5) {
			if (button == 1) {
				if(type == 1){				
					tip = "获取成功，已为您添加至我的优惠券！"; 
				}else{					
					tip = "获取成功，已为您添加至我的会员卡！"; 
				}				
			} else if (button == 4) {
				tip = "重新获取成功！";
			} 
		} else if (result == 3) {
			tip = "已结束";
		} else {
			tip = "逻辑错误 button : " + button + "  result : " + result;
		}
		button = result;
		return tip;
	}
	
	/**
	 * Joins the goods_name entries with no separator, so ["A","B"] gives "AB". A null list gives
	 * an empty string.
	 */
	public String getGoodsName() {
		StringBuffer name = new StringBuffer();
		
		if (goods_name != null) {
			int size = goods_name.size();
			for (int i = 0; i < size; i++) {
				name.append(goods_name.get(i));
			}
		}
		
		return name.toString();
	}
	
}
