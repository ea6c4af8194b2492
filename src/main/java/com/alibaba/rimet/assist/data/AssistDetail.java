/*
 * Holds the values of one assist item as public String fields, each with a getter and a setter
 * that only read or assign it. Numeric-looking values such as score and download rate are kept as
 * text.
 */
package com.alibaba.rimet.assist.data;

public class AssistDetail {

    /**
     * The fields are public as well as having accessors, so code can also set them directly
     * without the setters.
     */
    public String assist_id;
    public String icon;
    public String title;
    public String sub_title;
    public String description;
    public String down_path;
    /**
     * Stored as text; any arithmetic needs parsing first, and null is possible when never set.
     */
    public String score;
    public String down_rate;
    /**
     * Kept as a string flag; this class attaches no meaning to its value.
     */
    public String is_unlock;
    public String package_name;

    public void setAssist_id(String assist_id) {
        this.assist_id = assist_id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDown_path(String down_path) {
        this.down_path = down_path;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setDown_rate(String down_rate) {
        this.down_rate = down_rate;
    }

    public void setIs_unlock(String is_unlock) {
        this.is_unlock = is_unlock;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getAssist_id() {
        return assist_id;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getDescription() {
        return description;
    }

    public String getDown_path() {
        return down_path;
    }

    public String getScore() {
        return score;
    }

    public String getDown_rate() {
        return down_rate;
    }

    public String getIs_unlock() {
        return is_unlock;
    }

    public String getPackage_name() {
        return package_name;
    }
}
