/*
 * Draws a list of text buttons in which exactly one is highlighted: the row whose adapter position
 * equals selectedPosition.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;

public class RankButtonAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts at 0, so the first button is highlighted before any choice is made; a value that
     * matches no row highlights none.
     */
    private int selectedPosition = 0;

    public RankButtonAdapter() {
        super(R.layout.lzxsdk_item_rank_button);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        TextView textView = holder.getView(R.id.tv_item_rank_button);
        textView.setText(s);
        if (selectedPosition == holder.getAdapterPosition()){
            textView.setBackgroundResource(R.drawable.lzxsdk_bg_button_sidebar);
            textView.setTextColor(mContext.getResources().getColor(R.color.rm_colorAccent));
        }else {
            textView.setBackgroundColor(0);
            textView.setTextColor(mContext.getResources().getColor(R.color.skin_textClor_dark3));
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Every row is redrawn, because the old and the new selection both change their look.
        notifyDataSetChanged();
    }
}
