/*
 * Mutable parameter object carrying the activity, container, padding and horizontal indent that
 * AdRenderImpl reads when it sizes and pads the ad frame. Every padding and indent value defaults
 * to 0 until it is set.
 */
package com.lzx.ad_zoom.terms;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 广告模板的加载信息：承载广告的容器、内边距（px）与水平缩进（px，容器宽度减去它即广告宽度）。
 */
public class AdStencilLoadInfo {
    private Activity activity;
    private ViewGroup container;
    private int paddingLeftPx;
    private int paddingRightPx;
    private int paddingTopPx;
    private int paddingBottomPx;
    private int stencilViewHorizontalIndent;

    /**
     * Activity and container are both required: the renderer uses the activity to create views and
     * the container's width to size the ad.
     */
    public AdStencilLoadInfo(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getPaddingLeftPx() {
        return paddingLeftPx;
    }

    public void setPaddingLeftPx(int paddingLeftPx) {
        this.paddingLeftPx = paddingLeftPx;
    }

    public int getPadingRightPx() {
        return paddingRightPx;
    }

    public void setPadingRightPx(int paddingRightPx) {
        this.paddingRightPx = paddingRightPx;
    }

    public int getPadingTopPx() {
        return paddingTopPx;
    }

    public void setPadingTopPx(int paddingTopPx) {
        this.paddingTopPx = paddingTopPx;
    }

    public int getPadingBottomPx() {
        return paddingBottomPx;
    }

    public void setPadingBottomPx(int paddingBottomPx) {
        this.paddingBottomPx = paddingBottomPx;
    }

    public int getStencilViewHorizontalIndent() {
        return stencilViewHorizontalIndent;
    }

    /**
     * This value is subtracted from the container width, so 40 in a 1080 px container makes the ad
     * 1040 px wide.
     */
    public void setStencilViewHorizontalIndent(int stencilViewHorizontalIndent) {
        this.stencilViewHorizontalIndent = stencilViewHorizontalIndent;
    }
}
