/*
 * Shows regions as radio buttons in which at most one is checked, tracked by adapter position.
 * setSelectedPosition updates it and rebinds all rows.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.RegionBean;

public class RegionAdapter extends BaseQuickAdapter<RegionBean, BaseViewHolder> {
    //选中的位置
    private int selectedPosition = -1;

    public RegionAdapter() {
        super(R.layout.lzxsdk_item_region_button);
    }

    @Override
    protected void convert(BaseViewHolder helper, RegionBean item) {
        RadioButton view = helper.getView(R.id.tv_item_category_button);
        // Both branches set the checked state, so recycled buttons never keep an old selection.
        if (helper.getAdapterPosition() == selectedPosition) {
            //当前位置 是选中位置 那么选中
            view.setChecked(true);
        } else {
            //否则 不选中
            view.setChecked(false);
        }
        helper.setText(R.id.tv_item_category_button,item.getName());
        // The tap is reported as an item-child click; the caller must call setSelectedPosition for
        // the check to move.
        helper.addOnClickListener(R.id.tv_item_category_button);
    }


    /**
     * Refreshes all rows, so the previously checked button is cleared in the same pass.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
