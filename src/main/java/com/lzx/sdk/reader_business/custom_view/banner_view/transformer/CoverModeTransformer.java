/*
 * Page transformer for a padded ViewPager. It shrinks neighbouring pages toward minScale and pulls
 * them toward the centred page so they peek in from both sides. Measurements are taken on the
 * first calls and kept in fields. A non-zero cached value is not refreshed if the pager or its
 * pages are later resized.
 */
package com.lzx.sdk.reader_business.custom_view.banner_view.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CoverModeTransformer implements ViewPager.PageTransformer {
    private float baseTranslation = 0;
    private float pageWidth = 0;
    //used to resetting offset of current page
    private float paddingRatio = 0;

    private float maxScale = 1.0f;
    private float minScale = 0.9f;

    private int extraOffset;

    private ViewPager viewPager;

    public CoverModeTransformer(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * ViewPager measures position from the left padding, so position is shifted by paddingRatio.
     * With 40px padding on each side of a 480px pager, paddingRatio is 40/400 = 0.1, and the
     * centred page's raw 0.1 becomes 0. While the ratio comes out 0, it is recomputed on every
     * call.
     */
    @Override
    public void transformPage(View view, float position) {

        //与两侧的偏移量
        if (paddingRatio == 0) {
            //ViewPager left padding
            float left = viewPager.getPaddingLeft();
            //ViewPager right padding
            float right = viewPager.getPaddingRight();
            //ViewPager reserved space of width
            paddingRatio = left / (viewPager.getMeasuredWidth() - left - right );
        }
        //计算中间位置在 -1 到 1 之间
        position = position - paddingRatio;
        // Set from the first page seen. With scales 1 and 0.9, baseTranslation is 5% of the page
        // width, e.g. 20px for a 400px page.
        if (pageWidth == 0) {
            pageWidth = view.getWidth();
            //offset between adjacent and current page
            baseTranslation = pageWidth * (2 - maxScale - minScale) / 2;
        }
        if (position <= -1f) {
            view.setTranslationX(baseTranslation + extraOffset);
            view.setScaleX(minScale);
            view.setScaleY(minScale);
        } else if (position <= 1f) {

            // Scale runs linearly from maxScale at 0 to minScale at ±1; at 0.5 it is 0.5 * 0.1 +
            // 0.9 = 0.95.
            float scale = Math.abs(1 - Math.abs(position));
            //scale * (max - min) + min
            view.setScaleX(scale * (maxScale - minScale) + minScale);
            view.setScaleY(scale * (maxScale - minScale) + minScale);

            float translation = -baseTranslation * position;
            // extraOffset fades in past half a page, reaching its full value at ±1 to meet the
            // clamped values used outside [-1, 1].
            if (position <= -0.5f) {
                view.setTranslationX(translation + extraOffset * Math.abs((Math.abs(position) - 0.5f) / 0.5f));
            } else if (position <= 0) {
                view.setTranslationX(translation);
            } else if (position < 0.5f) {
                view.setTranslationX(translation);
            } else {
                view.setTranslationX(translation - extraOffset * Math.abs((Math.abs(position) - 0.5f) / 0.5f));
            }
        } else {//(1,+∞)
            view.setScaleX(minScale);
            view.setScaleY(minScale);
            view.setTranslationX(-baseTranslation - extraOffset);
        }
    }
}
