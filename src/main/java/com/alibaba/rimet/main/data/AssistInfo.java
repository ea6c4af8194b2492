/*
 * Describes one entry of the assist list, with display text, icon, package name and sort order,
 * plus slots for a loaded feed ad from either ad SDK. Its type string picks the row kind through
 * getItemType, which a multi-type list adapter reads via MultiItemEntity.
 */
package com.alibaba.rimet.main.data;

import android.text.TextUtils;

import app.config.keys.AppKeys;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.kwad.sdk.api.KsFeedAd;

public class AssistInfo implements MultiItemEntity {
    public static final int ITEM_TYPE_UNKNOWN = 0;
    public static final int ITEM_TYPE_GAME = 1;
    public static final int ITEM_TYPE_STREAM = 2;

    public String id;
    public String title;
    public String icon;
    public String package_name;
    public String sub_title;
    public String type;
    public String sort;
    /**
     * The ad objects sit beside the text fields so one list can mix content rows and ad rows; both
     * stay null unless set.
     */
    public TTNativeExpressAd expressAd;
    public KsFeedAd ksFeedAd;

    /**
     * Acts as a cache only: getItemType overwrites it on every call, so a value given to
     * setItemType lasts only until the next getItemType.
     */
    public int itemType;

    public TTNativeExpressAd getExpressAd() {
        return expressAd;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    /**
     * Maps type to a row kind: null or empty gives ITEM_TYPE_GAME, a match with AppKeys.itemTypeAd
     * gives ITEM_TYPE_STREAM, a match with AppKeys.itemTypeGame gives ITEM_TYPE_GAME, and any
     * other string, such as a misspelt value, gives ITEM_TYPE_UNKNOWN (0).
     */
    @Override
    public int getItemType() {
        if (TextUtils.isEmpty(type)) {
            itemType = ITEM_TYPE_GAME;
        } else if (AppKeys.itemTypeAd.equals(type)) {
            itemType = ITEM_TYPE_STREAM;
        } else if (AppKeys.itemTypeGame.equals(type)) {
            itemType = ITEM_TYPE_GAME;
        } else {
            itemType = ITEM_TYPE_UNKNOWN;
        }
        return itemType;
    }

    public KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getSort() {
        return sort;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setExpressAd(TTNativeExpressAd expressAd) {
        this.expressAd = expressAd;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setKsFeedAd(KsFeedAd ksFeedAd) {
        this.ksFeedAd = ksFeedAd;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
