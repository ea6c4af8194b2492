/*
 * Tests AdReporter under Robolectric through log output and the events recorded by Host's server.
 * The first test launches the app, polls for the splash request and show events, checks their
 * device, channel and code fields, then forces a reward-ad error and checks that it reaches the
 * events, the analytics log and the crash log. The second test calls reportErrorCode directly for
 * many codes and reads the first word of the first UMCrash log to see which SDK each code was
 * routed to. Both tests change shared state, Host's event list or the AppKeys ids, and the second
 * test restores the ids afterwards.
 */
package ad.popup;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.config.keys.AppKeys;
import app.util.AppHelper;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class AdReporterTest {

    /**
     * Returns the first event matching both type and status, or null if none does.
     */
    private static Map<String, String> find(List<Map<String, String>> events, String type, String status) {
        for (Map<String, String> e : events) {
            if (type.equals(e.get("ad_type")) && status.equals(e.get("ad_status"))) return e;
        }
        return null;
    }

    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag(tag)) if (l.msg.contains(text)) return true;
        return false;
    }

    /** Splash request and show, and an SDK error, reach uplogs.json with device and channel; the error reaches analytics */
    @Test
    public void adEventsReachUplogsAndErrorsReachAnalytics() {
        // Events recorded before this test are skipped by taking the sub-list from this index.
        int before = Host.server().events().size();
        Host.launch();
        String device = AppHelper.getInstance().getDeviceId();
        // The lambda can only capture effectively final variables, so a one-element array carries
        // the filtered list out of the polling lambda for the asserts below.
        final List<Map<String, String>>[] mine = new List[1];
        assertTrue("splash request (1) and show (3) reported", Host.runUntil(() -> {
            List<Map<String, String>> all = Host.server().events();
            mine[0] = all.subList(before, all.size());
            return find(mine[0], "6", "1") != null && find(mine[0], "6", "3") != null;
        }, 15000));
        // Status "1" is the request and "3" the show, as named in the polling assert; each must
        // carry the device id and the channel values.
        for (String status : new String[]{"1", "3"}) {
            Map<String, String> e = find(mine[0], "6", status);
            assertEquals("device", device, e.get("device_id"));
            assertEquals("channel site", "yx004", e.get("site_id"));
            assertEquals("channel soft", "10000", e.get("soft_id"));
            assertEquals("splash code", "5000001006", e.get("ad_code"));
        }

        AdManager.getInstance().clearRewardVideoAd();
        AdManager.getInstance().loadRewardVideoAd("0", null); // 快手 answers 40003 for an unusable code
        assertTrue("reward error (2) reported", Host.runUntil(() -> {
            List<Map<String, String>> all = Host.server().events();
            Map<String, String> e = find(all.subList(before, all.size()), "4", "2");
            // The error event must carry the SDK's code 40003 and this device's id.
            return e != null && "40003".equals(e.get("error_code")) && device.equals(e.get("device_id"));
        }, 10000));
        assertTrue("analytics error event", logged("MobclickAgent", "onEventObject error {40003="));
        assertTrue("快手 error log", logged("UMCrash", "KSException"));
    }

    private static String route(int code) {
        // Logs are cleared first so each call sees only its own output.
        ShadowLog.clear();
        AdReporter.getInstance().reportErrorCode(RuntimeEnvironment.getApplication(), "945000004", code, "m" + code, "9");
        boolean event = logged("MobclickAgent", "onEventObject error {" + code + "=m" + code + "}");
        List<ShadowLog.LogItem> crash = ShadowLog.getLogsForTag("UMCrash");
        // The analytics event and the crash log must appear together or not at all for every code.
        assertEquals("analytics event and crash log go together for " + code, event, !crash.isEmpty());
        // For example, a crash log "KSException …" returns "KSException", and no crash log returns
        // "".
        return crash.isEmpty() ? "" : crash.get(0).msg.split(" ")[0];
    }

    /** SDK error codes go to the SDK they belong to; unknown codes, 40016 and SDKs without an app id are skipped */
    @Test
    public void errorCodesAreRoutedByTheirSdk() {
        // Non-empty ids are set for all three SDKs so no code is skipped for a missing app id; the
        // old values are restored in finally.
        String tt = AppKeys.clientId, ks = AppKeys.groupId, gdt = AppKeys.adAppId;
        AppKeys.clientId = "5000001";
        AppKeys.groupId = "500000001";
        AppKeys.adAppId = "1100000001";
        try {
            for (int c : new int[]{5004, 6000, 4003, 5006}) assertEquals("优量汇 " + c, "TSException", route(c));
            for (int c : new int[]{40002, 40003, 40004, 310002, 310003, 310004, 320003, 330002, 330003, 330004}) {
                assertEquals("快手 " + c, "KSException", route(c));
            }
            for (int c : new int[]{20001, 40006, 40009, 40018, 40021, 40024, 40029, 5018, 5019}) {
                assertEquals("穿山甲 " + c, "TTException", route(c));
            }
            // 40016 is skipped even though nearby codes such as 40018 are routed, and 0 and 12345
            // match no SDK.
            for (int c : new int[]{40016, 0, 12345}) assertEquals("skipped " + c, "", route(c));
            AppKeys.adAppId = "";
            // The same code 5004 that was routed above produces no logs once that SDK's app id is
            // cleared.
            assertEquals("优量汇 without app id is skipped", "", route(5004));
        } finally {
            AppKeys.clientId = tt;
            AppKeys.groupId = ks;
            AppKeys.adAppId = gdt;
        }
    }
}
