/*
 * Title bar helpers over the inherited title bar, each doing nothing when getTitleBar returns
 * null. The activity is also registered with the shared ActivityManager for its created lifetime.
 */
package com.lzx.sdk.reader_business.ui.base;

import android.os.Bundle;
import android.view.View;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.rg.function.manager.ActivityManager;

public abstract class BaseTitleBarActivity extends BaseFragmentManagerActivity {

    //--------------------------TitleBar-----------------------------------------

    public void initTitleBar(String catalogue, boolean isBack) {
        if (getTitleBar() != null) {
            getTitleBar().setTitleText(catalogue);
            getTitleBar().getCenterBtn().setTextColor(ResourcesUtils.getColorInt(R.color.skin_textClor_dark));
            // The title color is applied either way; the back arrow and finish listener only when
            // isBack is true.
            if (isBack) {
                setTitleBarLeftBack();
            }
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (getTitleBar() != null) {
            getTitleBar().setTitleText(titleId);
        }
    }

    public void setTitleBarLeftBack() {
        if (getTitleBar() != null) {
            getTitleBar().getLeftBtn().setButtonDrawable(R.mipmap.lzxsdk_ic_arrow_left_dark);
            getTitleBar().getLeftBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setTitleBarBg(int bgColor) {
        if (getTitleBar() != null) {
            getTitleBar().setBackgroundDrawable(bgColor);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Added before super.onCreate and removed before super.onDestroy, so the manager holds the
        // activity for its whole created life.
        ActivityManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
