/*
 * Base class for blocking HTTP calls that produce a ResultInfo. Subclasses supply the URL.
 * request() sends it through HttpManager, parses a 200 body with Gson, and turns any other status
 * or an exception into a ResultInfo with a message and a code. When a token is used and the parsed
 * code is -100, the same request is sent again, up to three more times, counted in retryCount.
 * requestObservable() runs request() on the IO scheduler and delivers the result on the Android
 * main thread. Calls to the upload-log URL return code 1 instead of the server's reply.
 */
package app.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import lib.android.net.data.ResultInfo;

import rx.android.schedulers.AndroidSchedulers;

import app.http.client.HttpManager;
import app.http.config.HttpDefaults;
import app.http.model.HttpResult;
import app.http.util.HttpLogger;
import app.http.util.HttpUtils;

public abstract class ApiRequest<T> {

    /** code -100 时已重发的次数，最多重发 3 次 */
    public int retryCount = 0;

    public abstract String getUrl();

    /**
     * With a null type, the TypeToken is built from the erased T, so Gson fills the data with
     * generic structures rather than T. A parse RuntimeException is logged with the URL and JSON
     * at level 2, and an empty ResultInfo carrying the format-error message is returned.
     */
    public final ResultInfo<T> parseResponse(String json, Type type, String url) {
        try {
            if (type != null) {
                return new Gson().fromJson(json, type);
            } else {
                return new Gson().fromJson(json, new TypeToken<ResultInfo<T>>() {
                }.getType());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            HttpLogger.log("URL:" + url + "\n" + "JSON:" + json, 2);
        }
        ResultInfo<T> result = new ResultInfo<T>();
        result.setMessage("数据格式有误");
        return result;
    }

    /**
     * Code 3 is set in both branches. Only the message differs: it gets a no-network prefix when
     * no network is available.
     */
    public final ResultInfo<T> handleError(ResultInfo<T> info, Exception e, String url) {
        if (!NetworkHelper.getInstance().isNetworkAvailable()) {
            info.setMessage("无网络连接," + e.getMessage());
            info.setCode(3);
        } else {
            info.setMessage(e.getMessage());
            info.setCode(3);
        }
        return info;
    }

    public final void onFailure(int errorCode, String errorMsg, String url) {

    }

    public final boolean shouldRetry(ResultInfo<T> info, String body) {
        // Only code -100 causes a resend.
        if (info != null && info.getCode() == -100) {
            return true;
        }
        return false;
    }

    public final ResultInfo<T> request(Type type, Map<String, String> params,
                                  Map<String, String> header, boolean hasToken, boolean hasParameter, boolean signature) {
        // A null params map is replaced, so HttpManager always receives a map.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Common params are built on the first request if none have been set yet.
        if (HttpUtils.commonParams == null) {
            HttpDefaults.setCommonParams(NetworkHelper.getInstance().buildCommonParams());
        }

        String url = getUrl();

        try {
            HttpResult response = HttpManager.getInstance()
                    .send(url, params, header, hasToken, hasParameter, signature);

            // The upload-log reply is not parsed. Code 1 marks the call as successful.
            if (url.equals(ApiUrls.getInstance().getUpLogUrl())) {
                ResultInfo<T> info = new ResultInfo<T>();
                info.setCode(1);
                return info;
            }

            int code = response.code;

            String body = response.body;
            String message = response.response.message();
            ResultInfo<T> resultInfo;
            if (200 == code) {
                resultInfo = parseResponse(body, type, url);
            } else {
                // For a non-200 reply the message falls back to the body when the HTTP reason
                // phrase is empty. For example, a 500 with an empty reason gives
                // "失败,错误码：500,描述:<body>" and code 500.
                if (TextUtils.isEmpty(message)) {
                    message = body;
                }
                resultInfo = new ResultInfo<T>();
                resultInfo.setMessage("失败,错误码：" + response.code + ",描述:" + message);
                resultInfo.setCode(code);
                onFailure(code, message, url);
            }

            // Resends by calling request() again with the same arguments. The attempt that returns
            // resets the counter, so a fourth -100 reply (retryCount already 3) is returned as is
            // and the counter goes back to 0.
            if (hasToken && shouldRetry(resultInfo, body) && retryCount < 3) {
                retryCount++;
                return request(type, params, header, hasToken, hasParameter, signature);
            }
            retryCount = 0;
            return resultInfo;
        } catch (Exception e) {
            if (url.equals(ApiUrls.getInstance().getUpLogUrl())) {
                ResultInfo<T> info = new ResultInfo<T>();
                info.setCode(1);
                return info;
            }

            HttpLogger.log(url + "post:" + e, 1);
            ResultInfo<T> info = new ResultInfo<T>();
            return handleError(info, e, url);
        }
    }


    public Observable<ResultInfo<T>> requestObservable(final Type type, final Map<String, String> params,
                                                       final Map<String, String> header, final boolean hasToken, final boolean hasParameter, final boolean signature) {
        // just("") emits one item, so request() runs once per subscription. onErrorReturn turns
        // any error into a null item, which subscribers receive in place of a ResultInfo.
        return Observable.just("").map(new Func1<Object, ResultInfo<T>>() {
            @Override
            public ResultInfo<T> call(Object o) {
                return request(type, params, header, hasToken, hasParameter, signature);
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                onErrorReturn(new Func1<Throwable, ResultInfo<T>>() {
                    @Override
                    public ResultInfo<T> call(Throwable throwable) {
                        HttpLogger.info(throwable.getMessage());
                        return null;
                    }
                });
    }

}
