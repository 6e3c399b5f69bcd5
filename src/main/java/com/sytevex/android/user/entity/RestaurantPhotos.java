/*
 * Links one picture file name to a restaurant id as two strings. Nothing checks that the id
 * matches any restaurant. toString prints both values, showing null for either one that was never
 * set.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;

public class RestaurantPhotos implements Serializable {
	/**
	 * 餐厅图片实体
	 */
	private static final long serialVersionUID = 130222221115L;
	
	private String res_id;//餐厅ID
	private String pic_filename;//餐厅图片名称
	
	public String getRes_id() {
		return res_id;
	}
	public void setRes_id(String res_id) {
		this.res_id = res_id;
	}
	public String getPic_filename() {
		return pic_filename;
	}
	public void setPic_filename(String pic_filename) {
		this.pic_filename = pic_filename;
	}
	@Override
	public String toString() {
		return "RestaurantPhotos [res_id=" + res_id + ", pic_filename="
				+ pic_filename + "]";
	}
	
	

}
