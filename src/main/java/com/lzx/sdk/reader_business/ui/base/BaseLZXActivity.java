/*
 * Base activity for SDK screens that fixes the setup order for subclasses and feeds page timing
 * logs. onLayoutLoaded calls initIntentData, then createdView, then applies the title and status
 * bar colors, and then calls initView. Subclasses therefore bind views in createdView before
 * initView uses them, and a page view is cached last. onResume records the resume and logs the
 * first-activation event while SdkRute's flag is false; onPause caches the visit duration.
 */
package com.lzx.sdk.reader_business.ui.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;

public abstract class BaseLZXActivity extends BaseTitleBarActivity implements View.OnClickListener{


    @Override
    public void beforeOnCreate() {
        // From Android M on, the content is laid out full screen under the status bar; older
        // versions keep the parent's behavior.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            //布局延伸到状态栏下方
            this.findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }else {
            super.beforeOnCreate();
        }

    }

    @Override
    public void onLayoutLoaded(Bundle savedInstanceState) {
        initIntentData();
        createdView(savedInstanceState);
        setTitleBarBg(R.color.skin_title_bar_bg);
        addSetStatus(getResources().getColor(R.color.skin_status_bar_bg));
        initView();
        PageTimeLogger.cachePageView(this);
    }

    /**
     * Returns null when there is no intent or no params extra.
     */
    public ReceptionParams getReceptionParams() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getParcelableExtra("params");
        }
        return null;
    }

    /**
     * A null or empty argument does nothing; otherwise each view reports to this activity's
     * onClick.
     */
    public void setOnClick(View... views) {
        if (views != null && views.length > 0) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Stores this activity's class name under pvName for the started screen.
     */
    public void jumpTo(Class aClass) {
        Intent intent = new Intent(this, aClass);
        intent.putExtra("pvName", this.getClass().getSimpleName());
        startActivity(intent);
    }


    /**
     * Swipe-back is off for every subclass that does not override this.
     */
    @Override
    public boolean openSwipeBack() {
        return false;
    }

    /**
     * 创建视图之前,首先获取启动当前Activity的Intent
     * 如果Intent携带了Extra
     * 可以先预处理数据
     */
    protected abstract void initIntentData();

    protected abstract void createdView(Bundle savedInstanceState);

    protected abstract void initView();

    @Override
    protected void onResume() {
        super.onResume();
        PageTimeLogger.recordClassResume(this);
        // The flag is static on SdkRute and shared with BaseLZXTvFragment, so whichever page
        // resumes first while it is false logs the event.
        if (!SdkRute.pageFirstActivation) {
            //记录首次激活
            PageTimeLogger.logEvent("sdk_page_first_activation", ClientCenter.getEnterpoint() + "");
            //设置为已记录，本次加载不再记录
            SdkRute.pageFirstActivation = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTimeLogger.cacheActivityDuration(this);
    }
}
