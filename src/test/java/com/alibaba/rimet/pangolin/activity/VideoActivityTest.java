/*
 * Starts VideoActivity with ad configs built from source:code strings. It checks which reward code
 * is played after errors, and which message shows when nothing can play. setUp keeps the loaded
 * AdvPostConfig, and tearDown restores it, resets AdConfigManager and clears the launcher's
 * running flag for the next test.
 */
package com.alibaba.rimet.pangolin.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.alibaba.rimet.AppGame;
import com.alibaba.rimet.pangolin.data.AdvPostConfig;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.popup.AdConfigManager;
import ad.popup.VideoLauncher;
import host.Host;
import jobs.Ui;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    AdConfigManager ads = AdConfigManager.getInstance();
    AdvPostConfig saved;

    @Before
    public void setUp() {
        Ui.login();
        saved = ads.advConfig;
    }

    @After
    public void tearDown() {
        ads.advConfig = saved;
        ads.reset();
        VideoLauncher.getInstance().setRunning(false);
    }

    void use(String... reward) { // 激励视频的代码位："来源:代码"
        // Every config keeps one ad_full entry of source 3, which the type 5 case relies on; each
        // reward entry gets prob 1.
        StringBuilder json = new StringBuilder("{ad_full:[{ad_source:'3',ad_code:'3000000005'}],ad_reward:[");
        for (String r : reward) json.append("{ad_source:'").append(r.split(":")[0]).append("',ad_code:'").append(r.split(":")[1]).append("',prob:'1'},");
        ads.advConfig = new Gson().fromJson(json + "]}", AdvPostConfig.class);
        ads.reset();
    }

    static String error(String type) {
        Intent i = new Intent(AppGame.getInstance(), VideoActivity.class).putExtra("type", type).putExtra("scene", "3");
        VideoActivity v = Robolectric.buildActivity(VideoActivity.class, i).setup().get();
        // The close button must appear within 3 seconds and finish the page; the message left on
        // the loading view is returned.
        assertTrue("出错后可关闭", Host.runUntil(() -> v.closeButton.getVisibility() == View.VISIBLE, 3000));
        v.closeButton.performClick();
        assertTrue(v.isFinishing());
        return v.loadingView.tvMessage.getText().toString();
    }

    /** 激励视频出错 → 换 findBackupConfig 的代码位（同一或另一 SDK）重试一次；备用也出错 → 显示 SDK 的错误 */
    @Test
    public void fallbackOnRewardError() {
        for (String bad : new String[]{"5:0", "1:bad"}) { // 出错的代码位属另一 SDK（快手）或同一 SDK（穿山甲）
            // The bad entry comes first and code 945000004 of source 1 second, so the retry must
            // land on the second.
            use(bad, "1:945000004");
            final boolean[] finished = {false};
            VideoLauncher.getInstance().launchDefault("4", "3", (done, clicked) -> finished[0] = done);
            assertEquals("换用备用代码位，先出错的是 " + bad, "945000004", Ui.playVideo().adCode);
            assertTrue("备用广告播完", finished[0]);
        }
        // Both entries bad: the backup fails too and the SDK's own message for the code bad is
        // shown.
        use("5:0", "1:bad");
        assertEquals("广告位ID不合法: bad", error("4"));
    }

    /** 类型、来源、配置有误时的文案（配置的 Strings） */
    @Test
    public void errorMessages() {
        assertEquals("未知的广告类型：null", error(null));
        assertEquals("未知的广告类型：7", error("7"));
        // No reward entries at all reads as a config error.
        use();
        assertEquals("广告配置有误", error("4"));
        use("9:1");
        assertEquals("未知的广告来源：9", error("4"));
        assertEquals("全屏视频不支持优量汇", "未知的广告来源：3", error("5"));
    }
}
