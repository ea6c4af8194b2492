/*
 * Receives splash ads from several SDKs, with click, show, close, load-start and inherited error
 * events. The Ks variant also receives the position id.
 */
package app.ad.listener;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.qq.e.ads.splash.SplashAD;

public interface SplashListener extends ErrorListener {

    void onTtSplashLoad(TTSplashAd ad);

    void onKsSplashLoad(KsSplashScreenAd ad, String adpos);

    void onGdtSplashLoad(SplashAD ad);

    void onClick();

    void onClose();

    void onShow();

    void onLoadStart();

}
