/*
 * A RecyclerView that pages through a book using the ReadLayoutManagerV2 installed in its
 * constructor and cast back by readLayoutManager. A page turn sets that manager's reverse flag to
 * the direction of travel, then asks it to scroll or jump to the neighbouring page. The current
 * page is always read with reverse cleared first. Touches forwarded from pages are moved to raw
 * screen coordinates before reaching onTouchEvent, and scroll deltas keep the reverse flag in step
 * with a drag.
 */
package com.lzx.sdk.reader_business.custom_view.recyclerviewWithv2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

/**
 * 阅读页的翻页列表: 每页是一个 Curl2dAnimViewGroup, 由 ReadLayoutManagerV2 横向排布.
 * 点击中心区域走 performClick (宿主用 setOnClickListener 打开菜单); 点击左右半屏翻页;
 * 拖动时交给 RecyclerView 自己滚动, 松手后 ReadLayoutManagerV2 停到整页.
 */
public class ReadRecyclerViewV2 extends RecyclerView {

    /**
     * Sets the paging layout manager at once; readLayoutManager casts to it and would fail if
     * another manager were set later.
     */
    public ReadRecyclerViewV2(Context context) {
        super(context);
        setLayoutManager(new ReadLayoutManagerV2(context));
    }

    private ReadLayoutManagerV2 readLayoutManager() {
        return (ReadLayoutManagerV2) getLayoutManager();
    }

    public int getFlipMode() {
        return readLayoutManager().getFlipMode();
    }

    /**
     * 翻页滚动进行中, 由页面拦截全部触摸, 页内控件不再收到
     */
    public boolean shouldInterceptTouch() {
        // Any non-idle state, whether dragging or settling, counts as a turn in progress.
        return getScrollState() != SCROLL_STATE_IDLE;
    }

    public void onCenterClick() {
        performClick();
    }

    public void nextPage(boolean smooth) {
        // currentPage clears reverse, and it is set to true again afterwards, so the manager moves
        // forward to the next page.
        int page = currentPage() + 1;
        readLayoutManager().setReverse(true);
        if (smooth) {
            readLayoutManager().smoothScrollToPage(page);
        } else {
            readLayoutManager().jumpToPage(page);
        }
    }

    public void prevPage(boolean smooth) {
        int page = currentPage() - 1;
        readLayoutManager().setReverse(false);
        if (smooth) {
            readLayoutManager().smoothScrollToPage(page);
        } else {
            readLayoutManager().jumpToPage(page);
        }
    }

    /** 停在整页时的页码 */
    private int currentPage() {
        // Clearing reverse first makes the page computation independent of the last drag
        // direction. Callers set their own direction after this returns.
        readLayoutManager().setReverse(false);
        return readLayoutManager().computeCurrentPage();
    }

    /**
     * 页面转来的触摸: 坐标换成屏幕坐标(页面自身在移动), 交给列表滚动
     */
    public void handleTouchEvent(MotionEvent event) {
        // Works on a copy so the caller's event is not changed; the copy is recycled once
        // onTouchEvent has used it.
        MotionEvent e = MotionEvent.obtain(event);
        e.setLocation(event.getRawX(), event.getRawY());
        onTouchEvent(e);
        e.recycle();
    }

    /**
     * 记录拖动方向: 向后翻(内容左移)时 ReadLayoutManagerV2 停到下一页, 否则停到上一页
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A zero dx, as in a purely vertical scroll, keeps the last direction; a positive dx means
        // content moving left, which is a forward turn.
        if (dx != 0) {
            readLayoutManager().setReverse(dx > 0);
        }
    }

    /** 不做惯性滑动, 松手后由 ReadLayoutManagerV2 停到整页 */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        // Returns false without calling super, so RecyclerView starts no fling.
        return false;
    }
}
