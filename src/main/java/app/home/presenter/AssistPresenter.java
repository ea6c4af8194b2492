/*
 * Fetches assist entries from two server endpoints and hands them to an attached AssistView, or
 * reports each failure to the callback as an integer code and a message. Both load methods share
 * the base presenter's loading flag. A second call made while a request is pending returns at
 * once, and every response path clears the flag again. loadAssists sends the parsed list straight
 * to the view. loadAssistPage passes non-empty page data to applyAssistData. onAdsFinished clears
 * the flag and shows the list of the data it receives. Responses are observed on the Android main
 * thread, so view calls run there.
 */
package app.home.presenter;

import app.net.ApiUrls;
import app.net.SimpleApiRequest;
import app.ui.base.BasePresenter;
import app.view.assist.AssistView;
import user.manager.UserManager;

import com.alibaba.rimet.main.data.AssistData;
import com.alibaba.rimet.main.data.AssistInfo;
import com.google.gson.reflect.TypeToken;

import observer.ResultObserver;

import java.util.List;
import java.util.Map;

import lib.android.net.data.ResultInfo;
import lib.android.net.data.ResultList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Any callback attached to this presenter must implement AssistView, because success results are
 * cast to it before showAssistList is called.
 */
public class AssistPresenter extends BasePresenter {

    /**
     * Requests the hot-list endpoint with the base parameters only. The codes sent to onError are
     * 2 for an empty list or server code 3007, and 3 for a null response or a stream error. Any
     * other code that is not 1 is passed on as the server's own code.
     */
    public void loadAssists() {
        if (isLoading()) {
            return;
        }
        // Setting the flag before subscribing turns a repeat call during the request into a no-op
        // through the isLoading guard.
        setLoading(true);
        // onSuccess runs before any response exists, so it carries no data; results arrive later
        // through showAssistList or onError.
        if (this.callback != null) {
            this.callback.onSuccess();
        }
        Map<String, String> params = buildParams();
        // The anonymous TypeToken keeps the full generic type at runtime so the response can be
        // parsed into ResultInfo<ResultList<AssistInfo>>. addSubscription registers the
        // subscription with the base presenter.
        addSubscription(
                SimpleApiRequest.newInstance()
                        .execute(ApiUrls.getInstance()
                                        .getHotUrl()
                                , new TypeToken<ResultInfo<ResultList<AssistInfo>>>() {
                                }.getType(), params, defaultHasToken, defaultHasParameter, defaultSignature)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<ResultInfo<ResultList<AssistInfo>>>() {
                            @Override
                            public void onNext(ResultInfo<ResultList<AssistInfo>> resultInfo) {
                                // Clearing the flag first means every branch below, including the
                                // one with no callback, leaves the presenter ready for the next
                                // call.
                                setLoading(false);
                                if (null != callback) {
                                    if (resultInfo != null) {
                                        if (1 == resultInfo.getCode()) {
                                            ResultList<AssistInfo> infoResultList = resultInfo.getData();
                                            // A null data object, a null list and a list of size 0
                                            // all take the empty branch. For example, code 1 with
                                            // an empty list reports onError(2, localized empty
                                            // text).
                                            if (infoResultList != null && infoResultList.getList() != null && infoResultList.getList().size() > 0) {
                                                List<AssistInfo> infos = resultInfo.getData().getList();
                                                ((AssistView) callback).showAssistList(infos);
                                            } else {
                                                callback.onError(2, UserManager.getInstance().getStrings().getText_empty());
                                            }
                                        } else if (3007 == resultInfo.getCode()) {
                                            // server message is reported like an empty result
                                            callback.onError(2, resultInfo.getMessage());
                                        } else {
                                            // For example, a response with code 500 reaches the
                                            // view as onError(500, its message).
                                            callback.onError(resultInfo.getCode(), resultInfo.getMessage());
                                        }
                                    } else {
                                        // A null response is grouped with stream errors under code
                                        // 3.
                                        callback.onError(3, "data is empty");
                                    }
                                }
                            }

                            @Override
                            public void onCompleted() {
                                // This also clears the flag when the stream completes without
                                // emitting onNext.
                                setLoading(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                setLoading(false);
                                if (null != callback) {
                                    // getMessage may return null, and that null is passed to the
                                    // view unchanged.
                                    callback.onError(3, e.getMessage());
                                }
                            }
                        })
        );
    }

    /**
     * Clears the loading flag and shows the list carried by data. When a callback is attached,
     * data must be non-null, because getList is called on it without a check.
     */
    @Override
    public void onAdsFinished(AssistData data) {
        super.onAdsFinished(data);
        setLoading(false);
        if (null != callback) {
            ((AssistView) callback).showAssistList(data.getList());
        }
    }

    /**
     * Requests one page from the more endpoint. For example, page 3 adds page=3 and size=20 to the
     * base parameters. Unlike loadAssists, a non-empty success neither clears the flag nor shows
     * the list here.
     */
    public void loadAssistPage(int page) {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        if (this.callback != null) {
            this.callback.onSuccess();
        }
        Map<String, String> params = buildParams();
        // Concatenating with an empty string gives the decimal form of page, so zero or negative
        // values are sent unchanged.
        params.put("page", "" + page);
        params.put("size", "20");
        addSubscription(
                SimpleApiRequest.newInstance()
                        .execute(ApiUrls.getInstance()
                                        .getMoreUrl()
                                , new TypeToken<ResultInfo<AssistData>>() {
                                }.getType(), params, defaultHasToken, defaultHasParameter, defaultSignature)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<ResultInfo<AssistData>>() {
                            @Override
                            public void onNext(ResultInfo<AssistData> resultInfo) {
                                // Each failure branch clears the flag itself because the success
                                // branch leaves it set.
                                if (null != callback) {
                                    if (resultInfo != null) {
                                        if (1 == resultInfo.getCode()) {
                                            AssistData infoResultList = resultInfo.getData();
                                            if (infoResultList != null && infoResultList.getList() != null && infoResultList.getList().size() > 0) {
                                                // loading flag is cleared later in onAdsFinished
                                                applyAssistData(infoResultList);
                                            } else {
                                                setLoading(false);
                                                callback.onError(2, UserManager.getInstance().getStrings().getText_empty());
                                            }
                                        } else if (3007 == resultInfo.getCode()) {
                                            setLoading(false);
                                            callback.onError(2, resultInfo.getMessage());
                                        } else {
                                            setLoading(false);
                                            callback.onError(resultInfo.getCode(), resultInfo.getMessage());
                                        }
                                    } else {
                                        setLoading(false);
                                        callback.onError(3, "data is empty");
                                    }
                                } else {
                                    // With no callback nothing is reported, but the flag still has
                                    // to be cleared, or every later load would stop at the
                                    // isLoading guard.
                                    setLoading(false);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                // Clears the flag when the stream completes, whichever branch
                                // onNext took.
                                setLoading(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Stream errors always report code 3 with the throwable's message.
                                setLoading(false);
                                if (null != callback) {
                                    callback.onError(3, e.getMessage());
                                }
                            }
                        })
        );
    }

}
