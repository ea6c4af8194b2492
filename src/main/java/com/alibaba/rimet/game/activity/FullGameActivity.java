/*
 * Reuses H5Activity to load the game address from the app config and turns ads off for this page.
 */
package com.alibaba.rimet.game.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.rimet.activity.H5Activity;

import user.manager.UserManager;

/**
 * 马甲包：全屏打开小游戏地址
 */
public class FullGameActivity extends H5Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the setting is already in place while BaseActivity's
        // onCreate runs.
        setAdEnabled(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public String getUrl() {
        return UserManager.getInstance().getAppConfig().getGame_url();
    }
}
