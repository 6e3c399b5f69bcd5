/*
 * Holds one restaurant row as plain strings: the restaurant's name, cover image, area, cuisine,
 * opening hours, coordinates and service flags, along with its manager's name, credit grade and
 * avatar. RestaurantListData keeps these rows in its data list. Nothing here parses or checks a
 * value. toString prints every field.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;

/**
 * Default serialization writes every field, and all of them are Strings, so no other type has to
 * be serializable.
 */
public class RLData_ListEntity implements Serializable {
	/**
	 * 餐厅列表数据实体(data)
	 */
	private static final long serialVersionUID = 13022221112L;
	
	/**
	 * userid and username are separate fields set separately; nothing checks that they refer to
	 * the same manager.
	 */
	private String userid;//自带餐厅管理员ID 
	private String res_id;//餐厅id
	private String res_name;//餐厅名称
	/**
	 * Per-person spending is text, so callers that compare or sort prices must parse it and handle
	 * null or non-numeric values.
	 */
	private String res_per_name;//人均消费
	private String username;//管理员名
	private String firstname;//管理员姓
	private String lastname;//管理者名
    private String res_filename;//餐厅封面图片
    private String service_discount;//订单优惠服务
    private String service_ticket;//订单商家券服务
    private String service_give;//订单赠送服务
    private String _user_score;	 //管理员信用等级
    private String _book_order_total; //餐厅总订单
    /**
     * The distance is stored as given; nothing here computes it from res_geo_lat and res_geo_lng,
     * so it can disagree with them.
     */
    private String _distance; //餐厅距离
    private String avatar; //用户头像 
    
    private String res_district_name; //餐厅所属区域名
    private String res_food_name; //餐厅菜系名称
    /**
     * Coordinates are strings with no range check, so a latitude outside -90 to 90 or an empty
     * string is kept unchanged and must be rejected when parsed.
     */
    private String res_geo_lat; //纬度
    private String res_geo_lng; //经度
    private String res_work_time; //营业时间
    private String intro; //餐厅信息

	public String getRes_id() {
		return res_id;
	}
	public void setRes_id(String res_id) {
		this.res_id = res_id;
	}
	public String getRes_name() {
		return res_name;
	}
	public void setRes_name(String res_name) {
		this.res_name = res_name;
	}
	public String getRes_per_name() {
		return res_per_name;
	}
	public void setRes_per_name(String res_per_name) {
		this.res_per_name = res_per_name;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getRes_filename() {
		return res_filename;
	}
	public void setRes_filename(String res_filename) {
		this.res_filename = res_filename;
	}
	public String getFirstname() {
		return firstname;
	}
	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}
	public String getLastname() {
		return lastname;
	}
	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
	public String getService_discount() {
		return service_discount;
	}
	public void setService_discount(String service_discount) {
		this.service_discount = service_discount;
	}
	public String getService_ticket() {
		return service_ticket;
	}
	public void setService_ticket(String service_ticket) {
		this.service_ticket = service_ticket;
	}
	public String getService_give() {
		return service_give;
	}
	public void setService_give(String service_give) {
		this.service_give = service_give;
	}
	/**
	 * The avatar accessors sit between get_user_score and set_user_score; the order has no effect
	 * on behaviour.
	 */
	public String get_user_score() {
		return _user_score;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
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
	/**
	 * Like other underscore fields, the accessor keeps the underscore: get_distance and
	 * set_distance.
	 */
	public String get_distance() {
		return _distance;
	}
	public void set_distance(String _distance) {
		this._distance = _distance;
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
	
	public String getRes_work_time() {
		return res_work_time;
	}
	public void setRes_work_time(String res_work_time) {
		this.res_work_time = res_work_time;
	}
	
	public String getIntro() {
		return intro;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	@Override
	public String toString() {
		// The print order differs from the declarations, with avatar right after res_id and the
		// coordinates last, so with only res_id set to 5 the output begins RLData_ListEntity
		// [userid=null, res_id=5, avatar=null.
		return "RLData_ListEntity [userid=" + userid + ", res_id=" + res_id
				+ ", avatar=" + avatar + ", res_name=" + res_name
				+ ", res_filename=" + res_filename + ", res_district_name="
				+ res_district_name + ", res_food_name=" + res_food_name
				+ ", res_per_name=" + res_per_name + ", res_work_time="
				+ res_work_time + ", intro=" + intro + ", username=" + username
				+ ", firstname=" + firstname + ", lastname=" + lastname
				+ ", service_discount=" + service_discount
				+ ", service_ticket=" + service_ticket + ", service_give="
				+ service_give + ", _user_score=" + _user_score
				+ ", _book_order_total=" + _book_order_total + ", _distance="
				+ _distance + ", res_geo_lat=" + res_geo_lat + ", res_geo_lng="
				+ res_geo_lng + "]";
	}
	
	
}
