/*
 * Sends the user, config and ad-reward API calls and turns each response into a UserCallback
 * result. Every method builds the base parameters, adds its own fields, runs SimpleApiRequest
 * against one ApiUrls endpoint with the response type given by a TypeToken, observes on the
 * Android main thread and passes the subscription to addSubscription from BasePresenter. A
 * response is a success only when its code is 1; other codes go on with the server message, while
 * stream errors and missing payloads use local code 3, or 2 for the config. Some handlers also
 * update UserSession, the stored AppConfig or observers before calling back.
 */
package user.manager;

import android.text.TextUtils;

import app.config.keys.AppKeys;
import app.net.ApiUrls;
import app.net.SimpleApiRequest;
import app.ui.base.BasePresenter;

import com.alibaba.rimet.AppGame;
import com.alibaba.rimet.assist.data.AssistUnLock;
import com.alibaba.rimet.main.data.Settlement;
import com.alibaba.rimet.user.data.AppConfig;
import com.alibaba.rimet.user.data.UserInfo;
import com.google.gson.reflect.TypeToken;

import rx.Subscriber;

import java.util.Map;

import lib.android.net.data.ResultInfo;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import user.callback.UserCallback;
import user.session.UserSession;

public class UserRequest extends BasePresenter {

    /**
     * Calls the guest-login endpoint and, on code 1 with data, copies the returned UserInfo into
     * UserSession before calling back. The session update happens even when userCallback is null,
     * because the null check comes after it.
     */
    public void fetchUserInfo(final UserCallback userCallback) {
        Map<String, String> params = buildParams();
        // defaultHasToken, defaultHasParameter and defaultSignature come from BasePresenter and
        // are passed unchanged by every request in this class.
        addSubscription(SimpleApiRequest.newInstance().
                execute(ApiUrls.getInstance().getGuestLoginUrl(), new TypeToken<ResultInfo<UserInfo>>() {
                }.getType(), params, defaultHasToken, defaultHasParameter, defaultSignature)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (userCallback != null) {
                            // Transport or parsing failures land here and are reported with local
                            // code 3 and the throwable's message, which can be null.
                            userCallback.onFailure(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<UserInfo> resultInfo) {
                        if (resultInfo != null) {
                            // Code 1 is the server's success value; even then a null payload is
                            // turned into a failure with code 3.
                            if (1 == resultInfo.getCode()) {
                                if (resultInfo.getData() != null) {
                                    UserSession.getInstance().updateFromUserInfo(resultInfo.getData());
                                    if (userCallback != null) {
                                        userCallback.onSuccess(resultInfo.getData());
                                    }
                                } else {
                                    if (userCallback != null) {
                                        userCallback.onFailure(3, "data is empty");
                                    }
                                }
                            } else {
                                if (userCallback != null) {
                                    // Any server code other than 1 is forwarded as is, together
                                    // with the server's message.
                                    userCallback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            }
                        } else {
                            if (userCallback != null) {
                                userCallback.onFailure(3, "data is empty");
                            }
                        }
                    }
                }));
    }

    /**
     * Fetches the app config and stores it through UserManager.setAppConfig, which also refreshes
     * AdConfigManager, before the callback runs. Empty or missing payloads fail with code 2 here
     * rather than 3, while stream errors still use 3.
     */
    public void fetchAppConfig(final UserCallback userCallback) {
        Map<String, String> params = buildParams();
        // Unlike the other requests in this class, this chain also calls
        // subscribeOn(Schedulers.io()), so subscription starts on the io scheduler; results still
        // arrive on the main thread.
        addSubscription(SimpleApiRequest.newInstance().
                execute(ApiUrls.getInstance().getConfigUrl(), new TypeToken<ResultInfo<AppConfig>>() {
                }.getType(), params, defaultHasToken, defaultHasParameter, defaultSignature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AppConfig>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (userCallback != null) {
                            userCallback.onFailure(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<AppConfig> resultInfo) {
                        // A null ResultInfo is treated the same as a success reply with no
                        // payload.
                        if (resultInfo != null) {
                            if (1 == resultInfo.getCode()) {
                                if (resultInfo.getData() != null) {
                                    // Stored before onSuccess, so the callback can already read
                                    // the new config through UserManager.getAppConfig.
                                    UserManager.getInstance().setAppConfig(resultInfo.getData());
                                    if (userCallback != null) {
                                        userCallback.onSuccess(resultInfo.getData());
                                    }
                                } else {
                                    if (userCallback != null) {
                                        // Code 2 separates an empty config payload from the code 3
                                        // that onError uses for stream failures.
                                        userCallback.onFailure(2, "data is empty");
                                    }
                                }
                            } else {
                                if (userCallback != null) {
                                    userCallback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            }
                        } else {
                            if (userCallback != null) {
                                userCallback.onFailure(2, "data is empty");
                            }
                        }
                    }
                }));
    }

    /**
     * Same handling as fetchUserInfo but against the user-info endpoint;
     * UserManager.refreshUserInfo uses it to reload the current user's state into UserSession.
     */
    public void fetchUserStatus(final UserCallback userCallback) {
        Map<String, String> params = buildParams();
        addSubscription(SimpleApiRequest.newInstance().
                execute(ApiUrls.getInstance().getUserInfoUrl(), new TypeToken<ResultInfo<UserInfo>>() {
                }.getType(), params, defaultHasToken, defaultHasParameter, defaultSignature)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (userCallback != null) {
                            userCallback.onFailure(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<UserInfo> resultInfo) {
                        if (resultInfo != null) {
                            if (1 == resultInfo.getCode()) {
                                if (resultInfo.getData() != null) {
                                    // Runs whether or not userCallback is set, so a refresh with a
                                    // null callback still updates the session.
                                    UserSession.getInstance().updateFromUserInfo(resultInfo.getData());
                                    if (userCallback != null) {
                                        userCallback.onSuccess(resultInfo.getData());
                                    }
                                } else {
                                    if (userCallback != null) {
                                        userCallback.onFailure(3, "data is empty");
                                    }
                                }
                            } else {
                                if (userCallback != null) {
                                    userCallback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            }
                        } else {
                            if (userCallback != null) {
                                userCallback.onFailure(3, "data is empty");
                            }
                        }
                    }
                }));
    }

    /**
     * Posts the assist id and ad type to the unlock endpoint and returns the AssistUnLock payload;
     * no local state changes.
     */
    public void unlockAssist(String id, String adType, final UserCallback userCallback) {
        Map<String, String> params = buildParams();
        params.put("id", id);
        params.put("ad_type", adType);
        addSubscription(SimpleApiRequest.newInstance().
                execute(ApiUrls.getInstance().getUnlockUrl(), new TypeToken<ResultInfo<AssistUnLock>>() {
                }.getType(), params, defaultHasToken, defaultHasParameter, defaultSignature)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AssistUnLock>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (userCallback != null) {
                            userCallback.onFailure(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<AssistUnLock> resultInfo) {
                        // Here the null check on userCallback wraps the whole handler, so with no
                        // callback the response is ignored entirely.
                        if (userCallback != null) {
                            if (resultInfo != null) {
                                if (1 == resultInfo.getCode()) {
                                    if (resultInfo.getData() != null) {
                                        userCallback.onSuccess(resultInfo.getData());
                                    } else {
                                        userCallback.onFailure(3, "data is empty");
                                    }
                                } else {
                                    userCallback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                userCallback.onFailure(3, "data is empty");
                            }
                        }
                    }
                }));
    }

    /**
     * Reports how a reward video ended and applies the returned Settlement. video_id is sent only
     * for a non-empty id, while is_click and the fixed ad_type from AppKeys.rewardType are always
     * added.
     */
    public void settleVideo(String id, String videoStatus, final UserCallback userCallback) {
        Map<String, String> params = buildParams();
        if (!TextUtils.isEmpty(id)) {
            params.put("video_id", id);
        }
        params.put("is_click", videoStatus);
        params.put("ad_type", AppKeys.rewardType);
        addSubscription(SimpleApiRequest.newInstance().
                execute(ApiUrls.getInstance().getVideoRewardUrl(), new TypeToken<ResultInfo<Settlement>>() {
                }.getType(), params, defaultHasToken, defaultHasParameter, defaultSignature)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<Settlement>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (userCallback != null) {
                            userCallback.onFailure(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<Settlement> resultInfo) {
                        // Because all handling sits inside this check, a null callback means the
                        // session counters are not updated and no refresh notice goes out.
                        if (userCallback != null) {
                            if (resultInfo != null) {
                                if (1 == resultInfo.getCode()) {
                                    if (resultInfo.getData() != null) {
                                        Settlement settlement = resultInfo.getData();
                                        // Only non-empty counters overwrite UserSession, so a
                                        // settlement that omits one keeps the previous value.
                                        if (!TextUtils.isEmpty(settlement.getToday_video_num())) {
                                            UserSession.getInstance().setTodayVideoNum(settlement.getToday_video_num());
                                        }
                                        if (!TextUtils.isEmpty(settlement.getTotal_coin())) {
                                            UserSession.getInstance().setTotalCoin(settlement.getTotal_coin());
                                        }
                                        // Observers are told to refresh after the session values
                                        // are written and before onSuccess, so they read the new
                                        // coin and video totals.
                                        AppGame.getInstance().notifyObservers(AppKeys.refreshData);
                                        userCallback.onSuccess(resultInfo.getData());
                                    } else {
                                        userCallback.onFailure(3, "data is empty");
                                    }
                                } else {
                                    userCallback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                userCallback.onFailure(3, "data is empty");
                            }
                        }
                    }
                }));
    }

    /**
     * Sends an ad event with its type, source and ad code; the reply is parsed as UserInfo and
     * handed to the callback without touching UserSession.
     */
    public void reportAd(String type, String adSource, String adCode, final UserCallback userCallback) {
        Map<String, String> params = buildParams();
        params.put("type", type);
        params.put("ad_source", adSource);
        params.put("ad_code", adCode);
        addSubscription(SimpleApiRequest.newInstance().
                execute(ApiUrls.getInstance().getReportUrl(), new TypeToken<ResultInfo<UserInfo>>() {
                }.getType(), params, defaultHasToken, defaultHasParameter, defaultSignature)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<UserInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (userCallback != null) {
                            userCallback.onFailure(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<UserInfo> resultInfo) {
                        if (userCallback != null) {
                            if (resultInfo != null) {
                                if (1 == resultInfo.getCode()) {
                                    if (resultInfo.getData() != null) {
                                        userCallback.onSuccess(resultInfo.getData());
                                    } else {
                                        userCallback.onFailure(3, "data is empty");
                                    }
                                } else {
                                    userCallback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                userCallback.onFailure(3, "data is empty");
                            }
                        }
                    }
                }));
    }

    /**
     * Asks the video-ad endpoint to unlock an item of the given type and id.
     */
    public void unlockItem(String type, String itemID, final UserCallback userCallback) {
        Map<String, String> params = buildParams();
        params.put("item_id", itemID);
        params.put("type", type);
        addSubscription(SimpleApiRequest.newInstance().
                execute(ApiUrls.getInstance().getVideoAdvUrl(), new TypeToken<ResultInfo<AssistUnLock>>() {
                }.getType(), params, defaultHasToken, defaultHasParameter, defaultSignature)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultInfo<AssistUnLock>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (userCallback != null) {
                            userCallback.onFailure(3, e.getMessage());
                        }
                    }

                    @Override
                    public void onNext(ResultInfo<AssistUnLock> resultInfo) {
                        if (userCallback != null) {
                            if (resultInfo != null) {
                                if (1 == resultInfo.getCode()) {
                                    // Unlike the other handlers, code 1 counts as success even
                                    // with a null payload, so onSuccess may receive null here.
                                    userCallback.onSuccess(resultInfo.getData());
                                } else {
                                    userCallback.onFailure(resultInfo.getCode(), resultInfo.getMessage());
                                }
                            } else {
                                // A null response still fails with local code 3.
                                userCallback.onFailure(3, "data is empty");
                            }
                        }
                    }
                }));
    }
}
