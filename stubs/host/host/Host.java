// Stand-in for the Android host (the device and its launcher) under Robolectric: starts the backend stand-in on a
// loopback port, points the JVM proxy at it, runs the main looper, and follows the activities the app starts.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.HttpsTunnel;
import com.alibaba.rimet.start.Splash;

public class Host {

    public static BackendServer server;

    /** 每个沙箱启动一次后端替身，并让 app.example 的请求经 JVM 代理到它（https 经 CONNECT 隧道，信任它的证书） */
    public static BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.httpsPort()));
            System.setProperty("javax.net.ssl.trustStore", HttpsTunnel.trustStore().toString());
            System.setProperty("javax.net.ssl.trustStorePassword", HttpsTunnel.PASSWORD);
        }
        // 设备自己的 Android ID（Robolectric 默认没有）
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a91d07e4b68");
        return server;
    }

    /** 跑主线程消息循环（含延时消息），等后台线程的结果回到主线程，直到条件成立或超时 */
    public static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            if (done.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return done.getAsBoolean();
    }

    /** 等应用启动下一个本应用的页面（系统的权限页等不算） */
    public static Intent nextStarted(long timeoutMs) {
        final Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null && next[0].getComponent() != null, timeoutMs);
        return next[0] != null && next[0].getComponent() != null ? next[0] : null;
    }

    /** 像系统那样打开应用启动的页面 */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 像用户点开图标那样启动应用：Splash，弹出电话权限时同意，跟着应用打开的页面走到不再打开新页面为止 */
    public static Activity launch() {
        server();
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        System.out.println("[screen] " + screen.getClass().getSimpleName() + " " + texts(screen.getWindow().getDecorView()));
        final Splash splash = (Splash) screen;
        if (runUntil(() -> shadowOf(splash).getLastRequestedPermission() != null || splash.isFinishing(), 20000)
                && !splash.isFinishing()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        Intent next;
        while ((next = nextStarted(screen instanceof Splash ? 30000 : 2000)) != null) {
            screen = open(next);
            runUntil(() -> false, 1000);
            System.out.println("[screen] " + screen.getClass().getSimpleName() + " " + texts(screen.getWindow().getDecorView()));
        }
        return screen;
    }

    /** 页面上可见的文字 */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(texts(group.getChildAt(i)));
        }
        return out;
    }
}
