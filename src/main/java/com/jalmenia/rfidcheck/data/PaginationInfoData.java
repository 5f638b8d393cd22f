/*
 * Holds paging metadata that Gson fills from the JSON keys named in each annotation, such as the
 * current page, page size and total record count. Every count is stored as a double but read and
 * written through int methods, so the class converts at both ends. QuantityData carries one
 * instance in its paginationInfo field.
 */
package com.jalmenia.rfidcheck.data;

import com.google.gson.annotations.SerializedName;

public class PaginationInfoData {
	
	/**
	 * Fields are doubles so that Gson accepts any JSON number, including one written with a
	 * fraction such as 3.0. A key missing from the JSON leaves the field at its 0 default.
	 */
	@SerializedName("currentPageNo")
	private double currentPageNo = 0;
	
	@SerializedName("firstPageNo")
	private double firstPageNo = 0;

	@SerializedName("firstPageNoOnPageList")
	private double firstPageNoOnPageList = 0;

	@SerializedName("firstRecordIndex")
	private double firstRecordIndex = 0;

	@SerializedName("lastPageNo")
	private double lastPageNo = 0;

	@SerializedName("lastPageNoOnPageList")
	private double lastPageNoOnPageList = 0;

	@SerializedName("lastRecordIndex")
	private double lastRecordIndex = 0;

	@SerializedName("pageSize")
	private double pageSize = 0;

	@SerializedName("recordCountPerPage")
	private double recordCountPerPage = 0;

	@SerializedName("totalPageCount")
	private double totalPageCount = 0;

	@SerializedName("totalRecordCount")
	private double totalRecordCount = 0;

	/**
	 * Each getter truncates toward zero with an int cast, so 2.9 gives 2 and -1.5 gives -1. A
	 * stored value above Integer.MAX_VALUE comes back as Integer.MAX_VALUE.
	 */
	public int getCurrentPageNo() {
		return (int)currentPageNo;
	}

	public int getFirstPageNo() {
		return (int)firstPageNo;
	}

	public int getFirstPageNoOnPageList() {
		return (int)firstPageNoOnPageList;
	}

	public int getFirstRecordIndex() {
		return (int)firstRecordIndex;
	}

	public int getLastPageNo() {
		return (int)lastPageNo;
	}

	public int getLastPageNoOnPageList() {
		return (int)lastPageNoOnPageList;
	}

	public int getLastRecordIndex() {
		return (int)lastRecordIndex;
	}

	public int getPageSize() {
		return (int)pageSize;
	}

	public int getRecordCountPerPage() {
		return (int)recordCountPerPage;
	}

	public int getTotalPageCount() {
		return (int)totalPageCount;
	}

	public int getTotalRecordCount() {
		return (int)totalRecordCount;
	}
	
	/**
	 * Each setter widens its int to a double, which is exact for every int, so setting a value and
	 * reading it back returns the same number.
	 */
	public void setCurrentPageNo(int currentPageNo) {
		this.currentPageNo = currentPageNo;
	}

	public void setFirstPageNo(int firstPageNo) {
		this.firstPageNo = firstPageNo;
	}

	public void setFirstPageNoOnPageList(int firstPageNoOnPageList) {
		this.firstPageNoOnPageList = firstPageNoOnPageList;
	}

	public void setFirstRecordIndex(int firstRecordIndex) {
		this.firstRecordIndex = firstRecordIndex;
	}

	public void setLastPageNo(int lastPageNo) {
		this.lastPageNo = lastPageNo;
	}

	public void setLastPageNoOnPageList(int lastPageNoOnPageList) {
		this.lastPageNoOnPageList = lastPageNoOnPageList;
	}

	public void setLastRecordIndex(int lastRecordIndex) {
		this.lastRecordIndex = lastRecordIndex;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setRecordCountPerPage(int recordCountPerPage) {
		this.recordCountPerPage = recordCountPerPage;
	}

	public void setTotalPageCount(int totalPageCount) {
		this.totalPageCount = totalPageCount;
	}

	public void setTotalRecordCount(int totalRecordCount) {
		this.totalRecordCount = totalRecordCount;
	}
	
}
