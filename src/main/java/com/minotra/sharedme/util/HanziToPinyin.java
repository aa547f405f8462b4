/*
 * Maps a text's first character to an index letter. ASCII letters come back unchanged with their
 * case kept, and other ASCII gives "#". Any other character is encoded as two GBK bytes and looked
 * up in the SEC_POS ranges.
 */
package com.minotra.sharedme.util;

import java.io.UnsupportedEncodingException;

/**
 * 汉字拼音首字母(按GB2312一级汉字的拼音分区)
 */
public class HanziToPinyin {
	/** 各字母分区在GB2312中的起始区位码 */
	private static final int[] SEC_POS = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
			3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

	/**
	 * 首字的拼音首字母(小写);英文字母原样返回;其他字符与二级汉字归入"#";空串返回null
	 */
	public static String getPinYinFirstLetter(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		char c = text.charAt(0);
		if (c < 128) {
			return Character.isLetter(c) ? String.valueOf(c) : "#";
		}
		try {
			byte[] bytes = String.valueOf(c).getBytes("GBK");
			if (bytes.length == 2) {
				// Example: bytes 0xB0 and 0xA1 give (176 - 160) * 100 + 161 - 160 = 1601, which
				// falls in the first range and returns "a".
				int secPos = ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160;
				for (int i = 0; i < LETTERS.length(); i++) {
					// A code outside every range, below 1601 or at 5590 and above, falls through
					// to "#".
					if (secPos >= SEC_POS[i] && secPos < SEC_POS[i + 1]) {
						return String.valueOf(LETTERS.charAt(i));
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			// GBK is always available on Android
		}
		return "#";
	}
}
