/*
 * Gson model for a quantity response: the string fields aptdong, apthono and ctznnm, a message and
 * message code, a list of RFIDData readings, pagination metadata and a total count. sortList
 * reorders that list in place, newest reading first, by comparing each entry's parsed Calendar
 * through the inner comparator.
 */
package com.jalmenia.rfidcheck.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class QuantityData implements Serializable{

	/**
	 * Gson skips static fields by default, so SUCCESS is neither read from nor written to JSON
	 * despite its annotation.
	 */
	@SerializedName("SUCCESS")
	public static String SUCCESS = "success";
	
	@SerializedName("aptdong")
	private String aptdong;
	
	@SerializedName("apthono")
	private String apthono;
	
	@SerializedName("ctznnm")
	private String ctznnm;
	
	@SerializedName("list")
	private ArrayList<RFIDData> list;
	
	@SerializedName("msg")
	private String msg;
	
	@SerializedName("msgCode")
	private String msgCode;
	
	@SerializedName("paginationInfo")
	private PaginationInfoData paginationInfo;
	
	/**
	 * Stored as a double and truncated by getTotalCnt, so 12.0 gives 12.
	 */
	@SerializedName("totalCnt")
	private double totalCnt = 0;

	public String getAptdong() {
		return aptdong;
	}

	public String getApthono() {
		return apthono;
	}

	public String getCtznnm() {
		return ctznnm;
	}

	public ArrayList<RFIDData> getList() {
		return list;
	}

	public String getMsg() {
		return msg;
	}

	public String getMsgCode() {
		return msgCode;
	}

	public PaginationInfoData getPaginationInfo() {
		return paginationInfo;
	}

	public int getTotalCnt() {
		return (int)totalCnt;
	}
	
	public void setAptdong(String aptdong) {
		this.aptdong = aptdong;
	}

	public void setApthono(String apthono) {
		this.apthono = apthono;
	}

	public void setCtznnm(String ctznnm) {
		this.ctznnm = ctznnm;
	}

	public void setList(ArrayList<RFIDData> list) {
		this.list = list;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMsgCode(String msgCode) {
		this.msgCode = msgCode;
	}

	public void setPaginationInfo(PaginationInfoData paginationInfo) {
		this.paginationInfo = paginationInfo;
	}

	public void setTotalCnt(int totalCnt) {
		this.totalCnt = totalCnt;
	}

	/**
	 * Does nothing when list is null. Otherwise every element must be non-null, because the
	 * comparator calls getCalendar on both sides.
	 */
	public void sortList() {
		if (list != null) {
			Collections.sort(list, new MyComparator());
		}
	}
	
	private class MyComparator implements Comparator<RFIDData> {
		
		@Override
		public int compare(RFIDData lhs, RFIDData rhs) {
			// Later times sort first: after returns -1, before returns 1, and equal times return
			// 0. An entry whose dttime failed to parse holds the time of its first getCalendar
			// call, so it sorts among the newest.
			if (lhs.getCalendar().after(rhs.getCalendar())) 
				return -1;
			else if (lhs.getCalendar().before(rhs.getCalendar())) 
				return 1;
			else
				return 0;
		}
	}	
}
