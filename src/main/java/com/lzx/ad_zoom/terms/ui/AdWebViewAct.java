/*
 * Shows an ad link in a WebView. jumpWebView puts the URL in the "url" extra and starts this
 * activity; onCreate binds the layout, sets up the WebView and loads that URL. A progress bar
 * tracks page loading. The back button and system back step through WebView history before
 * finishing, and close finishes at once. onDestroy detaches and tears down the WebView.
 */
package com.lzx.ad_zoom.terms.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lzx.ad_zoom.R;

public class AdWebViewAct extends Activity implements View.OnClickListener {

    LinearLayout aaa_ll_root;
    WebView webView;
    View back;
    View close;
    ProgressBar pbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lzxsdk_ad_act_ad_webview);
        aaa_ll_root = findViewById(R.id.aaa_ll_root);
        webView = findViewById(R.id.aaa_webView);
        back = findViewById(R.id.aaa_tv_back);
        close = findViewById(R.id.aaa_tv_close);
        pbar= findViewById(R.id.aaa_progress_bar);
        back.setOnClickListener(this);
        close.setOnClickListener(this);

        // Starts empty and is replaced by the "url" extra when an intent is present;
        // getStringExtra gives null if the extra is absent.
        String url="";
        if(getIntent()!=null){
            url=getIntent().getStringExtra("url");
        }

        //设置 WebView
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//设置JS
        settings.setAppCacheEnabled(false);//设置是否缓存
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        // 设置WebView是否支持多窗口
        settings.setSupportMultipleWindows(false);

        // 设置允许JS弹窗
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Delegating to the base class returns false, so tapped links load inside this WebView
        // instead of an outside app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient()  {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again, so each new page load
                // brings it back.
                if (newProgress == 100) {
                    pbar.setProgress(newProgress);
                    pbar.setVisibility(View.GONE);
                } else {
                    pbar.setVisibility(View.VISIBLE);
                    pbar.setProgress(newProgress);
                }
            }
        });

        webView.loadUrl(url);
    }


    /**
     * This is the only shown path that supplies the "url" extra read in onCreate.
     */
    public static void jumpWebView(Context context,String url) {
        Intent intent = new Intent(context, AdWebViewAct.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        if(view.getId()== R.id.aaa_tv_back){
            if(webView!=null){
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }
        }else if(view.getId()== R.id.aaa_tv_close){
            finish();
        }
    }

    /**
     * super is not called, so back is handled only by the branch below. If webView is null, a back
     * press does nothing.
     */
    @Override
    public void onBackPressed() {
        if(webView!=null){
            if(webView.canGoBack()){
                webView.goBack();
            }else{
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before teardown, so the stop, pause and destroy
        // calls act on a detached view.
        aaa_ll_root.removeView(webView);
        if (webView != null) {
            webView.stopLoading();
            // Loading about:blank replaces the current page before the view is paused and
            // destroyed.
            webView.loadUrl("about:blank");
            // onPause pauses this WebView only; timers of other WebViews keep running.
            webView.onPause();
            webView.destroy();
            webView.removeAllViews();
        }


    }

}
