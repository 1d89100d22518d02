/*
 * Base class for the SDK's dialogs. Subclasses supply a layout and three setup hooks, and may
 * override gravity and outside-touch behaviour. By default the dialog is a full-width bottom sheet
 * that closes when the user taps outside it.
 */
package com.lzx.sdk.reader_business.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.lzx.sdk.R;

/**
 * 弹窗基类. Everything runs in onCreate (first show), after the subclass constructor has set its
 * fields: layout, bindView, initData, initView, then window gravity and outside-touch dismissal.
 */
public abstract class BaseDialog extends Dialog implements WindowLifecycle {

    public BaseDialog(Context context) {
        this(context, R.style.CommonDialog_no_anim);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view must be set before bindView, so that subclasses can look up views in
        // the inflated layout.
        setContentView(setLayoutRes());
        bindView();
        initData();
        initView();
        // Window attributes are applied last, after the content and all subclass setup have run,
        // so an overridden getWindowGravity can depend on fields that initData filled in.
        setWindowGravity(getWindowGravity());
        setCanceledOnTouchOutside(clickBackgroundDismiss());
    }

    public abstract int setLayoutRes();

    public abstract void bindView();

    public abstract void initData();

    public abstract void initView();

    public int getWindowGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * 宽度铺满, 高度自适应; gravity 0 保持主题默认位置
     */
    protected void setWindowGravity(int gravity) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (gravity != 0) {
            window.setGravity(gravity);
        }
        window.setAttributes(params);
    }

    public boolean clickBackgroundDismiss() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back presses go through onBackPressedToDismiss. A subclass can override that hook to act
        // first or to keep the dialog open, and can still call super to get the default dismissal.
        onBackPressedToDismiss();
    }

    public void onBackPressedToDismiss() {
        super.onBackPressed();
    }

    @Override
    public void destory() {

    }
}
