/*
 * Holds two string values, click_ad and up, with a plain getter and setter for each.
 */
package com.alibaba.rimet.assist.data;

public class AssistUnLock {

    public String click_ad;
    public String up;

    public void setClick_ad(String click_ad) {
        this.click_ad = click_ad;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getClick_ad() {
        return click_ad;
    }

    public String getUp() {
        return up;
    }
}
