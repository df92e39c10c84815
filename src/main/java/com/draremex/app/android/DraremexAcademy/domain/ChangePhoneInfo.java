/*
 * A plain holder for a string m and an int s; no defaults are set beyond null and 0.
 */
package com.draremex.app.android.DraremexAcademy.domain;

public class ChangePhoneInfo {

    private String m;

    private int s;

    public void setS(int s) {
        this.s = s;
    }

    public void setM(String m) {
        this.m = m;
    }

    public int getS() {
        return s;
    }

    public String getM() {
        return m;
    }
}
