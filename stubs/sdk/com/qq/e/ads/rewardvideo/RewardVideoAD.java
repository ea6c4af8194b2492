// Stand-in for the 优量汇 (Tencent GDT) ad SDK: reward video; showing it plays it through:
// shown, reward, video complete, closed.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        final AdError error = GDTAdSdk.checkLoad(posId);
        GDTAdSdk.post(() -> {
            if (error != null) {
                listener.onError(error);
            } else {
                listener.onADLoad();
            }
        });
    }

    public void showAD(Activity activity) {
        GDTAdSdk.post(listener::onADShow, () -> listener.onReward(new HashMap<>()),
                listener::onVideoComplete, listener::onADClose);
    }
}
