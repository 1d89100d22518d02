/*
 * Renders ad images for the ad library by passing the URL to the app's right-angle image loader.
 * The ad type is ignored, and nothing loads when the context is null.
 */
package com.lzx.sdk.reader_business.advert;

import android.content.Context;
import android.widget.ImageView;

import com.lzx.ad_zoom.terms.IImageRender;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

public class AdImageRender implements IImageRender {
    @Override
    public void render(Context context, ImageView imageView, String urlString, int adType) {
        if (context != null)
            ImageLoadUtils.loadRightAngleImage(context, imageView, urlString);
    }
}
