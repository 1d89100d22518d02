/*
 * Lays out reader pages horizontally and animates page turns. One value, scrollOffset (total
 * horizontal scroll in pixels), drives everything. scrollHorizontallyBy adds drag distance to it,
 * moveToPosition sets it or animates it to a page start, and fillLayout rebuilds every child from
 * it on each layout pass. In 3D mode the current page turns about its left edge by up to 90
 * degrees. Cover and 3D modes also place the next page beneath the current one. When scrolling
 * stops, the manager snaps to getCurrentPosition and reports to PageScrollListener; snapForward,
 * set from the last finger direction, chooses whether to round up.
 */
package com.lzx.sdk.reader_business.custom_view.readview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.List;

public class ReadLayoutManger3D extends RecyclerView.LayoutManager {
    /**
     * 仿真
     */
    private final static int MODE_3D = 3;

    /**
     * 覆盖
     */
    private final static int MODE_COVER = 2;

    /**
     * lastPosition is the last page laid out by the latest fill; firstPosition is the first page
     * laid out, and also the page measured on the first fill.
     */
    private int lastPosition;
    private int firstPosition;
    /**
     * 开始滑动偏移量；
     */
    private long scrollOffset;
    /**
     * Width of one page, measured from a child on the first fill and used as the step between
     * pages.
     */
    private int itemWidth;
    private int bookFlipMode = MODE_3D;
    /**
     * Stays -1 until the first fill. While it is -1, getCurrentPosition returns -1, and it also
     * tells fillLayout to measure itemWidth.
     */
    private float pageSpan = -1;
    private float centerX = -1;
    private ValueAnimator animator;


    private PageScrollListener scrollListener;
    /**
     * Set by ReadRecyclerView from the last finger movement; true rounds the settled page up.
     */
    private boolean snapForward;
    private Context context;

    public ReadLayoutManger3D(Context context) {
        scrollOffset = 0;
        itemWidth = 0;
        firstPosition = 0;
        this.context = context;
    }


    public void setScrollListener(PageScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    public void setBookFlipMode(int mode) {
        bookFlipMode = mode;

        requestLayout();
    }


    public void setSnapForward(boolean snapForward) {
        this.snapForward = snapForward;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {

        if (state.getItemCount() == 0) {//reset to default state  数据为空时
            removeAndRecycleAllViews(recycler);
            return;
        }
        // Each pass rebuilds all children from scrollOffset alone, so snap animation frames only
        // need to change the offset and request a layout.
        detachAndScrapAttachedViews(recycler);
        layoutAndRecycle(recycler , 0);
    }

    private int layoutAndRecycle(RecyclerView.Recycler recycler , int dx){
        final int displacement = fillLayout(recycler , dx);
        // Views scrapped by fillLayout but not added back are removed and recycled here.
        recycleScrapViews(recycler);
        return displacement;
    }


    private float getMaxScroll() {
        if (itemWidth == 0 || getItemCount() == 0) {
            return 0;
        } else {
            // Offset at which the last page is current; for example, 5 pages of 1080px give 4320.
            return (getItemCount() - 1) * itemWidth;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // A new drag stops any snap animation, so the finger alone moves the offset.
                cancelAnimation();
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
            case RecyclerView.SCROLL_STATE_IDLE:
                // When scrolling stops, the page is snapped, and the listener receives the
                // direction flag and the page index.
                final int currentPosition = getCurrentPosition();
                animateToPosition(currentPosition);
                if (scrollListener != null) {
                    scrollListener.onPageSettled(snapForward, currentPosition);
                }
                break;
        }
    }

    public void jumpToPosition(int position) {
        if (position > -1 && position < getItemCount()) {
            moveToPosition(position, false);
        }
    }

    public void animateToPosition(int position) {
        if (position > -1 && position < getItemCount()) {
            moveToPosition(position, true);
        }
    }

    public int getCurrentPosition() {
        int offsetDiff, oldPosition;
        if (pageSpan == -1 || firstPosition == -1) {
            return -1;
        }
        // With itemWidth 1080 and offset 1500, going forward gives page 2 (or page 1 if 2 is past
        // the last page), and going back gives page 1. An offset of exactly 1080 still gives page
        // 2 when going forward.
        if (snapForward) {
            int currentPosition = (int) (Math.abs(scrollOffset) / itemWidth);
            offsetDiff = (int) (Math.abs(scrollOffset) % itemWidth);
            oldPosition = currentPosition + 1;
            if (oldPosition > getItemCount() - 1) {
                return currentPosition;
            } else {
                return oldPosition;
            }
        }
        oldPosition = (int) (Math.abs(scrollOffset) / itemWidth);
        return oldPosition;
    }

    private float getPositionOffset(int position) {
        final float currentOffset = Math.abs(scrollOffset);
        // Distance from the current offset to the start of the page; a positive value means the
        // offset must grow. Page 2 at offset 1500 with 1080px pages gives 660.
        return (position * itemWidth) - currentOffset;
    }

    private void moveToPosition(int position, boolean animate) {
        cancelAnimation();
        final float targetOffset = this.getPositionOffset(position);
        if (animate) {
            final float distancePercentage = Math.abs(targetOffset) / itemWidth;
            final long duration;
            // Moves of up to one page, and every backward move, take 100ms plus 200ms per page
            // width; 660px of 1080 takes about 222ms. Longer forward moves take 300ms per page.
            if (targetOffset <= itemWidth) {
                duration = (long) (100 + (200 * distancePercentage));
            } else {
                duration = (long) (300 * distancePercentage);
            }
            animator = ValueAnimator.ofFloat(0, targetOffset);
            animator.setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            // The animator yields the distance covered so far, which is added to the offset
            // captured at the start; each frame requests a layout that redraws from the new
            // offset.
            final float startOffset = scrollOffset;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animateOffset = (float) animation.getAnimatedValue();
                    scrollOffset = (long) (startOffset + animateOffset);
                    requestLayout();
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            animator.start();

        } else {
            // Without animation, the offset jumps straight to the page start.
            scrollOffset = scrollOffset + (long) targetOffset;
            requestLayout();
        }
    }

    public void cancelAnimation() {
        if (animator != null && (animator.isStarted() || animator.isRunning())) {
            animator.cancel();
        }
    }

    private int fillLayout(RecyclerView.Recycler recycler , int dx){
        int realDx = dx;

        // Clamps the offset to 0 when scrolling back past the start, and to getMaxScroll when
        // scrolling forward at or past the end. realDx becomes 0 there, and scrollHorizontallyBy
        // returns it as the consumed distance. A dx of 0 from a layout pass skips both checks.
        if (dx < 0 && scrollOffset < 0) {
            scrollOffset = 0;//开始滑动偏移量；
            realDx = 0;
        }
        if (dx > 0 && scrollOffset >= getMaxScroll()) {
            scrollOffset = (long) getMaxScroll();
            realDx = 0;
        }
        detachAndScrapAttachedViews(recycler);
        View itemView = null;
        int itemPosition = -1;
        // On the first fill only, the first page is fetched and measured to learn itemWidth; it is
        // kept in itemView so the loop below reuses it instead of fetching it again.
        if (pageSpan == -1) {
            itemPosition = firstPosition;
            itemView = recycler.getViewForPosition(itemPosition);
            measureChildWithMargins(itemView, 0, 0);
            itemWidth = getViewWidth(itemView);
        }

        float startOffset;
        float scale;
        // Uses integer arithmetic; for pages as wide as the view, e.g. 1080px, centerX is 1080.
        centerX = getWidth() / 2 + itemWidth / 2;//中间位置

        // Past centerX, pages step by itemWidth. With 1080px pages and offset 2500, firstPosition
        // is floor(1420 / 1080) + 1 = 2 and the shift is 340px left. Before centerX, page 0 comes
        // first and is shifted by the offset itself.
        if (scrollOffset >= centerX) {

            pageSpan = itemWidth;
            firstPosition = (int) Math.floor(Math.abs(scrollOffset - centerX) / pageSpan) + 1;
            scale = Math.abs(scrollOffset - centerX) % pageSpan / (pageSpan * 1.0f);
            startOffset = 0;

        } else {

            firstPosition = 0;
            startOffset = getStartOffset();

            pageSpan = centerX;
            scale = Math.abs(scrollOffset) % pageSpan / (pageSpan * 1.0f);
        }

        lastPosition = getItemCount() - 1;

        final float offset = pageSpan * scale;

        View view = null;
        boolean startOffsetCorrected = false;

        for (int i = firstPosition; i <= lastPosition; i++) {
            if (i == itemPosition && itemView != null) {
                view = itemView;
                itemView = null;
            } else {
                view = recycler.getViewForPosition(i);
            }

            // Pages up to the current one are added on top and later pages at index 0 beneath
            // them, so the turning page draws over the pages after it.
            int currentPosition = (int) (Math.abs(scrollOffset) / itemWidth);
            if (i <= currentPosition) {
                addView(view);
            } else {
                addView(view, 0);
            }
            measureChildWithMargins(view, 0, 0);

            // Only the first page takes the shift; each later page sits itemWidth further right.
            if (!startOffsetCorrected) {

                final float firstOffset = startOffset - offset;
                startOffset = firstOffset;

                startOffsetCorrected = true;
            }

            int left = (int) startOffset;
            int right = left + getViewWidth(view);
            int top = 0;
            int bottom = top + getViewHeight(view);

            if (bookFlipMode == MODE_COVER || bookFlipMode == MODE_3D) {//覆盖模式 仿真模式
                // Cover and 3D modes also lay out the next page at x 0 beneath the current one.
                // Its transforms are reset because a recycled view keeps old ones, and on API 21+
                // its elevation is -1. It is stored in itemView so the next iteration reuses it
                // for page i + 1.
                int nextChildIndex = i + 1;
                if (nextChildIndex <= lastPosition) {
                    View nextChild = recycler.getViewForPosition(nextChildIndex);
                    // 重置复用 View 的变换
                    nextChild.setScaleX(1f);
                    nextChild.setScaleY(1f);
                    nextChild.setTranslationX(0);
                    nextChild.setRotationY(0);
                    if (i <= currentPosition) {
                        addView(nextChild);
                    } else {
                        addView(nextChild, 0);
                    }
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        nextChild.setElevation(-1);
                    }
                    measureChildWithMargins(nextChild, 0, 0);
                    int childLeft = 0;
                    layoutDecoratedWithMargins(nextChild, childLeft, top, childLeft + getViewWidth(nextChild), bottom);
                    itemView = nextChild;
                    itemPosition = nextChildIndex;
                }
            }


            if (android.os.Build.VERSION.SDK_INT >= 21) {
                view.setElevation(0);
            }
            layoutDecoratedWithMargins(view, left, top, right, bottom);
            //位置调整之后 设置视差
            if (bookFlipMode == MODE_COVER) {
                // Pages whose centre lies right of the view centre are scaled to 0 and so hidden;
                // the rest are drawn at full size.
                view.setTranslationX(realDx);
                if ((left + right) / 2 > getWidth() / 2) {
                    view.setTranslationX(0);
                    view.setScaleX(0);
                    view.setScaleY(0);
                } else {
                    view.setScaleX(1);
                    view.setScaleY(1);
                }
            } else if (bookFlipMode == MODE_3D) {
                if ((left + right) / 2 > getWidth() / 2) {
                    view.setTranslationX(0);
                    view.setScaleX(0);
                    view.setScaleY(0);
                } else {
                    view.setScaleX(1);
                    view.setScaleY(1);
                }
                // The part of the current page already scrolled sets the turn. With 1080px pages
                // and offset 2500, moveX is 340 and the page rotates about its left edge by 340 /
                // 1080 * 90 ≈ 28 degrees. Translating by 340 cancels the 340px left shift, so that
                // edge stays at x 0.
                float moveX = ((scrollOffset * 1.0f) % (itemWidth * 1.0f));
                float alphaVerlue = Math.abs((moveX / itemWidth) * 90);
                view.setTranslationX(moveX);
                view.setCameraDistance(-50000);
                view.setPivotX(0);
                view.setRotationY(-alphaVerlue);
            } else {
                view.setTranslationX(realDx);
                view.setScaleX(1);
                view.setScaleY(1);
                view.setRotationY(0);
            }
            // Layout stops once the next page would start past the right padding, so only visible
            // pages are added, and lastPosition records the last one.
            startOffset = startOffset + itemWidth;


            if(startOffset > (getWidth() - getPaddingRight())) {
                lastPosition = i;
                break;
            }

        }

        return realDx;
    }

    /**
     * @return 实际消耗的滑动距离
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The offset moves before filling, and fillLayout may clamp it back. Because dx is
        // non-zero here, a consumed distance of 0 only happens at an edge: onReachStart fires at
        // offset 0 and onScrolling at the end.
        if (dx == 0 || getChildCount() == 0) {
            return 0;
        }
        scrollOffset = scrollOffset + dx;//开始滑动偏移量；
        int consume = layoutAndRecycle(recycler , dx);
        if (scrollListener != null) {
            if (consume == 0) {
                if (scrollOffset == 0) {
                    scrollListener.onReachStart();
                } else {
                    scrollListener.onScrolling();
                }
            }
        }
        return consume;
    }

    private void recycleScrapViews(RecyclerView.Recycler recycler) {
        final List<RecyclerView.ViewHolder> scrapList = recycler.getScrapList();
        // Walks backward because removeAndRecycleView takes each holder out of the scrap list.
        for (int i = scrapList.size() - 1; i >= 0; i--) {
            final RecyclerView.ViewHolder holder = scrapList.get(i);
            removeAndRecycleView(holder.itemView, recycler);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }


    /**
     * Decorated measured height plus vertical margins.
     */
    public int getViewHeight(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    /**
     * Decorated measured width plus horizontal margins, the step one page takes in layout.
     */
    public int getViewWidth(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private float getStartOffset() {
        if (itemWidth == 0) {
            return 0;
        }
        // Left position that centres one page; it is 0 when pages are as wide as the view.
        return (getWidth() - itemWidth) / 2;
    }

    public interface PageScrollListener {
        /**
         * Receives the snapForward flag and the page that was snapped to.
         */
        void onPageSettled(boolean back, int currentPage);

        void onReachStart();

        void onScrolling();
    }
}
