/*
 * Singleton wrapper around one SharedPreferences file named after the package plus a suffix taken
 * from UserManager strings. The preferences are opened lazily on first read or write, or eagerly
 * by init, and kept in a static field.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.rimet.AppGame;

import user.manager.UserManager;

/**
 * preference包装类
 */
public class PrefStore {
    public volatile static PrefStore instance = null;
    /**
     * Reassigned by init; getEditor and getPreferences open it only while it is still null.
     */
    public static SharedPreferences preferences;
    /**
     * Evaluated once when the class loads, so UserManager must be ready before PrefStore is first
     * touched.
     */
    public static String shardName =  UserManager.getInstance().getStrings().getText_shard_name();



    /**
     * Takes the lock on every call, not only the first.
     */
    public static PrefStore getInstance() {
        synchronized (PrefStore.class) {
            if(instance == null) {
                instance = new PrefStore();
            }
            return instance;
        }
    }

    public SharedPreferences.Editor getEditor() {
        if (this.preferences == null) {
            // MODE_MULTI_PROCESS asks the platform to reload the file when another process has
            // changed it.
            this.preferences = AppGame.getInstance().getAppContext().getSharedPreferences(AppGame.getInstance().getAppContext().getPackageName() + shardName, Context.MODE_MULTI_PROCESS);
        }
        return this.preferences.edit();
    }

    public  SharedPreferences getPreferences() {
        if (this.preferences == null) {
            this.preferences = AppGame.getInstance().getAppContext().getSharedPreferences(AppGame.getInstance().getAppContext().getPackageName() + shardName, Context.MODE_MULTI_PROCESS);
        }
        return this.preferences;
    }

    /**
     * 初始化
     */
    @SuppressLint("CommitPrefEdits")
    public synchronized void init(Context context) {
        // Replaces any preferences opened lazily, using the given context instead of AppGame's.
        this.preferences = context.getSharedPreferences(context.getPackageName() + shardName, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Missing keys return "".
     */
    public String getString(String key) {
        return getString(key, "");
    }



    public boolean putString(String key, String value) {
        SharedPreferences.Editor editor = getEditor();
        // Null is stored as ""; commit writes synchronously, its result is discarded and true is
        // returned regardless.
        editor.putString(key, TextUtils.isEmpty(value) ? "" : value).commit();
        return true;
    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

}
