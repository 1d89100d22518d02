/*
 * Banner widget combining a horizontal RecyclerView with page snapping, a row of dot indicators
 * and a timed auto-scroll. setNewDatas hands data to the adapter, rebuilds the dots and jumps to a
 * middle position aligned to the data count, so the endless adapter can scroll both ways from the
 * first item. When scrolling stops, the last visible position modulo the data count selects the
 * highlighted dot. startAutoScroll schedules AutoScrollTask, which calls autoScroll every three
 * seconds until stopAutoScroll, too few items or a destroyed Activity ends the chain.
 */
package com.lzx.sdk.reader_business.custom_view.banner_recyclerview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.BannerAdapter;
import com.lzx.sdk.reader_business.entity.BannerBean;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class LZXBannerView extends FrameLayout {

    private Context context;
    private LZXBannerRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private AutoScrollTask autoScrollTask;
    private LinearLayout indicatorContainer;


    private boolean paused = false; //是否暂停滚动，true：暂停，false：继续滚动


    public LZXBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LZXBannerView(Context context) {
        this(context, null);
    }

    public LZXBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.lzxsdk_lzx_banner_view, this, true);
        recyclerView = inflate.findViewById(R.id.lbv_recyclerView);
        indicatorContainer = inflate.findViewById(R.id.lbv_indicators);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置横向滑动
        recyclerView.setLayoutManager(layoutManager);
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();//自动居中
        // PagerSnapHelper stops each fling or drag with one item snapped into place.
        pagerSnapHelper.attachToRecyclerView(recyclerView);

        autoScrollTask = new AutoScrollTask(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //原position -> 取模 -> 实际的position 说明选中的是哪一项, 再将所有的indicator设置为未选中,
                // 将现在选中的indicator设置为选中
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // After snapping one page fills the view, so the last visible position is the
                    // shown page; e.g. 1073741825 with 4 items selects dot 1.
                    int position = layoutManager.findLastVisibleItemPosition();
                    BannerAdapter adapter = (BannerAdapter) recyclerView.getAdapter();
                    int dataCount = adapter.getDataCount();
                    // With no data, leave the dots as they are and avoid a modulo by zero.
                    if (dataCount < 1) {
                        return;
                    }
                    position = position % dataCount;
                    updateIndicator(position);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int vX, int vY) {
                super.onScrolled(recyclerView, vX, vY);
            }
        });
    }

    public void autoScroll() {
        //检测暂停状态
        if (paused) {
            return;
        }

        // Drop any pending run so only one chain of posts is kept.
        removeCallbacks(autoScrollTask);
        // Requires an Activity context; the check stops the chain once the Activity is destroyed,
        // or finishing below API 17 where isDestroyed is not available.
        Activity activity = (Activity) context;
        if (Build.VERSION.SDK_INT >= 17) {
            if (activity.isDestroyed())
                return;
        } else {
            if (activity.isFinishing())
                return;
        }

        BannerAdapter adapter = (BannerAdapter) this.recyclerView.getAdapter();
        int dataCount = adapter.getDataCount();
        int scrollState = this.recyclerView.getScrollState();
        // With fewer than two items nothing moves and no further run is posted, ending the chain.
        if (dataCount >= 2) {
            // Mid-scroll ticks are skipped but still rescheduled below.
            if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                // Next page after the one shown.
                int position = this.layoutManager.findLastVisibleItemPosition() + 1;
                int go2Position;
                //当不到最后一张时，可以到下一张，
                if (position < adapter.getItemCount() - 1) {
                    go2Position = position;
                    recyclerView.smoothScrollToPosition(position);
                } else {
                    //归位到中间位置，然后滑动到第一张
                    int dataCount_ = adapter.getDataCount();
                    int middlePosition = adapter.getItemCount() / 2;

                    int start = middlePosition - middlePosition % dataCount_;
                    recyclerView.scrollToPosition(start);
                    go2Position = 0;
                    // indicator显示第一张
                    updateIndicator(go2Position);
                }

            }
            // Reschedule every 3 seconds while this view exists.
            postDelayed(autoScrollTask, 3000L);
        }
    }


    private static class AutoScrollTask implements Runnable {

        /**
         * Weak so a queued task does not keep the view alive.
         */
        private final WeakReference<LZXBannerView> viewRef;

        public AutoScrollTask(LZXBannerView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            LZXBannerView view = viewRef.get();
            // A collected view ends the chain.
            if (null != view) {
                view.autoScroll();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LzxLog.iSimple("LZXBannerView onInterceptTouchEvent event=%s", ev.getAction());
        // DOWN, UP, MOVE and secondary pointer DOWN/UP fall through: the parent is asked not to
        // intercept and the event goes to the children. Other actions are intercepted.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:

            case MotionEvent.ACTION_POINTER_DOWN:

            case MotionEvent.ACTION_POINTER_UP:

            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_MOVE:
                // Also asks ancestors to stop intercepting, so an enclosing scrollable parent does
                // not take the swipe.
                requestDisallowInterceptTouchEvent(true);
                return false;

        }
        return true;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LzxLog.iSimple("LZXBannerView onTouchEvent event=%s", event.getAction());
        return super.onTouchEvent(event);
    }

    public void setNewDatas(List<BannerBean> newDatas) {
        // Replaces the adapter's list; with no data the start is 0 and no dots are built.
        BaseBannerAdapter adapter = (BaseBannerAdapter) recyclerView.getAdapter();
        adapter.setDatas(newDatas);
        int dataCount = adapter.getDataCount();//实际数据count
        int middlePosition = adapter.getItemCount() / 2;
        // Start is the middle rounded down to a multiple of dataCount so it maps to item 0,
        // matching the first dot selected in setIndicatorView; with BaseBannerAdapter's count of
        // Integer.MAX_VALUE and 3 items, 1073741823 is already a multiple.
        int start = dataCount < 1 ? 0 : middlePosition - middlePosition % dataCount;
        setIndicatorView(dataCount);
        recyclerView.scrollToPosition(start);
    }

    private void setIndicatorView(int dataCount) {
        // Rebuild from scratch: one dot per item, sized from dp_5 with dp_2 side margins, the
        // first one selected.
        indicatorContainer.removeAllViews();
        int width = ResourcesUtils.getDimensionInt(R.dimen.dp_5);
        int height = ResourcesUtils.getDimensionInt(R.dimen.dp_5);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);//最好给dp 5
        params.gravity = Gravity.CENTER_VERTICAL;//居中
        params.leftMargin = ResourcesUtils.getDimensionInt(R.dimen.dp_2);
        params.rightMargin = ResourcesUtils.getDimensionInt(R.dimen.dp_2);

        View indicatorView;
        for (int i = 0; i < dataCount; i++) {
            indicatorView = new View(context);
            if (i == 0) {
                //第一个应该是选中状态
                indicatorView.setBackgroundResource(R.drawable.lzxsdk_indicator_selected_2);
            } else {
                indicatorView.setBackgroundResource(R.drawable.lzxsdk_indicator_normal);
            }
            indicatorContainer.addView(indicatorView, params);
        }
    }

    //更新指示器
    private void updateIndicator(int position) {
        int childCount = indicatorContainer.getChildCount();
        // A position outside the dots leaves every dot unselected.
        for (int i = 0; i < childCount; i++) {
            View childAt = indicatorContainer.getChildAt(i);
            if (i == position) {
                childAt.setBackgroundResource(R.drawable.lzxsdk_indicator_selected_2);
            } else {
                childAt.setBackgroundResource(R.drawable.lzxsdk_indicator_normal);
            }
        }
    }

    public void setAdapter(BaseBannerAdapter adapter) {
        // Must be a BannerAdapter, since the idle listener and autoScroll cast to it.
        recyclerView.setAdapter(adapter);
    }

    public void startAutoScroll() {
        // Clears the pause and posts the first run after 3 seconds; autoScroll then reschedules
        // itself.
        paused = false;
        postDelayed(autoScrollTask, 3000);
    }

    public void stopAutoScroll() {
        // Pausing makes autoScroll return without reposting, and any queued run is removed.
        paused = true;
        removeCallbacks(autoScrollTask);
    }


}
