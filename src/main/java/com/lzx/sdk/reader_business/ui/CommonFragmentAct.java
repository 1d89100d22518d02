/*
 * Hosts one of three reader fragments (bookshelf, column list or bookstore) in a single container,
 * picked by the reception type in the launch params. The screen is opened either through
 * jumpToCommonFragmentAct or by a deep link with the lzxreader scheme. For a deep link,
 * initIntentData builds the params from the URI and writes them back onto the intent. createdView
 * then reads the params and commits the matching fragment, and initView shows a custom title bar
 * only for a deep-linked bookstore page. This depends on initIntentData running before createdView
 * reads the params and before initView checks the title flag.
 */
package com.lzx.sdk.reader_business.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;
import com.lzx.sdk.reader_business.ui.fragment.bookshelf.BookshelfFragment;
import com.lzx.sdk.reader_business.ui.fragment.bookstores.BookStoresFragment;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.HomeColumFragment;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.ScreenUtils;

/**
 * 描述：承载Fragment的公用Activity
 */

public class CommonFragmentAct extends BaseLZXActivity {
    /**
     * Set only by the deep-link bookstore branch, so normal launches keep the custom title bar
     * hidden.
     */
    private boolean showTitleBar= false;
    private String title;
    @Override
    protected void initIntentData() {
        // getScheme gives null when the intent carries no data, and equals treats that as no
        // match, so only lzxreader links enter this block.
        if (getIntent() != null && "lzxreader".equals(getIntent().getScheme())){
            Uri uri = getIntent().getData();
            ClientCenter.setEnterpoint("104");
            ReceptionParams params = new ReceptionParams();
            // Any pageType other than "2", including a missing one, falls to the bookstore branch;
            // for example pageType=2&columnPos=3 opens the column page with source id "3".
            if ("2".equals(uri.getQueryParameter("pageType"))){
                //栏目
                params.setReceptionType(LZXReadSDKRute.RUTE_BOOKSTORES_ALL_FRAGMENT);
                params.setSourceId(uri.getQueryParameter("columnPos"));
            }else {
                //书城
                params.setReceptionType(LZXReadSDKRute.RUTE_BOOKSTORES_FRAGMENT);
                String title = uri.getQueryParameter("title");
                if (TextUtils.isEmpty(title)){
                    // Used when the link has no title parameter or an empty one.
                    title = "书城";
                }
                this.title = title;
                showTitleBar = true;
            }
            params.setSourceType("104");
            params.setShowTitleBar(1);
            params.setShowBack(1);
            params.setShowStatusBar(1);
            params.setShowSearch(-1);
            // The params go under the same "params" key that jumpToCommonFragmentAct uses, so the
            // rest of the activity reads both kinds of launch the same way.
            getIntent().putExtra("params",params);
            getIntent().putExtra("pvName","deeplink");
        }
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentView(R.layout.lzxsdk_act_common_frag);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = null;
        if (getReceptionParams() != null){
            if (getReceptionParams().getReceptionType() == LZXReadSDKRute.RUTE_BOOKSHELF_ACT) {
                ScreenUtils.switchStatusBarTextColor(this,true);
                // Only the bookshelf route also switches the status-bar text colour.
                fragment = BookshelfFragment.newInstance(getReceptionParams(),getClass());
            }else if (getReceptionParams().getReceptionType() == LZXReadSDKRute.RUTE_BOOKSTORES_ALL_FRAGMENT){
                fragment = new HomeColumFragment();
                Bundle bundle =new Bundle();
                bundle.putParcelable("params",getReceptionParams());
                // pvName is "deeplink" here no matter how the activity was started.
                bundle.putString("pvName","deeplink");
                fragment.setArguments(bundle);
            }else if (getReceptionParams().getReceptionType() == LZXReadSDKRute.RUTE_BOOKSTORES_FRAGMENT){
                fragment = new BookStoresFragment();
                Bundle bundle =new Bundle();
                bundle.putParcelable("params",getReceptionParams());
                bundle.putString("pvName","deeplink");
                fragment.setArguments(bundle);
            }
        }
        // When the params are missing or hold any other reception type, no fragment is added and
        // the container stays empty.
        if (fragment != null) {
            // commitNow runs the transaction at once, so the fragment is attached before
            // createdView returns.
            fragmentTransaction.replace(R.id.fragment_container, fragment).commitNow();
        }
    }

    @Override
    protected void initView() {
        if (showTitleBar){
            RelativeLayout rlTitlebar = findViewById(R.id.rl_common_titlebar);
            RadioButton btnBack = findViewById(R.id.btn_common_back);
            RadioButton btnTitle = findViewById(R.id.btn_common_title);
            btnTitle.setText(title);
            btnTitle.setClickable(false);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            ViewGroup.LayoutParams layoutParams = rlTitlebar.getLayoutParams();
            // The bar grows by the status-bar height and gets the same top padding, so its content
            // sits below the status bar while its background fills behind it; a 48 px bar with a
            // 24 px status bar becomes 72 px with 24 px top padding.
            layoutParams.height += ResourcesUtils.getStateBarHeight();
            rlTitlebar.setLayoutParams(layoutParams);
            rlTitlebar.setPadding(ResourcesUtils.getDimensionInt(R.dimen.component_margin_large),
                    ResourcesUtils.getStateBarHeight(), ResourcesUtils.getDimensionInt(R.dimen.component_margin_large),0);
            rlTitlebar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳转本Act
     */
    public static void jumpToCommonFragmentAct(Context context,int rute){
        // Unlike the deep-link path, this sets no source type and no search flag.
        ReceptionParams params  =new ReceptionParams();
        params.setReceptionType(rute);
        params.setShowTitleBar(1);
        params.setShowBack(1);
        params.setShowStatusBar(1);

        Intent intent = new Intent(context,CommonFragmentAct.class);
        intent.putExtra("params",params);
        context.startActivity(intent);
    }
}
