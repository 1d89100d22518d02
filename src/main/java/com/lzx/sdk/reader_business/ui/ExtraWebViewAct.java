/*
 * Hosts a single WebView page for extension or ad content: the static launcher passes the url and
 * title through the intent, and initView wires up progress, host tracking and the "openMobile" JS
 * bridge before loading the url. The page talks back through postMessage. A message either
 * switches how user refreshes happen or is turned from JSON into a MultiBlockBean for dispatch,
 * but only while the current page is on the same host as the opened url. When an
 * "event_refresh_userinfo" string arrives on EventBus, the uid is fetched and pushed into the page
 * in the way refreshType selects. The EventBus registration taken in initIntentData is released in
 * onDestroy.
 */
package com.lzx.sdk.reader_business.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.lzx.sdk.reader_business.utils.WebViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;

/**
 * 拓展页面/广告页面 webview
 */

public class ExtraWebViewAct extends BaseLZXActivity {
    private WebView webView;
    private ProgressBar pBar;
    private FrameLayout rootView;
    private String url;
    private String title;
    /**
     * Chosen by the page via postMessage: "0" pushes the uid through a setUid script call, "1"
     * reloads the url with the uid filled in, and any other value makes the refresh do nothing.
     */
    private String refreshType = "0";//参数刷新类型，默认为0
    /**
     * Written on each page start and read from the JS bridge thread, which is why it is volatile;
     * it starts true until the first onPageStarted sets it.
     */
    private volatile boolean ownSite = true;//当前页面是否在打开时给的站点, 只有它能用 openMobile

    /**
     * Shared by all launches in the process. Every call, accepted or not, stores its time, so
     * calls spaced 500 ms apart keep being dropped after the first.
     */
    private static long lastJumpTime = 0;
    public static void jumpToAdvertWebviewAct(Class clazz, Context context, String url, String title) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastJumpTime) < 1000) {//防止短时间内重复跳转
            lastJumpTime = currentTime;
            return;
        }
        lastJumpTime = currentTime;
        Intent intent = new Intent(context, ExtraWebViewAct.class);
        // pvName carries the caller's simple class name; url and title are read back in
        // initIntentData.
        intent.putExtra("pvName", clazz.getSimpleName());
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public boolean openSwipeBack() {
        return false;
    }

    @Override
    protected void initIntentData() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // The guard avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_ad_webview);
        webView = (WebView) findViewById(R.id.webview_ad);
        rootView = (FrameLayout) findViewById(R.id.aaw_fl_root);
        pBar = (ProgressBar) findViewById(R.id.progress_bar_ad);
    }

    @Override
    protected void initView() {
        initTitleBar(title, true);
        WebViewUtils.jsConfig(webView);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is filled and hidden; any lower value shows it again, so a new
                // navigation brings the bar back.
                if (newProgress == 100) {
                    pBar.setProgress(newProgress);
                    pBar.setVisibility(View.GONE);
                } else {
                    pBar.setVisibility(View.VISIBLE);
                    pBar.setProgress(newProgress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                // Compares only hosts. A page on the opened url's host with another path keeps the
                // bridge usable, while a redirect to any other host turns ownSite off until a page
                // on the original host starts.
                ownSite = TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost());
            }
        });
        // Pages see this bridge as window.openMobile; its annotated methods are called on a
        // WebView background thread, not the UI thread.
        webView.addJavascriptInterface(new UserObserverJS(), "openMobile");
        webView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pauseTimers and resumeTimers act on every WebView in the process, not only this one, so
        // the two calls are kept paired with the activity lifecycle.
        webView.pauseTimers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.resumeTimers();
    }

    @Subscribe
    public void receiveEvent(String event) {
        // Any other string event posted on the bus is ignored here.
        if (TextUtils.equals("event_refresh_userinfo", event)) {
            ClientAuthorizeUtils clientAuthorizeUtils = ClientAuthorizeUtils.getINSTANCE();
            if (clientAuthorizeUtils.checkUserOperatorPermission()) {
                //如果有登录权限，进行登录操作并获取完整的个人信息
                clientAuthorizeUtils.fetchUidAndAuthorize(new ClientAuthorizeListener() {
                    @Override
                    public void onSuccess(String uid) {
                        if (!TextUtils.isEmpty(uid)) {
                            switch (refreshType) {
                                case "0":
                                    //通过js刷新页面数据
                                    webView.loadUrl("javascript:setUid('" + uid + "')");
                                    break;
                                case "1":
                                    //通过加载新url刷新页面数据
                                    if (url.contains("uid=&")) {
                                        // Fills the first empty uid parameter that follows ? or &.
                                        // For example, ...?a=1&uid=&b=2 with uid 42 becomes
                                        // ...?a=1&uid=42&b=2. quoteReplacement keeps any $ or
                                        // backslash in the uid literal.
                                        String refreshUrl = url.replaceFirst("([?&])uid=&", "$1uid=" + Matcher.quoteReplacement(uid) + "&");
                                        webView.loadUrl(refreshUrl);
                                    }
                                    break;
                            }
                        }
                    }

                    // Missing permission and failure both leave the page unchanged.
                    @Override
                    public void onPermissionMissing() {

                    }

                    @Override
                    public void onFailed(String message) {

                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes only when there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is detached from its parent before being handed to WebViewUtils.destroy.
            rootView.removeView(webView);
            WebViewUtils.destroy(webView);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 用于支持js回调
     */
    private class UserObserverJS {
        /**
         * h5发送消息(主动)
         *
         * @param obj 发送的数据
         */
        @JavascriptInterface
        public void postMessage(String obj) {
            LzxLog.i("Ad_Webview", "postMessage:" + obj);
            // Messages from pages on another host are logged but otherwise dropped.
            if (!ownSite) {
                return;
            }
            JSONObject data;
            try {
                data = new JSONObject(obj);
                String newRefreshType = data.optString("refreshType");
                // A message with a non-empty refreshType only changes the refresh mode and is not
                // dispatched, even if it also carries item fields.
                if (!TextUtils.isEmpty(newRefreshType)) {
                    refreshType = newRefreshType;
                    return;
                }
                // Missing keys fall back to optInt's 0 and optString's empty string, so a sparse
                // payload still produces a bean with those defaults.
                int id = data.optInt("id");
                String title = data.optString("title");
                String desc = data.optString("desc");
                String coverUrl = data.optString("coverUrl");
                int actionType = data.optInt("actionType");
                String actionValue = data.optString("actionValue");
                MultiBlockBean multiBlockBean = new MultiBlockBean();
                multiBlockBean.setId(id);
                multiBlockBean.setTitle(title);
                multiBlockBean.setDesc(desc);
                multiBlockBean.setCoverUrl(coverUrl);
                multiBlockBean.setActionType(actionType);
                multiBlockBean.setActionValue(actionValue);
                // ExtraWebViewAct.class is passed as the source class for the dispatch.
                MultiBlockDispatchUtils.getInstance().dispatch(ExtraWebViewAct.this, multiBlockBean, ExtraWebViewAct.class);
            } catch (JSONException e) {
                // Malformed JSON is printed and the message is ignored.
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showMsg(String msg) {
            // Only logs the text.
            LzxLog.i("Ad_Webview", "msg:" + msg);
        }
    }
}
