/*
 * Shows a web page in a WebView under a title bar carrying the given title, and closes from the
 * title bar's back button.
 */
package com.lzx.basecomponent.component.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.lzx.basecomponent.AppResource;
import com.lzx.basecomponent.component.base.BaseActivity;
import com.lzx.sdk.R;
import com.rg.ui.basetitle.TBaseTitleBar;

public class WebviewActivity extends BaseActivity {
    /**
     * The title and URL travel as the "title" and "url" extras, which onLayoutLoaded reads back.
     */
    public static void start(Context context, String title, String url){
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    public void onLayoutLoaded(Bundle bundle) {
        setContentLayout(AppResource.LayoutRes.activity_webview);
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        WebView webView =findViewById(AppResource.IdRes.webview_common);
        // JavaScript is turned on before the URL from the starting intent is loaded.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

        // Gives the title bar and status bar the same page color and dark back arrow as the login
        // screen.
        getTitleBar().setBackgroundResource(R.color.skin_color_page_FGC);
        addSetStatus(getResources().getColor(R.color.skin_color_page_FGC));
        TBaseTitleBar titleBar = getTitleBar();
        RadioButton centerBtn = titleBar.getCenterBtn();
        centerBtn.setText(title);
        centerBtn.setTextColor(getResources().getColor(AppResource.ColorRes.skin_textClor_dark));
        titleBar.setLeftButton(AppResource.IconRes.lzxsdk_ic_arrow_left_dark);
        titleBar.setLeftBtnOnClickListener(new TBaseTitleBar.OnTbaseTitleLeftViewClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }
}
