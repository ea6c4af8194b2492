/*
 * Shows scene-specific tip toasts from the video ad popup config and keeps re-showing them on a
 * main-thread timer. showTip reads the Tips block from UserManager's app config, picks the text
 * for the vip, assist or skin scene, shows it as a long toast and, when something was shown, posts
 * retryTask, which calls showTip again with the remembered scene. The loop ends by itself only
 * when the switch is no longer "1" or the scene's text turns empty; cancel removes any pending
 * retry.
 */
package ad.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.config.keys.AppKeys;
import app.util.ParseUtils;

import com.alibaba.rimet.AppGame;
import com.alibaba.rimet.pangolin.data.Tips;

import user.manager.UserManager;

public final class PopupTipController {

    /**
     * Lazily created by getInstance with double-checked locking; volatile so another thread never
     * sees a half-built object.
     */
    private static volatile PopupTipController instance;

    /**
     * Bound to the main looper, so retryTask always runs on the main thread whatever thread first
     * called showTip.
     */
    private final Handler handler;
    /**
     * Scene of the last call that passed the guards in showTip; retryTask replays exactly this
     * value.
     */
    private String currentScene;

    public PopupTipController() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static PopupTipController getInstance() {
        if (instance == null) {
            synchronized (PopupTipController.class) {
                if (instance == null) {
                    instance = new PopupTipController();
                }
            }
        }
        return instance;
    }

    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            showTip(currentScene);
        }
    };

    /**
     * Removes every pending post of retryTask from the handler queue; a showTip call already
     * running is not affected.
     */
    public void cancel() {
        if (handler != null && retryTask != null) {
            handler.removeCallbacks(retryTask);
        }
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public final void showToastText(Context context, CharSequence charSequence) {
        Toast toast = Toast.makeText(context, charSequence, Toast.LENGTH_LONG);
        toast.setText(charSequence);
        toast.show();
    }

    public void showTip(String scene) {
        Tips tips = UserManager.getInstance().getAppConfig().getVideo_ad_popup();
        // An empty scene, a missing Tips block or any on/off value other than exactly "1" returns
        // before currentScene changes and before anything is posted, so a running retry chain
        // stops here.
        if (TextUtils.isEmpty(scene) || tips == null || !"1".equals(tips.getOffon())) {
            return;
        }
        currentScene = scene;
        boolean ok = false;
        if (AppKeys.sceneVip.equals(scene)) {
            if (!TextUtils.isEmpty(tips.getVip_txt())) {
                showToastText(AppGame.getInstance().getAppContext(), tips.getVip_txt());
                ok = true;
            }
        } else if (AppKeys.sceneAssist.equals(scene)) {
            if (!TextUtils.isEmpty(tips.getAssist_txt())) {
                showToastText(AppGame.getInstance().getAppContext(), tips.getAssist_txt());
                ok = true;
            }
        } else if (AppKeys.sceneSkin.equals(scene)) {
            if (!TextUtils.isEmpty(tips.getSkin_txt())) {
                showToastText(AppGame.getInstance().getAppContext(), tips.getSkin_txt());
                ok = true;
            }
        }

        // Show the tip again after the configured seconds plus 3 more
        if (ok && handler != null) {
            // For example show_second "5" gives (5 + 3) * 1000 = 8000 ms; with the fallback 0
            // passed to ParseUtils.parseInt the delay is 3000 ms.
            handler.postDelayed(retryTask, (ParseUtils.parseInt(tips.getShow_second(), 0) + 3) * 1000);
        }
    }
}
