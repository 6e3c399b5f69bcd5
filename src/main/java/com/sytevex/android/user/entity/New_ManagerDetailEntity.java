/*
 * Gathers everything shown on a manager's detail screen into one serializable object. It covers
 * the manager's profile, fee and extra services, work state, score and order count, and the linked
 * restaurant's phone, address, price, area, cuisine, coordinates and hours. It also holds the
 * residence and origin province and city, a sex label, and nested lists of restaurant photos and
 * recommended dishes. Every field starts null and is set and read through plain accessors with no
 * checks. toString walks all fields and relies on the toString of RestaurantPhotos and
 * Food_Recommend_Element for the two lists.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 经理人详情的实体类
 * 
 * 功能：获取经理人详情
 */
public class New_ManagerDetailEntity implements Serializable {

	/**
	 * While this value stays fixed, adding fields keeps older serialized instances readable, and
	 * the new fields come back null; changing the value makes those instances unreadable.
	 */
	private static final long serialVersionUID = 130222221114L;

	private String userid; // 经理人ID
	private String username; // 用户名
	private String firstname;// 经理人firstname
	private String lastname; // 经理人姓名
	private String title; // 经理人title
	private String avatar; // 经理人头像
	private String intro; // 经理人的简略介绍
	/**
	 * sex_name and _sex_label describe the same attribute in two forms, display text and a
	 * zero-based label. Nothing here keeps them in step, so setting one does not update the other.
	 */
	private String sex_name; // （男、女）
	/**
	 * home_name and city_name are single strings, while the residence and origin fields split the
	 * same kinds of place into province and city; the class does not derive either form from the
	 * other.
	 */
	private String home_name; // 经理人家乡，如天津
	private String city_name; // 经理人的经商地
	private String service_discount; // 经理人技能-费用
	/**
	 * Unlike service_discount, the extra services are a list. It stays null, not empty, when never
	 * set, so callers that iterate it must check for null first.
	 */
	private List<String> service_extra; // 经理人技能-附加服务
	private String work_state; // 经理人接单状态
	/**
	 * The order total and the score are strings, so numeric sorting or averaging requires parsing
	 * them first.
	 */
	private String _book_order_total; // 经理人服务次数
	private String _user_score; // 经理人得分

	private String res_id; // 餐厅ID
	private String res_name; // 餐厅中文名
	private String res_telephone; // 餐厅联系电话
	private String res_address; // 餐厅地址
	/**
	 * This holds the picture's code as text, not a path; the photo addresses themselves come from
	 * _pic_list.
	 */
	private String res_filename; // 餐厅图片的数字代号
	/**
	 * res_per_id and res_per_name form a pair: an id for the price bracket and its display text,
	 * such as 100~150. Callers that need the two bounds as numbers must split that text
	 * themselves.
	 */
	private String res_per_id; // 餐厅人均消费ID
	private String res_per_name; // 餐厅人均消费，如，100~150，没有逗号间隔
	private String res_city_name; // 餐厅所在城市名字
	private String res_district_name; // 餐厅所在城市区域
	private String res_food_name; // 餐厅所属菜系
	/**
	 * res_geo_lat and res_geo_lng form one coordinate pair kept as strings, and both must be
	 * present and parsed before the restaurant can be placed on a map.
	 */
	private String res_geo_lat; // 餐厅所在地址的经纬度
	private String res_geo_lng;
	private String res_work_time; // 餐厅营业时间
	
	private String residence_province_name;//居住地省份
	private String residence_city_name;//居住地城市
	private String origin_province_name;//祖籍省份
	private String origin_city_name;//祖籍城市
	private String _sex_label;//性别标签,从0开始
	
	/**
	 * Both lists hold nested entity objects and are returned by reference, so changes a caller
	 * makes to a returned list show up in this object.
	 */
	private List<RestaurantPhotos> _pic_list; // 餐厅图片地址
	private List<Food_Recommend_Element> _food_recommend_list; // 菜名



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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getSex_name() {
		return sex_name;
	}

	public void setSex_name(String sex_name) {
		this.sex_name = sex_name;
	}

	public String getHome_name() {
		return home_name;
	}

	public void setHome_name(String home_name) {
		this.home_name = home_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getService_discount() {
		return service_discount;
	}

	public void setService_discount(String service_discount) {
		this.service_discount = service_discount;
	}

	public List<String> getService_extra() {
		return service_extra;
	}

	public void setService_extra(List<String> service_extra) {
		this.service_extra = service_extra;
	}

	public String getWork_state() {
		return work_state;
	}

	public void setWork_state(String work_state) {
		this.work_state = work_state;
	}

	public String get_book_order_total() {
		return _book_order_total;
	}

	public void set_book_order_total(String _book_order_total) {
		this._book_order_total = _book_order_total;
	}

	public String get_user_score() {
		return _user_score;
	}

	public void set_user_score(String _user_score) {
		this._user_score = _user_score;
	}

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

	public String getRes_telephone() {
		return res_telephone;
	}

	public void setRes_telephone(String res_telephone) {
		this.res_telephone = res_telephone;
	}

	public String getRes_address() {
		return res_address;
	}

	public void setRes_address(String res_address) {
		this.res_address = res_address;
	}

	public String getRes_filename() {
		return res_filename;
	}

	public void setRes_filename(String res_filename) {
		this.res_filename = res_filename;
	}

	public String getRes_per_id() {
		return res_per_id;
	}

	public void setRes_per_id(String res_per_id) {
		this.res_per_id = res_per_id;
	}

	public String getRes_per_name() {
		return res_per_name;
	}

	public void setRes_per_name(String res_per_name) {
		this.res_per_name = res_per_name;
	}

	public String getRes_city_name() {
		return res_city_name;
	}

	public void setRes_city_name(String res_city_name) {
		this.res_city_name = res_city_name;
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

	public List<RestaurantPhotos> get_pic_list() {
		return _pic_list;
	}

	public void set_pic_list(List<RestaurantPhotos> _pic_list) {
		this._pic_list = _pic_list;
	}

	public List<Food_Recommend_Element> get_food_recommend_list() {
		return _food_recommend_list;
	}

	public void set_food_recommend_list(List<Food_Recommend_Element> _food_recommend_list) {
		this._food_recommend_list = _food_recommend_list;
	}

	
	public String getResidence_province_name() {
		return residence_province_name;
	}

	public void setResidence_province_name(String residence_province_name) {
		this.residence_province_name = residence_province_name;
	}

	public String getResidence_city_name() {
		return residence_city_name;
	}

	public void setResidence_city_name(String residence_city_name) {
		this.residence_city_name = residence_city_name;
	}

	public String getOrigin_province_name() {
		return origin_province_name;
	}

	public void setOrigin_province_name(String origin_province_name) {
		this.origin_province_name = origin_province_name;
	}

	public String getOrigin_city_name() {
		return origin_city_name;
	}

	public void setOrigin_city_name(String origin_city_name) {
		this.origin_city_name = origin_city_name;
	}

	
	/**
	 * _sex_label is a String even though it holds a zero-based index, so comparing it with a
	 * number needs Integer.parseInt first, which throws on null or non-numeric text.
	 */
	public String get_sex_label() {
		return _sex_label;
	}

	public void set_sex_label(String _sex_label) {
		this._sex_label = _sex_label;
	}

	/**
	 * Builds one line with every field in declaration order. Lists print as their bracketed
	 * element strings and null fields print as "null", so the output grows long for managers with
	 * many photos or dishes.
	 */
	@Override
	public String toString() {
		return "New_ManagerDetailEntity [userid=" + userid + ", username=" + username + ", firstname=" + firstname
				+ ", lastname=" + lastname + ", title=" + title + ", avatar=" + avatar + ", intro=" + intro
				+ ", sex_name=" + sex_name + ", home_name=" + home_name + ", city_name=" + city_name
				+ ", service_discount=" + service_discount + ", service_extra=" + service_extra + ", work_state="
				+ work_state + ", _book_order_total=" + _book_order_total + ", _user_score=" + _user_score + ", res_id="
				+ res_id + ", res_name=" + res_name + ", res_telephone=" + res_telephone + ", res_address="
				+ res_address + ", res_filename=" + res_filename + ", res_per_id=" + res_per_id + ", res_per_name="
				+ res_per_name + ", res_city_name=" + res_city_name + ", res_district_name=" + res_district_name
				+ ", res_food_name=" + res_food_name + ", res_geo_lat=" + res_geo_lat + ", res_geo_lng=" + res_geo_lng
				+ ", res_work_time=" + res_work_time + ", residence_province_name=" + residence_province_name
				+ ", residence_city_name=" + residence_city_name + ", origin_province_name=" + origin_province_name
				+ ", origin_city_name=" + origin_city_name + ", _sex_label=" + _sex_label + ", _pic_list=" + _pic_list
				+ ", _food_recommend_list=" + _food_recommend_list + "]";
	}

	
	
	
}
