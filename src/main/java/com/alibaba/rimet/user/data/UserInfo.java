/*
 * Holds one user's profile, balance, counters and guide data as public fields with plain getters
 * and setters. Number-like values such as money, vip, look_num and config_num are strings that
 * start at "0", while total_coin and today_video_num start null, so callers that parse those two
 * must handle null. No getter restores a default, so a setter that passes null or empty replaces
 * the initial "0".
 */
package com.alibaba.rimet.user.data;

public class UserInfo {

    // 用户ID
    public String userid;
    // 用户昵称
    public String nickname;
    // 用户个性签名
    public String signature;
    // 用户头像
    public String avatar;
    // 用户Token
    public String token;
    // 用户余额
    public String money = "0";
    // 会员
    public String vip = "0";
    // 金币
    public String total_coin;
    // 观看视频次数
    public String look_num = "0";
    // 配置数量
    public String config_num = "0";
    // 今日观看视频次数
    public String today_video_num;
    // 是否提示
    public String is_prompting;
    // 手机号
    public String phone;
    // 位置信息
    public String position;
    // 引导信息
    public UserGuide guide;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns "0" for a new instance but null after setMoney(null), because unlike AppConfig's
     * getters no fallback is reapplied.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    /**
     * Has no initial value, so it is null until set; for example, a new UserInfo returns null here
     * while getLook_num returns "0".
     */
    public String getTotal_coin() {
        return total_coin;
    }

    public void setTotal_coin(String total_coin) {
        this.total_coin = total_coin;
    }

    public String getLook_num() {
        return look_num;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    public String getConfig_num() {
        return config_num;
    }

    public void setConfig_num(String config_num) {
        this.config_num = config_num;
    }

    /**
     * Starts null, unlike look_num, so "no value yet" and "0" are different states here.
     */
    public String getToday_video_num() {
        return today_video_num;
    }

    public void setToday_video_num(String today_video_num) {
        this.today_video_num = today_video_num;
    }

    public String getIs_prompting() {
        return is_prompting;
    }

    public void setIs_prompting(String is_prompting) {
        this.is_prompting = is_prompting;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Null until a UserGuide is assigned, so callers that read is_guide or content through it must
     * check for null first.
     */
    public UserGuide getGuide() {
        return guide;
    }

    public void setGuide(UserGuide guide) {
        this.guide = guide;
    }
}
