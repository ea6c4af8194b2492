/*
 * Covers start-up under Robolectric. For each ad source, Splash must show a type "6" ad and end on
 * MainActivity. is_majia "1" sends the start to FullGameActivity with game_url loaded. Failed
 * config and login requests must show a dialog whose 重试 recovers once the network is back. Failure
 * is made by pointing the https proxy port at a closed local port. shown counts the ad events the
 * server recorded, and relaunch lets Host.launch start again within one test.
 */
package jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.rimet.activity.MainActivity;
import com.alibaba.rimet.game.activity.FullGameActivity;
import com.alibaba.rimet.start.Splash;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

import app.http.client.HttpManager;
import host.Host;

/** Start-up (Splash), and the game page. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Ad shows (status "3") the server got, by ad type and source (null: any). */
    static long shown(String source, String adType) {
        // An event counts only with status "3" and matching type. For example, source "1" and type
        // "6" need all three fields to match, while a null source ignores ad_source.
        return Host.server().events().stream().filter(e -> "3".equals(e.get("ad_status"))
                && adType.equals(e.get("ad_type")) && (source == null || source.equals(e.get("ad_source")))).count();
    }

    /** Host.launch() again in one test: the new start must ask for the phone permission again. */
    static Activity relaunch() {
        // Denying undoes any earlier grant, so Splash asks for the permission again, as on a first
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        return Host.launch();
    }

    @Test
    public void startShowsSplashAdOfEachSourceThenMain() {
        try {
            for (String source : new String[]{"5", "1", "3"}) {
                Host.server().useAdSource(source);
                // Each source gets its own baseline, so a show left over from an earlier source
                // does not count.
                long before = shown(source, "6");
                Activity screen = relaunch();
                assertTrue("source " + source + ": ends on MainActivity, was " + screen, screen instanceof MainActivity);
                assertTrue("source " + source + ": its splash ad was shown", Host.runUntil(() -> shown(source, "6") > before, 5000));
            }
        } finally {
            // Source "5" is put back even if one of the sources fails.
            Host.server().useAdSource("5");
        }
    }

    @Test
    public void majiaOpensFullGameWithGameUrl() {
        JsonObject config = Host.server().config();
        try {
            // The flag is set before launch because the start-up path is chosen from the loaded
            // config.
            config.addProperty("is_majia", "1");
            Activity screen = Host.launch();
            assertTrue("is_majia=1 opens FullGameActivity, was " + screen, screen instanceof FullGameActivity);
            assertEquals(config.get("game_url").getAsString(), shadowOf(((FullGameActivity) screen).webView).getLastLoadedUrl());
        } finally {
            config.addProperty("is_majia", "0");
        }
    }

    @Test
    public void configAndLoginFailuresOfferRetry() throws Exception {
        // Host.server() runs before the port is read, so the saved value is the one in effect
        // while the server runs.
        Host.server();
        String port = System.getProperty("https.proxyPort");
        try {
            breakNetwork();
            Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
            // retry restores the port before it clicks, so the repeated config request goes
            // through.
            retry(dialogShowing("初始化失败"), port);
            // A permission request only happens after the config has loaded, so it is used as the
            // sign of recovery.
            assertTrue("after 重试 the config loads and the phone permission is asked",
                    Host.runUntil(() -> shadowOf(splash).getLastRequestedPermission() != null, 20000));

            breakNetwork();
            // Granting and then calling the result callback by hand plays the user's answer, which
            // moves Splash on to the login request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
            retry(dialogShowing("登录失败"), port);
            ForegroundAdTest.opened(MainActivity.class, Host.nextStarted(30000));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
    }

    /** Points the https proxy at a closed loopback port (and drops pooled connections). */
    private static void breakNetwork() throws Exception {
        // The socket binds to loopback with a backlog of 1. Closing it right away frees the port,
        // so connections to it are refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("https.proxyPort", String.valueOf(s.getLocalPort()));
        }
        // client can still be null before any request has been made.
        if (HttpManager.client != null) HttpManager.client.connectionPool().evictAll();
    }

    private static Dialog dialogShowing(String title) {
        // The test polls because the dialog follows the failed request. It must be showing and
        // contain the title text somewhere in its views.
        assertTrue("dialog \"" + title + "\" expected", Host.runUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Host.texts(d.getWindow().getDecorView()).contains(title);
        }, 20000));
        return ShadowDialog.getLatestDialog();
    }

    /** Network back, then the dialog's 重试. */
    private static void retry(Dialog dialog, String port) {
        System.setProperty("https.proxyPort", port);
        // The cast needs an AppCompat AlertDialog, and its positive button must read 重试.
        Button button = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("重试", button.getText().toString());
        button.performClick();
    }
}
