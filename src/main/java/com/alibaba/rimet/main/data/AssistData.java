/*
 * Carries a list of AssistInfo entries alongside a PostConfig as public fields with plain getters
 * and setters; it holds data only and sets no defaults.
 */
package com.alibaba.rimet.main.data;

import com.alibaba.rimet.pangolin.data.PostConfig;

import java.util.List;

public class AssistData {

    public List<AssistInfo> list;

    public PostConfig ad_config;

    public PostConfig getAd_config() {
        return ad_config;
    }

    public List<AssistInfo> getList() {
        return list;
    }

    public void setAd_config(PostConfig ad_config) {
        this.ad_config = ad_config;
    }

    public void setList(List<AssistInfo> list) {
        this.list = list;
    }

}
