/*
 * Opens the "url" intent extra in a WebView with JavaScript and DOM storage turned on. Links load
 * inside the view, and Back walks the WebView history before closing the page.
 */
package com.alibaba.rimet.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.alibaba.rimet.base.BaseActivity;
import com.yxxinglin.xzid176335.R;

/**
 * 网页：打开 url
 */
public class H5Activity extends BaseActivity {

    public WebView webView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        // webView is assigned in initViews, so it must already be set when this line runs.
        webView.loadUrl(getUrl());
    }

    /**
     * Subclasses override this to load a different address.
     */
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void initViews() {
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Installing a plain WebViewClient keeps clicked links inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
