/*
 * Holds the fields of one new booking order as strings and ints, with a getter and setter for each
 * and a toString that prints them all. The String fields are initialized to empty strings rather
 * than left null, so a fresh instance returns no null until a setter is given one.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;

public class NewOrderEntity implements Serializable {

	/**
	 * Java serialization compares this value when reading an object back, so changing it makes
	 * previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 13022221121L;

	private String sid = "";
	private String res_id = "";
	private String own_userid = "";
	private String book_userid = "";
	private String num = ""; //预订人数
	private String book_time = ""; //预订时间
	/**
	 * type and purpose are plain int codes that this class neither names nor range-checks, and num
	 * and book_time stay strings, so no parsing or validation happens here.
	 */
	private int type = 0; //预订来源
	private int purpose = 0; //预订目的
	private String remarks = ""; //备注
	public String getSid() {
		return sid;
	}
	public void setSid(String sid) {
		this.sid = sid;
	}
	public String getRes_id() {
		return res_id;
	}
	public void setRes_id(String res_id) {
		this.res_id = res_id;
	}
	public String getOwn_userid() {
		return own_userid;
	}
	public void setOwn_userid(String own_userid) {
		this.own_userid = own_userid;
	}
	public String getBook_userid() {
		return book_userid;
	}
	public void setBook_userid(String book_userid) {
		this.book_userid = book_userid;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getBook_time() {
		return book_time;
	}
	public void setBook_time(String book_time) {
		this.book_time = book_time;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getPurpose() {
		return purpose;
	}
	public void setPurpose(int purpose) {
		this.purpose = purpose;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		return "NewOrderEntity [sid=" + sid + ", res_id=" + res_id + ", own_userid=" + own_userid + ", book_userid="
				+ book_userid + ", num=" + num + ", book_time=" + book_time + ", type=" + type + ", purpose=" + purpose
				+ ", remarks=" + remarks + "]";
	}
	
	
}
