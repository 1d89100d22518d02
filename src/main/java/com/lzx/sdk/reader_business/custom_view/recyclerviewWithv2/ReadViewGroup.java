/*
 * A FrameLayout with only the inflation constructor; all layout and touch handling comes from the
 * superclass.
 */
package com.lzx.sdk.reader_business.custom_view.recyclerviewWithv2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 阅读页的容器, 承载 ReadRecyclerViewV2 (ReadingPageAdapter 持有它)
 */
public class ReadViewGroup extends FrameLayout {

    public ReadViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
