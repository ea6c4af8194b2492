// Stand-in for an outside remote-switch SDK (com.umeng.crash.UCrash): keeps the Application; its remote switch can't be had here, so isTrue() is false.
package com.umeng.crash;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class UCrash {

    private static final String TAG = "UCrash";
    private static volatile UCrash instance;

    public String api;
    public long startDuration;
    public Application application;

    public static UCrash getInstance() {
        if (instance == null) {
            synchronized (UCrash.class) {
                if (instance == null) {
                    instance = new UCrash();
                }
            }
        }
        return instance;
    }

    public UCrash setApi(String api) {
        this.api = api;
        return this;
    }

    public UCrash setStartDuration(long startDuration) {
        this.startDuration = startDuration;
        return this;
    }

    public void initSDK(Application application) {
        this.application = application;
    }

    public Context getContext() {
        return application;
    }

    /** 远程开关拿不到, 只记一笔 */
    public void reLoad() {
        Log.i(TAG, "reLoad " + api + ": remote switch not available");
    }

    public boolean isTrue() {
        return false;
    }

    public void action() {
        Log.i(TAG, "action: remote switch is off");
    }
}
