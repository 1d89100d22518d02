/*
 * RecyclerView that scales every fling down before normal fling handling, so a swipe travels less
 * far.
 */
package com.lzx.sdk.reader_business.custom_view.banner_recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class LZXBannerRecyclerView extends RecyclerView {


    private float flingScale = 0.5f;

    public LZXBannerRecyclerView(Context context) {
        this(context, null);
    }

    public LZXBannerRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LZXBannerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public boolean fling(int velocityX, int velocityY) {
        // With the 0.5 factor, 4000 px/s becomes 2000; the compound assignment truncates back to
        // int.
        velocityX *= flingScale;
        velocityY *= flingScale;
        return super.fling(velocityX, velocityY);
    }


}
