/*
 * Holds one row of USER as seven mutable boxed fields that UserDao turns into columns and back.
 * None of the fields is a key. uid is an ordinary INTEGER column, so nothing in the schema stops
 * two rows from sharing a uid. The String fields map to TEXT columns, and uid and vip map to
 * INTEGER.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import java.io.Serializable;

// Entity mapped to the table "USER" of the local store (greenDAO).
public class User implements Serializable {

    /**
     * Kept fixed so that serialized copies stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private Integer uid;
    private String email;
    private String headImageUrl;
    private Integer vip;
    private String sk;
    private String nickName;
    private String categoryIds;

    public User() {
    }

    /**
     * Arguments follow column ordinals 0 to 6 in UserDao.Properties. UserDao.readEntity passes
     * values positionally, so swapping two String parameters would silently exchange those fields.
     */
    public User(Integer uid, String email, String headImageUrl, Integer vip, String sk, String nickName, String categoryIds) {
        this.uid = uid;
        this.email = email;
        this.headImageUrl = headImageUrl;
        this.vip = vip;
        this.sk = sk;
        this.nickName = nickName;
        this.categoryIds = categoryIds;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public String getSk() {
        return sk;
    }

    public void setSk(String sk) {
        this.sk = sk;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(String categoryIds) {
        this.categoryIds = categoryIds;
    }

}
