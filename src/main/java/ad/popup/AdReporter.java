/*
 * Sends ad analytics two ways: MobclickAgent events plus UMCrash custom logs for SDK error codes,
 * and per-ad status records uploaded as a GET request to the log URL. reportErrorCode maps a
 * numeric code to one of three error-type labels and a gate flag, then reportError records the
 * event and log only when that flag is true. reportAdRequest, reportAdShow and
 * reportAdEventWithError fill an AdEvent with status 1, 3 or 2 and queue it on one background
 * thread. There, ReportTask adds channel fields, JSON- and URL-encodes the event, and issues the
 * request with 15-second timeouts.
 */
package ad.popup;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.rimet.AppGame;
import com.alibaba.rimet.main.data.ChannelInfo;
import com.alibaba.rimet.pangolin.data.AdEvent;
import com.alibaba.rimet.pangolin.data.AdException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.umeng.umcrash.UMCrash;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.config.keys.AppKeys;
import app.net.ApiUrls;
import app.net.NetworkHelper;
import app.util.AppHelper;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import user.session.UserSession;

public class AdReporter {

    /**
     * Created lazily under a class lock with double-checked locking; volatile publishes the
     * finished instance to other threads.
     */
    public static volatile AdReporter instance;
    /**
     * These three labels become UMCrash's custom log type: ttErrorType goes with the clientId
     * gate, tsErrorType with adAppId, and ksErrorType with groupId.
     */
    public String ttErrorType = "TTException";
    public String tsErrorType = "TSException";
    public String ksErrorType = "KSException";
    /**
     * Client, Gson and executor are each created on first use by getHttpClient, getGson or
     * reportAdEvent, then reused for the life of the singleton.
     */
    public OkHttpClient httpClient;
    public Gson gson;
    public ExecutorService executor;

    public static AdReporter getInstance() {
        if (instance == null) {
            synchronized (ApiUrls.class) {
                if (instance == null) {
                    instance = new AdReporter();
                }
            }
        }
        return instance;
    }

    public void trackEvent(String eventId) {
        MobclickAgent.onEvent(AppGame.getInstance().getAppContext(), eventId);
    }

    public void trackEventWithParam(String eventId, String paramName, String paramValue) {
        Map<String, Object> map = new HashMap<>();
        map.put(paramName, paramValue);
        MobclickAgent.onEventObject(AppGame.getInstance().getAppContext(), eventId, map);
    }

    public void reportErrorCode(Context context, String adSource, int errorCode, String message, String adId) {
        // Only the codes listed in this chain are reported; any other code falls through every
        // branch and records nothing. Each branch chooses the label together with its matching
        // gate, so one code always maps to the same error type.
        if (errorCode == 20001 || errorCode == 5004 || errorCode == 40002 || errorCode == 40003
                || errorCode == 40004 || errorCode == 6000) {
            if (errorCode == 5004 || errorCode == 6000) {
                reportError(context, !TextUtils.isEmpty(AppKeys.adAppId), tsErrorType, errorCode, message, adSource, adId);
            } else if (errorCode == 40002 || errorCode == 40003 || errorCode == 40004) {
                reportError(context, !TextUtils.isEmpty(AppKeys.groupId), ksErrorType, errorCode, message, adSource, adId);
            } else {
                reportError(context, !TextUtils.isEmpty(AppKeys.clientId), ttErrorType, errorCode, message, adSource, adId);
            }
        } else if (errorCode == 40024 || errorCode == 40029) {
            reportError(context, !TextUtils.isEmpty(AppKeys.clientId), ttErrorType, errorCode, message, adSource, adId);
        } else if (errorCode == 40016 || errorCode == 40006 || errorCode == 4003
                || errorCode == 330004 || errorCode == 330002) {
            if (errorCode == 4003) {
                reportError(context, !TextUtils.isEmpty(AppKeys.adAppId), tsErrorType, errorCode, message, adSource, adId);
            } else if (errorCode == 40016 || errorCode == 40006) {
                // The extra condition makes the flag false for 40016, so that code is never
                // reported, while 40006 is reported whenever clientId is set.
                reportError(context, !TextUtils.isEmpty(AppKeys.clientId) && errorCode != 40016, ttErrorType, errorCode, message, adSource, adId);
            } else {
                reportError(context, !TextUtils.isEmpty(AppKeys.groupId), ksErrorType, errorCode, message, adSource, adId);
            }
        } else if (errorCode == 40009 || errorCode == 310002) {
            if (errorCode == 40009) {
                reportError(context, !TextUtils.isEmpty(AppKeys.clientId), ttErrorType, errorCode, message, adSource, adId);
            } else {
                reportError(context, !TextUtils.isEmpty(AppKeys.groupId), ksErrorType, errorCode, message, adSource, adId);
            }
        } else if (errorCode == 40018 || errorCode == 310004 || errorCode == 5006) {
            if (errorCode == 40018) {
                reportError(context, !TextUtils.isEmpty(AppKeys.clientId), ttErrorType, errorCode, message, adSource, adId);
            } else if (errorCode == 5006) {
                reportError(context, !TextUtils.isEmpty(AppKeys.adAppId), tsErrorType, errorCode, message, adSource, adId);
            } else {
                reportError(context, !TextUtils.isEmpty(AppKeys.groupId), ksErrorType, errorCode, message, adSource, adId);
            }
        } else if (errorCode == 40021) {
            reportError(context, !TextUtils.isEmpty(AppKeys.clientId), ttErrorType, errorCode, message, adSource, adId);
        } else if (errorCode == 5019 || errorCode == 310003) {
            if (errorCode == 5019) {
                reportError(context, !TextUtils.isEmpty(AppKeys.clientId), ttErrorType, errorCode, message, adSource, adId);
            } else {
                reportError(context, !TextUtils.isEmpty(AppKeys.groupId), ksErrorType, errorCode, message, adSource, adId);
            }
        } else if (errorCode == 5018 || errorCode == 330003) {
            if (errorCode == 5018) {
                reportError(context, !TextUtils.isEmpty(AppKeys.clientId), ttErrorType, errorCode, message, adSource, adId);
            } else {
                reportError(context, !TextUtils.isEmpty(AppKeys.groupId), ksErrorType, errorCode, message, adSource, adId);
            }
        } else if (errorCode == 320003) {
            reportError(context, !TextUtils.isEmpty(AppKeys.groupId), ksErrorType, errorCode, message, adSource, adId);
        }
    }

    public final void reportError(Context context, boolean success, String errorType, int errorCode, String message, String adSource, String adId) {
        // When the gate flag is false, neither the analytics event nor the crash log is recorded.
        if (success) {
            Map<String, Object> eventMap = new HashMap<>();
            // The code becomes the map key under the fixed event id "error"; for example, 5004
            // gives {"5004": message}.
            eventMap.put(errorCode + "", message);
            MobclickAgent.onEventObject(context, "error", eventMap);
            AdException exception = new AdException(errorCode, message, adSource, adId);
            Gson gson = new Gson();
            // The AdException is serialized to JSON as the custom log body and tagged with
            // errorType.
            UMCrash.generateCustomLog(gson.toJson(exception), errorType);
        }
    }

    public void reportAdEventWithError(String adSource, String tabId, String adType, String adCode, String errorCode, String erroMsg) {
        reportAdEvent(adSource, tabId, adType, adCode, "2", errorCode, erroMsg);
    }

    public void reportAdRequest(String adSource, String tabId, String adType, String adCode) {
        // Request and show events carry error code "0" and an empty message; only error events
        // pass a real code and message.
        reportAdEvent(adSource, tabId, adType, adCode, "1", "0", "");
    }

    public void reportAdShow(String adSource, String tabId, String adType, String adCode) {
        reportAdEvent(adSource, tabId, adType, adCode, "3", "0", "");
    }

    public final void reportAdEvent(String adSource, String tabId, String adType, String adCode, String status, String errorCode, String errorMsg) {
        // Events without an ad code or status are dropped before anything is queued.
        if (!TextUtils.isEmpty(adCode) && !TextUtils.isEmpty(status)) {
            AdEvent ad = new AdEvent();
            ad.setAd_code(adCode);
            ad.setAd_position(tabId);
            ad.setAd_source(adSource);
            ad.setAd_status(status);
            ad.setAd_type(adType);
            ad.setError_code(errorCode);
            ad.setEvent(errorMsg);
            ad.setPackage_name("com.peninsular.flower.propinquity");
            // User id and device id are read on the caller's thread when the event is queued,
            // while the channel fields are filled later inside ReportTask.
            ad.setUserid(UserSession.getInstance().getUid());
            ad.setDevice_id(AppHelper.getInstance().getDeviceId());
            ad.setApp_version("14000");
            // A single-thread executor runs the uploads one at a time in submission order, off the
            // calling thread.
            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            executor.execute(new ReportTask(ad));
        }
    }

    /**
     * Appends each map entry as key=value, using ? for the first entry unless paramStr already
     * contains one, and & for the rest. Example: "/log" with data and timestamp gives
     * "/log?data=X&timestamp=Y", in HashMap iteration order. Values are appended exactly as given,
     * so callers encode them first.
     */
    public final String addQueryParams(String paramStr, Map<String, String> headMap) {
        StringBuilder builder = new StringBuilder(paramStr);
        if (headMap != null && headMap.size() > 0) {
            int index = 0;
            boolean hasQuery = paramStr.contains("?");
            for (Map.Entry<String, String> entity : headMap.entrySet()) {
                if (index == 0 && !hasQuery) {
                    builder.append("?" + entity.getKey() + "=" + entity.getValue());
                } else {
                    builder.append("&" + entity.getKey() + "=" + entity.getValue());
                }
                index++;
            }
        }
        return builder.toString();
    }

    public final OkHttpClient getHttpClient() {
        if (httpClient == null) {
            // Built once with 15-second connect, write and read timeouts that every upload shares.
            httpClient = new OkHttpClient.Builder()
                    //设置超时
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    public final Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public class ReportTask implements Runnable {
        public AdEvent adEvent;

        public ReportTask(AdEvent adEvent) {
            this.adEvent = adEvent;
        }

        @Override
        public void run() {
            // adEvent is set to null after a successful send, so a task whose event was already
            // sent does nothing.
            if (adEvent != null) {
                ChannelInfo channelInfo = AppHelper.getInstance().getChannelInfo(AppGame.getInstance().getAppContext());
                // Without channel info, the site id comes from NetworkHelper and the soft id is
                // set to "1000".
                if (channelInfo != null) {
                    adEvent.setSite_id(channelInfo.getSite_id());
                    adEvent.setSoft_id(channelInfo.getSoft_id());
                } else {
                    adEvent.setSite_id(NetworkHelper.getInstance().getChannelId());
                    adEvent.setSoft_id("1000");
                }
                Map<String, String> paramMap = new HashMap<>();
                // The TypeToken fixes serialization to the AdEvent type; the JSON is URL-encoded
                // into the data parameter, and timestamp is in Unix seconds.
                String jsonStr = getGson().toJson(adEvent, new TypeToken<AdEvent>() {
                }.getType());
                try {
                    paramMap.put("data", URLEncoder.encode(jsonStr, "UTF-8"));
                    paramMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Request request = new Request.Builder()
                        .url(addQueryParams(ApiUrls.getInstance().getUpLogUrl(), paramMap))
                        .build();
                try {
                    Call mcall = getHttpClient().newCall(request);
                    // The response is closed without being read, so its status code is not
                    // checked; an exception leaves adEvent set, and failures are printed, not
                    // retried.
                    mcall.execute().close();
                    adEvent = null;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
