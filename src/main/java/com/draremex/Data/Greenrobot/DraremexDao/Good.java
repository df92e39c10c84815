/*
 * Row object for table GOOD; GoodDao reads and writes its six fields in the order of the full
 * constructor.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import java.io.Serializable;

// Entity mapped to the table "GOOD" of the local store (greenDAO).
public class Good implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored in the GOODS_ID primary key column, but GoodDao keys this entity on Void. If it is
     * left null, SQLite still gives the row an id, yet this field stays null.
     */
    private Integer goodsId;
    private String goodsName;
    private Integer goodsNormalType;
    private Integer type;
    private Integer categoryId;
    private Integer goodsKind;

    public Good() {
    }

    /**
     * Parameter order matches the GOOD columns, which GoodDao.readEntity relies on.
     */
    public Good(Integer goodsId, String goodsName, Integer goodsNormalType, Integer type, Integer categoryId, Integer goodsKind) {
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        this.goodsNormalType = goodsNormalType;
        this.type = type;
        this.categoryId = categoryId;
        this.goodsKind = goodsKind;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Integer getGoodsNormalType() {
        return goodsNormalType;
    }

    public void setGoodsNormalType(Integer goodsNormalType) {
        this.goodsNormalType = goodsNormalType;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getGoodsKind() {
        return goodsKind;
    }

    public void setGoodsKind(Integer goodsKind) {
        this.goodsKind = goodsKind;
    }

}
