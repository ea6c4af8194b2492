/*
 * Pairs a guide-shown flag with guide content as two strings with plain accessors; both start
 * null, and is_guide is text, not a boolean.
 */
package com.alibaba.rimet.user.data;

public class UserGuide {
    /**
     * 是否引导过
     */
    public String is_guide;
    /**
     * 引导内容
     */
    public String content;

    public String getIs_guide() {
        return is_guide;
    }

    public void setIs_guide(String is_guide) {
        this.is_guide = is_guide;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
