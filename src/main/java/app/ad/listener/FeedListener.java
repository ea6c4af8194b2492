/*
 * Receives feed ads from several SDKs, with one method per result type, plus errors inherited from
 * ErrorListener and a close event.
 */
package app.ad.listener;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public interface FeedListener extends ErrorListener {
    void onTtFeedLoad(List<TTNativeExpressAd> ads);

    void onKsFeedLoad(List<KsFeedAd> ads);

    void onGdtBannerLoad(UnifiedBannerView ad);

    void onGdtNativeExpressLoad(NativeExpressADView ad);

    void onClose();
}
