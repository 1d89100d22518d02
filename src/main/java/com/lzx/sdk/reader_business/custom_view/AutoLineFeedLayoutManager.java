/*
 * Lays out every item on each layout pass, left to right, wrapping to a new row when the next item
 * would pass the right padding edge. Each row is as tall as its tallest item, and the next row
 * starts below it. Only layout is overridden, with wrap-content defaults for child params.
 */
package com.lzx.sdk.reader_business.custom_view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 流式布局: 条目从左到右排列, 一行放不下时换到下一行
 */
public class AutoLineFeedLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All current children are scrapped first, so each pass rebuilds from position 0.
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        // Every item is added and measured in this pass, whether or not it fits on screen.
        for (int i = 0; i < getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            // 换行
            if (x + w > right && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(view, x, y, x + w, y + h);
            x += w;
            // Tracks the tallest item on the current line, which becomes the offset for the next
            // line.
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
