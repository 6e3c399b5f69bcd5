/*
 * Holds the paging totals of the order list. Its two fields match those of RLData_PageEntity, but
 * it is a separate class with its own serialVersionUID, so one cannot be read back as the other.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;

/**
 * The "page" object of the order list response. Both values are text (callers parse them with
 * Integer.parseInt) and are null until set.
 */
public class OrderData_PageEntity implements Serializable {
	/**
	 * 订单列表分页数据实体(page)
	 */
	private static final long serialVersionUID = 13022222119L;
	
	/**
	 * Integer.parseInt throws NumberFormatException on null or on non-digit text, so check the
	 * value before parsing it.
	 */
	private String total;//总条数
	private String pagesize;//每页条数
	
	public String getTotal() {
		return total;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	public String getPagesize() {
		return pagesize;
	}
	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
	@Override
	public String toString() {
		return "OrderData_PageEntity [total=" + total + ", pagesize="
				+ pagesize + "]";
	}
	
	

}
