/*
 * Squashes banner pages vertically as they leave the centre. Height scale is 1 - |position|, held
 * at no less than 0.9, so it reaches 0.9 once |position| is 0.1 and stays there off screen.
 */
package com.lzx.sdk.reader_business.custom_view.banner_view.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * banner 内 Page 的 y 方向缩放动画
 */
public class ScaleYTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        if (position < -1) { // [负无穷,-1)  page不可见状态
            view.setScaleY(0.9f);
        } else if (position <= 1) { // [-1,1]
            view.setScaleY(Math.max(0.9f, 1 - Math.abs(position)));
        } else { // (1,+无穷]
            view.setScaleY(0.9f);
        }

    }
}
