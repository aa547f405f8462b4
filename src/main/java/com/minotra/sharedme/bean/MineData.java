package com.minotra.sharedme.bean;

/**
 * Counts for the user's own page: new records, friends, friend updates, cards, goods, comments and
 * collected items.
 */
public class MineData {

	public int newrecord;
	public int friends_sum;
	public int friends_dyn_sum;
	public int cards_sum;
	public int goods_sum;
	public int comments_sum;
	public int collects_sum; //个人收藏

}
