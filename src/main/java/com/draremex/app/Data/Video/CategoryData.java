/*
 * Lets a Category be carried as CategoryData. fromCategory copies only id and name into a new
 * instance, so any other Category state keeps its default.
 */
package com.draremex.app.Data.Video;

import com.draremex.Data.Greenrobot.DraremexDao.Category;

/**
 * 考试类别
 */
public class CategoryData extends Category {

	private static final long serialVersionUID = 1L;

	public static CategoryData fromCategory(Category category) {
		CategoryData categoryData = new CategoryData();
		categoryData.setId(category.getId());
		categoryData.setName(category.getName());
		return categoryData;
	}
}
