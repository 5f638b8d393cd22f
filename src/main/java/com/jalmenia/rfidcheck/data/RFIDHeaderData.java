package com.jalmenia.rfidcheck.data;

import java.math.BigDecimal;

/**
 * One week group of the monthly list: the week of the month, the summed weight and the number of
 * records in it.
 */
public class RFIDHeaderData {

	private int week;
	private BigDecimal amount;
	private int count;

	public int getWeek() {
		return week;
	}
	public BigDecimal getAmount() {
		return amount;
	}
	public int getCount() {
		return count;
	}

	public void setWeek(int week) {
		this.week = week;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	public void setCount(int count) {
		this.count = count;
	}
}
