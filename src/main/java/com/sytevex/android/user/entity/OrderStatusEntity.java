/*
 * Holds one step of an order's history as three unparsed strings: the status code, the time it
 * happened and a label for display. With the expected time pattern, index 11 is the first H, so
 * the part shown is HH:mm:ss.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;

/**
 * One step of an order's status history (an element of _status_list). All values are text and
 * are null until set.
 */
public class OrderStatusEntity implements Serializable {
	/**
	 * 订单状态跟踪实体(_status_list)
	 */
	private static final long serialVersionUID = 13022221120L;
	
	/**
	 * This is the machine value; _status_label is the text meant for display.
	 */
	private String status;//订单状态
	/**
	 * Expected as "yyyy-MM-dd HH:mm:ss"; OrderDetailActivity shows the text from index 11 on.
	 */
	private String dateline;//状态时间
	private String _status_label;//状态说明
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public String get_status_label() {
		return _status_label;
	}
	public void set_status_label(String _status_label) {
		this._status_label = _status_label;
	}
	@Override
	public String toString() {
		return "OrderStatusEntity [status=" + status + ", dateline=" + dateline
				+ ", _status_label=" + _status_label + "]";
	}
	
	

}
