/*
 * Extends the stored Good entity with purchase and catalog fields that are filled in separately
 * from the entity. fromGood copies six fields of the Good. Everything else keeps its default:
 * goodType GOOD_FREE, own and the catalog counts 0, prices null, and subjects null until
 * setSubjects is called.
 */
package com.draremex.app.Data.Video;

import com.draremex.Data.Greenrobot.DraremexDao.Good;

import java.util.ArrayList;

/**
 * 封装Good信息，在Good基础上添加一些所需字段
 * 
 */
public class GoodData extends Good {

	private static final long serialVersionUID = 1L;

	/**
	 * Has the same constants as ModuleData.GOODS_KIND but is a separate type, so a value of one
	 * cannot be passed where the other is expected.
	 */
	public static enum GOODS_KIND {
		KIND_VIDEO, KIND_LIVE, KIND_ALL, KIND_COUNT
	}

	public static enum GOOD_TYPE {
		GOOD_FREE, GOOD_VIP, GOOD_SVIP
	}

	public GoodData() {
		super();
	}

	public GOOD_TYPE goodType = GOOD_TYPE.GOOD_FREE;
	private int own; // 是否拥有
	private String price;
	private String originalPrice;
	private int catalogType; // 目录类型
	private int catalogNum; // 目录个数

	/**
	 * Stays null unless set, so callers must check it before iterating.
	 */
	public ArrayList<SubjectData> subjects = null;

	/**
	 * Only id, name, normal type, type, category id and goods kind are carried over, so a GoodData
	 * made here has no price, ownership or subjects until those setters are called.
	 */
	public static GoodData fromGood(Good good) {
		GoodData goodData = new GoodData();
		// only set the 6 element
		goodData.setGoodsId(good.getGoodsId());
		goodData.setGoodsName(good.getGoodsName());
		goodData.setGoodsNormalType(good.getGoodsNormalType());
		goodData.setType(good.getType());
		goodData.setCategoryId(good.getCategoryId());
		goodData.setGoodsKind(good.getGoodsKind());

		return goodData;
	}

	public int getOwn() {
		return own;
	}

	public void setOwn(int own) {
		this.own = own;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public int getCatalogType() {
		return catalogType;
	}

	public void setCatalogType(int catalogType) {
		this.catalogType = catalogType;
	}

	public int getCatalogNum() {
		return catalogNum;
	}

	public void setCatalogNum(int catalogNum) {
		this.catalogNum = catalogNum;
	}

	public GOOD_TYPE getGoodType() {
		return goodType;
	}

	public void setGoodType(GOOD_TYPE goodType) {
		this.goodType = goodType;
	}

	public ArrayList<SubjectData> getSubjects() {
		return subjects;
	}

	public void setSubjects(ArrayList<SubjectData> subjects) {
		this.subjects = subjects;
	}
}
