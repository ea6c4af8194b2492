/*
 * Loads one detail record by id through the shared API request and reports the outcome to the
 * callback held by BasePresenter. Results are observed on the main thread. A loading flag drops
 * overlapping requests, and the subscription is registered with the base class. The callback must
 * also implement AssistDetailView because success data is delivered through a cast.
 */
package assist.presenter;

import app.net.ApiUrls;
import app.net.SimpleApiRequest;
import app.ui.base.BasePresenter;

import assist.callback.AssistDetailView;

import com.alibaba.rimet.assist.data.AssistDetail;
import com.google.gson.reflect.TypeToken;

import rx.Subscriber;

import java.util.Map;

import lib.android.net.data.ResultInfo;

import rx.android.schedulers.AndroidSchedulers;

public class AssistDetailPresenter extends BasePresenter {

    public void loadDetail(final String id) {

        // A call made while an earlier request is still in flight is dropped, not queued.
        if (isLoading()) {
            return;
        }

        setLoading(true);

        if (callback != null) {
            // onSuccess fires before the request is sent, not when data arrives.
            callback.onSuccess();
        }

        Map<String, String> params = buildParams();
        params.put("id", id);
        addSubscription(SimpleApiRequest.newInstance()
                .execute(ApiUrls.getInstance().getDetailUrl(),
                        new TypeToken<ResultInfo<AssistDetail>>() {}.getType(), params,
                        defaultHasToken, defaultHasParameter, defaultSignature)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AssistDetail>>() {

                    @Override
                    public void onCompleted() {
                        setLoading(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        setLoading(false);
                        if (callback != null) {
                            // Transport and parsing failures are reported with code 3 and the
                            // exception's message.
                            callback.onError(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<AssistDetail> info) {
                        setLoading(false);
                        if (callback == null) {
                            return;
                        }
                        if (info == null) {
                            callback.onError(3, "data is empty");
                            return;
                        }
                        // Code 1 with data shows the detail and code 1 without data reports 2.
                        // Server code 3007 is also reported as 2 with the server's message. Any
                        // other code passes through, so 500 becomes onError(500, message).
                        if (1 == info.getCode()) {
                            AssistDetail detail = info.getData();
                            if (detail == null) {
                                callback.onError(2, "data is empty");
                                return;
                            }
                            getViewForDetail().showDetail(detail);
                        } else if (3007 == info.getCode()) {
                            callback.onError(2, info.getMessage());
                        } else {
                            callback.onError(info.getCode(), info.getMessage());
                        }
                    }
                }));
    }

    private AssistDetailView getViewForDetail() {
        // Throws ClassCastException if the callback set on the presenter does not implement
        // AssistDetailView.
        return (AssistDetailView) callback;
    }

}
