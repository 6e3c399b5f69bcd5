/*
 * Holds one row of an order list as plain string fields: the restaurant, its manager, the booking
 * user, the booking details, the rating and the user's profile text. Every field starts as null
 * and changes only through its setter. Nothing here parses, checks or converts a value.
 * OrderListData keeps these rows in its data list, and toString prints all of them.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;

/**
 * Serializable with no custom writeObject or readObject, so default serialization writes every
 * instance field; because all of them are Strings, no other type has to be serializable for this
 * to succeed.
 */
public class OrderData_ListEntity implements Serializable {
	/**
	 * 订单列表数据实体(data)
	 */
	private static final long serialVersionUID = 13022222117L;
	
	/**
	 * Every field is a String, even counts, scores and times, so callers that need numbers must
	 * parse them and handle null or malformed text themselves.
	 */
	private String res_book_id;//订单ID
	private String res_id;//餐厅ID
	private String res_name;//餐厅名称
	
	private String own_userid;//餐厅管理员ID
	private String own_username;//餐厅管理员账号
	private String service_discount;//订单优惠服务
	private String service_ticket;//订单商家券服务
	private String service_give;//订单赠送服务
	
	/**
	 * Accessor names keep the leading underscore, as get_book_order_total and
	 * set_book_order_total, and the same pattern holds for every underscore field below.
	 */
	private String _book_order_total;//餐厅订单总数
	private String _user_score;//用户信用等级
	
	private String firstname;//餐厅管理者姓
	private String lastname;//餐厅管理者名
	
	/**
	 * book_userid and own_userid are independent fields; nothing links or compares them, so they
	 * may hold the same or different values.
	 */
	private String book_userid;//用户id
	private String book_username;//用户登录名
	/**
	 * The diner count is text, so an empty string, null or non-numeric value is stored exactly as
	 * given.
	 */
	private String num;//就餐人数
	private String book_time;//就餐时间
	private String type;//就餐类型
	private String purpose;//就餐目的
	
	private String remarks;//备注
	private String status;//订单状态
	private String dateline;//订单生成时间
	
	/**
	 * score and _user_score are separate fields with separate accessors; neither is computed from
	 * the other.
	 */
	private String score;//用户评分
	
	private String content;//用户评论内容
	
	/**
	 * The three label fields sit beside type, purpose and status but are set on their own, so
	 * setting type leaves _type_label unchanged and the pair can disagree.
	 */
	private String _type_label; //就餐类型
	private String _purpose_label; //就餐目的
	private String _status_label; //订单状态
	
	/**
	 * Profile fields are stored as given, with no length or format check.
	 */
	private String sex;//性别
	private String city;//所在地区
	private String home;//家乡
	private String intro;//简介
	private String title; //用户等级标识
	private String avatar; //用户头像 
	
	public String getRes_book_id() {
		return res_book_id;
	}

	public void setRes_book_id(String res_book_id) {
		this.res_book_id = res_book_id;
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

	public String getOwn_userid() {
		return own_userid;
	}

	public void setOwn_userid(String own_userid) {
		this.own_userid = own_userid;
	}

	public String getOwn_username() {
		return own_username;
	}

	public void setOwn_username(String own_username) {
		this.own_username = own_username;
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

	public String getBook_userid() {
		return book_userid;
	}

	public void setBook_userid(String book_userid) {
		this.book_userid = book_userid;
	}

	public String getBook_username() {
		return book_username;
	}

	public void setBook_username(String book_username) {
		this.book_username = book_username;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPurpose() {
		return purpose;
	}

	public void setPurpose(String purpose) {
		this.purpose = purpose;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDateline() {
		return dateline;
	}

	/**
	 * The avatar accessors sit between getDateline and setDateline; the placement has no effect on
	 * behaviour.
	 */
	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setDateline(String dateline) {
		this.dateline = dateline;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String get_type_label() {
		return _type_label;
	}

	public void set_type_label(String _type_label) {
		this._type_label = _type_label;
	}

	public String get_purpose_label() {
		return _purpose_label;
	}

	public void set_purpose_label(String _purpose_label) {
		this._purpose_label = _purpose_label;
	}

	public String get_status_label() {
		return _status_label;
	}

	public void set_status_label(String _status_label) {
		this._status_label = _status_label;
	}

	/**
	 * Static, so it reads no instance state and can be called without an object; it returns the
	 * UID constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getHome() {
		return home;
	}

	public void setHome(String home) {
		this.home = home;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
	
	@Override
	public String toString() {
		// Concatenates every field, with null fields printed as the text null; the order differs
		// from the declarations, with avatar after remarks and title before intro, so with only
		// res_id set to 7 the output begins OrderData_ListEntity [res_book_id=null, res_id=7,
		// res_name=null.
		return "OrderData_ListEntity [res_book_id=" + res_book_id + ", res_id="
				+ res_id + ", res_name=" + res_name + ", own_userid="
				+ own_userid + ", own_username=" + own_username
				+ ", service_discount=" + service_discount
				+ ", service_ticket=" + service_ticket + ", service_give="
				+ service_give + ", _book_order_total=" + _book_order_total
				+ ", _user_score=" + _user_score + ", firstname=" + firstname
				+ ", lastname=" + lastname + ", book_userid=" + book_userid
				+ ", book_username=" + book_username + ", num=" + num
				+ ", book_time=" + book_time + ", type=" + type + ", purpose="
				+ purpose + ", remarks=" + remarks + ", avatar=" + avatar
				+ ", status=" + status + ", dateline=" + dateline + ", score="
				+ score + ", content=" + content + ", _type_label="
				+ _type_label + ", _purpose_label=" + _purpose_label
				+ ", _status_label=" + _status_label + ", sex=" + sex
				+ ", city=" + city + ", home=" + home + ", title=" + title
				+ ", intro=" + intro + "]";
	}
	
	

}
