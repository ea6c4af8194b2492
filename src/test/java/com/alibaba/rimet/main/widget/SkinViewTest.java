/*
 * Binds a SkinView to a SkinInfo parsed from a short comma line while the session holds 200 coins.
 * It then reads the button, progress, price and tips views and the root view's tag. The first test
 * tabulates expected states per item type; the second clicks the root and follows the dialog or
 * activity each branch leads to.
 */
package com.alibaba.rimet.main.widget;

import static jobs.Ui.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.rimet.activity.H5Activity;
import com.alibaba.rimet.main.data.SkinInfo;
import com.alibaba.rimet.pangolin.activity.VideoActivity;
import com.google.gson.Gson;
import com.yxxinglin.xzid176335.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ad.popup.VideoLauncher;
import app.view.dialog.GuideDialog;
import app.view.dialog.TipsDialog;
import host.Host;
import user.session.UserSession;

@RunWith(RobolectricTestRunner.class)
public class SkinViewTest {

    /** 用户有 200 金币时，绑定 "类型,所需,进度,跳转" 的物品 */
    static SkinView bind(String item) {
        // Limit -1 keeps trailing empty fields, so 1,100,0, still yields four fields with an empty
        // jump_url.
        String[] f = item.split(",", -1);
        // Gson's lenient parsing accepts the unquoted names and single quotes.
        SkinInfo info = new Gson().fromJson("{item_id:'2001',title:'礼包',type:'" + f[0] + "',need:'" + f[1]
                + "',progress:'" + f[2] + "',jump_url:'" + f[3] + "'}", SkinInfo.class);
        UserSession.getInstance().setTotalCoin("200");
        SkinView v = new SkinView(Robolectric.setupActivity(AppCompatActivity.class));
        v.bindItem(0, 1, info);
        return v;
    }

    /** 金币物品（0 普通、1 礼包）比总金币，视频物品（2）比看过的次数：按钮、进度、能否兑换、价格、提示 */
    @Test
    public void bindStatesByTypeAndCoins() {
        login();
        // Each case is type, need, progress, jump_url, then expected button, progress, root tag,
        // price and optional tip; 200 of 300 coins shows 66%, so the percentage is truncated.
        String[] cases = {"0,100,0,,立即领取,100%,1,金币: 200/100", "0,400,0,,看视频领取,50%,0,金币: 200/400",
                "1,200,0,,立即领取,100%,1,金币: 200/200", "1,300,0,,看视频领取,66%,0,金币: 200/300",
                "2,4,1,,看视频领取,25%,0,1/4,观看4次视频即可领取", "2,4,4,,立即兑换,100%,1,视频: 4/4"};
        for (String line : cases) {
            String[] c = line.split(",");
            SkinView v = bind(line);
            assertEquals(line, c[4] + c[5] + c[6] + c[7], text(v, R.id.tv_receive) + text(v, R.id.tv_progress)
                    + v.findViewById(R.id.root).getTag() + text(v, R.id.tv_price));
            // The tip is compared only while visible, and is null for cases with no ninth field.
            assertEquals(line, c.length > 8 ? c[8] : null, v.findViewById(R.id.tv_tips).getVisibility() == View.VISIBLE ? text(v, R.id.tv_tips) : null);
        }
    }

    /** 点击：够了 → unlockItem 和成功提示，不提示时打开物品或配置的跳转页；不够 → 引导 → 视频 */
    @Test
    public void claimBranches() {
        login();
        bind("1,100,0,").findViewById(R.id.root).performClick();
        assertTrue("unlockItem", Host.runUntil(() -> user().items.contains("2001"), 10000));
        assertEquals("兑换成功！观看一段视频完成领取", submit(TipsDialog.class));
        started(VideoActivity.class, Host.nextStarted(2000));
        VideoLauncher.getInstance().setRunning(false); // 没打开的视频页

        // With prompting off no success dialog appears: the click opens the complete page, or the
        // item's own jump_url when it has one.
        UserSession.getInstance().setIsPrompting("0");
        bind("1,100,0,").findViewById(R.id.root).performClick();
        assertEquals("http://app.example/h5/complete.html", started(H5Activity.class, Host.nextStarted(2000)).getStringExtra("url"));
        bind("0,100,0,http://app.example/h5/skin.html").findViewById(R.id.root).performClick();
        assertEquals("http://app.example/h5/skin.html", started(H5Activity.class, Host.nextStarted(2000)).getStringExtra("url"));

        // 900 coins needed against 200 held leads to the guide dialog and then a video.
        bind("0,900,0,").findViewById(R.id.root).performClick();
        submit(GuideDialog.class);
        started(VideoActivity.class, Host.nextStarted(2000));
    }
}
