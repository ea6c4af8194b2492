/*
 * Checks that loadInterstitialAd hands exactly one non-null ad to its listener, both on a cold
 * load and after a listener-less load of the same code has had time to fill any cache.
 */
package ad.popup;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ad.listener.InterstitialListener;
import host.Host;

@RunWith(RobolectricTestRunner.class)
public class TtAdManagerTest {

    /** The 穿山甲 insert ad reaches its listener once and never as null, loaded for it or cached before */
    @Test
    public void interstitialReachesListenerOnce() {
        Host.launch();
        for (boolean cached : new boolean[]{false, true}) {
            if (cached) {
                TtAdManager.getInstance().loadInterstitialAd("945000002", null);
                Host.runUntil(() -> false, 500);
            }
            List<Object> ads = new ArrayList<>();
            // && short-circuits, so only onTtInterstitialLoad adds its first argument; every other
            // call returns false.
            TtAdManager.getInstance().loadInterstitialAd("945000002", (InterstitialListener) Proxy.newProxyInstance(
                    InterstitialListener.class.getClassLoader(), new Class<?>[]{InterstitialListener.class},
                    (o, m, a) -> m.getName().equals("onTtInterstitialLoad") && ads.add(a[0])));
            // The condition never holds, so the host runs the full second and a late duplicate
            // callback would still be counted.
            Host.runUntil(() -> false, 1000);
            assertEquals("cached " + cached, 1, ads.size());
            assertNotNull("cached " + cached, ads.get(0));
        }
    }
}
