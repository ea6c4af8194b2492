/*
 * Checks under Robolectric that bringing MainActivity back from the background steps through ad
 * kinds set by the server's change_app_ad_config. With every count set to "1", the first return
 * opens VideoActivity with type "5", the second reports a type "2" ad show to the server, and the
 * third opens ReStart. After that, a return onto ReStart starts nothing, while a return onto
 * MainActivity opens VideoActivity. The shared config object and the AppHelper counters are put
 * back in finally so other tests see their usual values.
 */
package jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.alibaba.rimet.activity.MainActivity;
import com.alibaba.rimet.pangolin.activity.VideoActivity;
import com.alibaba.rimet.start.ReStart;
import com.alibaba.rimet.start.Splash;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ad.popup.VideoLauncher;
import app.util.AppHelper;
import host.Host;

/** Back from the background, the next ad by change_app_ad_config. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundAdTest {

    /**
     * A null intent fails with the screen's simple name; otherwise the intent's component class
     * must match the full class name. Other test classes reuse this check.
     */
    static void opened(Class<?> screen, Intent intent) {
        assertNotNull(screen.getSimpleName() + " expected", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void backFromBackgroundShowsNextAdByConfig() {
        Application app = RuntimeEnvironment.getApplication();
        // This is the live object inside the server config, so the app sees these edits on its
        // next read and the test must undo them.
        JsonObject counts = Host.server().config().getAsJsonObject("change_app_ad_config");
        // The deep copy keeps the original values, because the loop below overwrites every key of
        // the live object.
        JsonObject saved = counts.deepCopy();
        AppHelper helper = AppHelper.getInstance();
        // All three per-kind counters start at zero so the sequence does not depend on earlier
        // tests.
        helper.fullScreenAdCount = helper.tableScreenAdCount = helper.startScreenAdCount = 0;
        VideoLauncher.getInstance().setRunning(false);
        try {
            // Every count is set to "1"; the returns below check that each return then moves on to
            // the next kind.
            for (String k : saved.keySet()) counts.addProperty(k, "1");
            // start as a user would, driving the lifecycles: Splash pauses, MainActivity comes up, Splash stops
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
            // This is the longest wait in the test, because Splash loads config and logs in before
            // it starts MainActivity.
            Intent next = Host.nextStarted(30000);
            opened(MainActivity.class, next);
            // Splash pauses before MainActivity is set up and only stops afterwards, the same
            // order as when one activity replaces another.
            splash.pause();
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
            splash.stop().destroy();

            // A full pause, stop, restart and resume cycle is one trip to the background and back.
            // The first return must start the full-screen video.
            main.pause().stop().restart().resume();
            Intent video = Host.nextStarted(2000);
            opened(VideoActivity.class, video);
            assertEquals("full-screen video", "5", video.getStringExtra("type"));
            // VideoActivity is never built here, so the running flag is cleared by hand, as if the
            // video page had finished.
            VideoLauncher.getInstance().setRunning(false); // the video page (not opened here) has come and gone

            // This baseline of type "2" shows lets the wait below notice only the new one.
            long inserts = StartTest.shown(null, "2");
            main.pause().stop().restart().resume();
            assertTrue("2nd return: insert ad", Host.runUntil(() -> StartTest.shown(null, "2") > inserts, 10000));

            main.pause().stop().restart().resume();
            // The third return opens ReStart instead of an ad.
            Intent restart = Host.nextStarted(2000);
            opened(ReStart.class, restart);

            // to the background on ReStart and back onto it: no ad; back onto MainActivity: the next ad (video)
            ActivityController<ReStart> reStart = Robolectric.buildActivity(ReStart.class, restart).setup();
            // MainActivity goes to the background first, so ReStart is the screen that is returned
            // to.
            main.pause().stop();
            reStart.pause().stop().restart().resume();
            assertNull("no ad when coming back on ReStart", shadowOf(app).getNextStartedActivity());
            reStart.pause().stop();
            main.restart().resume();
            opened(VideoActivity.class, shadowOf(app).getNextStartedActivity());
        } finally {
            // Adding the saved elements back keeps each original value as it was, not as a string.
            for (String k : saved.keySet()) counts.add(k, saved.get(k));
            VideoLauncher.getInstance().setRunning(false);
            helper.fullScreenAdCount = helper.tableScreenAdCount = helper.startScreenAdCount = 0;
        }
    }
}
