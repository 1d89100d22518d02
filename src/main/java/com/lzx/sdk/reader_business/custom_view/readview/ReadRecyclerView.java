/*
 * RecyclerView for reader pages that passes position changes and the scroll listener to a
 * ReadLayoutManger3D and feeds it the finger direction. setLayoutManager must receive a
 * ReadLayoutManger3D before scrollToPosition, smoothScrollToPosition, setBookFilpMode or
 * setOnStopScroll is used, since those call layoutManager directly.
 */
package com.lzx.sdk.reader_business.custom_view.readview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ReadRecyclerView extends RecyclerView {

    private float currentX;
    private TouchMoveListener touchListener;
    private float previousX;
    private ReadLayoutManger3D layoutManager;
    /**
     * Stays false until setCanTouch(true); while false, onTouchEvent returns false and touches do
     * not scroll.
     */
    private boolean canTouch;

    protected ReadRecyclerView() {
        super(null);
    }

    public ReadRecyclerView(Context context) {
        super(context);
    }

    public ReadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof ReadLayoutManger3D) {
            layoutManager = (ReadLayoutManger3D) layout;
        }
    }

    public void setBookFilpMode(int bookFlipMode) {
        layoutManager.setBookFlipMode(bookFlipMode);
    }

    public interface TouchMoveListener {
        void onTouchMove();

        void onTouchEnd();
    }


    public void setOnFingerTouchMoveListener(TouchMoveListener listener) {
        this.touchListener = listener;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    @Override
    public void scrollToPosition(int position) {
        layoutManager.jumpToPosition(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        layoutManager.animateToPosition(position);
    }

    public void setOnStopScroll(ReadLayoutManger3D.PageScrollListener scrollListener) {
        layoutManager.setScrollListener(scrollListener);
    }


    /**
     * Flings are refused, so on release the manager's idle-state snap decides the page.
     */
    @Override
    public boolean fling(int velocityX, int velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (canTouch) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    previousX = currentX;
                    currentX = e.getRawX();
                    if (touchListener != null) {
                        touchListener.onTouchMove();
                    }
                    break;
                // Down resets currentX but not previousX, so the first move sets previousX to 0.
                case MotionEvent.ACTION_DOWN:
                    currentX = 0;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Compares the last two move samples: a negative difference means the finger
                    // was moving left, which selects forward snapping. After a single move, dx is
                    // measured from 0 and so is positive.
                    float dx = currentX - previousX;
                    layoutManager.setSnapForward(dx < 0);
                    currentX = 0;
                    if (touchListener != null) {
                        touchListener.onTouchEnd();
                    }
                    break;
            }
            return super.onTouchEvent(e);
        } else {
            return false;
        }
    }
}
