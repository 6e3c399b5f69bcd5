/*
 * Carries one review tied to a booking: who was reviewed and who wrote it, a score, the text, a
 * time, the reviewed party's avatar and the restaurant name. Every field is a String that stays
 * null until its setter runs, and the class neither parses nor checks any of them. toString lists
 * all eight fields in declaration order.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;

/**
 * 经理人对餐厅点评列表
 */
public class New_UserDiscussElement implements Serializable {
	/**
	 * 功能：该经理人点评过的餐厅的列表
	 */

	private static final long serialVersionUID = 201504071456L;
	
	/**
	 * Links the review to one booking; nothing here stops two reviews from carrying the same id.
	 */
	private String res_book_id;//订单id
	/**
	 * user1 is the party being reviewed and user0 the reviewer.
	 */
	private String user1_userid; //被点评人ID
	private String user0_userid; //点评人ID
	/**
	 * The score is a string, so parse it before use.
	 */
	private String score; //点评评分
	private String content;//点评内容
	/**
	 * The time stays as received, and no format is enforced here.
	 */
	private String dateline;//时间
	/**
	 * The avatar belongs to the reviewed party, user1; the reviewer, user0, has no avatar field.
	 */
	private String user1_avatar;//被点评人头像
	private String res_name;//餐厅名称
	
	
	public String getRes_book_id() {
		return res_book_id;
	}
	public void setRes_book_id(String res_book_id) {
		this.res_book_id = res_book_id;
	}
	public String getUser1_userid() {
		return user1_userid;
	}
	public void setUser1_userid(String user1_userid) {
		this.user1_userid = user1_userid;
	}
	public String getUser0_userid() {
		return user0_userid;
	}
	public void setUser0_userid(String user0_userid) {
		this.user0_userid = user0_userid;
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
	public String getDateline() {
		return dateline;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public String getUser1_avatar() {
		return user1_avatar;
	}
	public void setUser1_avatar(String user1_avatar) {
		this.user1_avatar = user1_avatar;
	}
	public String getRes_name() {
		return res_name;
	}
	public void setRes_name(String res_name) {
		this.res_name = res_name;
	}
	
	
	
	@Override
	public String toString() {
		// Unset fields print as "null", and the score and time print exactly as received.
		return "New_UserDiscussElement [res_book_id=" + res_book_id + ", user1_userid=" + user1_userid
				+ ", user0_userid=" + user0_userid + ", score=" + score + ", content=" + content
				+ ", dateline=" + dateline + ", user1_avatar=" + user1_avatar + ", res_name=" + res_name + "]";
	}

	
	
	
	
}
