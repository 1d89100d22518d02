/*
 * Shows a configured image in a popup sized to the full screen, with clipping off and focus taken,
 * and keeps it open until it is dismissed. showFloatingScreen stores the anchor weakly and posts
 * to it. When Glide delivers the image, the callback sets it, calls showFloatingScreenFull with
 * the anchor if it is still reachable, records the show count and logs fs_show. No dismiss is
 * scheduled here: this class closes the popup on a root tap when that is enabled, and on window
 * detach.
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
import com.lzx.sdk.reader_business.utils.ScreenUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.FloatingScreenConfigDbUtils;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

import java.lang.ref.WeakReference;

/** FullScreen模式的浮窗 */
public class FloatingScreenPopFull extends FloatingScreenPop {

    private FloatingScreenConfigBean screenConfigBean;
    private ImageView iv;

    private WeakReference<View> weakAnchor;

    public FloatingScreenPopFull(Context context, FloatingScreenConfigBean screenConfigBean) {
        super(context);
        this.screenConfigBean = screenConfigBean;
        setAnimationStyle(computeAnim(screenConfigBean.getAnimStyle()));
        setOnDismissListener(this);
        // With clipping off and width and height set to the screen size, the window can cover the
        // whole screen.
        setClippingEnabled(false);
        setHeight(ScreenUtils.getScreenHeight(context));
        setWidth(ScreenUtils.getScreenWidth(context));
        setOutsideTouchable(false);
        // Focusable, so the popup takes focus while it is shown.
        setFocusable(true);
        bindView();
        initView();
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.lzxsdk_pop_screenfloating_full;
    }

    public void bindView() {
        iv = rootView.findViewById(R.id.lpsf_iv);
    }

    public void initView() {
        // Only an outside-dismiss value of 1 makes taps on the root layout close the popup; any
        // other value leaves the backdrop without a click listener.
        if (screenConfigBean.getOutsideDis() == 1) {
            rootView.findViewById(R.id.lpsf_rootLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // The image view is laid out from the config here, before any image exists; the drawable
        // arrives later in the load callback.
        setImgeViewLayout(iv, screenConfigBean);
        initClickEvent(iv, screenConfigBean);
    }


    @Override
    public void destory() {
        super.destory();
        weakAnchor.clear();
    }

    @Override
    public void showFloatingScreen(View view) {
        // Held weakly so a pending load does not keep the page's view alive.
        this.weakAnchor = new WeakReference<>(view);
        LzxLog.iSimple("FloatingScreenPopFull showPop(View anchor)");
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
                                // If the anchor has been collected, the image is set but the popup
                                // is never shown or counted.
                                if (weakAnchor.get() != null) {
                                    showFloatingScreenFull(weakAnchor.get());
                                    FloatingScreenConfigDbUtils.getsInstance().recordOnShowCountAddition(screenConfigBean);
                                    PageTimeLogger.logEvent("fs_show", screenConfigBean.getMaterialId() + "");
                                }
                            }
                        });
            }
        });
    }

    @Override
    public void onWindowDeattch() {
        this.dismiss();
    }
}
