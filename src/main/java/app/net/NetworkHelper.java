/*
 * Builds the common request parameters and checks network availability. buildCommonParams()
 * collects the device id, package name, device model text, app version, channel fields and app
 * name into a new map. initOaid() rebuilds that map and stores it through HttpDefaults once the
 * OAID arrives, so the stored map includes the value AppHelper now holds. One instance is created
 * lazily with double-checked locking.
 */
package app.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.rimet.AppGame;
import com.alibaba.rimet.main.data.ChannelInfo;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.HashMap;
import java.util.Map;

import app.http.config.HttpDefaults;
import app.util.AppHelper;

public class NetworkHelper {
    public static volatile NetworkHelper instance = null;

    public static NetworkHelper getInstance() {
        if (instance == null) {
            synchronized (NetworkHelper.class) {
                if (instance == null) {
                    instance = new NetworkHelper();
                }
            }
        }
        return instance;
    }

    public void initOaid(Context context) {
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                // A null or empty OAID is ignored, so the common params already set stay in place.
                if (!TextUtils.isEmpty(oaid)) {
                    AppHelper.getInstance().setOaid(oaid);
                    HttpDefaults.setCommonParams(NetworkHelper.getInstance().buildCommonParams());
                }
            }
        });
    }

    public Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<String, String>();
        String model;
        // Avoids repeating the brand when the model already contains it; the check is
        // case-sensitive. With release "12": brand "abc" and model "abc 10" give "abc 10 12",
        // while model "z1" gives "abc z1 12".
        if (Build.MODEL.contains(Build.BRAND)) {
            model = Build.MODEL + " " + Build.VERSION.RELEASE;
        } else {
            model = Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE;
        }

        params.put("device_id", AppHelper.getInstance().getDeviceId());

        params.put("package_name", "com.peninsular.flower.propinquity");

        params.put("sys_version", model);
        params.put("app_version", "14000");

        ChannelInfo channel =  AppHelper.getInstance().getChannelInfo(AppGame.getInstance().getContext());

        // Without channel info, fixed site_id and soft_id values are used and node_id and node_url
        // are left out.
        if(channel != null){
            params.put("site_id", channel.getSite_id());
            params.put("soft_id", channel.getSoft_id());
            params.put("node_id", channel.getNode_id());
            params.put("node_url", channel.getNode_url());
        }else{
            params.put("site_id", "yx004");
            params.put("soft_id", "10000");
        }
        params.put("app_name", AppHelper.getInstance().getAppName());
        return params;
    }


    /**
     * 判断网络是否正常
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppGame.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing active network and any exception during the lookup both count as unavailable.
        try {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return (info != null && info.isAvailable());
        } catch (Exception e) {
        }
        return false;
    }


    public String getChannelId(){
        // The same fixed id used as the site_id fallback in buildCommonParams().
        return "yx004";
    }

}
