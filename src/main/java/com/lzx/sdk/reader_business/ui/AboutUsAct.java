/*
 * Shows an about page in a WebView whose address is picked from the host app's package name, with
 * the host version added as a query value. createdView loads the page, and initView wires the
 * title-bar back button. Both the title-bar button and the system back key step back through the
 * WebView's history before closing the screen.
 */
package com.lzx.sdk.reader_business.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;

/**
 * 描述：关于我们
 */

public class AboutUsAct extends BaseLZXActivity {

    /**
     * Assigned in createdView and used by both back handlers, so it must be set before any back
     * press is handled.
     */
    WebView webView;
    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_about_us);
        webView = findViewById(R.id.web_about_us);
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Installing a WebViewClient keeps clicked links loading inside this WebView rather than
        // handing them to another app; the override only defers to the default.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        String versionName = SdkRute.getHostVersionName();
        String pkgName = getPackageName();
        String url;
        switch (pkgName){
            case "com.lzx.seaweedread":
                // For a host version of 2.3.0 the query reads version=v 2.3.0, with a literal
                // space before the number; the other two branches build the value the same way.
                url= ZXApi.v2_haicao_about+"?version=v "+versionName;
                break;
            case "com.lzx.lr.read":
                url="http://doc.vendor-a.example/about_a.html?version=v "+versionName;
                break;
            default:
                url="http://doc.vendor-b.example/about_b.html?version=v "+versionName;
                break;
        }
        webView.loadUrl(url);
    }

    @Override
    protected void initView() {
        initTitleBar("关于我们", true);
        getTitleBar().getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back a page while the WebView has history, and closes the screen only when
                // it has none.
                if (webView.canGoBack()){
                    webView.goBack();
                }else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initIntentData() {
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()){
            webView.goBack();
        }else {
            finish();
        }
    }
}
