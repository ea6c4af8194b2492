/*
 * Carries three ad on/off switches as strings. Each starts at "0", so a new instance has all three
 * at that value until a setter or a direct field write changes it.
 */
package com.alibaba.rimet.user.data;

public class Foreground {
    /**
     * 全屏广告开关
     */
    public String full_screen_ad = "0";
    /**
     * 插屏广告开关
     */
    public String table_screen_ad = "0";
    /**
     * 开屏广告开关
     */
    public String start_screen_ad = "0";

    /**
     * Unlike the switch getters in AppConfig, no empty check is made here, so a null set earlier
     * comes back as null.
     */
    public String getFull_screen_ad() {
        return full_screen_ad;
    }

    public void setFull_screen_ad(String full_screen_ad) {
        this.full_screen_ad = full_screen_ad;
    }

    public String getTable_screen_ad() {
        return table_screen_ad;
    }

    public void setTable_screen_ad(String table_screen_ad) {
        this.table_screen_ad = table_screen_ad;
    }

    public String getStart_screen_ad() {
        return start_screen_ad;
    }

    public void setStart_screen_ad(String start_screen_ad) {
        this.start_screen_ad = start_screen_ad;
    }
}
