/*
 * Holds the paging totals of a list response. It has the same shape as OrderData_PageEntity, but
 * its own serialVersionUID keeps the two apart once serialized.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;

/**
 * The "page" object of a paged list response. Both values are text (callers parse them with
 * Integer.parseInt) and are null until set.
 */
public class RLData_PageEntity implements Serializable {
	/**
	 * 餐厅列表分页数据实体(page)
	 */
	private static final long serialVersionUID = 13022221113L;
	
	/**
	 * Integer.parseInt throws NumberFormatException on null or on non-digit text, so check the
	 * value first.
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
		return "RLData_PageEntity [total=" + total + ", pagesize=" + pagesize
				+ "]";
	}
	
	

}
