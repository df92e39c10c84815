/*
 * Row object for table AD, holding only its key.
 */
package com.draremex.Data.Greenrobot.DraremexDao;

import java.io.Serializable;

// Entity mapped to the table "AD" of the local store (greenDAO).
public class AD implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until inserted; ADDao then copies the SQLite row id into it.
     */
    private Long id;

    public AD() {
    }

    public AD(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
