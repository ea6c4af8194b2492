/*
 * Keeps the app config and one lazily built UserRequest, and forwards each user and ad call to
 * that request. Storing a fetched config also pushes its ad code config to AdConfigManager.
 * release drops the request so the next call builds a new one.
 */
package user.manager;

import app.ui.base.ResultCallback;

import ad.popup.AdConfigManager;

import com.alibaba.rimet.user.data.AppConfig;
import com.alibaba.rimet.user.data.Strings;

import user.callback.UserCallback;

/**
 * 用户管理中心，整个APP有一个
 */
public final class UserManager implements ResultCallback {

    private static volatile UserManager instance;

    /**
     * Null until setAppConfig runs; hasAppConfig reports exactly this.
     */
    private AppConfig appConfig;

    private UserRequest userRequest;

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public void loadUserInfo(UserCallback callback) {
        getRequest().fetchUserInfo(callback);
    }

    /**
     * Without a stored config this returns a new empty AppConfig on every call, never cached, so
     * callers get a non-null object but anything set on it is lost.
     */
    public AppConfig getAppConfig() {
        if (appConfig != null) {
            return appConfig;
        }
        return new AppConfig();
    }

    public void loadAppConfig(UserCallback callback) {
        getRequest().fetchAppConfig(callback);
    }

    /**
     * Creates the request on first use and registers this manager as its ResultCallback; later
     * calls reuse the same instance until release clears it.
     */
    public UserRequest getRequest() {
        if (userRequest == null) {
            userRequest = new UserRequest();
            userRequest.setCallback(this);
        }
        return userRequest;
    }

    /**
     * Falls back to a new empty Strings when either the config or its strings block is missing.
     */
    public Strings getStrings() {
        if (appConfig != null && appConfig.getStrings() != null) {
            return appConfig.getStrings();
        }

        return new Strings();
    }

    public void refreshUserInfo(UserCallback callback) {
        getRequest().fetchUserStatus(callback);
    }

    public boolean hasAppConfig() {
        return appConfig != null;
    }

    /**
     * Unsubscribes the current request's work and clears the field; a later getRequest builds and
     * registers a fresh one.
     */
    public void release() {
        if (userRequest != null) {
            userRequest.unsubscribe();
            userRequest = null;
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onError(int code, String message) {

    }

    public void unlockAssist(String id, String adType, UserCallback callback) {
        getRequest().unlockAssist(id, adType, callback);
    }

    public void settleVideo(String id, String videoStatus, UserCallback callback) {
        getRequest().settleVideo(id, videoStatus, callback);
    }

    public void reportAd(String type, String adSource, String adCode, UserCallback callback) {
        getRequest().reportAd(type, adSource, adCode, callback);
    }

    public void unlockItem(String type, String itemID, UserCallback userCallback) {
        getRequest().unlockItem(type, itemID, userCallback);
    }

    /**
     * appConfig must be non-null, since its ad code config is read straight away and handed to
     * AdConfigManager.
     */
    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
        AdConfigManager.getInstance().setAdvConfig(appConfig.getAd_code_config());
    }
}
