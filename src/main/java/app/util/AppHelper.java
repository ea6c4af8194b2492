/*
 * Process-wide singleton holding app and device identity data: channel config read from a JSON
 * entry inside the installed APK or from assets, a device identifier chosen among IMEI, OAID and
 * Android ID, the app label, and counters that rotate ad types. OAID and app name are cached in
 * fields and persisted through PrefStore, so getOaid and getAppName fall back to stored values
 * when the fields are empty. getDeviceId and nextAdType read AppGame's application context and
 * UserManager's app config, so both must be ready before these are called. Only instance creation
 * is synchronised; the other public fields are read and written freely.
 */
package app.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.rimet.AppGame;
import com.alibaba.rimet.main.data.ChannelInfo;
import com.alibaba.rimet.user.data.Foreground;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import user.manager.UserManager;

public class AppHelper {
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * object.
     */
    public volatile static AppHelper instance = null;
    /**
     * Parsed once by getChannelInfo and cached; null means not loaded yet or both sources failed,
     * in which case the next call tries again.
     */
    public ChannelInfo channelInfo = null;
    /**
     * Set only when getDeviceId settles on an OAID (Android 10 and above) or a valid IMEI; Android
     * ID results are not stored, so they are recomputed on every call.
     */
    public String deviceId;
    public String oaid;
    public String appName;
    /**
     * Remaining counts for ad types 1, 2 and 3 in nextAdType; reloaded from config only when all
     * three have reached zero.
     */
    public int fullScreenAdCount = 0;
    public int tableScreenAdCount = 0;
    public int startScreenAdCount = 0;

    /**
     * The outer check skips the lock once the instance exists; the inner one stops two threads
     * that both saw null from creating two instances.
     */
    public static AppHelper getInstance() {

        if (instance == null) {
            synchronized (AppHelper.class) {
                if (instance == null) {
                    instance = new AppHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Tries the APK entry first, then the assets copy; both go through parseChannelInfo, which
     * returns null for empty or invalid JSON.
     */
    public ChannelInfo getChannelInfo(Context context) {
        if (channelInfo == null) {
            // sourceDir is the path of the installed base APK, opened as a zip so files under
            // META-INF can be read.
            String apkPath = context.getApplicationInfo().sourceDir;
            String content = null;
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(apkPath);
                // If the entry is absent, getEntry returns null and getInputStream throws, landing
                // in the catch with content still null.
                ZipEntry configEntry = zipFile.getEntry("META-INF/channelconfig.json");
                content = readStream(zipFile.getInputStream(configEntry));
            } catch (Exception e) {
                // entry missing or unreadable; the assets copy is tried below
            } finally {
                if (zipFile != null) {
                    try {
                        zipFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Runs in finally, so parsing happens whether or not reading failed; null content
                // parses to null and triggers the assets fallback.
                channelInfo = parseChannelInfo(content);
                if (channelInfo == null) {
                    channelInfo = readChannelFromAssets(context);
                }
            }
        }
        return channelInfo;
    }

    public final ChannelInfo readChannelFromAssets(Context context) {
        // readAssetFile joins lines without separators, which keeps JSON valid, and returns null
        // on failure; isEmpty covers both null and "".
        String content = readAssetFile(context, "channelconfig.json");
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return parseChannelInfo(content);
    }

    /**
     * Appends "\n" after every line, the last included, so "a\nb" comes back as "a\nb\n". Uses the
     * platform default charset and leaves closing to the caller, here through the ZipFile close.
     */
    public final String readStream(InputStream is) throws Exception {
        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        StringBuffer buf = new StringBuffer();
        String line;
        while ((line = r.readLine()) != null) {
            buf.append(line + "\n");
        }
        return buf.toString();
    }

    /**
     * Returns the lines joined with their line breaks removed, "" for an empty asset, or null if
     * opening or reading throws.
     */
    public String readAssetFile(Context context, String filePath) {
        String str = "";
        InputStreamReader reader = null;

        BufferedReader br = null;
        try {
            InputStream fis = context.getAssets().open(filePath);
            reader = new InputStreamReader(fis);
            br = new BufferedReader(reader);
            String line = null;
            while ((line = br.readLine()) != null) {
                str += line;
            }
            br.close();
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return null;
        }
        return str;
    }

    public final ChannelInfo parseChannelInfo(String content) {

        if (TextUtils.isEmpty(content)) {
            return null;
        }

        try {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass captures the ChannelInfo type for Gson; any parse
            // error, including malformed JSON, is swallowed and yields null.
            Type type = new TypeToken<ChannelInfo>() {
            }.getType();
            return gson.fromJson(content, type);
        } catch (Exception e) {

        }
        return null;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Caches the label from AppGame's application context in appName without writing it to
     * PrefStore; only setAppName persists a name.
     */
    public void loadAppLabel() {
        Context context = AppGame.getInstance().getApplicationContext();
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 67108864);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appName = (String) pm.getApplicationLabel(applicationInfo);
    }

    /**
     * Any throwable from getPackageInfo, such as NameNotFoundException for an unknown package, is
     * reported as not installed.
     */
    public boolean isPackageInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 256);
            return true;
        } catch (Throwable throwable) {

        }
        return false;
    }

    /**
     * ANDROID_ID from secure settings; getDeviceId uses it as the last fallback.
     */
    public final String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @SuppressLint("HardwareIds")
    public String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Returns null without READ_PHONE_STATE instead of calling getDeviceId, which would
            // throw a SecurityException; other exceptions below also leave imei null.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            imei = mTelephonyMgr.getDeviceId();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Priority: cached field; on Android 10 and above, OAID else Android ID; below that without
     * phone-state permission, OAID else Android ID; otherwise IMEI, falling back to OAID then
     * Android ID when IMEI is empty or "0". Example: on Android 9 with the permission granted and
     * IMEI "0", a stored OAID "abc" is returned but not cached.
     */
    public String getDeviceId(){
        if ( !TextUtils.isEmpty( deviceId ) ) {
            return deviceId;
        }
        Context context = AppGame.getInstance().getAppContext();
        //Android 10 及以上不读取IMEI
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String oa = getOaid();
            if (!TextUtils.isEmpty(oa)) {
                // Only an OAID is cached here; the Android ID branch returns without setting the
                // field.
                deviceId = oa;
            } else {
                oa = getAndroidId(context);
            }
            return oa;
        }

        if (!AppHelper.getInstance().hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
            String oid = getOaid();
            if (TextUtils.isEmpty(oid)) {
                return getAndroidId(context);
            } else {
                return oid;
            }

        }

        // This local shadows the field; the field is assigned below only once the IMEI is known to
        // be non-empty and not "0".
        String deviceId = getImei( context);
        if (TextUtils.isEmpty(deviceId) || "0".equals(deviceId)) {
            String oid = getOaid();
            if (!TextUtils.isEmpty(oid)) {
                return oid;
            }
            return getAndroidId(context);
        }
        this.deviceId = deviceId;

        return deviceId;
    }

    /**
     * Lazily loads from PrefStore, whose getString returns "" for a missing key, so an unset OAID
     * comes back as "" rather than null.
     */
    public String getOaid () {
        if (TextUtils.isEmpty(oaid)) {
            oaid = PrefStore.getInstance().getString("oaid");
        }
        return this.oaid;
    }

    /**
     * Empty or null values are ignored, so a stored OAID cannot be cleared through this method.
     */
    public void setOaid (String oaid) {
        if (TextUtils.isEmpty(oaid)) {
            return ;
        }
        this.oaid = oaid;
        PrefStore.getInstance().putString("oaid", this.oaid);
    }

    /**
     * Unlike setOaid, the field is assigned even when empty, so an empty name clears the cache and
     * makes getAppName reread PrefStore.
     */
    public void setAppName (String name) {
        this.appName = name;
        if (TextUtils.isEmpty(this.appName)) {
            return ;
        }
        PrefStore.getInstance().putString("app_name", this.appName);
    }

    public String getAppName() {
        if (TextUtils.isEmpty(this.appName)) {
            this.appName = PrefStore.getInstance().getString("app_name");
        }
        return this.appName;
    }

    public void  launchApp(Context context, String packageName){
        if(TextUtils.isEmpty(packageName) || context == null ){
            return ;
        }
        PackageManager pm = context.getPackageManager();
        try{
           // getPackageInfo throws for an unknown package, caught below, so nothing is launched; a
           // package with no launch intent is also skipped silently.
           PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if(packageInfo == null){
                return ;
            }
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // setFlags replaces any flags the launch intent carried; NEW_TASK is then added
                // because context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 1, 2 or 3 for a full-screen, table-screen or start-screen ad, or 0 when none is
     * configured. Counts drain in order, all of type 1 before 2 before 3, then reload. Example:
     * config 2, 1, 0 yields 1, 1, 2, and the fourth call reloads and yields 1 again.
     */
    public int nextAdType(){

        if (0 == fullScreenAdCount && 0 == tableScreenAdCount && 0 == startScreenAdCount) {

            Foreground config = UserManager.getInstance().getAppConfig().getChange_app_ad_config() ;
            if (config != null) {
                // Missing or non-numeric config values parse to 0 through ParseUtils.parseInt, so
                // an absent or all-zero config makes every call return 0.
                fullScreenAdCount = ParseUtils. parseInt( config.getFull_screen_ad());
                tableScreenAdCount = ParseUtils.  parseInt(config.getTable_screen_ad()) ;
                startScreenAdCount = ParseUtils. parseInt( config.getStart_screen_ad()) ;
            }
        }

        if (fullScreenAdCount > 0){
            fullScreenAdCount--;
            if(fullScreenAdCount < 0){
                fullScreenAdCount = 0;
            }
            return 1;
        }
        if (tableScreenAdCount > 0){
            tableScreenAdCount--;
            if(tableScreenAdCount < 0){
                tableScreenAdCount = 0;
            }
            return 2;
        }
        if (startScreenAdCount > 0){
            startScreenAdCount--;
            if(startScreenAdCount < 0){
                startScreenAdCount = 0;
            }
            return 3;
        }
        return 0 ;
    }
}
