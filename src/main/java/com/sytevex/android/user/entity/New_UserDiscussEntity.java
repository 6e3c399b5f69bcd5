/*
 * Holds one page of a manager's reviews of restaurants: a list of New_UserDiscussElement entries
 * and RLData_PageEntity paging data. Both are null until set and are returned by reference from
 * the getters.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;
import java.util.List;

public class New_UserDiscussEntity implements Serializable {
	/**
	 * 功能：经理人对餐厅点评的列表
	 */

	private static final long serialVersionUID = 201504071454L;
	private List<New_UserDiscussElement> data; //点评列表数据
	private RLData_PageEntity page; //分页数据
	
	public List<New_UserDiscussElement> getData() {
		return data;
	}
	public void setData(List<New_UserDiscussElement> data) {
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
