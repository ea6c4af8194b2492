/*
 * Tests the AdConfigManager singleton under Robolectric. pickWeightedConfig must follow the prob
 * weights, return the whole matching config and give an empty, invalid config for an empty or null
 * list. findBackupConfig must return another code of the same ad position. The second test swaps
 * in its own AdvPostConfig and puts the shared one back in a finally block.
 */
package ad.popup;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.rimet.pangolin.data.AdvPostConfig;
import com.alibaba.rimet.pangolin.data.PostConfig;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

    /**
     * Each config gets type "4" and a delay derived from its code, so the asserts can check that
     * the whole picked object comes back, not only its code.
     */
    private static PostConfig ad(String source, String code, String prob) {
        PostConfig c = new PostConfig();
        c.setAd_source(source);
        c.setAd_type("4");
        c.setAd_code(code);
        c.setProb(prob);
        c.setDelayed_second("d" + code);
        return c;
    }

    /** The ad source of each position is picked by the config's probs */
    @Test
    public void weightedPickFollowsProbs() {
        AdConfigManager m = AdConfigManager.getInstance();
        // Weights of 0 and 1 make the pick deterministic, so 50 rounds must all return the same
        // entry.
        List<PostConfig> toSecond = Arrays.asList(ad("5", "111", "0"), ad("1", "222", "1"));
        List<PostConfig> toFirst = Arrays.asList(ad("5", "111", "1"), ad("1", "222", "0"));
        for (int i = 0; i < 50; i++) {
            PostConfig second = m.pickWeightedConfig(toSecond);
            assertEquals("0/1 split picks the second", "222", second.getAd_code());
            assertEquals("1", second.getAd_source());
            assertEquals("its delay comes along", "d222", second.getDelayed_second());
            assertEquals("1/0 split picks the first", "111", m.pickWeightedConfig(toFirst).getAd_code());
        }
        assertEquals("unparsable prob counts as 1", "111",
                m.pickWeightedConfig(Arrays.asList(ad("5", "111", "x"), ad("1", "222", "1"))).getAd_code());
        // The loop runs once with an empty list and once with null.
        for (List<PostConfig> none : Arrays.asList(Collections.<PostConfig>emptyList(), null)) {
            PostConfig empty = m.pickWeightedConfig(none);
            assertNotNull("no configs gives an empty PostConfig", empty);
            assertNull(empty.getAd_code());
            assertFalse(m.isValidConfig(empty));
        }
    }

    /** On an ad error the app falls back to another code of the same position */
    @Test
    public void backupConfigIsAnotherCodeOfTheSamePosition() {
        AdConfigManager m = AdConfigManager.getInstance();
        // The singleton outlives this test, so its config is saved here and restored in finally.
        AdvPostConfig saved = m.advConfig;
        try {
            AdvPostConfig c = new AdvPostConfig();
            c.setAd_reward(Arrays.asList(ad("5", "111", "1"), ad("1", "222", "0")));
            c.setAd_full(Collections.singletonList(ad("3", "333", "1")));
            m.advConfig = c;
            // Type "4" reads the reward list; "222" counts as the backup for "111" even though its
            // prob is 0.
            PostConfig backup = m.findBackupConfig("4", "111");
            assertEquals("reward backup", "222", backup.getAd_code());
            assertEquals("1", backup.getAd_source());
            assertEquals("111", m.findBackupConfig("4", "222").getAd_code());
            assertNull("empty id", m.findBackupConfig("4", ""));
            // The full-screen list has only "333", so there is no other code to fall back to.
            assertNull("full position has no other code", m.findBackupConfig("5", "333"));
            assertNull("no backup for other positions", m.findBackupConfig("6", "111"));
        } finally {
            m.advConfig = saved;
        }
    }
}
