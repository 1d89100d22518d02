/*
 * Base popup that inflates its subclass's layout at construction and shows it without a default
 * background. On dismissal it calls destory, an empty hook here, which subclasses can override to
 * release resources.
 */
package com.lzx.sdk.reader_business.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopWindow extends PopupWindow implements   PopupWindow.OnDismissListener, WindowLifecycle {
    /**
     * 上下文环境
     */
    protected Context context;
    /**
     * 视图
     */
    protected View rootView;

    /**
     * 设置布局
     */
    protected abstract int setLayoutRes();


    /**
     * 加载布局并清除背景
     */
    public BasePopWindow(Context context) {
        super(context);
        this.setOnDismissListener(this);
        this.context = context;
        // setLayoutRes is called from this constructor, before subclass fields are initialized, so
        // it must not depend on them.
        rootView = LayoutInflater.from(context).inflate(setLayoutRes(), null);
        setContentView(rootView);
        setBackgroundDrawable(null);
    }

    @Override
    public void onDismiss() {
        destory();
    }

    @Override
    public void destory() {

    }
}
