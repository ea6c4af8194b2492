/*
 * Holds the details of an ad error and is not a Throwable: an int code and a message, plus the ad
 * code and scene they concern. The no-argument constructor leaves code at 0 and the strings null,
 * while the four-argument one sets all four fields.
 */
package com.alibaba.rimet.pangolin.data;

public class AdException {
    public int code;
    public String message;
    public String ad_code;
    public String ad_scene;

    public AdException() {

    }

    public String getAd_code() {
        return ad_code;
    }

    public String getAd_scene() {
        return ad_scene;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public void setAd_scene(String ad_scene) {
        this.ad_scene = ad_scene;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Arguments are taken in the order code, message, ad_code, ad_scene.
     */
    public AdException(int code, String message, String ad_code, String ad_scene) {
        this.code = code;
        this.message = message;
        this.ad_code = ad_code;
        this.ad_scene = ad_scene;
    }
}
