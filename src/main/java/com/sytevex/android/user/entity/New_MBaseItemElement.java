/*
 * Describes one row of the manager list: the restaurant's identity, avatar, fee, district,
 * cuisine, per-person price and distance, the manager's surname, rating and service count, a badge
 * image type, and the restaurant's latitude and longitude. New_MListEntity carries a list of these
 * with page data. All fields are Strings left null until set, and toString prints every one.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;

public class New_MBaseItemElement implements Serializable {

	/**
	 * 功能：经理人的列表
	 */
	
	private static final long serialVersionUID = 20150402112950L;

	private String userid; //经理人的userid
	private String res_id; // 餐厅ID
	private String avatar; // 头像ID，例如123.jpg
	private String res_name; // 餐厅中文名
	private String service_discount; //服务费
	private String res_district_name; // 餐厅所在城市区域
	private String res_food_name; //菜系，例如鲁菜
	private String res_per_name; //人均
	/**
	 * The distance arrives already formatted with its unit, so it serves only for display; any
	 * distance calculation has to use res_geo_lat and res_geo_lng instead.
	 */
	private String _distance; //距离，例如5.7km
	
	private String lastname; //经理人姓名
	/**
	 * The badge type is kept as a raw string, and this class does not map it to an image.
	 */
	private String res_filename;//餐厅角标图片类型（专属经理、首推前五）
	private String _user_score; //经理人星级
	private String _book_order_total; //经理人服务次数
	
	/**
	 * The coordinates are strings, so a caller must parse them to numbers before using them for a
	 * map or a distance calculation, and must handle null when they are unset.
	 */
	private String res_geo_lat; //纬度
	private String res_geo_lng; //经度
	
	
	
	/**
	 * Each accessor pair only stores or returns the reference, with no trimming, validation or
	 * defaulting, so a null that is set comes back as null.
	 */
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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

	public String get_distance() {
		return _distance;
	}

	public void set_distance(String _distance) {
		this._distance = _distance;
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

	public String getRes_geo_lat() {
		return res_geo_lat;
	}

	public void setRes_geo_lat(String res_geo_lat) {
		this.res_geo_lat = res_geo_lat;
	}

	public String getRes_geo_lng() {
		return res_geo_lng;
	}

	public void setRes_geo_lng(String res_geo_lng) {
		this.res_geo_lng = res_geo_lng;
	}

	public String getRes_filename() {
		return res_filename;
	}

	public void setRes_filename(String res_filename) {
		this.res_filename = res_filename;
	}

	/**
	 * Concatenates every field, including the coordinates, into one line, and null fields appear
	 * as the text "null".
	 */
	@Override
	public String toString() {
		return "New_MBaseItemElement [userid=" + userid + ", res_id=" + res_id + ", avatar=" + avatar + ", res_name="
				+ res_name + ", service_discount=" + service_discount + ", res_district_name=" + res_district_name
				+ ", res_food_name=" + res_food_name + ", res_per_name=" + res_per_name + ", _distance=" + _distance
				+ ", lastname=" + lastname + ", res_filename=" + res_filename + ", _user_score=" + _user_score
				+ ", _book_order_total=" + _book_order_total + ", res_geo_lat=" + res_geo_lat + ", res_geo_lng="
				+ res_geo_lng + "]";
	}
	

}
