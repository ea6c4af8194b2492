/*
 * Models a settlement result: today's video count and total coin, both kept as strings, plus a
 * nested template describing the ad and reward to show. Every field is public and is read or
 * written through plain accessors, with no parsing or validation, so any conversion of numeric
 * text is left to callers.
 */
package com.alibaba.rimet.main.data;

public class Settlement {

    /**
     * Null until set; callers reading its fields must check it first.
     */
    public SettlementTemplate settlement_template;
    /**
     * Counts are stored as text; for example "3" stays the string "3" and is never checked to be
     * numeric here.
     */
    public String today_video_num;
    public String total_coin;

    public SettlementTemplate getSettlement_template() {
        return settlement_template;
    }

    public String getToday_video_num() {
        return today_video_num;
    }

    public String getTotal_coin() {
        return total_coin;
    }

    public void setSettlement_template(SettlementTemplate settlement_template) {
        this.settlement_template = settlement_template;
    }

    public void setToday_video_num(String today_video_num) {
        this.today_video_num = today_video_num;
    }

    public void setTotal_coin(String total_coin) {
        this.total_coin = total_coin;
    }

    /**
     * Static nested class, so it can be created without a Settlement instance; like the outer
     * class, every value, including the coin amount and count_time, stays a raw string.
     */
    public static class SettlementTemplate {
        public String template_id;
        public String ad_type;
        public String ad_video_download_button;
        public String reward_coin;
        public String reward_coin_txt;
        public String count_time;

        public String getAd_type() {
            return ad_type;
        }

        public String getAd_video_download_button() {
            return ad_video_download_button;
        }

        public String getCount_time() {
            return count_time;
        }

        public String getReward_coin() {
            return reward_coin;
        }

        public String getReward_coin_txt() {
            return reward_coin_txt;
        }

        public String getTemplate_id() {
            return template_id;
        }

        public void setAd_type(String ad_type) {
            this.ad_type = ad_type;
        }

        public void setAd_video_download_button(String ad_video_download_button) {
            this.ad_video_download_button = ad_video_download_button;
        }

        public void setCount_time(String count_time) {
            this.count_time = count_time;
        }

        public void setReward_coin(String reward_coin) {
            this.reward_coin = reward_coin;
        }

        public void setReward_coin_txt(String reward_coin_txt) {
            this.reward_coin_txt = reward_coin_txt;
        }

        public void setTemplate_id(String template_id) {
            this.template_id = template_id;
        }
    }
}
