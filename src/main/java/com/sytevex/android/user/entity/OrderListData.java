/*
 * Pairs a list of OrderData_ListEntity rows with one OrderData_PageEntity. Both start as null and
 * change only through their setters.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;
import java.util.List;

public class OrderListData implements Serializable {
	/**
	 * 订单列表数据(data)
	 */
	private static final long serialVersionUID = 13022222118L;
	
	/**
	 * Serializing succeeds only if the list implementation and the page object are themselves
	 * serializable.
	 */
	private List<OrderData_ListEntity> data;
	private OrderData_PageEntity page;
	
	public List<OrderData_ListEntity> getData() {
		return data;
	}
	public void setData(List<OrderData_ListEntity> data) {
		this.data = data;
	}
	public OrderData_PageEntity getPage() {
		return page;
	}
	public void setPage(OrderData_PageEntity page) {
		this.page = page;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "OrderListData [data=" + data + ", page=" + page + "]";
	}
	
	
}
