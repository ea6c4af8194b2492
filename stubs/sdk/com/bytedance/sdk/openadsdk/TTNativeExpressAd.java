// Stand-in for the 穿山甲 (Pangle/TT) express ad (feed, banner, interstitial): a plain ad view; render succeeds on the main looper, an interstitial shows then dismisses.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public class TTNativeExpressAd {

    // transient：应用的数据类用 Gson 解析时会带上这个字段的类型
    private final transient View view;
    private final transient float width;
    private final transient float height;
    private transient ExpressAdInteractionListener listener;

    TTNativeExpressAd(View view, float width, float height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return view;
    }

    /** 渲染成功后回调 onRenderSuccess(宽高单位dp) */
    public void render() {
        // Rendering always succeeds in this stub and reports the slot's size, while the Pangle SDK
        // renders the ad content and can call onRenderFail.
        TTAdSdk.post(0, () -> {
            if (listener != null) {
                listener.onRenderSuccess(view, width, height);
            }
        });
    }

    /** 插屏: 展示后关闭 */
    public void showInteractionExpressAd(Activity activity) {
        final ExpressAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        TTAdSdk.post(0, () -> l.onAdShow(view, 1), () -> {
            if (l instanceof AdInteractionListener) {
                ((AdInteractionListener) l).onAdDismiss();
            }
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
