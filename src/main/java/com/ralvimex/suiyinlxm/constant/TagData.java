/*
 * Static factories that build fixed option lists for selection screens: feedback tags, job
 * categories, monthly income bands and a yes/no choice. Every call allocates a new ArrayList, so a
 * caller can reorder or edit its copy without affecting other callers.
 */
package com.ralvimex.suiyinlxm.constant;

import com.ralvimex.suiyinlxm.bean.Tag;
import com.ralvimex.suiyinlxm.bean.UserData;

import java.util.ArrayList;
import java.util.List;

public class TagData {
	
	/**
	 * Four feedback tags in display order, each built with false as its first constructor
	 * argument.
	 */
	public static List<Tag> getTags(){
		List<Tag> list = new ArrayList<Tag>();
		Tag tag1 = new Tag(false, "流程繁琐");
		Tag tag2 = new Tag(false, "体验问题");
		Tag tag3 = new Tag(false, "app故障");
		Tag tag4 = new Tag(false, "其他");
		list.add(tag1);
		list.add(tag2);
		list.add(tag3);
		list.add(tag4);
		return list;
	}
	
	
	/**
	 * Job categories numbered 1 to 5 in list order, so position i holds number i + 1.
	 */
	public static List<UserData> getUserJob(){
		List<UserData> list = new ArrayList<UserData>();
		UserData user1 = new UserData("上班族",1);
		UserData user2 = new UserData("个体户",2);
		UserData user3 = new UserData("企业主",3);
		UserData user4 = new UserData("自由职业",4);
		UserData user5 = new UserData("学生",5);
		list.add(user1);
		list.add(user2);
		list.add(user3);
		list.add(user4);
		list.add(user5);
		return list;
	}
	
	
	/**
	 * Monthly income bands in ascending order, numbered 1 to 7; the first band is below 2000 per
	 * month and the last is above 20000.
	 */
	public static List<UserData> getUserSr(){
		List<UserData> list = new ArrayList<UserData>();
		UserData user1 = new UserData("2000元/月以下",1);
		UserData user2 = new UserData("2000-5000元/月",2);
		UserData user3 = new UserData("5000-8000元/月",3);
		UserData user4 = new UserData("8000-10000元/月",4);
		UserData user5 = new UserData("10000-15000元/月",5);
		UserData user6 = new UserData("15000-20000元/月",6);
		UserData user7 = new UserData("20000元/月以上",7);
		list.add(user1);
		list.add(user2);
		list.add(user3);
		list.add(user4);
		list.add(user5);
		list.add(user6);
		list.add(user7);
		return list;
	}
	
	/**
	 * Two options, yes and no, numbered 1 and 2.
	 */
	public static List<UserData> getUserXyk(){
		List<UserData> list = new ArrayList<UserData>();
		UserData user1 = new UserData("有",1);
		UserData user2 = new UserData("无",2);
		list.add(user1);
		list.add(user2);
		return list;
	}
}
