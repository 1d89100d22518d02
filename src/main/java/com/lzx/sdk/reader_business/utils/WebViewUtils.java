/*
 * Applies one of two WebView settings profiles, or tears a WebView down. jsConfig enables
 * JavaScript, zoom, DOM storage, file access and multiple windows, and turns caching off.
 * disabledConfig keeps JavaScript on but turns off zoom, app cache, DOM storage and extra windows.
 */
package com.lzx.sdk.reader_business.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebViewUtils {

    public static void jsConfig(WebView webView) {
        WebSettings seting = webView.getSettings();

        seting.setJavaScriptEnabled(true);
        seting.setLoadWithOverviewMode(true);
        seting.setSupportZoom(true);
        seting.setDomStorageEnabled(true);
        // Pages are always fetched from the network, never from the cache.
        seting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        seting.setAllowFileAccess(true);
        seting.setUseWideViewPort(true);
        seting.setSupportMultipleWindows(true);
        seting.setBlockNetworkImage(false);
        // Keeps page text at 100 percent whatever the system font size setting.
        seting.setTextZoom(100);
    }

    public static void disabledConfig(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        webSetting.setSupportZoom(false);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAppCacheEnabled(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(false);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setJavaScriptCanOpenWindowsAutomatically(false);
    }

    public static void destroy(WebView mWebView) {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.loadUrl("about:blank");
            // onPause affects only this WebView; timers of other WebViews keep running.
            mWebView.onPause();
            mWebView.destroy();
            mWebView.removeAllViews();
        }
    }

    public static void supportNativeConfig(WebView webView) {
    }
}
