// Stand-in for the Umeng crash SDK (UMCrash): custom logs are logged with android.util.Log.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {

    public static void generateCustomLog(String log, String type) {
        Log.i("UMCrash", type + " " + log);
    }
}
