/*
 * Shows a configured floating image in a popup that appears only after its image has loaded and
 * closes itself after the configured show time. showFloatingScreen stores the anchor weakly and
 * posts work to it. In that work, Glide's callback sets the image, passes the config's gravity,
 * offsets and canvas size to showFloatingScreenDiy, records the show count and logs fs_show. The
 * same callback posts DelayDismissPopEvent on the anchor. destory removes that pending dismiss,
 * and a window detach dismisses at once.
 */
package com.lzx.sdk.reader_business.ui.floatingscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.FloatingScreenConfigBean;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.dbUtils.FloatingScreenConfigDbUtils;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

import java.lang.ref.WeakReference;

public class FloatingScreenPopDIY extends FloatingScreenPop {

    /**
     * Config that supplies the image URL, placement, animation, show time, material id and click
     * handling; it is set once in the constructor.
     */
    private FloatingScreenConfigBean screenConfigBean;
    private ImageView iv;
    /**
     * Created in showFloatingScreen and posted on the anchor view; destory removes it from that
     * view's queue so a dismiss does not fire later.
     */
    private DelayDismissPopEvent delayDismissPopEvent;


    /**
     * Held weakly so the popup does not keep the page's view alive; the load callback skips
     * showing once it has been collected.
     */
    private WeakReference<View> weakAnchorView;

    public FloatingScreenPopDIY(Context context, FloatingScreenConfigBean screenConfigBean) {
        super(context);
        this.screenConfigBean = screenConfigBean;
        setAnimationStyle(computeAnim(screenConfigBean.getAnimStyle()));
        setOnDismissListener(this);
        setOutsideTouchable(false);
        // Not focusable, so the popup does not take focus from the window beneath it while it is
        // shown.
        setFocusable(false);
        // bindView must run first, because initView uses iv, which stays null until the layout
        // lookup.
        bindView();
        initView();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.lzxsdk_pop_screenfloating_bottom;
    }

    public void bindView() {
        iv = rootView.findViewById(R.id.lps_iv);
    }

    public void initView() {
        setWrapImagView(iv, screenConfigBean);
        initClickEvent(iv, screenConfigBean);
    }

    @Override
    public void destory() {
        super.destory();
        // The pending auto-dismiss is removed from the same view it was posted on.
        if (weakAnchorView.get() != null && delayDismissPopEvent != null) {
            weakAnchorView.get().removeCallbacks(delayDismissPopEvent);
            weakAnchorView.clear();
        }
    }

    @Override
    public void showFloatingScreen(View view) {
        this.weakAnchorView = new WeakReference<>(view);
        LzxLog.iSimple("FloatingScreenPopDIY showPop(View anchor)");
        // Posting only queues the load on the anchor's message queue, so it starts after this
        // method returns.
        view.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context)
                        .load(screenConfigBean.getImgUrl())
                        .apply(ImageLoadUtils.options_RightAngle_NoHolder)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                iv.setImageDrawable(resource);
                                if (weakAnchorView.get() != null) {
                                    // The popup is shown only after the drawable is set, so it
                                    // never appears empty.
                                    showFloatingScreenDiy(weakAnchorView.get(), screenConfigBean.getGravity(), screenConfigBean.getOffsetX(), screenConfigBean.getOffsetY(), screenConfigBean.getCanvasWidth(), screenConfigBean.getCanvasHeight());
                                    FloatingScreenConfigDbUtils.getsInstance().recordOnShowCountAddition(screenConfigBean);
                                    PageTimeLogger.logEvent("fs_show", screenConfigBean.getMaterialId() + "");
                                    // Show time is in seconds with a floor of 2: 0 or 1 gives 2000 ms and 5 gives
                                    // 5000 ms. The timer starts once the pop is shown, so load time does not count.
                                    int showTime = screenConfigBean.getShowTime();
                                    if (showTime < 2) {
                                        showTime = 2;
                                    }
                                    weakAnchorView.get().postDelayed(delayDismissPopEvent, showTime * 1000);
                                }
                            }
                        });
            }
        });
        // This is assigned before the posted runnable can run, because post only queues it, so
        // postDelayed later receives this instance.
        this.delayDismissPopEvent = new DelayDismissPopEvent();
    }

    @Override
    public void onWindowDeattch() {
        this.dismiss();
    }

    private class DelayDismissPopEvent implements Runnable {
        @Override
        public void run() {
            // Dismisses the outer popup when the show-time delay ends.
            FloatingScreenPopDIY.this.dismiss();
        }
    }


}
