/*
 * Used by both full-screen and reward video loads. It has one load method per SDK ad type, then
 * load-start, show, click, play-end, reward-confirmation and close events.
 */
package app.ad.listener;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public interface RewardListener extends ErrorListener {
    void onTtFullScreenLoad(TTFullScreenVideoAd ad);

    void onKsFullScreenLoad(KsFullScreenVideoAd ad);

    void onTtRewardLoad(TTRewardVideoAd ad);

    void onKsRewardLoad(KsRewardVideoAd ad);

    void onGdtRewardLoad(RewardVideoAD ad);

    void onRewardVerify();

    void onLoadStart();

    void onVideoPlayEnd();

    void onClick();

    void onClose();

    void onShow();

    /**
     * type names the ad kind that failed, so one listener can tell a full-screen error from a
     * reward error.
     */
    void onRewardError(String type, int code, String message);
}
