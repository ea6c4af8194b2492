/*
 * Starts VideoActivity with the ad type and scene as extras and keeps one pending result callback,
 * which notifyCallback delivers once when the video page reports back.
 */
package ad.popup;

import android.content.Context;
import android.content.Intent;

import com.alibaba.rimet.AppGame;
import com.alibaba.rimet.pangolin.activity.VideoActivity;

/**
 * 打开视频广告页（VideoActivity），页面关闭后把结果交给回调
 */
public final class VideoLauncher {

    private static volatile VideoLauncher instance;
    /** VideoActivity 是否在运行 */
    private boolean running;
    private VideoCallback callback;

    public interface VideoCallback {
        void onResult(boolean finished, boolean clicked);
    }

    public static VideoLauncher getInstance() {
        if (instance == null) {
            synchronized (VideoLauncher.class) {
                if (instance == null) {
                    instance = new VideoLauncher();
                }
            }
        }
        return instance;
    }

    /**
     * @param type     广告类型：AppKeys.rewardType 激励视频，AppKeys.fullScreenType 全屏视频
     * @param scene    场景，见 AppKeys.sceneVip ...
     * @param callback 回调，可为空
     */
    public void launchDefault(String type, String scene, VideoCallback callback) {
        // While running is true further launches are ignored and their callbacks dropped; it stays
        // true until setRunning(false) is called.
        if (running) {
            return;
        }
        running = true;
        this.callback = callback;
        Context context = AppGame.getInstance().getAppContext();
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("scene", scene);
        // Required because the intent is started from the application context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void notifyCallback(boolean finished, boolean clicked) {
        VideoCallback cb = callback;
        // The field is cleared before invoking, so each stored callback fires at most once even if
        // notifyCallback is called again.
        callback = null;
        if (cb != null) {
            cb.onResult(finished, clicked);
        }
    }
}
