/*
 * Holds one page of a restaurant's reviews of a manager: a list of New_RestaurantDiscussElement
 * entries and RLData_PageEntity paging data. Both are null until set and are returned by
 * reference.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;
import java.util.List;

public class New_RestaurantDiscussEntity implements Serializable {
	/**
	 * 功能：该餐厅点评的该经理人的列表
	 */

	private static final long serialVersionUID = 201504071455L;
	private List<New_RestaurantDiscussElement> data; //点评列表数据
	private RLData_PageEntity page; //分页数据
	
	public List<New_RestaurantDiscussElement> getData() {
		return data;
	}
	public void setData(List<New_RestaurantDiscussElement> data) {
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
