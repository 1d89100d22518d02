/*
 * A radio button that only shows checked state: the constructor turns off focus and clicking, so
 * taps go to the enclosing item instead.
 */
package com.lzx.sdk.reader_business.custom_view;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * 只做选中状态指示的 RadioButton: 不可获取焦点, 不响应点击, 点击交给所在的条目
 */
public class NoFocuseRadioButton extends AppCompatRadioButton {

    public NoFocuseRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setClickable(false);
    }
}
