/*
 * Abstract FrameLayout base for composite views; it exposes only the three-argument constructor,
 * so subclasses must call that one.
 */
package com.lzx.sdk.reader_business.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 自定义组合控件基类: 子类把自己的布局 inflate 到这个 FrameLayout 中
 */
public abstract class BaseCustomView extends FrameLayout {

    public BaseCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
