/*
 * Drives the skin and property pages under Robolectric. The header shows the server user's coins
 * and daily video count, and the recommend list and category tabs come from the server. A lost
 * connection shows a retry that recovers, and the pages rebuild with their arguments after
 * recreate. Watching a video, claiming a skin and the reward screen each settle coins on the
 * server. The Ui helpers reach the server user, confirm dialogs and play the video page, and the
 * daily video limit is raised to 100 around each test.
 */
package jobs;

import static jobs.Ui.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.rimet.AppGame;
import com.alibaba.rimet.activity.MainActivity;
import com.alibaba.rimet.activity.RewardActivity;
import com.alibaba.rimet.pangolin.view.ExpressAdView;
import com.yxxinglin.xzid176335.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.Arrays;

import ad.popup.VideoLauncher;
import app.http.client.HttpManager;
import app.skin.fragment.SkinListFragment;
import app.skin.fragment.SkinMainFragment;
import app.ui.adapter.TabPagerAdapter;
import app.view.dialog.GuideDialog;
import app.view.dialog.TipsDialog;
import host.Host;
import user.session.UserSession;

/** 皮肤/道具页、看视频领金币、领取皮肤、奖励页 */
@RunWith(RobolectricTestRunner.class)
public class SkinJobsTest {
    /**
     * Holds the config value saved before each test so it can be restored afterwards.
     */
    String limit;

    @Before
    public void raiseLimit() { // 共享用户的今日视频次数不受别的测试影响
        limit = Host.server().config().get("daily_video_limit").getAsString();
        // 100 is also the denominator the header's 今日视频 text is checked against.
        Host.server().config().addProperty("daily_video_limit", "100");
        VideoLauncher.getInstance().setRunning(false);
    }

    @After
    public void restoreLimit() {
        Host.server().config().addProperty("daily_video_limit", limit);
    }

    static SkinMainFragment page(MainActivity main, int i) {
        // Reads the adapter's fragment list directly: index 0 is the skin page and index 1 is the
        // property page.
        return (SkinMainFragment) ((TabPagerAdapter) main.viewPager.getAdapter()).fragments.get(i);
    }

    static View item(SkinMainFragment f, String title) {
        // Searches the recycler's child views by their tv_title text and returns the clickable
        // root of the first match.
        ViewGroup list = f.recommendView.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++)
            if (title.equals(text(list.getChildAt(i), R.id.tv_title))) return list.getChildAt(i).findViewById(R.id.root);
        // Fails the test when no child has that title.
        throw new AssertionError("推荐里没有 " + title);
    }

    @Test
    public void skinAndPropertyPages() throws Exception {
        MainActivity main = (MainActivity) Host.launch();
        SkinMainFragment skin = page(main, 0), prop = page(main, 1);
        assertEquals("金币", user().total_coin, text(skin.getView(), R.id.tv_gold));
        assertEquals("今日视频：" + user().today_video_num + "/100", text(skin.getView(), R.id.tv_assets));
        assertTrue("推荐", Host.texts(skin.recommendView).containsAll(Arrays.asList("龙骑士", "烈焰战神", "新手礼包")));
        assertEquals(Arrays.asList("战士", "法师"), skin.tabTitles);
        assertTrue("第一个分类的列表", Host.texts(skin.pageFragments.get(0).getView()).containsAll(Arrays.asList("龙骑士", "烈焰战神")));

        String port = System.getProperty("https.proxyPort");
        // Port 0 picks a free port. Closing the socket at once leaves that port with no listener,
        // so proxy connections to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // Pooled connections are dropped so requests cannot keep using links opened before the
        // proxy change.
        HttpManager.client.connectionPool().evictAll(); // 断网：连着的也断开
        try {
            // Showing the property page starts its first load, which fails through the broken
            // proxy.
            main.viewPager.setCurrentItem(1);
            assertTrue("连不上时出错可重试", Host.runUntil(() -> prop.loadingView.tvRetry.isShown(), 20000));
        } finally {
            // The proxy port is restored in finally, so a timed-out wait does not leave later
            // steps offline.
            System.setProperty("https.proxyPort", port);
        }
        prop.loadingView.tvRetry.performClick();
        // The retry click sets the loading message straight away, before the reload finishes.
        assertEquals("加载中...", prop.loadingView.tvMessage.getText().toString());
        assertTrue("重试后恢复", Host.runUntil(() -> prop.pageFragments != null, 10000));
        assertEquals(Arrays.asList("礼包", "道具"), prop.tabTitles);
    }

    /** 系统重建页面（旋转等）：皮肤、道具页和分类列表按原参数恢复；关掉的页面不再收刷新通知 */
    @Test
    public void pagesRestoredAfterRecreate() {
        Host.launch();
        // This baseline is taken after launch, so every observer the extra activity adds must be
        // gone after it is destroyed.
        int observers = AppGame.getInstance().notifier.countObservers();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.recreate();
        SkinMainFragment skin = (SkinMainFragment) MainScreenTest.page(c.get(), 0);
        SkinMainFragment prop = (SkinMainFragment) MainScreenTest.page(c.get(), 1);
        // The property page must keep tabType "2" and from 1 after recreate, rebuilt from its
        // arguments.
        assertEquals("道具页", "2", prop.tabType);
        assertEquals(1, prop.from);
        assertTrue(Host.runUntil(() -> skin.pageFragments != null, 10000));
        // The second category page is created on demand; it must get position 1 and its own tab
        // id.
        SkinListFragment second = (SkinListFragment) skin.tabPager.getAdapter().instantiateItem(skin.tabPager, 1);
        assertEquals("第二个分类", 1, second.position);
        assertEquals("12", second.tabId);
        c.pause().stop().destroy();
        assertEquals("关掉的页面不再收刷新通知", observers, AppGame.getInstance().notifier.countObservers());
    }

    @Test
    public void earnCoinsWithVideo() {
        View header = page((MainActivity) Host.launch(), 0).getView();
        // Coins are read from the server record, so any rise afterwards is what the server
        // settled.
        int before = coins();
        header.findViewById(R.id.bt_preview).performClick();
        // The guide dialog comes first, then the tips dialog with this text; confirming the tips
        // dialog starts the video.
        submit(GuideDialog.class);
        assertEquals("观看完整视频即可获得金币奖励", submit(TipsDialog.class));
        playVideo();
        RewardActivity r = reward();
        assertTrue("服务端结算", coins() > before);
        // The title shows exactly the settled difference: for example, 200 before and 250 after
        // gives 恭喜获得50金币.
        assertEquals("恭喜获得" + (coins() - before) + "金币", title(r));
        // The header must match the server total without a reload, because it updates from the
        // refresh notification.
        assertEquals("金币头随刷新通知更新", user().total_coin, text(header, R.id.tv_gold));
    }

    static RewardActivity reward() {
        Intent next = Host.nextStarted(10000);
        started(RewardActivity.class, next);
        return Host.open(next);
    }

    static String title(RewardActivity r) {
        return text(r.getWindow().getDecorView(), R.id.tv_title);
    }

    @Test
    public void claimSkin() {
        // user() is null until this device has logged in once on the shared server.
        if (user() == null) login(); // 先有游客用户
        // 450 is below the price, so one video reward is needed before 立即领取 appears.
        user().total_coin = "450"; // 龙骑士要 500
        SkinMainFragment skin = page((MainActivity) Host.launch(), 0);
        item(skin, "龙骑士").performClick();
        submit(GuideDialog.class);
        submit(TipsDialog.class);
        playVideo();
        reward();
        assertTrue("金币够了", Host.runUntil(() -> "立即领取".equals(text(item(skin, "龙骑士"), R.id.tv_receive)), 10000));

        item(skin, "龙骑士").performClick();
        // The second click makes the server unlock the item; the test waits for the item id in the
        // server record.
        assertTrue("unlockItem", Host.runUntil(() -> user().items.contains("1001"), 10000));
        assertEquals("兑换成功！观看一段视频完成领取", submit(TipsDialog.class));
        int before = coins();
        playVideo();
        // Both conditions must hold: the server settled new coins and the app's session has caught
        // up with them.
        assertTrue("结算并刷新用户", Host.runUntil(() -> coins() > before && user().total_coin.equals(UserSession.getInstance().getTotalCoin()), 10000));
    }

    @Test
    public void rewardScreen() {
        login();
        // The activity is opened directly with gold "100", so the number in the title comes from
        // the extra.
        RewardActivity r = Host.open(new Intent(RuntimeEnvironment.getApplication(), RewardActivity.class).putExtra("gold", "100"));
        assertEquals("恭喜获得100金币", title(r));
        ExpressAdView ad = r.findViewById(R.id.ad_view);
        // The feed ad loads asynchronously; the test waits until its container has at least one
        // child.
        assertTrue("信息流广告", Host.runUntil(() -> ad.adContainer != null && ad.adContainer.getChildCount() > 0, 5000));
        int before = coins();
        r.findViewById(R.id.tv_btn).performClick();
        submit(TipsDialog.class);
        // Confirming the dialog finishes this reward screen at once; a new reward screen follows
        // the video.
        assertTrue(r.isFinishing());
        playVideo();
        RewardActivity again = reward();
        assertEquals("继续赚的金币", "恭喜获得" + (coins() - before) + "金币", title(again));
        again.findViewById(R.id.iv_close).performClick();
        assertTrue("关闭", again.isFinishing());
    }
}
