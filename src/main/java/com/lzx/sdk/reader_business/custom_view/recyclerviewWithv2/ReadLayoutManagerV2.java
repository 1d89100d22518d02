/*
 * Lays out item views as horizontal pages driven by one accumulated scroll offset, stacking them
 * so the current and earlier pages draw above later ones. Both finger scrolling
 * (scrollHorizontallyBy) and the Scroller animation (run) change scrollOffset, and layoutItems
 * then works out the visible positions and their left edges, after which leftover scrap is
 * recycled. The page width (itemSpacing) is measured from a child whenever pageWidth is -1, and
 * computeCurrentPage and offsetForPage convert between offset and page index. FlipFinishListener
 * fires after idle snaps and finished smooth scrolls, while PageChangeListener fires only after
 * instant jumps.
 */
package com.lzx.sdk.reader_business.custom_view.recyclerviewWithv2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.List;

public class ReadLayoutManagerV2 extends RecyclerView.LayoutManager implements Runnable {

    //第一个可见的item的poistion
    private int firstVisiblePos;
    //最后一个可见的item的poistion
    private int lastPos;
    //累计的水平滚动偏移量
    private long scrollOffset;
    //记录分页方向上最大view的宽度,在没有值的情况下默认为-1
    private float pageWidth = -1;
    //第一页居中时对应的偏移量
    private float centerOffset = -1;
    //记录每个itemView的宽度
    private int itemSpacing = 0;
    //向前或向后翻页的标志
    private boolean reverse = false;
    //用于平滑翻页动画
    private Scroller scroller;

    private int flipMode = 3;
    private FlipFinishListener flipFinishListener;
    private PageChangeListener pageChangeListener;
    /**
     * Page a smooth scroll is heading to, or -1; run() only advances while this is set.
     */
    private int animTargetPage = -1;

    public interface FlipFinishListener {
        void onFlipFinished(boolean forward, int visiblePosition);
    }

    public void setFlipFinishListener(FlipFinishListener flipFinishListener) {
        this.flipFinishListener = flipFinishListener;
    }

    public ReadLayoutManagerV2(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public void setFlipMode(int mode) {
        flipMode = mode;
        // Relayout so the new mode is applied at once.
        this.requestLayout();
    }

    public int getFlipMode() {
        return flipMode;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * @Description 当数据源和当前页面发生变化时触发的回调，会将当前界面所有的view回收后重新添加
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }

        // Everything is scrapped first so layoutItems can rebuild from scrollOffset alone; dx 0
        // means no clamping adjustment is reported.
        detachAndScrapAttachedViews(recycler);
        fillAndRecycle(recycler, 0);
    }

    //布局所有可见的view并回收多余的scrap，返回实际消耗的滚动距离
    private int fillAndRecycle(RecyclerView.Recycler recycler, int dx) {
        int need = layoutItems(recycler, dx);
        recycleScrap(recycler);
        return need;
    }

    //最大滚动偏移量
    private float maxOffset() {
        // Offset at which the last page is current; e.g. 10 items of 1080 px give 9720.
        return itemSpacing == 0 || getItemCount() == 0
                ? 0 : itemSpacing * (getItemCount() - 1);
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING: {
                // A new drag cancels any running snap animation so the finger takes over.
                stopScroll();
                break;
            }
            case RecyclerView.SCROLL_STATE_IDLE: {//静止，控制显示的是哪一页
                // When computeCurrentPage returns -1, the range check in smoothScrollToPage
                // ignores it, but the listener still receives -1.
                int currentPage = computeCurrentPage();
                smoothScrollToPage(currentPage);
                if (flipFinishListener != null) {
                    flipFinishListener.onFlipFinished(reverse, currentPage);
                }
                break;
            }

            default:
                break;
        }
    }

    public void jumpToPage(int page) {
        if (page > -1 && page < getItemCount()) {
            moveToPage(page, false);
        }
    }

    public void smoothScrollToPage(int page) {
        if (page > -1 && page < getItemCount()) {
            moveToPage(page, true);
        }
    }

    public int computeCurrentPage() {
        //如果不知道view宽度和起始view索引
        if (pageWidth == -1 || firstVisiblePos == -1) {
            return -1;
        } else {
            // The integer quotient is the page whose left edge has been passed; e.g. offset 2700
            // with spacing 1080 gives 2, and in reverse mode 3, capped at the last index.
            int currentPage = reverse
                    ? (int) (Math.abs(scrollOffset) / itemSpacing) : (int) (Math.abs(scrollOffset) / itemSpacing);
            if (reverse) {
                long dis = Math.abs(scrollOffset) % itemSpacing;
                if (currentPage + 1 <= getItemCount() - 1) {
                    currentPage++;
                }
            }
            return currentPage;
        }
    }

    private float offsetForPage(int page) {
        // Distance still to scroll to bring the page to the left edge; e.g. page 3, spacing 1080,
        // offset 2700 gives 540.
        return page * itemSpacing - Math.abs(scrollOffset);
    }

    private void stopScroll() {
        if (scroller != null && !scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    @Override
    public void run() {
        // Each frame copies the Scroller's absolute X into scrollOffset and relayouts; after the
        // final frame animTargetPage is -1, so the already posted callback stops the loop.
        if (animTargetPage != -1 && scroller.computeScrollOffset()) {
            float diff = scroller.getCurrX();
            scrollOffset = (long) diff;
            requestLayout();
            this.postOnAnimation(this);

            if (scroller.getCurrX() == scroller.getFinalX()) {
                scroller.forceFinished(true);
                if (flipFinishListener != null) {
                    // Direction is forward when the animation ended at a larger offset than it
                    // started from.
                    flipFinishListener.onFlipFinished(scroller.getFinalX() > scroller.getStartX(), animTargetPage);
                }
                animTargetPage = -1;
            }
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Stops pending animation frames from running after detach.
        this.removeCallbacks(this);
    }

    private void moveToPage(int page, boolean smooth) {
        stopScroll();
        animTargetPage = page;

        float need = offsetForPage(page);
        if (need == 0) {
            return;
        }
        if (smooth) {
            float start = scrollOffset;
            // The Scroller starts at the current offset and moves by the remaining distance over
            // 300 ms, so it ends at page * itemSpacing for a non-negative offset.
            scroller.startScroll((int) start, 0, (int) need, 0, 300);
            postOnAnimation(this);
        } else {
            // A jump applies the whole distance at once and reports through PageChangeListener
            // instead of FlipFinishListener.
            scrollOffset += (long) need;
            requestLayout();
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(page);
            }
        }
    }

    public interface PageChangeListener {
        void onPageChanged(int page);
    }

    private int layoutItems(RecyclerView.Recycler recycler, int dx) {
        // Past either end, the offset is clamped and dx becomes 0, so scrollHorizontallyBy reports
        // nothing consumed.
        if (dx < 0 && scrollOffset < 0) {
            scrollOffset = 0;
            dx = 0;
        }
        if (dx > 0 && scrollOffset >= maxOffset()) {
            scrollOffset = (long) maxOffset();
            dx = 0;
        }
        //先把所有的view暂时移出页面,放入scrap
        detachAndScrapAttachedViews(recycler);
        View scrap = null;
        int scrapPos = -1;
        //记录view索引，和记录view的宽度，给每个itemView设置项左右间距
        if (pageWidth == -1) {
            scrapPos = firstVisiblePos;
            scrap = recycler.getViewForPosition(scrapPos);
            measureChildWithMargins(scrap, 0, 0);
            itemSpacing = getDecoratedWidth(scrap);
        }
        // Example: width 1080 and spacing 1080 give centerOffset 1080 (integer halves).
        centerOffset = getWidth() / 2 + itemSpacing / 2;
        //第一个布局view左边的起始位置
        float offset;
        float percentToNext;
        if (scrollOffset >= centerOffset) {
            offset = 0;
            //把中间view显示的最小值作为一页的值
            pageWidth = itemSpacing;
            // Example: offset 1620, centerOffset 1080, pageWidth 1080 gives first position 1 and
            // percentToNext 0.5, so its left edge is -540.
            firstVisiblePos = (int) Math.floor(Math.abs(scrollOffset - centerOffset) / pageWidth) + 1;
            percentToNext = (Math.abs(scrollOffset - centerOffset) % pageWidth / (pageWidth * 1f));
        } else {
            offset = getCenterOffset();
            firstVisiblePos = 0;
            pageWidth = centerOffset;
            // Before centerOffset, position 0 starts at the centring inset and the fraction of
            // centerOffset scrolled shifts it left.
            percentToNext = Math.abs(scrollOffset) % pageWidth / (pageWidth * 1f);
        }
        lastPos = getItemCount() - 1;
        //设置第一个布局view的偏移量
        boolean needSetOffset = false;
        for (int i = firstVisiblePos; i <= lastPos; i++) {
            View view = i == scrapPos && scrap != null ? scrap : recycler.getViewForPosition(i);
            //当前页及之前的页添加在最后，绘制在上层
            if (i <= (int) (Math.abs(scrollOffset) / itemSpacing)) {
                addView(view);
            } else {
                //之后的页添加在最前，绘制在下层
                addView(view, 0);
            }
            measureChildWithMargins(view, 0, 0);
            //只执行一次，消耗完这个，接上其他的view
            if (!needSetOffset) {
                // Only the first view takes the fractional shift; each following view sits exactly
                // itemSpacing to its right.
                offset -= pageWidth * percentToNext;
                needSetOffset = true;
            }
            //把布局放在指定位置，参数为view的四个位置，组件内容尺寸+margin
            int left = (int) (offset);
            int top = 0;
            int right = left + getDecoratedWidth(view);
            int bottom = top + getDecoratedHeight(view);
            layoutDecoratedWithMargins(view, left, top, right, bottom);
            offset += itemSpacing;
            //超出右边界范围，停止布局
            if (offset > getWidth() - getPaddingRight()) {
                lastPos = i;
                break;
            }
        }
        return dx;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dx == 0 || getChildCount() == 0) {
            return 0;
        }

        scrollOffset += dx;
        return fillAndRecycle(recycler, dx);
    }

    private void recycleScrap(RecyclerView.Recycler recycler) {
        List<RecyclerView.ViewHolder> scrapList = recycler.getScrapList();
        // Walking from the end keeps the remaining indices valid as views leave the scrap list.
        for (int i = scrapList.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder remove = scrapList.get(i);
            removeAndRecycleView(remove.itemView, recycler);
        }
    }

    /**
     * 获得itemView的宽高，+ margin
     */
    public int getDecoratedHeight(View child) {
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    /**
     * Measured width plus decorations and horizontal margins, used both as the page width and for
     * each child's right edge.
     */
    public int getDecoratedWidth(View child) {
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private float getCenterOffset() {
        // Integer inset that centres one page; e.g. width 1200 and spacing 1000 give 100.
        return itemSpacing == 0 ? 0 : (getWidth() - itemSpacing) / 2;
    }

    protected void resetPageWidth() {
        // Forces the next layout to re-measure the page width; until then computeCurrentPage
        // returns -1.
        pageWidth = -1;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }
}
