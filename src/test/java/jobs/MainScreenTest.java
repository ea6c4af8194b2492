/*
 * Tests the main screen under Robolectric. The bottom tab titles come from the config's strings in
 * order, followed by a fixed 我的, and choosing a tab moves the pager and is followed by a type "2"
 * ad show. The 我的 page shows nickname, id and coins after a server-side coin change is fetched.
 * The global CPL window exists only when cpl_ad.is_forbid is "1", and its image opens H5Activity
 * on the configured url. Launching, config and polling all go through Host, and edited config is
 * put back in finally.
 */
package jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.rimet.activity.H5Activity;
import com.alibaba.rimet.activity.MainActivity;
import com.alibaba.rimet.window.GlobalWindowAd;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.yxxinglin.xzid176335.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.skin.fragment.AssistFragment;
import app.util.AppHelper;
import backend.BackendServer;
import host.Host;
import user.manager.UserManager;
import user.session.UserSession;

/** Main screen, 我的 tab and the global CPL ad. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** The bottom tab row (pages hold other views with the id "tab", so not findViewById). */
    static TabLayout tabs(MainActivity main) {
        // This depends on the layout: the tab row must be the last child of the pager's parent.
        ViewGroup root = (ViewGroup) main.viewPager.getParent();
        return (TabLayout) root.getChildAt(root.getChildCount() - 1);
    }

    static Object page(MainActivity main, int index) {
        // Asks the adapter for the item at that index, the same way the pager itself does, so no
        // fragment tag is needed.
        return main.viewPager.getAdapter().instantiateItem(main.viewPager, index);
    }

    private static long ttPermissionRequests() {
        // The count covers every matching TTAdManager log line so far in the test, so both checks
        // below expect exactly 1.
        return ShadowLog.getLogsForTag("TTAdManager").stream().filter(l -> l.msg.equals("requestPermissionIfNecessary")).count();
    }

    @Test
    public void tabsFromConfigAndChoosingOneShowsPageThenInsertAd() {
        MainActivity main = (MainActivity) Host.launch();
        // The first launch must request the permissions once.
        assertEquals("first launch asks the 穿山甲 SDK for its permissions", 1, ttPermissionRequests());
        TabLayout tabs = tabs(main);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Each tab uses a custom view, and its label is the tab_tv text rather than the tab's
            // own title.
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_tv)).getText().toString());
        }
        JsonObject strings = Host.server().config().getAsJsonObject("strings");
        // Order matters: the three config titles come in this order, then 我的 last.
        assertEquals(Arrays.asList(strings.get("tab_skin").getAsString(), strings.get("tab_property").getAsString(),
                strings.get("tab_assist").getAsString(), "我的"), names);

        // This baseline means only a show caused by the tab choice below counts.
        long before = StartTest.shown(null, "2");
        tabs.getTabAt(2).select();
        assertEquals(2, main.viewPager.getCurrentItem());
        assertTrue("the assist tab shows the assist page", page(main, 2) instanceof AssistFragment);
        // The ad comes after a delay, so the test polls instead of checking at once.
        assertTrue("an insert ad is shown 3 s after choosing a tab", Host.runUntil(() -> StartTest.shown(null, "2") > before, 10000));

        // A second MainActivity in the same run must not ask again, so the log count stays at 1.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("later launches don't ask again", 1, ttPermissionRequests());
    }

    @Test
    public void mineTabShowsUser() {
        MainActivity main = (MainActivity) Host.launch();
        // The server record is looked up by the app's device id; finding it shows that launch
        // logged in a guest.
        BackendServer.User user = Host.server().user(AppHelper.getInstance().getDeviceId());
        assertNotNull("guest user logged in", user);
        // coins change on the server; the app's refresh brings them into UserSession, the tab shows them when chosen
        user.total_coin = String.valueOf(Integer.parseInt(user.total_coin) + 123);
        UserManager.getInstance().refreshUserInfo(null);
        // The refresh is asynchronous, so the test waits until UserSession holds the new total
        // before choosing the tab.
        assertTrue(Host.runUntil(() -> user.total_coin.equals(UserSession.getInstance().getTotalCoin()), 10000));
        tabs(main).getTabAt(3).select();
        View mine = ((Fragment) page(main, 3)).getView();
        assertEquals(user.nickname, ((TextView) mine.findViewById(R.id.tv_nickname)).getText().toString());
        // The label uses a full-width colon before the user id.
        assertEquals("ID：" + user.userid, ((TextView) mine.findViewById(R.id.tv_uid)).getText().toString());
        assertEquals("金币：" + user.total_coin, ((TextView) mine.findViewById(R.id.tv_coin)).getText().toString());
    }

    @Test
    public void globalCplAdOnlyWhenConfigured() {
        JsonObject cpl = Host.server().config().getAsJsonObject("cpl_ad");
        try {
            // The flag is set before launch because the window is decided when the main screen
            // starts.
            cpl.addProperty("is_forbid", "1");
            MainActivity main = (MainActivity) Host.launch();
            View window = main.getWindow().getDecorView().findViewById(R.id.window_global);
            assertTrue("is_forbid=1: the main screen has the CPL window", window instanceof GlobalWindowAd);
            ((GlobalWindowAd) window).adImage.performClick();
            Intent h5 = Host.nextStarted(2000);
            ForegroundAdTest.opened(H5Activity.class, h5);
            H5Activity web = Host.open(h5);
            // The web page must load exactly the url from cpl_ad.
            assertEquals(cpl.get("url").getAsString(), shadowOf(web.webView).getLastLoadedUrl());

            cpl.addProperty("is_forbid", "0");
            // relaunch denies the phone permission again, so the new start runs the whole Splash
            // flow and reads the changed flag.
            main = (MainActivity) StartTest.relaunch();
            assertNull("is_forbid=0: no CPL window", main.getWindow().getDecorView().findViewById(R.id.window_global));
        } finally {
            // The flag is put back even when an assertion fails.
            cpl.addProperty("is_forbid", "0");
        }
    }
}
