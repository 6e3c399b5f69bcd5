/*
 * Holds one dish name exactly as set, with no checks; the name stays null until setName runs, and
 * toString then prints "name=null".
 */
package com.sytevex.android.user.entity;

import java.io.Serializable;

/**
 * One recommended dish of a restaurant (an element of _food_recommend_list). It must stay
 * serializable: New_ManagerDetailEntity holding it travels in Intent extras.
 */
public class Food_Recommend_Element implements Serializable {
	/**
	 * 推荐菜实体
	 */
	private static final long serialVersionUID = 130222221116L;
	
	private String name;//菜名
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		return "Food_Recommend_Element [name=" + name + "]";
	}
	
	

}
