// Stand-in for the 优量汇 (Tencent GDT) ad SDK: banner ad, a plain View.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * A bare View that draws nothing, unlike the real banner.
 */
public class UnifiedBannerView extends View {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final AdError error = GDTAdSdk.checkLoad(posId);
        GDTAdSdk.post(() -> {
            if (error != null) {
                listener.onNoAD(error);
            } else {
                listener.onADReceive();
            }
        });
    }
}
