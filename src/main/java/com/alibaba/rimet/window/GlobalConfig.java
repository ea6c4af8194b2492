/*
 * Holds the floating ad's show flag, image and link as public fields with getters.
 */
package com.alibaba.rimet.window;

/**
 * 全局浮窗广告配置（AppConfig.cpl_ad）
 */
public class GlobalConfig {
    /**
     * 是否展示浮窗，"1" 展示
     */
    public String is_forbid;
    /**
     * 浮窗图片
     */
    public String img;
    /**
     * 点击跳转的链接
     */
    public String url;

    public String getIs_forbid() {
        return is_forbid;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
