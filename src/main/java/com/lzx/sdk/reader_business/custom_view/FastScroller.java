/*
 * Draws a vertical scrollbar over a RecyclerView and lets the user drag its thumb to scroll it.
 * The constructor registers the object as both item decoration and touch listener and keeps only
 * the vertical drawables. onDrawOver recomputes thumbHeight and thumbTop on every draw;
 * onInterceptTouchEvent uses those stored values to decide whether a press lands on the thumb, and
 * onTouchEvent turns later moves into scrollBy calls until the finger lifts. The dragging flag
 * links the touch handlers to the pressed look of the thumb.
 */
package com.lzx.sdk.reader_business.custom_view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * 纵向列表的快速滑动条: 在列表右侧画出滑轨和滑块, 拖动滑块按比例滚动列表.
 * 构造即挂到 recyclerView 上; 横向滑块参数与纵向共用同一套绘制规则, 纵向列表只用纵向的.
 */
public class FastScroller extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    /**
     * State sets swapped into the thumb drawable: pressed while dragging, empty otherwise.
     */
    private static final int[] PRESSED = new int[]{android.R.attr.state_pressed};
    private static final int[] EMPTY = new int[]{};

    private final RecyclerView recyclerView;
    private final StateListDrawable thumbDrawable;
    private final Drawable trackDrawable;
    private final int width;
    /**
     * Minimum overflow, in scroll units, before the bar is shown at all.
     */
    private final int scrollbarMinimumRange;
    private final int margin;

    /**
     * Written by onDrawOver and read by the touch handlers, so hit tests use the last drawn
     * position.
     */
    private int thumbTop;
    private int thumbHeight;
    private boolean dragging;
    /**
     * Distance from the thumb's top to the touch point at press time, kept so the thumb does not
     * jump under the finger while dragging.
     */
    private float grabOffset;

    public FastScroller(RecyclerView recyclerView, StateListDrawable verticalThumbDrawable, Drawable verticalTrackDrawable,
                        StateListDrawable horizontalThumbDrawable, Drawable horizontalTrackDrawable,
                        int defaultWidth, int scrollbarMinimumRange, int margin) {
        this.recyclerView = recyclerView;
        // The horizontal drawables are not kept; only the vertical pair is drawn.
        this.thumbDrawable = verticalThumbDrawable;
        this.trackDrawable = verticalTrackDrawable;
        this.width = defaultWidth;
        this.scrollbarMinimumRange = scrollbarMinimumRange;
        this.margin = margin;
        recyclerView.addItemDecoration(this);
        recyclerView.addOnItemTouchListener(this);
    }

    /**
     * 列表内容超出可见高度(且超出量不小于 scrollbarMinimumRange)时才显示
     */
    private boolean needScroller() {
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        // E.g. range 5000, extent 1200 and minimum 100 give an overflow of 3800, so the bar shows;
        // range 1250 with the same extent gives 50 and hides it.
        return range > extent && range - extent >= scrollbarMinimumRange;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (!needScroller()) {
            return;
        }
        int height = parent.getHeight();
        int range = parent.computeVerticalScrollRange();
        int extent = parent.computeVerticalScrollExtent();
        int offset = parent.computeVerticalScrollOffset();
        // Thumb height follows the visible share of the content but is at least the drawable's
        // intrinsic height and the bar width; e.g. height 1200, extent 1200 and range 4800 give
        // 300.
        thumbHeight = Math.max(Math.max(thumbDrawable.getIntrinsicHeight(), width), height * extent / range);
        // Places the thumb by scroll fraction along the free track; e.g. offset 1800 of 3600
        // scrollable with a 300 px thumb in a 1200 px view gives (1200 - 300) * 0.5 = 450.
        thumbTop = (int) ((height - thumbHeight) * (offset / (float) (range - extent)));
        // The bar sits margin pixels in from the right edge and spans the full height.
        int left = parent.getWidth() - width - margin;
        trackDrawable.setBounds(left, 0, left + width, height);
        trackDrawable.draw(c);
        thumbDrawable.setState(dragging ? PRESSED : EMPTY);
        thumbDrawable.setBounds(left, thumbTop, left + width, thumbTop + thumbHeight);
        thumbDrawable.draw(c);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Claims the gesture only for a down inside the bar's right strip and within the thumb's
        // last drawn bounds; presses on the track above or below the thumb pass through to the
        // list.
        if (e.getAction() == MotionEvent.ACTION_DOWN && needScroller()
                && e.getX() >= rv.getWidth() - width - margin
                && e.getY() >= thumbTop && e.getY() <= thumbTop + thumbHeight) {
            dragging = true;
            grabOffset = e.getY() - thumbTop;
            rv.invalidate();
            // Returning true sends the rest of the gesture to onTouchEvent.
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (!dragging) {
            return;
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            int range = rv.computeVerticalScrollRange();
            int extent = rv.computeVerticalScrollExtent();
            // Reverses the draw formula: the finger's thumb-top position divided by the free track
            // height gives the scroll fraction, clamped to 0..1.
            float ratio = (e.getY() - grabOffset) / (rv.getHeight() - thumbHeight);
            ratio = Math.max(0f, Math.min(1f, ratio));
            int target = (int) (ratio * (range - extent));
            // scrollBy takes a delta, so the current offset is subtracted to land on target; e.g.
            // target 900 from offset 450 scrolls by 450.
            rv.scrollBy(0, target - rv.computeVerticalScrollOffset());
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            // Release or cancel ends dragging and redraws, so the thumb drops its pressed state.
            dragging = false;
            rv.invalidate();
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
