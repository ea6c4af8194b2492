/*
 * Sets the change_app_ad_config counts on the shared AppConfig and draws nextAdType several times
 * per setting through next. One helper is reused across the first two settings so its round state
 * carries over. Later cases use fresh helpers, and the saved Foreground is put back in finally.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import com.alibaba.rimet.user.data.AppConfig;
import com.alibaba.rimet.user.data.Foreground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import user.manager.UserManager;

/** change_app_ad_config's counts choose the next ad (1 video, 2 insert, 3 splash, 0 none). */
@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {

    private static List<Integer> next(AppConfig config, AppHelper helper, String full, String table, String start, int times) {
        Foreground f = new Foreground();
        f.setFull_screen_ad(full);
        f.setTable_screen_ad(table);
        f.setStart_screen_ad(start);
        config.setChange_app_ad_config(f);
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < times; i++) out.add(helper.nextAdType());
        return out;
    }

    @Test
    public void nextAdTypeTakesCountsInOrderAndReloadsWhenUsedUp() {
        UserManager users = UserManager.getInstance();
        AppConfig config = users.getAppConfig();
        if (config != users.getAppConfig()) users.setAppConfig(config); // none loaded yet: install this one
        Foreground saved = config.getChange_app_ad_config();
        try {
            AppHelper helper = new AppHelper();
            // Counts 2,1,1: two videos, one insert, one splash, then the round reloads and the
            // next two draws are videos.
            assertEquals("videos, then inserts, then splashes; then the counts reload",
                    Arrays.asList(1, 1, 2, 3, 1, 1), next(config, helper, "2", "1", "1", 6));
            // The old round still has one insert and one splash, drawn as 2, 3; then rounds of the
            // new counts give only inserts.
            assertEquals("a new config counts only once the current round is used up",
                    Arrays.asList(2, 3, 2, 2, 2), next(config, helper, "0", "2", "0", 5));
            assertEquals("all zero: no ad", Arrays.asList(0, 0), next(config, new AppHelper(), "0", "0", "0", 2));
            // x and the empty string both count 0, so each round is a single splash.
            assertEquals("unreadable counts are 0", Arrays.asList(3, 3), next(config, new AppHelper(), "x", "", "1", 2));
            config.setChange_app_ad_config(null);
            assertEquals("no config: no ad", 0, new AppHelper().nextAdType());
        } finally {
            config.setChange_app_ad_config(saved);
        }
    }
}
