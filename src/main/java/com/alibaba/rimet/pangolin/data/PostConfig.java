/*
 * Describes one ad slot setting: its source and code, which VideoActivity requires to be non-empty
 * before loading, plus type, delay, probability and show index, all kept as strings.
 */
package com.alibaba.rimet.pangolin.data;

public class PostConfig {
    public String ad_code;
    public String ad_source;
    public String ad_type;
    /**
     * Defaults to "0" and, like prob and show_index, is stored as a String, so any numeric use has
     * to parse it first.
     */
    public String delayed_second = "0";
    public String prob;
    public String show_index;

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_source() {
        return ad_source;
    }

    public String getAd_type() {
        return ad_type;
    }

    public String getDelayed_second() {
        return delayed_second;
    }

    public String getProb() {
        return prob;
    }

    public String getShow_index() {
        return show_index;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_source(String ad_source) {
        this.ad_source = ad_source;
    }

    public void setAd_type(String ad_type) {
        this.ad_type = ad_type;
    }

    public void setDelayed_second(String delayed_second) {
        this.delayed_second = delayed_second;
    }

    public void setProb(String prob) {
        this.prob = prob;
    }

    public void setShow_index(String show_index) {
        this.show_index = show_index;
    }
}
