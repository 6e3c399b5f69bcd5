/*
 * Pairs a list of RLData_ListEntity rows with one RLData_PageEntity. Both start as null and change
 * only through their setters, and serializing requires the list implementation and the page object
 * to be serializable.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;
import java.util.List;

public class RestaurantListData implements Serializable {
	/**
	 * 餐厅数据
	 */
	private static final long serialVersionUID = 13022221111L;
	
	private List<RLData_ListEntity> data;//餐厅列表数据实体
	private RLData_PageEntity page; //页面数据实体
	
	public List<RLData_ListEntity> getData() {
		return data;
	}
	public void setData(List<RLData_ListEntity> data) {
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
		return "RestaurantListData [data=" + data + ", page=" + page + "]";
	}
	
	

}
