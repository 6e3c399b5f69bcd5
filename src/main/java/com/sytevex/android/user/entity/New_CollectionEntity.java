/*
 * Wraps one page of the favourites list: the New_CollectionElement entries and the paging data in
 * RLData_PageEntity. Both fields start null, and the getters return the stored references
 * unchanged.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;
import java.util.List;

public class New_CollectionEntity implements Serializable {
	/**
	 * 功能：个人中心的收藏页面
	 */
	
	private static final long serialVersionUID = 20150402112950L;
	private List<New_CollectionElement> data; // 餐厅列表
	private RLData_PageEntity page; //分页数据
	
	public List<New_CollectionElement> getData() {
		return data;
	}
	public void setData(List<New_CollectionElement> data) {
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
