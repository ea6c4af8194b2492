/*
 * Drives the real screens end to end: the main screen's assist tab with its hot header and paged
 * list, the detail screen's video unlock, download and install, and the VIP dialog counting
 * watched videos. State is read back from both views and the BackendServer user records, and every
 * wait is a Host.runUntil with a timeout. watchVideo and openDetail are shared by the tests. The
 * first plays and destroys the VideoActivity the app started; the second opens GameActivity for an
 * id and waits for its detail.
 */
package jobs;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.*;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.rimet.activity.*;
import com.alibaba.rimet.main.data.AssistInfo;
import com.alibaba.rimet.pangolin.activity.VideoActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService.SeparateProcessService;
import com.yxxinglin.xzid176335.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import app.callback.DownloadCallback;
import app.download.ApkDownloadManager;
import app.skin.fragment.AssistFragment;
import app.ui.assist.*;
import app.update.DownloadHelper;
import app.util.AppHelper;
import backend.BackendServer;
import host.Host;

/** 助手页与助手详情（看视频解锁、VIP 解锁、下载安装） */
@RunWith(RobolectricTestRunner.class)
public class AssistJobsTest {

    @Test
    public void assistTabShowsHotAndPagedListWithStreamAdsAndOpensDetail() {
        MainActivity main = (MainActivity) Host.launch();
        // The tab bar is the last child of the view pager's parent; tab 2 matches fragment index
        // 2, read as AssistFragment below.
        ViewGroup root = (ViewGroup) main.viewPager.getParent();
        ((TabLayout) root.getChildAt(root.getChildCount() - 1)).getTabAt(2).select();
        AssistFragment f = (AssistFragment) main.getSupportFragmentManager().getFragments().get(2);
        // 3 hot items in the header and 7 list rows: five assists plus two stream ads.
        assertTrue("热门与第1页应加载", Host.runUntil(() -> f.headerView.adapter.getData().size() == 3
                && f.adapter.getData().size() == 7, 10000));
        assertEquals(asList("王者助手", "和平精英助手", "原神工具箱"), titles(f.headerView.adapter.getData()));
        // show_index "2,5"：5 个助手中插入 2 条快手信息流
        assertEquals(asList("王者助手", "和平精英助手", null, "原神工具箱", "开黑语音", null, "战绩查询"), titles(f.adapter.getData()));
        // Adapter positions count header rows, so list item i sits at h + i.
        int h = f.adapter.getHeaderLayoutCount();
        for (int i = 0; i < 7; i++) {
            boolean ad = i == 2 || i == 5;
            assertEquals("第" + i + "项", ad ? AssistInfo.ITEM_TYPE_STREAM : AssistInfo.ITEM_TYPE_GAME, f.adapter.getItemViewType(h + i));
            assertEquals("第" + i + "项", ad, f.adapter.getData().get(i).getKsFeedAd() != null);
        }
        // 滑到底加载第2页：服务器答 3007，不再加载；底部广告项里放着广告视图
        RecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        rv.scrollBy(0, 10000);
        assertTrue("第2页应为没有更多", Host.runUntil(() -> !f.hasMore, 5000));
        assertEquals(7, f.adapter.getData().size());
        // Row h + 5 is the second stream ad; its ad_container holding exactly one view shows the
        // ad view was added once.
        ViewGroup adBox = rv.findViewHolderForAdapterPosition(h + 5).itemView.findViewById(R.id.ad_container);
        assertEquals(1, adBox.getChildCount());
        // 点第一个助手：带 id 打开详情
        rv.scrollToPosition(0);
        // Scrolled back to the top, so the first row's holder must exist again before the click.
        assertTrue(Host.runUntil(() -> rv.findViewHolderForAdapterPosition(h) != null, 3000));
        rv.findViewHolderForAdapterPosition(h).itemView.performClick();
        Intent next = Host.nextStarted(3000);
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("id"));
    }

    @Test
    public void assistDetailUnlocksByVideoThenDownloadsAndInstalls() {
        Activity main = Host.launch();
        // The device id is the key of this user's record on the server.
        String device = AppHelper.getInstance().getDeviceId();
        GameActivity g = openDetail(main, "104");
        assertTrue(Host.texts(g.getWindow().getDecorView()).containsAll(asList("开黑语音", "组队开黑 实时语音", "低延迟组队语音。")));
        assertEquals("未解锁", "0", g.detail.getIs_unlock());
        g.tvDownload.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("应弹出解锁框", d instanceof AssistDeblockingDialog && d.isShowing());
        d.findViewById(R.id.bt_submit).performClick();
        watchVideo();
        // Both sides must agree: the server record lists 104 and the open page's detail turns to 1
        // without reopening.
        assertTrue("服务器应记下解锁", Host.runUntil(() -> Host.server().user(device).assists.contains("104")
                && "1".equals(g.detail.getIs_unlock()), 5000));
        // A fresh page must read the unlocked state back from the server.
        GameActivity g2 = openDetail(main, "104");
        assertEquals("服务器报告已解锁", "1", g2.detail.getIs_unlock());

        // 像系统那样建起 FileDownloader 的服务（Robolectric 的 bindService 默认只连上空 binder）
        Application app = g2.getApplication();
        Intent si = new Intent(app, SeparateProcessService.class);
        // Binding that intent now returns the binder of a created service.
        shadowOf(app).setComponentNameAndServiceForBindService(si.getComponent(),
                Robolectric.buildService(SeparateProcessService.class, si).create().get().onBind(si));
        g2.tvDownload.performClick();
        // The button shows 0% at once, before any progress arrives.
        assertEquals("0%", g2.tvDownload.getText().toString());
        assertTrue("下载应结束", Host.runUntil(() -> !g2.downloading, 10000));
        assertNotEquals(ShadowToast.getTextOfLatestToast(), "下载失败，点击重试", g2.tvDownload.getText().toString());
        assertEquals(View.GONE, g2.progressBar.getVisibility());
        // 4096 bytes is the size the download must have on disk.
        assertEquals(4096, ApkDownloadManager.getInstance().getDownloadFile(g2.detail.getDown_path()).length());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("应打开安装器", "application/vnd.android.package-archive", install == null ? null : install.getType());
        // 装好后再进详情：显示“打开”
        PackageInfo pi = new PackageInfo();
        pi.packageName = g2.detail.getPackage_name();
        // The shadow PackageManager now lists the package, so the next detail page sees it
        // installed.
        shadowOf(app.getPackageManager()).installPackage(pi);
        assertEquals("打开", openDetail(main, "104").tvDownload.getText().toString());

        // 文件只交出一次：页面关了由 ApkDownloadManager 自己装，安装器只开一次；DownloadHelper 只报一次完成
        String url = g2.detail.getDown_path(), dir = ApkDownloadManager.getInstance().getDownloadDirectory(app);
        // Deleting the file makes the next download of the same url a real one.
        ApkDownloadManager.getInstance().getDownloadFile(url).delete();
        ApkDownloadManager.getInstance().setCallback(null).download(url, dir);
        AtomicInteger completed = new AtomicInteger(), installs = new AtomicInteger();
        // The proxy counts onCompleted calls and returns null for any other method.
        DownloadHelper.getInstance().setCallback((DownloadCallback) Proxy.newProxyInstance(DownloadCallback.class.getClassLoader(),
                new Class<?>[]{DownloadCallback.class}, (o, m, a) -> m.getName().equals("onCompleted") ? completed.incrementAndGet() : null))
                .download(url, dir + "/helper");
        // The condition drains all started activities on each poll and never returns true, so
        // every launch within 3 seconds is counted.
        Host.runUntil(() -> {
            while (shadowOf(app).getNextStartedActivity() != null) installs.incrementAndGet();
            return false;
        }, 3000);
        assertEquals("安装器只开一次", 1, installs.get());
        assertEquals("完成只报一次", 1, completed.get());
    }

    @Test
    public void vipDialogCountsVideosUntilVip() {
        JsonObject config = Host.server().config();
        // is_assist is 1 for this test only; finally sets it back to 0 and clears the user's vip
        // and look_num.
        config.addProperty("is_assist", "1");
        BackendServer.User user = null;
        try {
            Activity main = Host.launch();
            user = Host.server().user(AppHelper.getInstance().getDeviceId());
            GameActivity g = openDetail(main, "105");
            assertFalse(g.isUnlocked());
            g.tvDownload.performClick();
            AssistSuperDialog d = (AssistSuperDialog) ShadowDialog.getLatestDialog();
            int need = Integer.parseInt(user.config_num);
            // Starts from the server's look_num, one video per pass; for example look_num 0 and
            // config_num 3 gives three passes showing 0/3, 1/3 and 2/3.
            for (int n = Integer.parseInt(user.look_num); n < need; n++) {
                assertEquals(String.format("看视频解锁会员(%s/%s)", n, need), d.getStatusView().getText().toString());
                d.findViewById(R.id.iv_bg).performClick();
                watchVideo();
                String counted = "(" + (n + 1) + "/";
                boolean last = n + 1 == need;
                // After the last video the dialog must close rather than show need/need.
                assertTrue("视频应计入", Host.runUntil(() -> last ? !d.isShowing()
                        : d.getStatusView().getText().toString().contains(counted), 5000));
            }
            assertEquals("服务器记为会员", "1", user.vip);
            assertEquals("恭喜您已成为会员", ShadowToast.getTextOfLatestToast());
            assertTrue("会员视为已解锁", g.isUnlocked());
        } finally {
            config.addProperty("is_assist", "0");
            if (user != null) {
                user.vip = "0";
                user.look_num = "0";
            }
        }
    }

    /** 跟着应用打开的视频页：建页，广告放完关页，销毁（视频回调在销毁时发出） */
    static void watchVideo() {
        Intent v = Host.nextStarted(5000);
        // A missing intent fails the assertion with null instead of throwing a
        // NullPointerException.
        assertEquals(VideoActivity.class.getName(), v == null ? null : v.getComponent().getClassName());
        ActivityController<VideoActivity> c = Robolectric.buildActivity(VideoActivity.class, v).setup();
        assertTrue("视频应放完", Host.runUntil(c.get()::isFinishing, 10000));
        c.pause().stop().destroy();
    }

    static GameActivity openDetail(Activity from, String id) {
        GameActivity g = Host.open(new Intent(from, GameActivity.class).putExtra("id", id));
        // Waits up to 5 seconds for the detail request to fill g.detail.
        assertTrue("详情应加载", Host.runUntil(() -> g.detail != null, 5000));
        return g;
    }

    static List<String> titles(List<AssistInfo> items) {
        // Stream ad rows have no title and map to null, as the expected lists show.
        return items.stream().map(AssistInfo::getTitle).collect(Collectors.toList());
    }
}
