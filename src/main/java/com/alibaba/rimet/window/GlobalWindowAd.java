/*
 * Fills its window with a FrameLayout that holds a 72dp image in the bottom-end corner, 12dp from
 * the right and 120dp from the bottom. An ad label sits on top with a copy of the same layout
 * parameters. Tapping the image opens H5Activity with the configured url. setAdInfo stores the
 * config that the click reads and loads its image.
 */
package com.alibaba.rimet.window;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ImageLoader;
import app.util.ScreenUtils;

import com.alibaba.rimet.activity.H5Activity;
import com.yxxinglin.xzid176335.R;

/**
 * 全局浮窗广告：铺满窗口但自身不拦截触摸，只有右下角的图片可点击，点击后在 H5Activity 打开链接
 */
public class GlobalWindowAd extends FrameLayout {

    public ImageView adImage;
    public GlobalConfig adInfo;

    public GlobalWindowAd(Context context) {
        super(context);
        adImage = new ImageView(context);
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Sizes are in dp and are converted to pixels, so the badge keeps its physical size across
        // screen densities.
        int size = ScreenUtils.getInstance().dpToPx(72.0F);
        LayoutParams params = new LayoutParams(size, size, Gravity.END | Gravity.BOTTOM);
        params.rightMargin = ScreenUtils.getInstance().dpToPx(12.0F);
        params.bottomMargin = ScreenUtils.getInstance().dpToPx(120.0F);
        addView(adImage, params);
        // 图片上的字，点击仍落在图片上
        TextView adWord = new TextView(context);
        adWord.setText(R.string.ad_tag);
        adWord.setTextColor(Color.WHITE);
        adWord.setGravity(Gravity.CENTER);
        // Copying the image's params gives the label the same size, gravity and margins, so it
        // sits exactly over the image.
        addView(adWord, new LayoutParams(params));
        adImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does nothing before setAdInfo is called or when the config has no url.
                if (adInfo == null || TextUtils.isEmpty(adInfo.getUrl()))
                    return;
                Intent intent = new Intent(getContext(), H5Activity.class);
                intent.putExtra("url", adInfo.getUrl());
                getContext().startActivity(intent);
            }
        });
    }

    public void setAdInfo(GlobalConfig config) {
        adInfo = config;
        // The config must be non-null, because its image is read straight away.
        ImageLoader.getInstance().load(getContext(), adImage, config.getImg());
    }
}
