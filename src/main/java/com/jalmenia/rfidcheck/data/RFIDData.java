/*
 * One reading with a label and a quantity string, plus a dttime text that is parsed lazily into a
 * cached Calendar. QuantityData's comparator sorts readings by that Calendar.
 */
package com.jalmenia.rfidcheck.data;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RFIDData {
	
	private String dttime;
	private String label;
	private String qtyvalue;
	private Calendar calendar;
	
	public Calendar getCalendar() {
		// The value is parsed only once. If dttime is null or not in yyyy-MM-dd HH:mm form, the
		// exception is swallowed and the calendar keeps the current time. A later setDttime call
		// does not refresh the cached value.
		if (calendar == null) {
			calendar = Calendar.getInstance();
			try {
				SimpleDateFormat iso8601Format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date = iso8601Format.parse(dttime);
				calendar.setTime(date);				
			} catch (Exception e) {
			}
		}
		return calendar;
	}	
	public String getDttime() {
		return dttime;
	}
	public String getLabel() {
		return label;
	}
	public String getQtyvalue() {
		return qtyvalue;
	}
	
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
	}
	public void setDttime(String dttime) {
		this.dttime = dttime;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setQtyvalue(String qtyvalue) {
		this.qtyvalue = qtyvalue;
	}
}
