/*
 * Binds MultiBlockBean items into column menu cells, each showing the item's title and a cover
 * image loaded from its URL.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

/**
 * Description:
 * 栏目菜单Adapter
 */

public class ColumnMenuAdapter extends BaseQuickAdapter<MultiBlockBean, BaseViewHolder> {


    public ColumnMenuAdapter() {
        // Passing null data lets the base adapter start with an empty list; items are supplied
        // later through its data-setting methods.
        super(R.layout.lzxsdk_item_colummenu,  null);
    }


    @Override
    protected void convert(BaseViewHolder helper, MultiBlockBean item) {
        helper.setText(R.id.icm_tv,item.getTitle());
        ImageLoadUtils.loadRightAngleImage(mContext,(ImageView) helper.getView(R.id.icm_iv),item.getCoverUrl());
    }
}
