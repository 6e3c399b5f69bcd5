/*
 * Holds one page of the manager list: the New_MBaseItemElement rows and an RLData_PageEntity with
 * paging data. Both start null, and toString prints the list through each element's own toString.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;
import java.util.List;

public class New_MListEntity implements Serializable {
	
	/**
	 * 功能：经理人的列表
	 */
	
	private static final long serialVersionUID = 20150402112950L;
	private List<New_MBaseItemElement> data; // 餐厅列表
	private RLData_PageEntity page; //分页数据
	
	
	
	public List<New_MBaseItemElement> getData() {
		return data;
	}
	public void setData(List<New_MBaseItemElement> data) {
		this.data = data;
	}
	public RLData_PageEntity getPage() {
		return page;
	}
	public void setPage(RLData_PageEntity page) {
		this.page = page;
	}
	
	@Override
	public String toString() {
		return "New_MListEntity [data=" + data + ", page=" + page + "]";
	}
	

}
