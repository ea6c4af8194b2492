// Stand-in for the 优量汇 (Tencent GDT) ad SDK: one template (native express) ad, a plain View.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

public class NativeExpressADView extends View {
    public NativeExpressADView(Context context) {
        super(context);
    }
}
