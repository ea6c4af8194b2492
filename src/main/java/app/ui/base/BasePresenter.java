/*
 * Base presenter that owns a group of Rx subscriptions, builds the shared request parameters and
 * merges feed ads into an AssistData list. applyAssistData checks that both the data's own ad
 * config and the global stream config are usable, asks the configured ad source for one ad per
 * comma-separated position, inserts the returned ads into the list and then hands the data to
 * onAdsFinished. The load callbacks, the error callbacks and both fallback branches each end in
 * onAdsFinished, so subclasses get the list whether or not ads were added. Ads are inserted only
 * when a ResultCallback has been set.
 */
package app.ui.base;

import android.text.TextUtils;

import app.ad.listener.FeedListener;
import ad.popup.AdConfigManager;
import ad.popup.AdManager;
import ad.popup.TtAdManager;
import app.config.keys.AppKeys;
import user.session.UserSession;
import app.util.AppHelper;
import app.util.ParseUtils;
import app.util.ScreenUtils;

import com.alibaba.rimet.main.data.AssistData;
import com.alibaba.rimet.main.data.AssistInfo;
import com.alibaba.rimet.pangolin.data.PostConfig;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * presenter的基类，管理订阅关系并加载信息流广告
 */
public class BasePresenter {
    public boolean loading = false;

    /*****************以下的默认参数都是属于请求的参数**************************/

    public static boolean defaultHasToken = false;
    public static boolean defaultHasParameter = false;
    public static boolean defaultSignature = false;

    /**
     * 结果回调
     */
    public ResultCallback callback;
    /**
     * 持有所有的订阅关系
     */
    public CompositeSubscription subscriptions;

    public boolean isLoading() {
        return loading;
    }
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void addSubscription(Subscription s) {
        if (this.subscriptions == null) {
            // Created on first use; once unsubscribe has run, an Rx CompositeSubscription
            // unsubscribes anything added later at once.
            this.subscriptions = new CompositeSubscription();
        }
        this.subscriptions.add(s);
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void unsubscribe() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * 构建对应用户通用的参数
     * Build params map.
     *
     * @return the map
     */
    public Map<String, String> buildParams() {
        // A new map on each call; the device id goes in under both equipment and imeil, and userid
        // and token are added only when the session holds non-empty values.
        Map<String, String> param = new HashMap<String, String>();
        //设备的唯一标识符
        param.put("equipment",
                AppHelper.getInstance().getDeviceId());
        // imei字段同样使用设备标识
        param.put("imeil", AppHelper.getInstance().getDeviceId());
        //添加用户的id 已经登陆了这个用户就添加
        if (!TextUtils.isEmpty(UserSession.getInstance().getUid())) {
            param.put("userid", UserSession.getInstance().getUid());
        }
        // 用户token
        if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            param.put("token", UserSession.getInstance().getToken());
        }
        // 包名
        param.put("package_name", "com.peninsular.flower.propinquity");
        return param;
    }

    /*******广告加载*******/
    /**
     * 广告加载结束后的回调，由子类覆盖
     * @param data
     */
    public void onAdsFinished(AssistData data) {

    }

    public final boolean isConfigValid(PostConfig postConfig) {
        PostConfig config = AdConfigManager.getInstance().getStreamConfig();
        // True only when the given config has a non-empty show_index and the global stream config
        // has both an ad source and an ad code; a null on either side gives false.
        return postConfig != null && !TextUtils.isEmpty(postConfig.getShow_index()) && config != null && !TextUtils.isEmpty(config.getAd_source()) && !TextUtils.isEmpty(config.getAd_code());
    }
    /**
     * 加载对应的广告
     * @param data
     */
    public void applyAssistData(AssistData data) {
        if (isConfigValid(data.getAd_config())) {
            // Each comma-separated entry is a list position, and the number of entries is the
            // number of ads requested, so "2,5" asks for two ads.
            final String[] adIndexArr = data.getAd_config().getShow_index().split(",");
            PostConfig streamConfig = AdConfigManager.getInstance().getStreamConfig();


            if (AppKeys.sourceKs.equals(streamConfig.getAd_source())) { // 快手广告
                AdManager.getInstance().loadFeedAd(streamConfig.getAd_code(), adIndexArr.length, new FeedListener() {
                    @Override
                    public void onTtFeedLoad(List<TTNativeExpressAd> feeds) {

                    }

                    @Override
                    public void onKsFeedLoad(List<KsFeedAd> ksFeedAds) {
                        if (callback != null && ksFeedAds != null && ksFeedAds.size() > 0) {
                            List<AssistInfo> res = data.getList();
                            AssistInfo assistInfo;
                            for (int i = 0; i < ksFeedAds.size(); i++) {
                                // Ads beyond the number of positions are dropped.
                                if (adIndexArr.length <= i)
                                    break;

                                int index = ParseUtils.parseInt(adIndexArr[i]);
                                KsFeedAd ad = ksFeedAds.get(i);
                                assistInfo = new AssistInfo();
                                assistInfo.setType(AppKeys.itemTypeAd);
                                assistInfo.setKsFeedAd(ad);

                                // Positions count against the list as already grown by earlier
                                // inserts: with six items and "2,5", the first ad goes to 2 (seven
                                // items) and the second to 5. A position at or past the end
                                // appends the ad and stops, so later ads are discarded.
                                if (res != null && res.size() > index) {
                                    res.add(index, assistInfo);
                                } else if (res != null) {
                                    res.add(assistInfo);
                                    break;
                                }
                            }

                        }

                        // Called whether or not ads were inserted, including when no callback is
                        // set or the ad list came back empty.
                        onAdsFinished(data);
                    }

                    @Override
                    public void onGdtBannerLoad(UnifiedBannerView banner) {

                    }

                    @Override
                    public void onGdtNativeExpressLoad(NativeExpressADView express) {

                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A load error still delivers the data, unchanged, to onAdsFinished.
                        onAdsFinished(data);
                    }

                    @Override
                    public void onClose() {

                    }
                });
            } else if (AppKeys.sourceTt.equals(streamConfig.getAd_source())) { // 穿山甲广告

                // Requests ads as wide as the screen in dp less 32.
                TtAdManager.getInstance().loadNativeExpressAdList(streamConfig.getAd_code(), adIndexArr.length, ScreenUtils.getInstance().getScreenWidthDp() - 32.0F, 0.0F, new FeedListener() {
                    @Override
                    public void onTtFeedLoad(List<TTNativeExpressAd> feeds) {
                        if (callback != null && feeds != null && feeds.size() > 0) {

                            List<AssistInfo> res = data.getList();
                            AssistInfo assistInfo;
                            for (int i = 0; i < feeds.size(); i++) {
                                if (adIndexArr.length <= i)
                                    break;

                                int index = ParseUtils.parseInt(adIndexArr[i]);
                                TTNativeExpressAd ad = feeds.get(i);
                                // Each express ad is rendered before it is placed in the list.
                                ad.render();

                                assistInfo = new AssistInfo();
                                assistInfo.setType(AppKeys.itemTypeAd);
                                assistInfo.setExpressAd(ad);
                                // Same placement rule as the other source: insert at the position
                                // while it lies inside the list, otherwise append once and stop.
                                if (res != null && res.size() > index) {
                                    res.add(index, assistInfo);
                                } else if (res != null) {
                                    res.add(assistInfo);
                                    break;
                                }
                            }

                        }

                        onAdsFinished(data);

                    }

                    // 没用上的回调
                    @Override
                    public void onKsFeedLoad(List<KsFeedAd> feeds) {

                    }

                    @Override
                    public void onGdtBannerLoad(UnifiedBannerView banner) {

                    }

                    @Override
                    public void onGdtNativeExpressLoad(NativeExpressADView express) {

                    }

                    @Override
                    public void onError(int code, String msg) {
                        onAdsFinished(data);
                    }

                    @Override
                    public void onClose() {

                    }
                });
            } else {
                // An unrecognized ad source leaves the list untouched.
                onAdsFinished(data);
            }
        } else {
            onAdsFinished(data);
        }
    }


}
