/*
 * Lazily created shared helper for the update flow: it holds one update listener and offers
 * dp-to-pixel conversion, turning a clock time into today's epoch millis, handing an APK to the
 * system installer, Glide image loading, and checks and launches of other installed packages. The
 * listener is state kept on the single instance, so every caller of getInstance sees the same one.
 * DownloadHelper calls installApk when a download finishes and no DownloadCallback is set.
 */
package app.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.listener.UpdateListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppUtils {

    public UpdateListener listener;

    public volatile static AppUtils mInstance;

    /**
     * Double-checked locking: the second null check inside the lock stops two racing threads from
     * both creating an instance, and volatile on mInstance makes the finished object visible to
     * threads that skip the lock.
     */
    public static AppUtils getInstance() {
        if (mInstance == null) {
            synchronized (AppUtils.class) {
                if (mInstance == null) {
                    mInstance = new AppUtils();
                }
            }
        }
        return mInstance;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public UpdateListener getListener() {
        return this.listener;
    }

    public int dpToPx(Context context, float dp) {
        float scale=context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative values, e.g.
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int)(dp * scale + 0.5f);
    }

    /**
     * Joins today's date in the device's default time zone with the given "HH:mm:ss", so
     * "08:30:00" becomes today at 08:30 local time in milliseconds. An empty or null input returns
     * 0, and so does an unparsable one after its stack trace is printed. A new formatter is made
     * on each call, so no SimpleDateFormat is shared between threads.
     */
    public long parseTodayTime(String time) {
        // 将当天的 HH:mm:ss 时间转为毫秒时间戳
        if (TextUtils.isEmpty(time)) {
            return 0L;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long phoneTime = 0L;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range value such as "25:00:00"
            // rolls over into the next day.
            phoneTime = formatter.parse(today + " " + time).getTime();// 本地时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return phoneTime;
    }

    public String getMimeType(File file){
        String filename = file.getName();
        // Takes the text after the last dot and lowercases it, so "Update.APK" gives "apk". With
        // no dot, lastIndexOf returns -1 and the whole name is used. An extension MimeTypeMap does
        // not know yields null.
        String ext = filename.substring(filename.lastIndexOf(".") + 1, filename.length()).toLowerCase();
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }

    //调用系统安装程序
    public void installApk(Context context, File file) {
        // A null or missing file returns silently, with no error passed back to the caller.
        if (file == null || !file.exists()) {
            return;
        }
        try {
            //Uri对象
            Uri apkUri=null;
            //新建的意图
            Intent intent =new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //7.0的配置方式
                apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".UProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                //老版本的获取方式
                Uri uri = Uri.fromFile(file);
                // Older releases accept a plain file URI; the type is looked up from the
                // extension, so a file not ending in ".apk" may get a wrong or null type.
                intent.setDataAndType(uri, getMimeType(file));
            }
            //设置跳转Flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //执行活动
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // Failures such as no activity to handle the intent, or an authority FileProvider does
            // not recognise, are only printed and never reach the caller.
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void loadImage(ImageView view, String url) {
        if (view == null) {
            return;
        }
        // All disk caching is on but the memory cache is skipped, so every load decodes again from
        // the disk cache or the network.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().skipMemoryCache(true);
        try {
            // Glide throws when the view's context is an already destroyed activity; the catch
            // below turns that into a printed stack trace.
            Glide.with(view.getContext()).load(url)
                    .apply(options)
                    .into(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void loadRoundImage(ImageView view, String url, int radius) {
        if (view == null) {
            return;
        }
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().skipMemoryCache(true);
        try {
            // RoundedCorners takes its radius in pixels, so a dp value needs dpToPx first.
            RoundedCorners transformation = new RoundedCorners(radius);
            Glide.with(view.getContext()).load(url)
                    .apply(options).transform(transformation)
                    .into(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断某一应用是否安装
     */
    public boolean isAppInstalled(Context context, String packageName) {
        // A null context or an empty package name returns false without querying the package
        // manager.
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            PackageManager manager = context.getPackageManager();//获取包管理器
            // The returned info is unused; only whether NameNotFoundException is thrown matters.
            manager.getPackageInfo(packageName, 0x100);
            return true;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return false;
        }
    }

    /**
     * 启动某应用
     */
    public void launchApp(Context context, String packageName) {

        // An uninstalled package makes getPackageInfo throw, which the empty catch swallows. A
        // package with no launcher activity gives a null intent, and nothing is started.
        PackageManager manager = context.getPackageManager();
        try {
            //根据包的信息，检测该应用是否已安装
            context.getPackageManager().getPackageInfo(packageName, 0);
            Intent intent = manager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK lets the start work from a non-activity context, and
                // RESET_TASK_IF_NEEDED brings an existing task of that app forward instead of
                // stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // do nothing
        }
    }

}
