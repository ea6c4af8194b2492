/*
 * Holds display text and a few file and name strings as public String fields. Each field has a
 * getter that returns it unchanged and a setter that overwrites it. No field has a default and no
 * getter checks for null or empty, so any text never supplied comes back as null and callers must
 * provide their own fallback. Because the fields are public, direct reads and writes act on the
 * same state as the accessors.
 */
package com.alibaba.rimet.user.data;

/**
 * Each message has its own field and accessor pair instead of a lookup by key, so adding a new
 * text means adding a field, a getter and a setter.
 */
public class Strings {

    // 广告关闭文案
    public String ad_close;
    // 视频播放失败
    public String ad_play_error;
    // 广告提示：未知广告
    public String ad_unknown_ad;
    // 广告提示：AppId错误
    public String ad_unknown_appid;
    // 广告提示：配置错误
    public String ad_unknown_config;
    // 广告提示：上下文为空
    public String ad_unknown_context;
    // 广告提示：正在加载
    public String ad_unknown_loading;
    // 广告提示：广告位ID错误
    public String ad_unknown_postid;
    // 广告提示：无广告源
    public String ad_unknown_source;
    // 广告提示：加载成功
    public String ad_unknown_success;
    // 广告提示：重试
    public String ad_unknown_try;
    // 广告提示：广告类型错误
    public String ad_unknown_type;
    // 助力解锁取消文案
    public String assist_deblocking_cancel;
    // 助力解锁异常文案
    public String assist_deblocking_error;
    // 助力立即解锁文案
    public String assist_deblocking_now;
    // 助力解锁查询文案
    public String assist_deblocking_query;
    // 助力解锁提交文案
    public String assist_deblocking_submit;
    // 助力解锁成功文案
    public String assist_deblocking_success;
    // 助力查看更多文案
    public String assist_more;
    // 解锁中文案
    public String deblocking_ing;
    // 解锁提示文案
    public String deblocking_tips;
    // 下载存储提示
    public String download_storage;
    // 继续下载文案
    public String dwn_continue;
    // 下载描述
    public String dwn_desc;
    // 下载文案
    public String dwn_download;
    // 下载失败文案
    public String dwn_error;
    // 安装文案
    public String dwn_install;
    // 打开应用文案
    public String dwn_open;
    // 下载标题
    public String dwn_title;
    // 结算界面按钮
    public String settle_btn;
    // 结算界面Tips
    public String settle_tips;
    // 结算界面标题
    public String settle_title;
    // 皮肤界面金币文案
    public String skin_coin;
    // 皮肤界面兑换文案
    public String skin_exchange;
    // 皮肤界面兑换数量文案
    public String skin_exchange_num;
    // 皮肤界面获取文案
    public String skin_get;
    // 皮肤界面领取文案
    public String skin_revice;
    // 皮肤界面奖励文案
    public String skin_reward;
    // 皮肤界面Tips
    public String skin_tips;
    // 皮肤界面今日文案
    public String skin_today;
    // 成功引导提示
    public String success_guide_tips;
    // 成功提示
    public String success_tips;
    // 成功标题
    public String success_title;
    // 助力标签文案
    public String tab_assist;
    // 资产标签文案
    public String tab_property;
    // 皮肤标签文案
    public String tab_skin;
    // 渠道文件
    public String text_channel_file;
    // 空数据提示
    public String text_empty;
    // 加载中提示
    public String text_loading;
    // META文件
    public String text_meta_file;
    // 共享名称
    public String text_shard_name;
    // 状态栏文本
    public String text_status_bar;

    /**
     * Returns whatever was last assigned, including an empty string; an empty value is not
     * replaced the way AppConfig's switch getters replace it.
     */
    public String getAd_close() {
        return ad_close;
    }

    /**
     * Overwrites the text without validation; passing null clears it.
     */
    public void setAd_close(String ad_close) {
        this.ad_close = ad_close;
    }

    public String getAd_play_error() {
        return ad_play_error;
    }

    public void setAd_play_error(String ad_play_error) {
        this.ad_play_error = ad_play_error;
    }

    /**
     * The ad_unknown_ accessors from here through getAd_unknown_type each read a separate field,
     * so setting one message leaves the others null.
     */
    public String getAd_unknown_ad() {
        return ad_unknown_ad;
    }

    public void setAd_unknown_ad(String ad_unknown_ad) {
        this.ad_unknown_ad = ad_unknown_ad;
    }

    public String getAd_unknown_appid() {
        return ad_unknown_appid;
    }

    public void setAd_unknown_appid(String ad_unknown_appid) {
        this.ad_unknown_appid = ad_unknown_appid;
    }

    public String getAd_unknown_config() {
        return ad_unknown_config;
    }

    public void setAd_unknown_config(String ad_unknown_config) {
        this.ad_unknown_config = ad_unknown_config;
    }

    public String getAd_unknown_context() {
        return ad_unknown_context;
    }

    public void setAd_unknown_context(String ad_unknown_context) {
        this.ad_unknown_context = ad_unknown_context;
    }

    public String getAd_unknown_loading() {
        return ad_unknown_loading;
    }

    public void setAd_unknown_loading(String ad_unknown_loading) {
        this.ad_unknown_loading = ad_unknown_loading;
    }

    public String getAd_unknown_postid() {
        return ad_unknown_postid;
    }

    public void setAd_unknown_postid(String ad_unknown_postid) {
        this.ad_unknown_postid = ad_unknown_postid;
    }

    public String getAd_unknown_source() {
        return ad_unknown_source;
    }

    public void setAd_unknown_source(String ad_unknown_source) {
        this.ad_unknown_source = ad_unknown_source;
    }

    /**
     * Shares the ad_unknown_ prefix with the error texts, but the getter treats it no differently;
     * the caller decides when to show it.
     */
    public String getAd_unknown_success() {
        return ad_unknown_success;
    }

    public void setAd_unknown_success(String ad_unknown_success) {
        this.ad_unknown_success = ad_unknown_success;
    }

    public String getAd_unknown_try() {
        return ad_unknown_try;
    }

    public void setAd_unknown_try(String ad_unknown_try) {
        this.ad_unknown_try = ad_unknown_try;
    }

    public String getAd_unknown_type() {
        return ad_unknown_type;
    }

    public void setAd_unknown_type(String ad_unknown_type) {
        this.ad_unknown_type = ad_unknown_type;
    }

    /**
     * The six assist_deblocking_ accessors, cancel through success, read independent fields; none
     * of them consults AppConfig.getIs_assist.
     */
    public String getAssist_deblocking_cancel() {
        return assist_deblocking_cancel;
    }

    public void setAssist_deblocking_cancel(String assist_deblocking_cancel) {
        this.assist_deblocking_cancel = assist_deblocking_cancel;
    }

    public String getAssist_deblocking_error() {
        return assist_deblocking_error;
    }

    public void setAssist_deblocking_error(String assist_deblocking_error) {
        this.assist_deblocking_error = assist_deblocking_error;
    }

    public String getAssist_deblocking_now() {
        return assist_deblocking_now;
    }

    public void setAssist_deblocking_now(String assist_deblocking_now) {
        this.assist_deblocking_now = assist_deblocking_now;
    }

    public String getAssist_deblocking_query() {
        return assist_deblocking_query;
    }

    public void setAssist_deblocking_query(String assist_deblocking_query) {
        this.assist_deblocking_query = assist_deblocking_query;
    }

    public String getAssist_deblocking_submit() {
        return assist_deblocking_submit;
    }

    public void setAssist_deblocking_submit(String assist_deblocking_submit) {
        this.assist_deblocking_submit = assist_deblocking_submit;
    }

    public String getAssist_deblocking_success() {
        return assist_deblocking_success;
    }

    public void setAssist_deblocking_success(String assist_deblocking_success) {
        this.assist_deblocking_success = assist_deblocking_success;
    }

    /**
     * Stands apart from the assist_deblocking_ group and has its own field, so it must be set
     * separately.
     */
    public String getAssist_more() {
        return assist_more;
    }

    public void setAssist_more(String assist_more) {
        this.assist_more = assist_more;
    }

    /**
     * Has no link to deblocking_tips; the two are unrelated fields even though their names share a
     * stem.
     */
    public String getDeblocking_ing() {
        return deblocking_ing;
    }

    public void setDeblocking_ing(String deblocking_ing) {
        this.deblocking_ing = deblocking_ing;
    }

    public String getDeblocking_tips() {
        return deblocking_tips;
    }

    public void setDeblocking_tips(String deblocking_tips) {
        this.deblocking_tips = deblocking_tips;
    }

    /**
     * Kept separate from the dwn_ group below and set through its own accessor pair.
     */
    public String getDownload_storage() {
        return download_storage;
    }

    public void setDownload_storage(String download_storage) {
        this.download_storage = download_storage;
    }

    /**
     * The seven dwn_ accessors, continue through title, each read their own field; there is no
     * grouping object for the download texts.
     */
    public String getDwn_continue() {
        return dwn_continue;
    }

    public void setDwn_continue(String dwn_continue) {
        this.dwn_continue = dwn_continue;
    }

    public String getDwn_desc() {
        return dwn_desc;
    }

    public void setDwn_desc(String dwn_desc) {
        this.dwn_desc = dwn_desc;
    }

    public String getDwn_download() {
        return dwn_download;
    }

    public void setDwn_download(String dwn_download) {
        this.dwn_download = dwn_download;
    }

    /**
     * Returns null if no error text was set, so a caller showing a download failure needs its own
     * fallback text.
     */
    public String getDwn_error() {
        return dwn_error;
    }

    public void setDwn_error(String dwn_error) {
        this.dwn_error = dwn_error;
    }

    public String getDwn_install() {
        return dwn_install;
    }

    public void setDwn_install(String dwn_install) {
        this.dwn_install = dwn_install;
    }

    public String getDwn_open() {
        return dwn_open;
    }

    public void setDwn_open(String dwn_open) {
        this.dwn_open = dwn_open;
    }

    public String getDwn_title() {
        return dwn_title;
    }

    public void setDwn_title(String dwn_title) {
        this.dwn_title = dwn_title;
    }

    /**
     * The three settle_ accessors (btn, tips, title) are independent; setting the title does not
     * fill the button or tips text.
     */
    public String getSettle_btn() {
        return settle_btn;
    }

    public void setSettle_btn(String settle_btn) {
        this.settle_btn = settle_btn;
    }

    public String getSettle_tips() {
        return settle_tips;
    }

    public void setSettle_tips(String settle_tips) {
        this.settle_tips = settle_tips;
    }

    public String getSettle_title() {
        return settle_title;
    }

    public void setSettle_title(String settle_title) {
        this.settle_title = settle_title;
    }

    /**
     * The eight skin_ accessors, coin through today, follow the same pattern of one field per
     * text.
     */
    public String getSkin_coin() {
        return skin_coin;
    }

    public void setSkin_coin(String skin_coin) {
        this.skin_coin = skin_coin;
    }

    public String getSkin_exchange() {
        return skin_exchange;
    }

    public void setSkin_exchange(String skin_exchange) {
        this.skin_exchange = skin_exchange;
    }

    /**
     * Held as text, not as a number, so any numeric use requires the caller to parse it and handle
     * null.
     */
    public String getSkin_exchange_num() {
        return skin_exchange_num;
    }

    public void setSkin_exchange_num(String skin_exchange_num) {
        this.skin_exchange_num = skin_exchange_num;
    }

    public String getSkin_get() {
        return skin_get;
    }

    public void setSkin_get(String skin_get) {
        this.skin_get = skin_get;
    }

    /**
     * Reads the field named skin_revice; the accessor names must keep that exact spelling to match
     * the field.
     */
    public String getSkin_revice() {
        return skin_revice;
    }

    public void setSkin_revice(String skin_revice) {
        this.skin_revice = skin_revice;
    }

    public String getSkin_reward() {
        return skin_reward;
    }

    public void setSkin_reward(String skin_reward) {
        this.skin_reward = skin_reward;
    }

    public String getSkin_tips() {
        return skin_tips;
    }

    public void setSkin_tips(String skin_tips) {
        this.skin_tips = skin_tips;
    }

    public String getSkin_today() {
        return skin_today;
    }

    public void setSkin_today(String skin_today) {
        this.skin_today = skin_today;
    }

    /**
     * The three success_ accessors (guide_tips, tips, title) each read their own field; none falls
     * back to another.
     */
    public String getSuccess_guide_tips() {
        return success_guide_tips;
    }

    public void setSuccess_guide_tips(String success_guide_tips) {
        this.success_guide_tips = success_guide_tips;
    }

    public String getSuccess_tips() {
        return success_tips;
    }

    public void setSuccess_tips(String success_tips) {
        this.success_tips = success_tips;
    }

    public String getSuccess_title() {
        return success_title;
    }

    public void setSuccess_title(String success_title) {
        this.success_title = success_title;
    }

    /**
     * The three tab_ accessors (assist, property, skin) hold only label text; they do not control
     * which tabs exist.
     */
    public String getTab_assist() {
        return tab_assist;
    }

    public void setTab_assist(String tab_assist) {
        this.tab_assist = tab_assist;
    }

    public String getTab_property() {
        return tab_property;
    }

    public void setTab_property(String tab_property) {
        this.tab_property = tab_property;
    }

    public String getTab_skin() {
        return tab_skin;
    }

    public void setTab_skin(String tab_skin) {
        this.tab_skin = tab_skin;
    }

    /**
     * Returns only the stored string; no file is opened or read here.
     */
    public String getText_channel_file() {
        return text_channel_file;
    }

    public void setText_channel_file(String text_channel_file) {
        this.text_channel_file = text_channel_file;
    }

    public String getText_empty() {
        return text_empty;
    }

    public void setText_empty(String text_empty) {
        this.text_empty = text_empty;
    }

    public String getText_loading() {
        return text_loading;
    }

    public void setText_loading(String text_loading) {
        this.text_loading = text_loading;
    }

    /**
     * Like getText_channel_file, this is a plain string read with no file access.
     */
    public String getText_meta_file() {
        return text_meta_file;
    }

    public void setText_meta_file(String text_meta_file) {
        this.text_meta_file = text_meta_file;
    }

    /**
     * Returned unchanged, so a null here reaches any code that uses it as a name.
     */
    public String getText_shard_name() {
        return text_shard_name;
    }

    public void setText_shard_name(String text_shard_name) {
        this.text_shard_name = text_shard_name;
    }

    /**
     * Last accessor pair; it follows the same plain read-and-overwrite pattern with no default.
     */
    public String getText_status_bar() {
        return text_status_bar;
    }

    /**
     * Overwrites the text; passing null makes later getText_status_bar calls return null.
     */
    public void setText_status_bar(String text_status_bar) {
        this.text_status_bar = text_status_bar;
    }
}
