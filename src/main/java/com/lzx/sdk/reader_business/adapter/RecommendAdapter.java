/*
 * Binds recommended novels as tiles that show only a cover image, loaded through the shared image
 * loader, and a title. The adapter starts with no data until the caller supplies a list through
 * the base adapter.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

public class RecommendAdapter extends BaseQuickAdapter<Novel, BaseViewHolder> {
    public RecommendAdapter() {
        super(R.layout.lzxsdk_item_recommend, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Novel novel) {
        ImageView iv_novel_conver = helper.getView(R.id.ir_iv_conver);
        ImageLoadUtils.loadRightAngleImage(mContext, iv_novel_conver, novel.getCoverUrl());
        helper.setText(R.id.ir_tv_title, novel.getTitle());
    }
}
