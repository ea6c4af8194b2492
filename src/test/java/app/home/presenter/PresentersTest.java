/*
 * Runs the assist, skin and assist-detail presenters against Rec, a view that keeps only its last
 * callback as a string, so each branch is one assertEquals. call clears that string, starts a load
 * and runs the host until a callback arrives. via does the same while the https proxy port points
 * at a local HttpsTunnel replying with a fixed body, or at its closed port when the body is null.
 * The stream-ad checks change the ad_stream probs of the loaded AdConfigManager config and restore
 * them in finally.
 */
package app.home.presenter;

import static org.junit.Assert.*;

import com.alibaba.rimet.assist.data.AssistDetail;
import com.alibaba.rimet.main.data.*;
import com.alibaba.rimet.pangolin.data.PostConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

import ad.popup.AdConfigManager;
import app.http.client.HttpManager;
import app.view.assist.*;
import assist.callback.AssistDetailView;
import assist.presenter.AssistDetailPresenter;
import backend.HttpsTunnel;
import host.Host;

/** presenter 的成功、空（2）、3007、其他错误码、网络错误（3）分支；BasePresenter.applyAssistData 按 show_index 插入信息流 */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {

    /**
     * Code 1 with an empty list, 3007 and 1001: the presenters report the first two as code 2 and
     * pass 1001 through with its message.
     */
    static final String EMPTY = "{\"code\":1,\"data\":{\"list\":[]}}", NO_MORE = "{\"code\":3007,\"message\":\"没有了\"}",
            NO_LOGIN = "{\"code\":1001,\"message\":\"请先登录\"}";

    /** 界面：记下 presenter 回来的最后一个结果 */
    static class Rec implements AssistView, SkinListView, AssistDetailView {
        /**
         * volatile because a callback may arrive on another thread than the one polling in call.
         */
        volatile String last;

        public void onSuccess() {
        }

        public void onError(int code, String msg) {
            last = "error:" + code + ":" + msg;
        }

        public void showAssistList(List<AssistInfo> l) {
            // Stream rows are written as the ad they hold, checked in the order getKsFeedAd then
            // getExpressAd, so inserted positions show up in the joined text.
            last = join("list:", l, a -> a.getItemType() != AssistInfo.ITEM_TYPE_STREAM ? a.getTitle()
                    : a.getKsFeedAd() != null ? "快手" : a.getExpressAd() != null ? "穿山甲" : "?");
        }

        public void showSkins(List<SkinInfo> l) {
            last = join("skins:", l, SkinInfo::getTitle);
        }

        public void showSkinTabs(List<SkinTab> l) {
            last = join("tabs:", l, SkinTab::getName);
        }

        public void showDetail(AssistDetail d) {
            last = "detail:" + d.getTitle();
        }
    }

    static <T> String join(String tag, List<T> l, Function<T, String> f) {
        // A null list gives the text null, so it differs from an empty list, which leaves only the
        // tag.
        return tag + (l == null ? "null" : l.stream().map(f).collect(Collectors.joining(",")));
    }

    final Rec rec = new Rec();

    String call(Runnable load) {
        // Cleared first so a result left from the previous call cannot end the wait.
        rec.last = null;
        load.run();
        assertTrue("应有结果回到界面", Host.runUntil(() -> rec.last != null, 10000));
        return rec.last;
    }

    /** 经另一 https 代理端口请求：那里答 body（后端替身不给的回答）；body 为 null 时端口已关（网络错误） */
    String via(String body, Runnable load) throws Exception {
        HttpsTunnel s = new HttpsTunnel(ex -> {
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        // The port is switched before the null-body close, so requests then go to a dead port and
        // must come back as network error 3.
        String old = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", String.valueOf(s.port()));
        if (body == null) s.close();
        // Makes sure HttpManager is set up before its static client is used on the next line.
        HttpManager.getInstance();
        HttpManager.client.connectionPool().evictAll(); // 不复用连到原代理的连接
        try {
            return call(load);
        } finally {
            // Runs even when call's assertion fails; the second eviction keeps later requests off
            // connections to the tunnel.
            System.setProperty("https.proxyPort", old);
            HttpManager.client.connectionPool().evictAll();
            s.close();
        }
    }

    @Test
    public void assistPresenterBranchesAndStreamAdInsertion() throws Exception {
        Host.launch();
        AssistPresenter p = new AssistPresenter();
        p.setCallback(rec);
        assertEquals("list:王者助手,和平精英助手,原神工具箱", call(p::loadAssists));
        // Page 1 holds five assists with stream ads inserted at result positions 2 and 5.
        assertEquals("list:王者助手,和平精英助手,快手,原神工具箱,开黑语音,快手,战绩查询", call(() -> p.loadAssistPage(1)));
        assertEquals("第2页的3007当作没有更多", "error:2:没有更多数据了", call(() -> p.loadAssistPage(2)));
        for (Runnable load : Arrays.<Runnable>asList(p::loadAssists, () -> p.loadAssistPage(1))) {
            assertEquals("error:2:暂无数据", via(EMPTY, load));
            assertEquals("error:2:没有了", via(NO_MORE, load));
            assertEquals("error:1001:请先登录", via(NO_LOGIN, load));
            assertTrue(via(null, load).startsWith("error:3:"));
        }
        // 插在 show_index 处，超出的接在末尾后停止；无 show_index 或优量汇来源不插
        List<PostConfig> stream = AdConfigManager.getInstance().advConfig.getAd_stream();
        // Saves each prob so the finally block can undo useStreamSource on the shared config.
        List<String> probs = new ArrayList<>();
        for (PostConfig c : stream) probs.add(c.getProb());
        try {
            // show_index 0,9 on two items: index 0 puts an ad first, and 9 is past the end of the
            // three rows, so the second ad is appended last.
            assertEquals("list:快手,甲,乙,快手", call(() -> p.applyAssistData(data("0,9"))));
            AssistData noList = data("0");
            noList.setList(null);
            assertEquals("没有列表时不插", "list:null", call(() -> p.applyAssistData(noList)));
            assertEquals("list:甲,乙", call(() -> p.applyAssistData(data(""))));
            // Only source 1 has prob 1 now, so the ad at index 1 holds getExpressAd.
            useStreamSource(stream, "1");
            assertEquals("list:甲,穿山甲,乙", call(() -> p.applyAssistData(data("1"))));
            assertEquals("没有列表时不插", "list:null", call(() -> p.applyAssistData(noList)));
            useStreamSource(stream, "3");
            assertEquals("list:甲,乙", call(() -> p.applyAssistData(data("1"))));
        } finally {
            for (int i = 0; i < stream.size(); i++) stream.get(i).setProb(probs.get(i));
        }
    }

    @Test
    public void skinPresenterBranches() throws Exception {
        Host.launch();
        SkinPresenter p = new SkinPresenter();
        p.setCallback(rec);
        assertEquals("skins:龙骑士,烈焰战神,新手礼包", call(p::loadSkins));
        assertEquals("tabs:战士,法师", call(() -> p.loadSkinTabs("1")));
        assertEquals("skins:星空法师,冰雪女王", call(() -> p.loadSkinsByType("1", "12")));
        // An unknown type or category ends in the same no-data error as an empty list.
        assertEquals("未知类型", "error:2:暂无数据", call(() -> p.loadSkinTabs("9")));
        assertEquals("未知分类", "error:2:暂无数据", call(() -> p.loadSkinsByType("1", "99")));
        assertEquals("error:2:暂无数据", via(EMPTY, p::loadSkins));
        for (Runnable load : Arrays.<Runnable>asList(p::loadSkins, () -> p.loadSkinTabs("1"), () -> p.loadSkinsByType("1", "11"))) {
            assertEquals("error:2:没有了", via(NO_MORE, load));
            assertEquals("error:1001:请先登录", via(NO_LOGIN, load));
            assertTrue(via(null, load).startsWith("error:3:"));
        }
    }

    @Test
    public void assistDetailPresenterBranches() throws Exception {
        Host.launch();
        AssistDetailPresenter p = new AssistDetailPresenter();
        p.setCallback(rec);
        Runnable known = () -> p.loadDetail("101");
        assertEquals("detail:王者助手", call(known));
        assertEquals("未知助手：3007", "error:2:助手不存在", call(() -> p.loadDetail("999")));
        // A code 1 reply without data becomes code 2 with the message data is empty.
        assertEquals("error:2:data is empty", via("{\"code\":1}", known));
        assertEquals("error:1001:请先登录", via(NO_LOGIN, known));
        assertTrue(via(null, known).startsWith("error:3:"));
    }

    /**
     * Two items titled 甲 and 乙 plus an ad_config holding only show_index, so insertion positions
     * are easy to read.
     */
    static AssistData data(String showIndex) {
        AssistData d = new AssistData();
        d.setList(new ArrayList<>());
        for (String t : new String[]{"甲", "乙"}) {
            AssistInfo a = new AssistInfo();
            a.title = t;
            d.getList().add(a);
        }
        d.setAd_config(new PostConfig());
        d.getAd_config().setShow_index(showIndex);
        return d;
    }

    static void useStreamSource(List<PostConfig> stream, String source) {
        // Sets prob 1 for every stream config of the given ad_source and 0 for the rest, which
        // fixes the SDK the insertion draws from.
        for (PostConfig c : stream) c.setProb(source.equals(c.getAd_source()) ? "1" : "0");
    }
}
