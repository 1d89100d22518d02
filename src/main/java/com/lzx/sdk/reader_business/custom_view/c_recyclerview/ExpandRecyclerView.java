/*
 * RecyclerView that ignores the height limit from its parent and measures against a near-unbounded
 * AT_MOST height, so it grows tall enough to show every item.
 */
package com.lzx.sdk.reader_business.custom_view.c_recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 高度按 AT_MOST 最大值测量，展开显示全部 item
 */
public class ExpandRecyclerView extends RecyclerView {


    public ExpandRecyclerView(Context context) {
        super(context);
    }

    public ExpandRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // MeasureSpec keeps the mode in the top two bits, so a size must fit in 30 bits;
        // Integer.MAX_VALUE / 4 is the largest such size.
        int heightSpec2 = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE / 4, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec2);
    }
}
