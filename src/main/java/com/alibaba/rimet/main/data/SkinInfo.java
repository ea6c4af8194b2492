/*
 * Represents one recommended skin entry, with cover, text, jump link and progress fields, and it
 * can instead carry a feed ad from either ad SDK. getItemType chooses the list row kind from
 * data_type, while several getters fill in "0" for empty values and store it back. The field type
 * is separate from data_type and plays no part in choosing the row kind.
 */
package com.alibaba.rimet.main.data;

import android.text.TextUtils;

import app.config.keys.AppKeys;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kwad.sdk.api.KsFeedAd;

//皮肤推荐的实体类
public class SkinInfo implements MultiItemEntity {
    public static final int ITEM_TYPE_UNKNOWN = 0;
    public static final int ITEM_TYPE_GAME = 1;
    public static final int ITEM_TYPE_STREAM = 2;

    public String cover;
    public String data_type;
    public String description;
    public String exchange;
    public String item_id;
    public String jump_url;
    public String need;
    public String progress;
    public String title;
    /**
     * Defaults to "0"; getType also restores "0" whenever the field has been set to null or empty.
     */
    public String type = "0";
    public TTNativeExpressAd expressAd;
    public KsFeedAd ksFeedAd;

    /**
     * Recomputed by every getItemType call, so a value from setItemType only holds until the next
     * call.
     */
    public int itemType;

    public String getCover() {
        return cover;
    }

    public String getData_type() {
        return data_type;
    }

    public String getDescription() {
        return description;
    }

    public String getExchange() {
        return exchange;
    }

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    /**
     * Same mapping as AssistInfo but keyed on data_type: null or empty gives ITEM_TYPE_GAME,
     * AppKeys.itemTypeAd gives ITEM_TYPE_STREAM, AppKeys.itemTypeGame gives ITEM_TYPE_GAME, and
     * anything else gives ITEM_TYPE_UNKNOWN.
     */
    @Override
    public int getItemType() {
        if (TextUtils.isEmpty(data_type)) {
            itemType = ITEM_TYPE_GAME;
        } else if (AppKeys.itemTypeAd.equals(data_type)) {
            itemType = ITEM_TYPE_STREAM;
        } else if (AppKeys.itemTypeGame.equals(data_type)) {
            itemType = ITEM_TYPE_GAME;
        } else {
            itemType = ITEM_TYPE_UNKNOWN;
        }
        return itemType;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getJump_url() {
        return jump_url;
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    /**
     * Defaults lazily: if need is null or empty it is overwritten with "0" before returning, so
     * this getter changes the object, and a later read of the public field also sees "0".
     */
    public String getNeed() {
        if (TextUtils.isEmpty(need)) {
            need = "0";
        }
        return need;
    }

    /**
     * Same rule as getNeed: after setProgress(null), getProgress returns "0" and leaves progress
     * holding "0".
     */
    public String getProgress() {
        if (TextUtils.isEmpty(progress)) {
            progress = "0";
        }
        return progress;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        if (TextUtils.isEmpty(type)) {
            type = "0";
        }
        return type;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setData_type(String data_type) {
        this.data_type = data_type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setExpressAd(TTNativeExpressAd expressAd) {
        this.expressAd = expressAd;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
