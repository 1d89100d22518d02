/*
 * Horizontal LayoutManager that keeps one pixel scroll offset and rebuilds the visible children
 * from it on each layout. RecyclerView scrolls and the frames of the settle animator both move
 * scrollOffset; layoutItems clamps it, derives the first index and its left edge, places items one
 * width apart up to the right edge, and recycleScrapViews drops the leftovers. When scrolling goes
 * idle, getCurrentPosition picks the item, scrollToIndex animates there, and BannerListener is
 * told. The layout type selects flat, stacked or rotating visuals.
 */
package com.lzx.sdk.reader_business.custom_view.banner_recyclerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.List;

public class LZXBannerLayoutManager extends RecyclerView.LayoutManager {
    private Context context;
    private BannerListener listener;
    //焦点位置，默认0
    private int startPosition;
    /**
     * Last index laid out in the latest pass.
     */
    private int endPosition;

    //每一段的间隔
    private float segmentSize = -1;
    /**
     * Both segmentSize and centerOffset stay -1 until the first layout; getCurrentPosition returns
     * -1 while segmentSize is unset.
     */
    private float centerOffset = -1;
    //道具宽度
    private int itemWidth = 0;


    /**
     * True when the latest scroll had positive dx; only then does getCurrentPosition round
     * forward.
     */
    private boolean snapForward = false;
    private ValueAnimator animator;


    /**
     * 偏移
     */
    private long scrollOffset;



    //设置布局方式：2 叠加，3 立体旋转，其他为平铺
    private int layoutType = 3;


    public LZXBannerLayoutManager(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            return;
        }
        // Scrap first so views are re-obtained through the recycler; unused scrap is dropped
        // afterwards.
        detachAndScrapAttachedViews(recycler);
        fillAndRecycle(recycler, 0);
    }


    private int fillAndRecycle(RecyclerView.Recycler recycler, int dx) {
        int result = layoutItems(recycler, dx);
        recycleScrapViews(recycler);
        return result;
    }

    private float getMaxOffset() {
        // E.g. itemWidth 600 and 5 items give 2400.
        return itemWidth == 0 || getItemCount() == 0 ? 0 : itemWidth * (getItemCount() - 1);
    }


    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                //停止滚动
                final int pos = getCurrentPosition();
                moveToPosition(pos);
                if (listener != null)
                    listener.onPageSettled(snapForward, pos);
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // A new drag cancels any settle animation.
                stopAnimation();
                break;
        }
    }


    //滑动到指定pos位置
    public void moveToPosition(int pos) {
        if (pos > -1 && pos < getItemCount()) {
            scrollToIndex(pos, true);//滑动到中间
        }
    }

    /**
     * 返回当前中轴Item 位置
     */
    public int getCurrentPosition() {

        // Without a first layout there is no item width to divide by.
        if (segmentSize != -1 && startPosition != -1) {
            int endPos;
            if (snapForward) {
                // Forward: whole widths, plus one when the remainder is at least 108 and a next
                // item exists; e.g. width 600, offset 700 gives 1, offset 720 gives 2.
                endPos = (int) (Math.abs(scrollOffset) / itemWidth);
                int pearFactor = (int) (Math.abs(scrollOffset) % itemWidth);
                if (pearFactor >= 108) {
                    int nextPos = endPos + 1;
                    if (nextPos <= getItemCount() - 1) {
                        return nextPos;
                    }
                }
            } else {
                // Backward always rounds down, so offset 720 settles on 1.
                endPos = (int) (Math.abs(scrollOffset) / itemWidth);
            }
            return endPos;
        } else {
            return -1;
        }

    }

    private float getDistanceToPosition(int firstVisibleItemPosition) {
        // Signed distance from the current offset to position times itemWidth; negative means
        // moving back.
        return firstVisibleItemPosition * itemWidth - Math.abs(scrollOffset);
    }

    private void scrollToIndex(final int position, boolean animate) {
        //计算偏移量
        stopAnimation();
        float offset = getDistanceToPosition(position);

        if (animate) {
            float scale = Math.abs(offset) / (float) itemWidth;
            long duration;
            // Moves of at most one width, backward ones included, take 100 ms plus 200 ms times
            // the fraction; longer ones take 300 ms per width: offset 300 of 600 gives 200 ms,
            // 1200 gives 600 ms.
            if (offset <= itemWidth) {
                duration = (long) (100 + (200 * scale));
            } else {
                duration = (long) (300 * scale);
            }
            animator = ValueAnimator.ofFloat(0, offset).setDuration(duration);
            animator.setInterpolator(new LinearInterpolator());
            //记录滑动前偏移量
            final float before = scrollOffset;
            animator.addUpdateListener((ValueAnimator animation) -> {
                float value = (float) animation.getAnimatedValue();
                scrollOffset = (long) (before + value);
                // Each frame relays out with dx 0.
                requestLayout();
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            animator.start();
        } else {
            scrollOffset = scrollOffset + (long) offset;
            requestLayout();
        }
    }


    public void stopAnimation() {
        if (animator != null && (animator.isStarted() || animator.isRunning())) {
            animator.cancel();
        }
    }

    private int layoutItems(RecyclerView.Recycler recycler, int dx) {
        // Clamp at the start: a backward move below 0 pins the offset at 0 and reports dx 0.
        if (dx < 0 && scrollOffset < 0) {
            dx = 0;
            scrollOffset = 0;
        }

        // Same clamp at getMaxOffset; both act only when dx points that way, so animator frames
        // with dx 0 pass unclamped.
        if (dx > 0 && scrollOffset >= getMaxOffset()) {
            dx = 0;
            scrollOffset = (long) getMaxOffset();
        }

        detachAndScrapAttachedViews(recycler);

        View scrap = null;
        int scrapPosition = RecyclerView.NO_POSITION;

        // First layout only: measure item 0 to fix itemWidth for all later passes; the same view
        // is reused in the loop.
        if (segmentSize == -1) {
            //屏幕上第一个可见的View以及对应的position
            scrapPosition = startPosition;
            scrap = recycler.getViewForPosition(scrapPosition);
            measureChildWithMargins(scrap, 0, 0);
            itemWidth = getViewWidthWithMargins(scrap);
        }

        // Integer arithmetic: width 1080 and item 600 give 540 + 300 = 840.
        centerOffset = getWidth() / 2 + itemWidth / 2;
        float startOffset;
        float cruentOffsetPosition;

        // Past centerOffset, whole widths beyond it count items from 1 and the remainder shifts
        // the first item left: offset 1000 gives startPosition 1 at left -160.
        if (scrollOffset >= centerOffset) {
            segmentSize = itemWidth;
            startPosition = (int) Math.floor(Math.abs(scrollOffset - centerOffset) / segmentSize) + 1;
            cruentOffsetPosition = (Math.abs(scrollOffset - centerOffset) % segmentSize) / (segmentSize * 1.0f);
            startOffset = 0;
        } else {
            // Before it, item 0 starts centred at (width - itemWidth) / 2 and moves left with the
            // offset: offset 100 puts it at 240 - 100 = 140.
            startPosition = 0;
            startOffset = getStartOffset();
            segmentSize = centerOffset;
            cruentOffsetPosition = (Math.abs(scrollOffset) % segmentSize) / (segmentSize * 1.0f);
        }
        endPosition = getItemCount() - 1;

        float start = startOffset;
        float offset = segmentSize * cruentOffsetPosition;
        boolean dis = false;

        for (int i = startPosition; i <= endPosition; i++) {
            View view;
            if (i == scrapPosition && scrap != null) {
                view = scrap;
            } else {
                view = recycler.getViewForPosition(i);
            }
            // Items up to this index are appended to draw on top; later ones go to index 0 to draw
            // beneath.
            int pos = (int) (Math.abs(scrollOffset) / itemWidth);

            if (i <= pos) {
                addView(view);
            } else {
                addView(view, 0);
            }

            measureChildWithMargins(view, 0, 0);
            // Only the first item takes the fractional shift; the rest follow one itemWidth apart.
            if (!dis) {
                start -= offset;
                dis = true;
            }

            int left = (int) start;
            int top = 0;
            int right = left + getViewWidthWithMargins(view);
            int bottom = top + getViewHeightWithMargins(view);

            // Stacked and rotating types also place the next item at the left edge with reset
            // transforms and elevation -1, beneath the current one.
            if (layoutType == 2 || layoutType == 3) {
                int nextPosition = i + 1;
                if (nextPosition <= endPosition) {
                    View childViewUnder = recycler.getViewForPosition(nextPosition);
                    childViewUnder.setScaleX(1.0f);
                    childViewUnder.setScaleY(1.0f);
                    childViewUnder.setTranslationX(0);
                    childViewUnder.setRotationY(0);
                    if (i <= pos) {
                        addView(childViewUnder);
                    } else {
                        addView(childViewUnder, 0);
                    }

                    if (Build.VERSION.SDK_INT >= 21)
                        childViewUnder.setElevation(-1);
                    measureChildWithMargins(childViewUnder, 0, 0);

                    int l = 0;
                    int t = 0;
                    int r = l + getViewWidthWithMargins(childViewUnder);
                    int b = bottom;

                    layoutDecoratedWithMargins(childViewUnder, l, t, r, b);
                }
            }

            if (Build.VERSION.SDK_INT >= 21)
                view.setElevation(0);
            layoutDecoratedWithMargins(view, left, top, right, bottom);
            if (layoutType == 2) {//叠加
                view.setTranslationX(dx);
                int translateXCenter = (left + right) / 2;//获取中心点
                // Items centred right of the middle are shrunk to zero; the rest show at full
                // size.
                boolean abs = translateXCenter <= getWidth() / 2;//判断是否为中间View
                if (!abs) {
                    view.setTranslationX(0f);
                    view.setScaleX(0f);
                    view.setScaleY(0f);
                } else {
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }
            } else if (layoutType == 3) {//立体旋转
                int translateXCenter = (left + right) / 2;//获取中心点
                boolean abs = translateXCenter <= getWidth() / 2;//判断是否为中间View
                if (!abs) {
                    view.setTranslationX(0f);
                    view.setScaleX(0f);
                    view.setScaleY(0f);
                } else {
                    view.setScaleX(1f);
                    view.setScaleY(1f);
                }
                // Width 600 and offset 750 give 150 px translation and a -22.5 degree turn about
                // the left edge.
                float tbb = (scrollOffset * 1.0f) % (itemWidth * 1.0f);
                float offsetY = Math.abs(tbb / itemWidth * 90f);
                view.setTranslationX(tbb);
                view.setCameraDistance(-50000f);
                view.setPivotX(0);
                view.setRotationY(-offsetY);

            } else {
                view.setTranslationX(dx);
                view.setScaleX(1f);
                view.setScaleY(1f);
                view.setRotationY(0f);
            }
            // Stop once the next left edge passes the right padding boundary.
            start = start + itemWidth;
            if (start > getWidth() - getPaddingRight()) {
                endPosition = i;
                break;
            }
        }

        return dx;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dx == 0 || getChildCount() == 0) {
            return 0;
        }
        snapForward = dx > 0;

        scrollOffset += dx;

        int scrolled = fillAndRecycle(recycler, dx);


        // Zero means a clamp: at offset 0 the start was reached; a clamp at the far end also
        // reports onLeaveStart.
        if (listener != null && scrolled == 0) {
            if (scrollOffset == 0)
                listener.onReachStart();
            else
                listener.onLeaveStart();
        }
        return scrolled;
    }


    private void recycleScrapViews(RecyclerView.Recycler recycler) {
        List<RecyclerView.ViewHolder> scrapList = recycler.getScrapList();
        // Walks from the end because recycling a scrapped view removes it from this list.
        for (int i = scrapList.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = scrapList.get(i);
            removeAndRecycleView(holder.itemView, recycler);
        }
    }




    //item在布局中的宽高(包括ItemDecorator和margin)
    public int getViewHeightWithMargins(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
    }

    //item在布局中的宽高(包括ItemDecorator和margin)
    public int getViewWidthWithMargins(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
    }

    private float getStartOffset() {
        // Left edge that centres the first item; 0 before itemWidth is known.
        return itemWidth == 0 ? 0 : (getWidth() - itemWidth) / 2;
    }



    public interface BannerListener {
        void onPageSettled(boolean snapForward, int pos);

        void onReachStart();

        void onLeaveStart();
    }


}
