// Stand-in for the 优量汇 (Tencent GDT) ad SDK: reward video callbacks.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public interface RewardVideoADListener {
    void onADLoad();

    void onADShow();

    void onADClick();

    void onReward(Map<String, Object> map);

    void onVideoComplete();

    void onADClose();

    void onError(AdError error);
}
