/*
 * Shows a payment page inside a WebView dialog and reports the outcome to the PayManager's
 * PayListener. initView fires onStart, then loads payUrl with a Referer header, and a
 * WebViewClient inspects each navigation. A URL beginning with finishUrl counts as success, one
 * beginning with appScheme is handed to the system, and any other loads in place. Subclasses
 * supply the title and, through the constructor, the three URLs.
 */
package com.lzx.sdk.reader_business.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;
import com.lzx.sdk.reader_business.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * H5 支付弹框: 在 WebView 中打开支付页, 支付 App 的链接交给系统打开,
 * 到达支付结果页(或点击"已完成支付")时通知 PayListener.onSuccess, 由调用方查询余额。
 */
public abstract class PayWebDialog extends BaseDialog {

    protected final PayManager payManager;
    private final String payUrl;
    private final String finishUrl;
    private final String appScheme;
    private WebView webView;
    /**
     * Set on the first success report, so the done button and the result page together trigger
     * onSuccess only once.
     */
    private boolean finished = false;

    public PayWebDialog(PayManager payManager, String payUrl, String finishUrl, String appScheme) {
        // The dialog is built on the manager's context, so payManager must not be null.
        super(payManager.getContext());
        this.payManager = payManager;
        this.payUrl = payUrl;
        this.finishUrl = finishUrl;
        this.appScheme = appScheme;
    }

    protected abstract String getPayTitle();

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_pay;
    }

    @Override
    public void bindView() {
        webView = findViewById(R.id.dp_webview);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.dp_tv_title)).setText(getPayTitle());
        // Cancel closes the dialog without notifying the listener.
        findViewById(R.id.dp_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Done reports success, at most once, and then closes, whatever the page currently shows.
        findViewById(R.id.dp_tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayFinish();
                dismiss();
            }
        });
        // WebView runs no JavaScript by default, so it is enabled before the pay page loads.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Checked before the scheme test so a result-page redirect is never sent to an
                // outside app; returning true keeps the WebView from loading it, and the dialog
                // closes itself only when PayManager allows auto close.
                if (url.startsWith(finishUrl)) {
                    onPayFinish();
                    if (payManager.isAutoClose()) {
                        dismiss();
                    }
                    return true;
                }
                // A WebView cannot load custom schemes, so the URL goes to the system; with no
                // matching app installed the user sees a toast and the listener gets onFailed(-1).
                if (url.startsWith(appScheme)) {
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showSimple("未安装支付应用", getContext());
                        if (payManager.getPayListener() != null) {
                            payManager.getPayListener().onFailed(-1);
                        }
                    }
                    return true;
                }
                // Returning false lets the WebView load ordinary pages itself.
                return false;
            }
        });
        // onStart fires before the page request, once per initView.
        if (payManager.getPayListener() != null) {
            payManager.getPayListener().onStart();
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", ZXApi.getPayReferer());
        // The Referer from ZXApi is attached to this initial request.
        webView.loadUrl(payUrl, headers);
    }

    /**
     * 只通知一次
     */
    private void onPayFinish() {
        // With no listener set, nothing is recorded. Example: the redirect reaches finishUrl and
        // fires onSuccess; a later tap on done finds finished true and stays silent.
        if (!finished && payManager.getPayListener() != null) {
            finished = true;
            payManager.getPayListener().onSuccess();
        }
    }

    @Override
    public int getWindowGravity() {
        return 0;
    }

    @Override
    public void destory() {
        // webView is null if bindView never ran; it is destroyed first, and the dialog is then
        // dismissed only if still shown.
        if (webView != null) {
            webView.destroy();
        }
        if (isShowing()) {
            dismiss();
        }
    }
}
