/*
 * Shows the given blocks as grid cells, each with a title and a cover image. Clicks on a cell's
 * root are reported as item-child clicks, and the listener that HomeMultiAdapter.bindTemplate106
 * installs reads the block back with getItem(position).
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

import java.util.List;

public class GridBlockAdapter extends BaseQuickAdapter<MultiBlockBean, BaseViewHolder> {

    public GridBlockAdapter(List<MultiBlockBean> data) {
        super(R.layout.lzxsdk_item_home_type_106_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiBlockBean item) {
        helper.setText(R.id.iht106_tv_title, item.getTitle());
        ImageView imageView = helper.getView(R.id.iht106_iv);
        ImageLoadUtils.loadRightAngleImage(mContext, imageView, item.getCoverUrl());
        helper.addOnClickListener(R.id.item_root_106_item);
    }
}
