/*
 * Shows a list of items as swipeable ViewPager pages, with a row of dots drawn over the bottom
 * edge. setPages copies the data and builds one dot per item, but only when there is more than one
 * item. It then installs an adapter whose count is the data size times LOOP and starts in the
 * middle, so paging can run in both directions; a modulo maps pager positions back to data
 * indices. start posts a main-thread runnable that moves one page every DELAY ms while playing is
 * set. Dragging cancels that runnable, settling to idle reposts it, and pause or detaching removes
 * it.
 */
package com.lzx.sdk.reader_business.custom_view.banner_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lzx.sdk.reader_business.custom_view.banner_view.item.BannerItemCreator;
import com.lzx.sdk.reader_business.custom_view.banner_view.item.BannerItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: ViewPager 循环翻页(多于一页时), 自动轮播, 底部圆点指示器.
 * 每页由 BannerItemCreator 创建的 BannerItemHolder 生成视图并绑定数据.
 */
public class MZBannerView<T> extends FrameLayout {

    /** 自动轮播间隔 */
    private static final int DELAY = 3000;
    /** 循环时的页数倍数 */
    private static final int LOOP = 1000;

    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    private final List<T> datas = new ArrayList<>();
    private BannerItemCreator creator;
    private BannerPageClickListener bannerPageClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by start and cleared by pause. loopTask and the idle-state listener both check it before
     * rescheduling, so a paused banner stays still even after the user drags it.
     */
    private boolean playing;

    /**
     * Advances one page with animation and reposts itself, which forms the autoplay loop. It stops
     * rescheduling once playing is false or there is at most one item.
     */
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            if (playing && datas.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, DELAY);
            }
        }
    };

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        // Added after the pager, so the dots draw on top of the pages.
        addView(indicatorContainer, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps the virtual position to a data index for the dots; Math.max avoids division
                // by zero when the data is empty. Example: with 3 items, position 1501 gives dot
                // 1.
                updateIndicator(position % Math.max(1, datas.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 手指拖动时暂停自动轮播, 松手后继续
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    // Cancels any pending advance so the automatic step does not compete with the
                    // user's drag.
                    handler.removeCallbacks(loopTask);
                } else if (state == ViewPager.SCROLL_STATE_IDLE && playing) {
                    // Removing first means repeated idle events do not queue extra advances; the
                    // next step comes a full DELAY after the page settles.
                    handler.removeCallbacks(loopTask);
                    handler.postDelayed(loopTask, DELAY);
                }
            }
        });
    }

    public void setIndicatorVisible(boolean visible) {
        indicatorContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        this.bannerPageClickListener = bannerPageClickListener;
    }

    /**
     * Replaces the data and the creator, rebuilds the dots and the adapter, and jumps to the start
     * page without animation. A null list is treated as empty. Neither start nor pause is called
     * here, so the autoplay state is left as it was.
     */
    public void setPages(List<T> data, BannerItemCreator creator) {
        this.datas.clear();
        if (data != null) {
            this.datas.addAll(data);
        }
        this.creator = creator;
        indicatorContainer.removeAllViews();
        // The size check in the loop condition means a single item or an empty list gets no dots
        // at all.
        for (int i = 0; i < datas.size() && datas.size() > 1; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            indicatorContainer.addView(dot, lp);
        }
        // A new adapter is set rather than notifying the old one, so every page view is recreated
        // from the new data and creator.
        viewPager.setAdapter(new BannerPagerAdapter());
        // 从中间开始, 两个方向都能循环
        int start = datas.size() > 1 ? datas.size() * LOOP / 2 : 0;
        // Because LOOP is even, the start is size*500, a multiple of size, so it maps to item 0
        // and matches updateIndicator(0). Example: 3 items give 3000 pages starting at 1500, with
        // about 1500 pages of room on each side.
        viewPager.setCurrentItem(start, false);
        updateIndicator(0);
    }

    /**
     * Removing before posting keeps repeated start calls from queuing more than one loopTask; the
     * first advance comes DELAY ms later.
     */
    public void start() {
        playing = true;
        handler.removeCallbacks(loopTask);
        handler.postDelayed(loopTask, DELAY);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(loopTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the queued advance when the view leaves the window; playing is not cleared here.
        handler.removeCallbacks(loopTask);
        super.onDetachedFromWindow();
    }

    /**
     * Builds a new oval drawable for each dot on every call: opaque white for the selected index
     * and half-transparent white for the rest. An index with no matching dot, such as 0 when there
     * are no dots, leaves no dot highlighted.
     */
    private void updateIndicator(int selected) {
        for (int i = 0; i < indicatorContainer.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            indicatorContainer.getChildAt(i).setBackground(dot);
        }
    }

    /**
     * Converts dp to pixels with the display density, rounding to the nearest pixel. Example: 6dp
     * at density 2.75 gives 16.5 + 0.5, which truncates to 17.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Receives the clicked page view and its data index, not the virtual pager position.
     */
    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }

    /**
     * Pages are virtual: with more than one item each position maps to position % size, so many
     * pages share one data item.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A single item gives exactly one page with no looping, and an empty list gives zero
            // pages.
            return datas.size() > 1 ? datas.size() * LOOP : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = position % datas.size();
            BannerItemHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.bindView(container.getContext(), realPosition, datas.get(realPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setting it after setPages still takes
                    // effect on existing pages.
                    if (bannerPageClickListener != null) {
                        bannerPageClickListener.onPageClick(v, realPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page view, so removing it undoes the addView in
            // instantiateItem.
            container.removeView((View) object);
        }
    }
}
