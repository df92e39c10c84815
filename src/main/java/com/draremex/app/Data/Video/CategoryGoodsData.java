/*
 * Pairs a category id with its goods list. Both fields are mutable, goods is null until set, and
 * the getter returns the stored list itself.
 */
package com.draremex.app.Data.Video;

import java.util.ArrayList;

/**
 * The goods of one category.
 */
public class CategoryGoodsData {
	private int categoryId;
	private ArrayList<GoodData> goods;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public ArrayList<GoodData> getGoods() {
		return goods;
	}

	public void setGoods(ArrayList<GoodData> goods) {
		this.goods = goods;
	}
}
