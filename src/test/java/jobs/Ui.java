/*
 * Helpers shared by the test classes. They read the server's user record for a fixed device id,
 * fetch config and log in the way Splash does, confirm the newest dialog and return its text, and
 * play the video page until it finishes. All of them use Host's server and polling.
 */
package jobs;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.rimet.AppGame;
import com.alibaba.rimet.pangolin.activity.VideoActivity;
import com.yxxinglin.xzid176335.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ad.popup.VideoLauncher;
import backend.BackendServer;
import host.Host;
import user.callback.UserCallback;
import user.manager.UserManager;

/** 测试共用：服务端的本机用户、像 Splash 那样取配置并登录、点对话框、看一段视频 */
public final class Ui {
    public static BackendServer.User user() {
        // The server record for this fixed device id, which is null until that device has logged
        // in.
        return Host.server().user("5f3c2a91d07e4b68");
    }

    public static int coins() {
        // total_coin is stored as a numeric string; a value that is not a number throws
        // NumberFormatException.
        return Integer.parseInt(user().total_coin);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void login() {
        Host.server();
        // An array lets the anonymous callback count. Both requests must succeed, so the wait ends
        // at 2, and any failure fails the test with the server message.
        final int[] n = {0};
        UserCallback cb = new UserCallback() {
            public void onSuccess(Object data) { n[0]++; }
            public void onFailure(int code, String message) { fail(message); }
        };
        UserManager.getInstance().loadAppConfig(cb);
        UserManager.getInstance().loadUserInfo(cb);
        assertTrue(Host.runUntil(() -> n[0] == 2, 10000));
        // Ad SDKs are set up from the loaded config's mob_sdk, and the launcher flag is cleared so
        // the next video can open.
        AppGame.getInstance().initAdSdks(UserManager.getInstance().getAppConfig().getMob_sdk());
        VideoLauncher.getInstance().setRunning(false);
    }

    /** 最新的对话框应是 type：返回其文案并点确认 */
    public static String submit(Class<? extends Dialog> type) {
        Dialog d = ShadowDialog.getLatestDialog();
        // When there is no dialog, the expected class is compared with null, so the failure
        // message names what was expected.
        assertEquals("应弹出的对话框", type, d == null ? null : d.getClass());
        String text = text(d.getWindow().getDecorView(), R.id.tv_content);
        d.findViewById(R.id.tv_submit).performClick();
        return text;
    }

    public static Intent started(Class<?> screen, Intent next) {
        assertEquals("应打开的页面", screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** 应用应打开视频页：像系统那样打开，跑到广告关闭、页面结束，再销毁 */
    public static VideoActivity playVideo() {
        Intent next = Host.nextStarted(5000);
        started(VideoActivity.class, next);
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, next).setup();
        // The page runs its own ad and finishes itself. After that, the lifecycle is completed so
        // no video screen stays alive for later steps.
        assertTrue("视频播完关闭", Host.runUntil(() -> c.get().isFinishing(), 10000));
        c.pause().stop().destroy();
        return c.get();
    }
}
