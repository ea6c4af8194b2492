/*
 * Loads skin lists and skin category tabs from the server and passes them to an attached
 * SkinListView, reporting failures through the callback's onError with integer codes. All three
 * load methods share the base presenter's loading flag, so only one request runs at a time. A call
 * made while any other load is pending returns without doing anything, even if it is a different
 * method. Each method sets the flag, calls onSuccess, builds the base parameters, adds its own
 * keys and observes the response on the main thread. It then clears the flag in onNext,
 * onCompleted and onError. Codes follow one scheme: 2 for an empty list or server code 3007, 3 for
 * a null response or a stream error, and otherwise the server's own code.
 */
package app.home.presenter;

import app.net.ApiUrls;
import app.net.SimpleApiRequest;
import app.ui.base.BasePresenter;
import app.view.assist.SkinListView;
import user.manager.UserManager;

import com.alibaba.rimet.main.data.SkinInfo;
import com.alibaba.rimet.main.data.SkinTab;
import com.google.gson.reflect.TypeToken;

import observer.ResultObserver;

import java.util.Map;

import lib.android.net.data.ResultInfo;
import lib.android.net.data.ResultList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The callback must implement SkinListView, since every success branch casts to it. Tab loads call
 * showSkinTabs and skin loads call showSkins.
 */
public class SkinPresenter extends BasePresenter {

    /**
     * Fetches the recommended skins from the recommend endpoint, sending only the base parameters.
     */
    public void loadSkins() {
        if (isLoading()) {
            return;
        }
        // Setting the flag before subscribing makes any load call during this request a no-op.
        setLoading(true);
        // onSuccess fires before any response exists, so it carries no data; results come later
        // through showSkins or onError.
        if (this.callback != null) {
            this.callback.onSuccess();
        }
        Map<String, String> params = buildParams();
        // The TypeToken keeps the generic type ResultInfo<ResultList<SkinInfo>> so the response
        // can be parsed into it.
        addSubscription(
                SimpleApiRequest.newInstance()
                        .execute(ApiUrls.getInstance()
                                        .getRecommendUrl()
                                , new TypeToken<ResultInfo<ResultList<SkinInfo>>>() {
                                }.getType(), params, defaultHasToken, defaultHasParameter, defaultSignature)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<ResultInfo<ResultList<SkinInfo>>>() {
                            @Override
                            public void onNext(ResultInfo<ResultList<SkinInfo>> resultInfo) {
                                // Clearing the flag before branching covers every outcome,
                                // including the case with no callback.
                                setLoading(false);
                                if (null != callback) {
                                    if (resultInfo != null) {
                                        if (1 == resultInfo.getCode()) {
                                            ResultList<SkinInfo> infoResultList = resultInfo.getData();
                                            // A null data object, a null list and a list of size 0
                                            // all take the empty branch. For example, code 1 with
                                            // an empty list gives onError(2, localized empty
                                            // text).
                                            if (infoResultList != null && infoResultList.getList() != null && infoResultList.getList().size() > 0) {
                                                ((SkinListView) callback).showSkins(infoResultList.getList());
                                            } else {
                                                callback.onError(2, UserManager.getInstance().getStrings().getText_empty());
                                            }
                                        } else if (3007 == resultInfo.getCode()) {
                                            // server message is reported like an empty result
                                            callback.onError(2, resultInfo.getMessage());
                                        } else {
                                            // Any code other than 1 and 3007 goes through
                                            // unchanged, together with the server's message.
                                            callback.onError(resultInfo.getCode(), resultInfo.getMessage());
                                        }
                                    } else {
                                        // A null response counts as code 3, the same as a stream
                                        // error.
                                        callback.onError(3, "data is empty");
                                    }
                                }
                            }

                            @Override
                            public void onCompleted() {
                                // Clears the flag when the stream completes without emitting
                                // onNext.
                                setLoading(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A stream error reports code 3, and getMessage may be null.
                                setLoading(false);
                                if (null != callback) {
                                    callback.onError(3, e.getMessage());
                                }
                            }
                        })
        );
    }

    /**
     * Fetches the skins for one type and cid from the lists endpoint.
     */
    public void loadSkinsByType(String type, String cid) {
        if (isLoading()) {
            return;
        }
        setLoading(true);
        if (this.callback != null) {
            this.callback.onSuccess();
        }
        Map<String, String> params = buildParams();
        // The two put calls overwrite any base parameter already stored under "type" or "cid".
        params.put("type", type);
        params.put("cid", cid);
        addSubscription(
                SimpleApiRequest.newInstance()
                        .execute(ApiUrls.getInstance()
                                        .getListsUrl()
                                , new TypeToken<ResultInfo<ResultList<SkinInfo>>>() {
                                }.getType(), params, defaultHasToken, defaultHasParameter, defaultSignature)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<ResultInfo<ResultList<SkinInfo>>>() {
                            @Override
                            public void onNext(ResultInfo<ResultList<SkinInfo>> resultInfo) {
                                // Clearing the flag first means a missing callback still leaves
                                // the presenter free for the next load.
                                setLoading(false);
                                if (null != callback) {
                                    if (resultInfo != null) {
                                        if (1 == resultInfo.getCode()) {
                                            ResultList<SkinInfo> infoResultList = resultInfo.getData();
                                            // The empty check matches loadSkins, so an empty list
                                            // here reports code 2 with the localized empty text.
                                            if (infoResultList != null && infoResultList.getList() != null && infoResultList.getList().size() > 0) {
                                                ((SkinListView) callback).showSkins(infoResultList.getList());
                                            } else {
                                                callback.onError(2, UserManager.getInstance().getStrings().getText_empty());
                                            }
                                        } else if (3007 == resultInfo.getCode()) {
                                            // Code 3007 is reported as code 2, the same code as an
                                            // empty list, but with the server's message in place
                                            // of the localized text.
                                            callback.onError(2, resultInfo.getMessage());
                                        } else {
                                            callback.onError(resultInfo.getCode(), resultInfo.getMessage());
                                        }
                                    } else {
                                        // A null response is reported as code 3 with a fixed
                                        // message.
                                        callback.onError(3, "data is empty");
                                    }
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
                                // The flag is cleared before reporting, so the view may start a
                                // new load from inside onError.
                                setLoading(false);
                                if (null != callback) {
                                    callback.onError(3, e.getMessage());
                                }
                            }
                        })
        );
    }

    /**
     * Fetches category tabs for a type from the category endpoint. The response holds SkinTab
     * items, and a success goes to showSkinTabs. Because the loading flag is shared, a tab load
     * and a list load for one screen have to be issued one after the other. A second call made
     * while the first is pending returns immediately.
     */
    public void loadSkinTabs(String type) {
        if (isLoading()) {
            return;
        }
        // Once set, this flag blocks loadSkins and loadSkinsByType as well until a response path
        // clears it.
        setLoading(true);
        if (this.callback != null) {
            this.callback.onSuccess();
        }
        Map<String, String> params = buildParams();
        // Only type is added here, on top of the base parameters.
        params.put("type", type);
        addSubscription(
                SimpleApiRequest.newInstance()
                        .execute(ApiUrls.getInstance()
                                        .getCategoryUrl()
                                , new TypeToken<ResultInfo<ResultList<SkinTab>>>() {
                                }.getType(), params, defaultHasToken, defaultHasParameter, defaultSignature)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver<ResultInfo<ResultList<SkinTab>>>() {
                            @Override
                            public void onNext(ResultInfo<ResultList<SkinTab>> resultInfo) {
                                // Clearing the flag first means that a missing callback still
                                // frees the presenter.
                                setLoading(false);
                                if (null != callback) {
                                    if (resultInfo != null) {
                                        if (1 == resultInfo.getCode()) {
                                            ResultList<SkinTab> infoResultList = resultInfo.getData();
                                            // A null data object, a null list or a list of size 0
                                            // takes the empty branch instead of calling
                                            // showSkinTabs.
                                            if (infoResultList != null && infoResultList.getList() != null && infoResultList.getList().size() > 0) {
                                                ((SkinListView) callback).showSkinTabs(infoResultList.getList());
                                            } else {
                                                callback.onError(2, UserManager.getInstance().getStrings().getText_empty());
                                            }
                                        } else if (3007 == resultInfo.getCode()) {
                                            // Code 3007 is reported as code 2 with the server's
                                            // message.
                                            callback.onError(2, resultInfo.getMessage());
                                        } else {
                                            callback.onError(resultInfo.getCode(), resultInfo.getMessage());
                                        }
                                    } else {
                                        // A null response is reported as code 3.
                                        callback.onError(3, "data is empty");
                                    }
                                }
                            }

                            @Override
                            public void onCompleted() {
                                // Clears the flag when the stream completes.
                                setLoading(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Stream errors report code 3 with the throwable's message, which
                                // may be null.
                                setLoading(false);
                                if (null != callback) {
                                    callback.onError(3, e.getMessage());
                                }
                            }
                        })
        );
    }

}
