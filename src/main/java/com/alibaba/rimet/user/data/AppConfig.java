/*
 * Holds app-wide settings as public fields with matching getters and setters, with nested objects
 * for ad switches (Foreground), platform ids (MobSdk), display text (Strings) and imported ad and
 * popup types. The getters for is_majia, is_assist and daily_video_limit turn null or empty into
 * "0" and write that value back into the field, so reading through them both returns and stores
 * the default. All other getters return the field as it is, which is null whenever it was never
 * set.
 */
package com.alibaba.rimet.user.data;

import android.text.TextUtils;

import com.alibaba.rimet.pangolin.data.AdvPostConfig;
import com.alibaba.rimet.pangolin.data.Tips;
import com.alibaba.rimet.window.GlobalConfig;

/**
 * Because the fields are public, code that reads is_majia, is_assist or daily_video_limit directly
 * skips the "0" fallback that their getters apply.
 */
public class AppConfig {

    // 马甲包标识，为空时视为"0"
    public String is_majia;
    // 助力开关，为空时视为"0"
    public String is_assist = "0";
    // 任务完成跳转URL
    public String complete_jump_url;
    // 推荐提示
    public String recommend_tips;
    // CPL广告配置
    public GlobalConfig cpl_ad;
    // 切换应用时的广告配置
    public Foreground change_app_ad_config;
    // 广告位配置
    public AdvPostConfig ad_code_config;
    // 各广告SDK平台AppId
    public MobSdk mob_sdk;
    // 小游戏地址
    public String game_url;
    // 每日视频观看次数上限，为空时视为"0"
    public String daily_video_limit;
    // 视频广告弹窗配置
    public Tips video_ad_popup;
    // 字符串配置
    public Strings strings;

    /**
     * Has a side effect: a null or empty value is replaced by "0" in the field itself, so a later
     * direct field read also sees "0". A single space is not empty and is returned unchanged.
     */
    public String getIs_majia() {
        if (TextUtils.isEmpty(is_majia)) {
            is_majia = "0";
        }
        return is_majia;
    }

    /**
     * Accepts null or empty; the next getIs_majia call turns it into "0".
     */
    public void setIs_majia(String is_majia) {
        this.is_majia = is_majia;
    }

    /**
     * The field starts as "0", but a setter call or another assignment can still leave it null or
     * empty, so the same fallback as getIs_majia is applied here.
     */
    public String getIs_assist() {
        if (TextUtils.isEmpty(is_assist)) {
            is_assist = "0";
        }
        return is_assist;
    }

    public void setIs_assist(String is_assist) {
        this.is_assist = is_assist;
    }

    public String getComplete_jump_url() {
        return complete_jump_url;
    }

    public void setComplete_jump_url(String complete_jump_url) {
        this.complete_jump_url = complete_jump_url;
    }

    public String getRecommend_tips() {
        return recommend_tips;
    }

    public void setRecommend_tips(String recommend_tips) {
        this.recommend_tips = recommend_tips;
    }

    public GlobalConfig getCpl_ad() {
        return cpl_ad;
    }

    public void setCpl_ad(GlobalConfig cpl_ad) {
        this.cpl_ad = cpl_ad;
    }

    /**
     * May be null when no switches were supplied; Foreground's own "0" defaults apply only once an
     * instance exists.
     */
    public Foreground getChange_app_ad_config() {
        return change_app_ad_config;
    }

    public void setChange_app_ad_config(Foreground change_app_ad_config) {
        this.change_app_ad_config = change_app_ad_config;
    }

    public AdvPostConfig getAd_code_config() {
        return ad_code_config;
    }

    public void setAd_code_config(AdvPostConfig ad_code_config) {
        this.ad_code_config = ad_code_config;
    }

    public MobSdk getMob_sdk() {
        return mob_sdk;
    }

    public void setMob_sdk(MobSdk mob_sdk) {
        this.mob_sdk = mob_sdk;
    }

    public String getGame_url() {
        return game_url;
    }

    public void setGame_url(String game_url) {
        this.game_url = game_url;
    }

    /**
     * Stays a String, so callers must parse it themselves. The fallback means they get "0" instead
     * of null: null becomes "0", while "5" is returned as is.
     */
    public String getDaily_video_limit() {
        if (TextUtils.isEmpty(daily_video_limit)) {
            daily_video_limit = "0";
        }
        return daily_video_limit;
    }

    public void setDaily_video_limit(String daily_video_limit) {
        this.daily_video_limit = daily_video_limit;
    }

    public Tips getVideo_ad_popup() {
        return video_ad_popup;
    }

    public void setVideo_ad_popup(Tips video_ad_popup) {
        this.video_ad_popup = video_ad_popup;
    }

    public Strings getStrings() {
        return strings;
    }

    public void setStrings(Strings strings) {
        this.strings = strings;
    }
}
