/*
 * Carries one entry of the personal-center favourites list: a restaurant's id, name, avatar file
 * name, service fee, district, cuisine and per-person price, plus the manager's surname, star
 * rating and service count. Every field is a String with no initializer, so unset fields read as
 * null and toString prints them as "null". New_CollectionEntity holds a list of these together
 * with page data.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;

/**
 * 个人中心收藏列表的实体
 */
public class New_CollectionElement implements Serializable {

	/**
	 * Several entity classes declare this same value; that is allowed because Java compares it
	 * only within one class during deserialization.
	 */
	private static final long serialVersionUID = 20150402112950L;
	/**
	 * Values are stored and returned exactly as given; no getter or setter in this class checks or
	 * converts any field.
	 */
	private String user1_userid;
	
	private String res_id; // 餐厅ID
	private String avatar; // 头像ID，例如123.jpg
	private String res_name; // 餐厅中文名
	private String service_discount; //服务费
	private String res_district_name; // 餐厅所在城市区域
	private String res_food_name; //菜系，例如鲁菜
	private String res_per_name; //人均
	
	private String lastname; //经理人姓名
	/**
	 * The score and the order total are kept as strings, so callers must parse them before doing
	 * arithmetic or comparisons.
	 */
	private String _user_score; //经理人星级
	private String _book_order_total; //经理人服务次数
	
	public String getUser1_userid() {
		return user1_userid;
	}
	public void setUser1_userid(String user1_userid) {
		this.user1_userid = user1_userid;
	}
	public String getRes_id() {
		return res_id;
	}
	public void setRes_id(String res_id) {
		this.res_id = res_id;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getRes_name() {
		return res_name;
	}
	public void setRes_name(String res_name) {
		this.res_name = res_name;
	}
	public String getService_discount() {
		return service_discount;
	}
	public void setService_discount(String service_discount) {
		this.service_discount = service_discount;
	}
	public String getRes_district_name() {
		return res_district_name;
	}
	public void setRes_district_name(String res_district_name) {
		this.res_district_name = res_district_name;
	}
	public String getRes_food_name() {
		return res_food_name;
	}
	public void setRes_food_name(String res_food_name) {
		this.res_food_name = res_food_name;
	}
	public String getRes_per_name() {
		return res_per_name;
	}
	public void setRes_per_name(String res_per_name) {
		this.res_per_name = res_per_name;
	}
	public String getLastname() {
		return lastname;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	public String get_user_score() {
		return _user_score;
	}
	public void set_user_score(String _user_score) {
		this._user_score = _user_score;
	}
	public String get_book_order_total() {
		return _book_order_total;
	}
	public void set_book_order_total(String _book_order_total) {
		this._book_order_total = _book_order_total;
	}
	
	@Override
	public String toString() {
		return "New_CollectionElement [user1_userid=" + user1_userid + ", res_id=" + res_id + ", avatar=" + avatar
				+ ", res_name=" + res_name + ", service_discount=" + service_discount + ", res_district_name="
				+ res_district_name + ", res_food_name=" + res_food_name + ", res_per_name=" + res_per_name
				+ ", lastname=" + lastname + ", _user_score=" + _user_score + ", _book_order_total=" + _book_order_total
				+ "]";
	}
	
	
}
