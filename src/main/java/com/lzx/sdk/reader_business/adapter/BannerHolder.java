/*
 * Supplies one banner page that shows a block's cover image. createView inflates the page layout
 * and keeps its ImageView in a field, and bindView loads the block's cover URL into that kept
 * view, so createView must run before bindView on each holder.
 */
package com.lzx.sdk.reader_business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.banner_view.item.BannerItemHolder;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

public class BannerHolder implements BannerItemHolder<MultiBlockBean> {
    private ImageView coverView;


    @Override
    public View createView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.lzxsdk_banner_block_mz, null);
        coverView = (ImageView) contentView.findViewById(R.id.bbm_iv);
        return contentView;
    }

    @Override
    public void bindView(Context context, int position, MultiBlockBean data) {
        ImageLoadUtils.loadRightAngleImage(context, coverView, data.getCoverUrl());
    }
}
