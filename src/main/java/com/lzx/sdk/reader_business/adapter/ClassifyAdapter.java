/*
 * Binds categories with one of two layouts, chosen by the layout id passed to the constructor. The
 * level-2 layout shows a check box whose state comes from selectedPosition. The level-3 layout
 * shows a cover, a name and a book count. Any other layout id binds nothing.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

public class ClassifyAdapter extends BaseQuickAdapter<ClassifyBean, BaseViewHolder> {
    private int layoutId;
    /**
     * -1 means no row is checked; the value is compared with each row's adapter position.
     */
    private int selectedPosition = -1;

    public ClassifyAdapter(int layoutResId) {
        super(layoutResId);
        layoutId = layoutResId;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyBean item) {
        // The layout id is fixed per instance, so one adapter never mixes the two row kinds.
        if (layoutId == R.layout.lzxsdk_item_category_l2) {
            bindLevel2(helper, item);
        } else if (layoutId == R.layout.lzxsdk_item_category_l3) {
            bindLevel3(helper, item);
        }
    }

    private void bindLevel2(BaseViewHolder helper, ClassifyBean item) {
        CheckBox view = helper.getView(R.id.cb_item_category);

        view.setText(item.getClassifyName());

        // Both branches set the check state explicitly, so a recycled check box cannot keep an old
        // check.
        if (helper.getAdapterPosition() == selectedPosition) {
            //当前位置 是选中位置 那么选中
            view.setChecked(true);
        } else {
            //否则 不选中
            view.setChecked(false);
        }

    }

    private void bindLevel3(BaseViewHolder helper, ClassifyBean item) {
        ImageView coverView = helper.getView(R.id.iv_item_category_cover);
        ImageLoadUtils.loadRightAngleImage(mContext, coverView, item.getCoverUrl());

        helper.setText(R.id.tv_item_category_name, item.getClassifyName());
        TextView tvCount = helper.getView(R.id.tv_item_category_count);
        // The count is shown as a plain number followed by "本", for example 12 becomes "12本".
        tvCount.setText(item.getCount() + "本");
    }


    /**
     * Refreshes every row, so the previously checked row is cleared and the new one is checked in
     * one pass.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
