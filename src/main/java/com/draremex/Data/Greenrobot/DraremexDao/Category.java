/*
 * Row object for table CATEGORY with an id and a name; both may be null.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import java.io.Serializable;

// Entity mapped to the table "CATEGORY" of the local store (greenDAO).
public class Category implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Plain column, not a key: CategoryDao keys this table on Void, so several rows may share an
     * id.
     */
    private Integer id;
    private String name;

    public Category() {
    }

    public Category(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
