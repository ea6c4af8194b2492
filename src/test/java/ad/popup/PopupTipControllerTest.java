/*
 * Tests PopupTipController on Robolectric's paused main looper by counting shown toasts while idle
 * advances virtual time. The repeat period comes from the show_second of the Tips kept in setUp,
 * and the switch case edits that same object's offon in place.
 */
package ad.popup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

import android.os.Looper;

import com.alibaba.rimet.pangolin.data.Tips;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import jobs.Ui;
import user.manager.UserManager;

@RunWith(RobolectricTestRunner.class)
public class PopupTipControllerTest {
    Tips tips;

    @Before
    public void setUp() {
        Ui.login();
        tips = UserManager.getInstance().getAppConfig().getVideo_ad_popup();
    }

    static void idle(long ms) {
        // Runs the main-looper tasks due within ms of virtual time, so delayed repeats fire
        // without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** 皮肤场景的视频播放时弹出配置的提示，视频关掉后不再重复 */
    @Test
    public void tipWhileVideoPlays() {
        VideoLauncher.getInstance().launchDefault("4", "3", null);
        Ui.playVideo();
        assertEquals("看完视频即可领取金币", getTextOfLatestToast());
        int shown = shownToastCount();
        idle(60000);
        assertEquals("关掉视频后不再提示", shown, shownToastCount());
    }

    /** 场景（1 VIP，2 助手，3 皮肤，其他不提示）；每 show_second+3 秒重复，cancel 停止；开关关闭不提示 */
    @Test
    public void sceneChoiceAndRepeat() {
        PopupTipController p = PopupTipController.getInstance();
        String[][] cases = {{"1", "看完视频即可累计会员进度"}, {"2", "看完视频即可解锁助手"}, {"3", "看完视频即可领取金币"}};
        for (String[] c : cases) {
            p.showTip(c[0]);
            // Cancelled at once so a scheduled repeat cannot leak into the next case; the toast
            // already appeared inside showTip, since no looper time passes before the check.
            p.cancel();
            assertEquals("场景 " + c[0], c[1], getTextOfLatestToast());
        }
        int n = shownToastCount();
        p.showTip("4");
        p.showTip(null);
        assertEquals("未知场景不提示", n, shownToastCount());

        // For example show_second 5 gives (5 + 3) * 1000 = 8000 ms between tips.
        long period = (Long.parseLong(tips.getShow_second()) + 3) * 1000;
        p.showTip("3");
        idle(period - 100);
        assertEquals(n + 1, shownToastCount());
        // At period - 100 only the first tip is out; this step reaches twice the period, so
        // repeats at one and two periods give n + 3.
        idle(100 + period);
        assertEquals("到时重复", n + 3, shownToastCount());
        p.cancel();
        idle(3 * period);
        assertEquals("取消后停止", n + 3, shownToastCount());

        tips.offon = "0";
        p.showTip("3");
        tips.offon = "1";
        assertEquals("开关关闭不提示", n + 3, shownToastCount());
    }
}
