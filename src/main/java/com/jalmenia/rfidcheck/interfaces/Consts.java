/*
 * Shared string constants in two groups. The first holds parameter names such as tagprintcd,
 * startchdate, aptdong, apthono and pageIndex, plus an authkey value. The second holds the key_
 * names.
 */
package com.jalmenia.rfidcheck.interfaces;

public interface Consts {
	public static final String authkey = "YOUR_AUTH_KEY";
	public static final String tagprintcd = "tagprintcd";
	public static final String startchdate = "startchdate";
	public static final String endchdate = "endchdate";
	public static final String apthono = "apthono";
	public static final String aptdong = "aptdong";
	public static final String pageIndex = "pageIndex";
	
	/**
	 * The key_ strings differ from the first group; for example key_dong is "dong", not "aptdong",
	 * so the two groups cannot be swapped.
	 */
	public static final String key_authkey = "authkey";
	public static final String key_tag = "tag";
	public static final String key_dong = "dong";
	public static final String key_ho = "ho";
	public static final String key_start = "startDate";
	public static final String key_end = "endDate";
	public static final String key_priceDialog = "priceDialog";

}
