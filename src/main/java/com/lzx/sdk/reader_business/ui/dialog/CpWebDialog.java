/*
 * Shows a web page in a dialog with a title label and a close button. A caller passes a URL and
 * title to showCp, which stores them and shows the dialog. onStart then writes the title and loads
 * the stored URL, so every show reloads the page. destory detaches and destroys the WebView and
 * nulls the field, after which onStart skips loading.
 */
package com.lzx.sdk.reader_business.ui.dialog;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;
import com.lzx.sdk.reader_business.ui.base.WindowLifecycle;
import com.lzx.sdk.reader_business.utils.WebViewUtils;

public class CpWebDialog extends BaseDialog implements WindowLifecycle {
    WebView webView;
    TextView tvCpName;
    TextView tvClose;
    LinearLayout dc_ll_root;

    private String url;

    private String cpName;

    public CpWebDialog(Context context) {
        super(context);
    }

    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_cpweb;
    }

    @Override
    public void bindView() {
        webView = findViewById(R.id.dc_wv);
        tvCpName = findViewById(R.id.dc_cpName);
        tvClose = findViewById(R.id.dc_close);
        dc_ll_root = findViewById(R.id.dc_ll_root);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        WebViewUtils.jsConfig(webView);
        webView.setWebChromeClient(new WebChromeClient());
        // Returning false from shouldOverrideUrlLoading keeps link navigation inside this WebView
        // instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return false;
            }
        });
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CpWebDialog.this.dismiss();
            }
        });
    }

    @Override
    public int getWindowGravity() {
        return 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        tvCpName.setText(cpName);
        // The null check covers a show after destory has released the WebView; the title is still
        // set in that case.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    public void showCp(String url, String cpName) {
        this.url = url;
        this.cpName = cpName;
        show();
    }

    @Override
    public void destory() {
        if (webView != null) {
            // The WebView is removed from dc_ll_root before it is destroyed, so the layout does
            // not keep holding a destroyed view.
            dc_ll_root.removeView(webView);
            WebViewUtils.destroy(webView);
            webView = null;
        }
    }
}
