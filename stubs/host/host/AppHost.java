// Stand-in for the Android host: runs the app from its launcher (AppGame, then Splash) under Robolectric against
// the backend stand-in, grants the phone-state permission as a user would, prints each screen it reaches and
// writes a PNG of the main screen to target/main-screen.png. Started by the README's start command.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alibaba.rimet.activity.MainActivity;
import com.alibaba.rimet.start.Splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        Host.server();
        Activity screen = Robolectric.buildActivity(Splash.class).setup().get();
        print(screen);
        final Splash splash = (Splash) screen;
        if (Host.runUntil(() -> shadowOf(splash).getLastRequestedPermission() != null, 20000)) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE},
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        Intent next;
        while (!(screen instanceof MainActivity) && (next = Host.nextStarted(30000)) != null) {
            screen = Host.open(next);
            Host.runUntil(() -> false, 2000);
            print(screen);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[dialog] " + Host.texts(dialog.getWindow().getDecorView()));
        }
        if (screen instanceof MainActivity) {
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[host] main screen saved to target/main-screen.png");
        }
    }

    private static void print(Activity activity) {
        System.out.println("[screen] " + activity.getClass().getSimpleName() + " " + Host.texts(activity.getWindow().getDecorView()));
    }
}
