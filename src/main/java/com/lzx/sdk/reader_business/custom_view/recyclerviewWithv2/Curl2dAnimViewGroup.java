/*
 * A page container placed directly inside a ReadRecyclerViewV2 that measures itself, can draw its
 * content into a Bitmap, and turns touches into paging actions on that parent. The parent
 * reference is taken when the view is attached, and the size and touch callbacks all read the
 * parent's flip mode from it. In mode 1 a tap is resolved here into a centre click, next page or
 * previous page. In every other mode each event is handed to the parent's handleTouchEvent.
 */
package com.lzx.sdk.reader_business.custom_view.recyclerviewWithv2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class Curl2dAnimViewGroup extends LinearLayout {

    //获取当前界面绑定的RecyclerView,当点击事件时,会触发对应的动作
    private ReadRecyclerViewV2 recyclerView;
    // 测量时额外增加的宽度
    private int extraWidth = 0;
    // 监听滑动开始监听值
    private float pressRawX = -1;
    //记录点击开始时的 X Y 坐标
    private float lastDownX = -1;
    private float lastDownY = -1;
    // 画布,用于获取 bitmap
    private Canvas pageCanvas = new Canvas();
    // 中心区域, 整个 CurlView 的中心九宫格中的子宫格
    private RectF centerArea = new RectF();
    /**
     * Raw X of the last DOWN seen by onInterceptTouchEvent, the baseline for detecting horizontal
     * drags.
     */
    private float downX;

    public Curl2dAnimViewGroup(Context context) {
        this(context, null);
    }

    public Curl2dAnimViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Curl2dAnimViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        recyclerView = (ReadRecyclerViewV2) getParent();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Modes 2 and 3 ask ancestors not to intercept this view's touches, while other modes let
        // them; this is re-evaluated only when the size changes.
        if (recyclerView.getFlipMode() == 3
                || recyclerView.getFlipMode() == 2) {
            requestDisallowInterceptTouchEvent(true);
        } else {
            requestDisallowInterceptTouchEvent(false);
        }
        // 计算中心九宫格的大小
        // 行列的界限
        centerArea.left = getWidth() / 3.0f;
        centerArea.top = getHeight() / 3.0f;
        centerArea.right = 2 * getWidth() / 3.0f;
        centerArea.bottom = 2 * getHeight() / 3.0f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured by super first, then the size is overridden; e.g. an EXACTLY 1080
        // width gives 1080 + extraWidth.
        setMeasuredDimension(measureSize(5, widthMeasureSpec) + extraWidth, measureSize(5, heightMeasureSpec));
    }

    /**
     * EXACTLY yields the spec size, AT_MOST yields min(default, limit), so 5 unless the limit is
     * smaller, and UNSPECIFIED yields the default.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize =  MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY)
        {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST)
        {
            result = Math.min(result, specSize);
        }

        return result;
    }

    /**
     * 通过这个方法可以将 Layout 的内容 draw 到一个 Bitmap 上
     */
    public Bitmap renderToBitmap(Bitmap bitmap) {
        // 将 layout 中的页面绘制到 bitmap 上
        pageCanvas.setBitmap(bitmap);
        // The shared canvas now targets the caller's bitmap, which must be mutable for
        // Canvas.setBitmap; the same bitmap is returned.
        this.draw(pageCanvas);
        return bitmap;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When the parent asks for the gesture, every event is stolen from the children.
        if (recyclerView.shouldInterceptTouch()) {
            return true;
        } else {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getRawX();
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Raw coordinates are compared, so a horizontal move of more than 1 px diverts the
                // rest of the gesture to this view's onTouchEvent.
                if (Math.abs(event.getRawX() - downX) > 1) {
                    return true;
                }
            }
            return super.onInterceptTouchEvent(event);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressRawX = event.getRawX();
            lastDownX = event.getX();
            lastDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // A MOVE with no recorded press means the DOWN went elsewhere, so the event is
            // relabelled as DOWN for the handling below; lastDownX/Y keep their older values here.
            if (pressRawX == -1) {
                // 首个 press 事件将会丢失，这里模拟一次
                event.setAction(MotionEvent.ACTION_DOWN);
                pressRawX = event.getRawX();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            pressRawX = -1;
        }


        // Mode 1 acts only on UP and consumes every event, so the parent's drag handling is not
        // used.
        if (recyclerView.getFlipMode() == 1) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float lastX = event.getX();
                float lastY = event.getY();
                // 在一定区域内抬起,触发中心按钮
                if (lastDownX > centerArea.left && lastDownY > centerArea.top
                        && lastDownX < centerArea.right && lastDownY < centerArea.bottom
                        && lastX > centerArea.left && lastY > centerArea.top
                        && lastX < centerArea.right && lastY < centerArea.bottom) {
                    recyclerView.onCenterClick();
                } else {
                    // Outside the centre, only the release X counts: with width 900, x >= 450
                    // turns forward and x < 450 turns back.
                    if (lastX >= getWidth() / 2.0f) {
                        recyclerView.nextPage(true);
                    } else if (lastX < getWidth() / 2.0f) {
                        recyclerView.prevPage(true);
                    }
                }
            }
            return true;
        } else {
            // Other modes forward every event, including a relabelled DOWN, and still report it as
            // handled.
            recyclerView.handleTouchEvent(event);
            return true;
        }
    }

    //避免嵌套滚动
    @Override
    public boolean isScrollContainer() {
        return false;
    }
}
