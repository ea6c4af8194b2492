// Stand-in for the 快手 (Kuaishou) feed ad: its view is a plain view saying it is an ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd {

    public View getFeedView(Context context) {
        return KsAdSDK.adView(context, "快手广告");
    }
}
