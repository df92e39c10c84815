/*
 * Groups the live sessions of one category by pairing a categoryId with a list of LiveData, and
 * that list stays null until setLives is called.
 */
package com.draremex.app.Data.Live;

import java.util.ArrayList;

public class CategoryLives {
	private int categoryId;
	private ArrayList<LiveData> lives;

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public ArrayList<LiveData> getLives() {
		return lives;
	}

	public void setLives(ArrayList<LiveData> lives) {
		this.lives = lives;
	}

}
