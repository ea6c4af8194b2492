/*
 * Holds a skin category's id and name as public fields with getters.
 */
package com.alibaba.rimet.main.data;

/**
 * 皮肤分类
 */
public class SkinTab {

    public String id;

    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
