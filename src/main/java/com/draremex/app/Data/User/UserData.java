/*
 * Carries an account read-only; with no setters or constructor, its fields are only filled
 * reflectively or by Java deserialization. vip is boxed and may be null, while uid falls back to
 * 0. categoryIds is a single String kept beside the categories list.
 */
package com.draremex.app.Data.User;

import com.draremex.app.Data.Video.CategoryData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user as the server sends it after login or registration, with the categories of the account.
 */
public class UserData implements Serializable {

	private static final long serialVersionUID = 1L;
	private int uid;
	private String email;
	private String headImageUrl;
	private Integer vip;
	private String sk;
	private String nickName;
	private String mobile;
	private String categoryIds;
	private ArrayList<CategoryData> categories;

	public int getUid() {
		return uid;
	}

	public String getEmail() {
		return email;
	}

	public String getHeadImageUrl() {
		return headImageUrl;
	}

	public Integer getVip() {
		return vip;
	}

	public String getSk() {
		return sk;
	}

	public String getNickName() {
		return nickName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCategoryIds() {
		return categoryIds;
	}

	public ArrayList<CategoryData> getCategories() {
		return categories;
	}
}
