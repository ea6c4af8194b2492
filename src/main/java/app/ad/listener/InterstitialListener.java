/*
 * Receives interstitial ads from several SDKs, with one load method per SDK ad type, plus click,
 * show, close and inherited error events.
 */
package app.ad.listener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

public interface InterstitialListener extends ErrorListener {

    void onTtInterstitialLoad(TTNativeExpressAd ad);

    void onKsInterstitialLoad(KsInterstitialAd ad);

    void onClick();

    void onClose();

    void onShow();

    void onGdtInterstitialLoad(UnifiedInterstitialAD ad);

}
