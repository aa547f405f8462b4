/*
 * Maps status codes from server strings to mipmap resource ids for display, with a separate table
 * for each kind of ticket or order. Each method starts from a default icon, so an unknown code
 * still yields an icon, but a null code throws NullPointerException. The same code maps to
 * different icons in different methods; for example "3" gives ic_zt_ysz in ticketStatus but
 * ic_zt_yjs in lotteryTicketStatus.
 */
package com.minotra.yrpiao.utils;

import com.minotra.yrpiao.R;

public class ShowUtils {




	/**
	 * Accepts both numeric codes and three literal text labels. "1" and any unmatched value both
	 * give ic_zt_spz.
	 */
	public static  int ticketStatus(String strStatus) {
		int nStatus = R.mipmap.ic_zt_spz;
		if (strStatus.equalsIgnoreCase("1")) {
			nStatus = R.mipmap.ic_zt_spz;
		} else if (strStatus.equalsIgnoreCase("4")) {
			nStatus = R.mipmap.ic_jctj_ysq;
		} else if (strStatus.equalsIgnoreCase("2")) {
			nStatus = R.mipmap.ic_zt_jjks;
		} else if (strStatus.equalsIgnoreCase("免费票")) {
			nStatus = R.mipmap.ic_zt_mfp;
		} else if (strStatus.equalsIgnoreCase("未中奖")) {
			nStatus = R.mipmap.ic_zt_wzj;
		} else if (strStatus.equalsIgnoreCase("已中奖")) {
			nStatus = R.mipmap.ic_zt_yjz;
		} else if (strStatus.equalsIgnoreCase("3")) {
			nStatus = R.mipmap.ic_zt_ysz;
		}
		return nStatus;
	}
	/**
	 * The default matches the "3" case, so "3" and any unknown code give the same icon.
	 */
	public static  int lotteryTicketStatus(String strStatus) {
		int nStatus = R.mipmap.ic_zt_yjs;
		if (strStatus.equalsIgnoreCase("1")) {
			nStatus = R.mipmap.ic_zt_ljcy;
		} else if (strStatus.equalsIgnoreCase("2")) {
			nStatus = R.mipmap.ic_zt_jjks;
		} else if (strStatus.equalsIgnoreCase("3")) {
			nStatus = R.mipmap.ic_zt_yjs;
		}
		return nStatus;
	}

	/**
	 * A code of "3" has no branch here and falls back to ic_zt_lpz.
	 */
	public static  int freeTicketStatus(String strStatus) {
		int nStatus = R.mipmap.ic_zt_lpz;
		if (strStatus.equalsIgnoreCase("1")) {
			nStatus = R.mipmap.ic_zt_lpz;
		} else if (strStatus.equalsIgnoreCase("2")) {
			nStatus = R.mipmap.ic_zt_jjks;
		} else if (strStatus.equalsIgnoreCase("4")) {
			nStatus = R.mipmap.ic_yilingwan;
		}
		return nStatus;
	}

	public static  int fundingTicketStatus(String strStatus) {
		// The default equals the "1" result, so only "0" and "2" change it.
		int nStatus = R.mipmap.ic_zt_jxz;
		if (strStatus.equalsIgnoreCase("0")) {
			nStatus = R.mipmap.ic_zt_zcsb;
		} else if (strStatus.equalsIgnoreCase("1")) {
			nStatus = R.mipmap.ic_zt_jxz;
		} else if (strStatus.equalsIgnoreCase("2")) {
			nStatus = R.mipmap.ic_zt_zccg;
		}
		return nStatus;
	}

	public static  int lotteryOrderStatus(String strStatus) {
		int nStatus = R.mipmap.ic_zt_jxz;
		// A switch on a String needs an exact, case-sensitive match, which makes no difference for
		// these digit codes.
		switch (strStatus) {
			case "1":
				nStatus = R.mipmap.ic_zt_jxz;
				break;
			case "2":
				nStatus = R.mipmap.ic_zt_yjs;
				break;
			case "3":
				nStatus = R.mipmap.ic_zt_wzj;
				break;
			default:
				break;
		}
		return nStatus;
	}


}
