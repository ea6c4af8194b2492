/*
 * Hosts one ad inside an inflated layout. Callers set the type, source, placement code and size,
 * then call loadAd, which picks a loader by type and source. Every loader hands the same
 * adListener to a manager singleton. The listener's callbacks then fill the ad_container child and
 * size it to the ad, or collapse it to zero height on empty results, errors, render failures and
 * close. adContainer is only looked up in loadAd, so callbacks that arrive before loadAd has
 * passed its empty-string checks change nothing.
 */
package com.alibaba.rimet.pangolin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.listener.FeedListener;
import ad.popup.AdManager;
import ad.popup.GdtAdManager;
import ad.popup.TtAdManager;
import app.config.keys.AppKeys;
import app.util.ScreenUtils;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.yxxinglin.xzid176335.R;

import java.util.List;

public class ExpressAdView extends FrameLayout {

    /**
     * Ad kind, provider and placement code: loadAd compares the first two with AppKeys constants,
     * and adPost is passed to the managers as the code to load.
     */
    public String adType;
    public String adSource;
    public String adPost;
    /**
     * Width and height are in dp, since they go through dpToPx before reaching layout params. A
     * width of zero or less is replaced by the screen width in dp when loadAd runs.
     */
    public float adWidth;
    public float adHeight;

    public FrameLayout adContainer;

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpressAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout as children of this view, which is where loadAd later finds
        // ad_container.
        View.inflate(context, R.layout.view_express_layout, this);
    }

    public void setAdType(String type) {
        adType = type;
    }

    public void setAdSource(String source) {
        adSource = source;
    }

    public void setAdPost(String post) {
        adPost = post;
    }

    public void setAdWidth(float width) {
        adWidth = width;
    }

    public void setAdHeight(float height) {
        adHeight = height;
    }

    public void loadAd() {
        // All three strings must be non-empty; otherwise nothing is requested, no listener
        // callback fires and the container keeps whatever height the layout gave it.
        if (TextUtils.isEmpty(adSource) || TextUtils.isEmpty(adType) || TextUtils.isEmpty(adPost))
            return;

        if (adWidth <= 0) {
            adWidth = ScreenUtils.getInstance().getScreenWidthDp();
        }

        adContainer = findViewById(R.id.ad_container);

        // Stream type handles three sources, banner two and interstitial only sourceTt; any other
        // pairing of type and source falls through without loading anything.
        if (AppKeys.streamType.equals(adType)) {
            if (AppKeys.sourceKs.equals(adSource)) {
                loadKsFeedAd();
            } else if (AppKeys.sourceTt.equals(adSource)) {
                loadTtExpressAd();
            } else if (AppKeys.sourceGdt.equals(adSource)) {
                loadGdtExpressAd();
            }
        } else if (AppKeys.bannerType.equals(adType)) {
            if (AppKeys.sourceTt.equals(adSource)) {
                loadBannerAd();
            } else if (AppKeys.sourceGdt.equals(adSource)) {
                // 优量汇
                loadUnifiedBanner();
            }
        } else if (AppKeys.interstitialType.equals(adType)) {
            if (AppKeys.sourceTt.equals(adSource)) {
                loadNativeExpressAd();
            }
        }

    }

    public final void loadKsFeedAd() {
        // Asks for a single ad, matching the loadTtExpressAd and loadGdtExpressAd requests, which
        // also pass a count of 1.
        AdManager.getInstance().loadFeedAd(adPost, 1, adListener);
    }

    public final void loadBannerAd() {
        // Fixes a 6:1 aspect ratio, for example adWidth 360 gives adHeight 60, and the container
        // gets that height before the request is sent.
        adHeight = adWidth * 100 / 600;
        if (adContainer != null) {
            adContainer.getLayoutParams().height = ScreenUtils.getInstance().dpToPx(adHeight);
        }
        TtAdManager.getInstance().loadBannerAd(adPost, adWidth, adHeight, adListener);
    }

    public final void loadNativeExpressAd() {
        TtAdManager.getInstance().loadInteractionExpressAd(adPost, adWidth, adHeight, adListener);
    }

    public final void loadTtExpressAd() {
        TtAdManager.getInstance().loadNativeExpressAdList(adPost, 1, adWidth, adHeight, adListener);
    }

    public final void loadUnifiedBanner() {
        // Both GdtAdManager loaders take an Activity resolved from this view's context rather than
        // the context itself; loadGdtExpressAd passes only the width, not adHeight.
        GdtAdManager.getInstance().loadBanner(ScreenUtils.getInstance().getActivity(getContext()), adPost, adListener);
    }

    public final void loadGdtExpressAd() {
        GdtAdManager.getInstance().loadNativeExpress(ScreenUtils.getInstance().getActivity(getContext()), adPost, 1, adWidth, adListener);
    }

    public void release() {
    }

    public FeedListener adListener = new FeedListener() {

        @Override
        public void onTtFeedLoad(List<TTNativeExpressAd> ads) {
            // Each callback first checks adContainer, which stays null until loadAd runs, then
            // removes old children so only one ad is ever shown.
            if (adContainer == null) return;
            adContainer.removeAllViews();
            if (ads != null && ads.size() > 0) {
                // Only the first ad in the list is used, and any others are ignored.
                TTNativeExpressAd ad = ads.get(0);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int type) {

                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (adContainer == null) return;
                        adContainer.removeAllViews();
                        adContainer.getLayoutParams().height = 0;
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (adContainer == null) return;
                        if (view == null) return;
                        adContainer.removeAllViews();
                        // Sizes the container to the rendered size the callback reports in dp, not
                        // to the requested adWidth and adHeight.
                        adContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPx(width);
                        adContainer.getLayoutParams().height = ScreenUtils.getInstance().dpToPx(height);
                        adContainer.addView(view);
                    }
                });
                // Nothing is added to the container here; the ad view is attached only when
                // onRenderSuccess fires.
                ad.render();
            } else {
                // An empty or null list collapses the slot to zero height instead of leaving blank
                // space.
                adContainer.getLayoutParams().height = 0;
            }
        }

        @Override
        public void onKsFeedLoad(List<KsFeedAd> ads) {
            if (adContainer == null) return;
            adContainer.removeAllViews();
            if (ads != null && ads.size() > 0) {
                KsFeedAd ksFeedAd = ads.get(0);
                adContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPx(adWidth);
                // The width is set to adWidth and the height is WRAP_CONTENT, so the feed view
                // decides its own height.
                adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                View feedView = ksFeedAd.getFeedView(adContainer.getContext());
                adContainer.addView(feedView);

            } else {
                adContainer.getLayoutParams().height = 0;
            }
        }

        @Override
        public void onGdtNativeExpressLoad(NativeExpressADView ad) {
            if (adContainer == null || ad == null) return;
            adContainer.removeAllViews();
            adContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPx(adWidth);
            adContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            adContainer.addView(ad);
        }

        @Override
        public void onGdtBannerLoad(UnifiedBannerView ad) {
            if (adContainer == null || ad == null) return;
            adContainer.removeAllViews();
            adContainer.getLayoutParams().width = ScreenUtils.getInstance().dpToPx(adWidth);
            // Math.round gives a whole-dp height at a 6.4:1 ratio, for example adWidth 360 gives
            // 56.25, which is stored as 56.
            adHeight = Math.round(adWidth / 6.4f);
            adContainer.getLayoutParams().height = ScreenUtils.getInstance().dpToPx(adHeight);
            adContainer.addView(ad);
        }

        @Override
        public void onError(int code, String msg) {
            if (adContainer == null) return;
            adContainer.removeAllViews();
            // Errors and close both empty the slot and collapse it to zero height, the same as an
            // empty result.
            adContainer.getLayoutParams().height = 0;
        }

        @Override
        public void onClose() {
            if (adContainer == null) return;
            adContainer.removeAllViews();
            adContainer.getLayoutParams().height = 0;
        }
    };

}
