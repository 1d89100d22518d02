/*
 * Shows each MineBean as a row whose only bound value is its title, inside a layout the caller
 * picks through the constructor.
 */
package com.lzx.sdk.reader_business.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.MineBean;

public class MineAdapter extends BaseQuickAdapter<MineBean, BaseViewHolder> {
    public MineAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, MineBean item) {
        holder.setText(R.id.fm_tv_mine_title, item.getTitle());
    }
}
