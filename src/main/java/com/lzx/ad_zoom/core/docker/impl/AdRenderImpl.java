/*
 * Renders a direct ad as an image frame with a close button inside the given container, and drives
 * IRenderListener from it. renderWithStencil checks the config, sizes and adds the views, asks
 * ImageRenderImpl to load the picture, reports onAdShow and may schedule an automatic close on the
 * main-thread handler. destory shares that handler and the view list, cancelling pending closes
 * and detaching click listeners.
 */
package com.lzx.ad_zoom.core.docker.impl;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.core.docker.listener.IRenderListener;
import com.lzx.ad_zoom.explan.AdZoomExplan;
import com.lzx.ad_zoom.terms.AdException;
import com.lzx.ad_zoom.terms.AdPrduct;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdStencilLoadInfo;
import com.lzx.ad_zoom.terms.DirectAdBean;
import com.lzx.ad_zoom.terms.ui.AdWebViewAct;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告渲染实现：直投广告的图片放进模板容器，显示时长(residenceTime 秒)到后按关闭处理；
 * 其他平台的广告返回 ERROR_NOT_SUPPORT_AD_PRDUCT_STENCIL
 */
public class AdRenderImpl implements IAdRender {

    /**
     * Bound to the main looper, so the close timer calls the listener on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Once this is set, renderWithStencil returns at once without calling the listener.
     */
    private boolean destroyed;
    /**
     * 已渲染的广告 view，destory 时解除点击
     */
    private final List<View> renderedViews = new ArrayList<>();

    @Override
    public void renderWithStencil(final AdRenderConfig config, AdStencilLoadInfo info, final IRenderListener listener) {
        if (destroyed) {
            return;
        }
        final DirectAdBean directAdBean = config.getRenderDirectBean();
        // A DIRECT product with no direct bean is also reported as unsupported rather than as a
        // material error.
        if (config.getAdPrduct() != AdPrduct.DIRECT || directAdBean == null) {
            listener.onError(new AdException(AdZoomExplan.ERROR_NOT_SUPPORT_AD_PRDUCT_STENCIL, "不支持的广告平台:" + config.getAdPrduct()));
            return;
        }
        if (TextUtils.isEmpty(directAdBean.getImgUrl())) {
            listener.onError(new AdException(AdZoomExplan.ERROR_MATERIAL_LOAD_FAILUERE, "直投物料没有图片"));
            return;
        }
        final Activity activity = info.getActivity();
        ViewGroup container = info.getContainer();

        // 宽度 = 容器宽 - 两边缩进；高度 = 宽度 * 高宽比，没有比例时随图片
        int containerWidth = container.getWidth() > 0 ? container.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        // Example: a 1080 px container with an indent of 60 gives width 1020, and a ratioColumn of
        // 0.5 then gives height 510. A ratio of 0 or less leaves the height to WRAP_CONTENT. A
        // container not yet laid out, with width 0, falls back to the screen width.
        int width = containerWidth - info.getStencilViewHorizontalIndent();
        int height = config.getRatioColumn() > 0 ? (int) (width * config.getRatioColumn()) : ViewGroup.LayoutParams.WRAP_CONTENT;

        FrameLayout stencil = new FrameLayout(activity);
        stencil.setPadding(info.getPaddingLeftPx(), info.getPadingTopPx(), info.getPadingRightPx(), info.getPadingBottomPx());

        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        stencil.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x66000000);
        close.setGravity(Gravity.CENTER);
        // This is 20 dp converted to pixels by the screen density, for example 60 px at density
        // 3.0.
        int closeSize = (int) (20 * activity.getResources().getDisplayMetrics().density);
        stencil.addView(close, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));

        final Runnable closeTask = new Runnable() {
            @Override
            public void run() {
                // Removing itself lets the same task serve both the timer and the close button,
                // without a second timed close firing later.
                handler.removeCallbacks(this);
                listener.onClickClose();
            }
        };
        stencil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击后不再计时关闭
                handler.removeCallbacks(closeTask);
                // Without a landing URL the click is still reported, but no page opens.
                if (!TextUtils.isEmpty(directAdBean.getLandingUrl())) {
                    AdWebViewAct.jumpWebView(activity, directAdBean.getLandingUrl());
                }
                listener.onClick(config);
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeTask.run();
            }
        });

        // Any earlier ad in the container is replaced, so one container shows one stencil at a
        // time.
        container.removeAllViews();
        container.addView(stencil, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        // Both clickable views are kept so destory can clear their listeners.
        renderedViews.add(stencil);
        renderedViews.add(close);
        ImageRenderImpl.getInstance().render(activity, imageView, directAdBean.getImgUrl(), 0);
        listener.onAdShow(config);
        // residenceTime is in seconds: 5 schedules the close 5000 ms after onAdShow. A value of 0
        // or less keeps the ad until it is clicked or closed.
        if (config.getResidenceTime() > 0) {
            handler.postDelayed(closeTask, config.getResidenceTime() * 1000L);
        }
    }

    @Override
    public void destory() {
        destroyed = true;
        // A null token removes every pending close task this renderer posted.
        handler.removeCallbacksAndMessages(null);
        for (View view : renderedViews) {
            view.setOnClickListener(null);
        }
        renderedViews.clear();
    }
}
