/*
 * Groups three platform app id strings with plain getters and setters; none has a default, so each
 * getter returns null until its value is set.
 */
package com.alibaba.rimet.user.data;

public class MobSdk {
    // 穿山甲平台AppId
    public String tt_id;
    // 快手平台AppId
    public String ks_id;
    // 腾讯平台AppId
    public String tx_id;

    public String getTt_id() {
        return tt_id;
    }

    public void setTt_id(String tt_id) {
        this.tt_id = tt_id;
    }

    public String getKs_id() {
        return ks_id;
    }

    public void setKs_id(String ks_id) {
        this.ks_id = ks_id;
    }

    public String getTx_id() {
        return tx_id;
    }

    public void setTx_id(String tx_id) {
        this.tx_id = tx_id;
    }
}
