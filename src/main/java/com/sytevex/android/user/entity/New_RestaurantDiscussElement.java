/*
 * Represents one review in a restaurant's list of reviews of a manager: the review id, who was
 * reviewed (user1) and who wrote it (user0), the score, text and time, and the reviewer's avatar,
 * username and nickname. New_RestaurantDiscussEntity holds a list of these with page data.
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;

/**
 * 餐厅对经理人点评列表
 */
public class New_RestaurantDiscussElement implements Serializable {
	/**
	 * 功能：该餐厅点评的该经理人的列表
	 */

	private static final long serialVersionUID = 201504071453L;
	
	/**
	 * All fields are Strings left null until set. score and dateline are not parsed or checked
	 * here, so callers must convert them before sorting or formatting.
	 */
	private String id;//评论id
	private String user1_userid; //被点评人ID
	private String user0_userid; //点评人ID
	private String score; //点评评分
	private String content;//点评内容
	private String dateline;//时间

	private String user0_avatar;//点评人头像
	private String user0_username;//点评人名字
	/**
	 * Both user0_username and nickname are kept, and which one to display is left to the caller.
	 */
	private String nickname;//点评人昵称
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getUser0_avatar() {
		return user0_avatar;
	}
	public void setUser0_avatar(String user0_avatar) {
		this.user0_avatar = user0_avatar;
	}
	public String getUser0_username() {
		return user0_username;
	}
	public void setUser0_username(String user0_username) {
		this.user0_username = user0_username;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	
	
	/**
	 * Prints every field on one line, with null fields shown as "null".
	 */
	@Override
	public String toString() {
		return "New_RestaurantDiscussElement [id=" + id + ", user1_userid=" + user1_userid + ", user0_userid="
				+ user0_userid + ", score=" + score + ", content=" + content + ", dateline=" + dateline
				+ ", user0_avatar=" + user0_avatar + ", user0_username=" + user0_username + ", nickname=" + nickname
				+ "]";
	}

	
	
	
	
}
