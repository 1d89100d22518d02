/*
 * Binds chapters to a list, numbering each row from 1 and colouring it by its free or paid state,
 * with one row highlighted as selected. The selection lives in each bean's select flag.
 * selectPosition rewrites that flag for every bean and then refreshes the whole list. Reverse
 * order flips both the numbering and the way a selection position maps to a row.
 */
package com.lzx.sdk.reader_business.adapter.list;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.read_entity.ChapterBean;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;

public class ChapterListAdapter extends BaseQuickAdapter<ChapterBean, BaseViewHolder> {
    private int selectedIndex = 0;
    private int position = 0;
    private boolean reverseOrder = false;

    public ChapterListAdapter() {
        super(R.layout.lzxsdk_item_chapter, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChapterBean item) {
        TextView tv_chapterName = helper.getView(R.id.ic_tv_chapterName);
        int mPostion = helper.getAdapterPosition() + 1;
        // Reversed, the first row shows the list size: with 10 chapters, row 0 is labelled 10 and
        // row 9 is labelled 1.
        if (reverseOrder) {
            mPostion = getData().size() - helper.getAdapterPosition();
        }
        int color = ResourcesUtils.getColorInt(R.color.skin_textClor_dark5);
        tv_chapterName.setText(String.format("%s. %s", mPostion, item.getChapter()));
        // Free values 1 and 2 hide the pay marker and use the dark5 colour, while 0 shows the
        // marker in dark2. Any other value keeps dark5 and leaves the marker's visibility as it
        // was.
        if (item.getIsFree() == 1) {
            color = ResourcesUtils.getColorInt(R.color.skin_textClor_dark5);
            helper.setVisible(R.id.ic_tv_chapterPayStatus, false);
        } else if (item.getIsFree() == 0) {
            helper.setVisible(R.id.ic_tv_chapterPayStatus, true);
            color = ResourcesUtils.getColorInt(R.color.skin_textClor_dark2);
        } else if (item.getIsFree() == 2) {
            helper.setVisible(R.id.ic_tv_chapterPayStatus, false);
            color = ResourcesUtils.getColorInt(R.color.skin_textClor_dark5);
        }

        // On a selected row the accent colour overrides the pay-state colour.
        if (item.isSelect()) {
            tv_chapterName.setTextColor(mContext.getResources().getColor(R.color.rm_colorAccent));
        } else {
            tv_chapterName.setTextColor(color);
        }
        helper.addOnClickListener(R.id.ic_rootLayout);
    }


    public void setReverseOrder(boolean reverseOrder) {
        this.reverseOrder = reverseOrder;
    }

    public void selectPosition(int position) {
        this.position = position;
        if (getData() == null) return;
        // in reverse order the position counts from the end of the list
        if (reverseOrder) {
            // For example, with 10 chapters position 2 selects row 7. The unmapped value stays in
            // the position field.
            position = getData().size() - (position + 1);
        }

        this.selectedIndex = position;


        for (int i = 0; i < getData().size(); i++) {
            ChapterBean bean = getData().get(i);
            if (i == this.selectedIndex) {
                bean.setSelect(true);
            } else {
                bean.setSelect(false);
            }
        }

        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public int getPosition() {
        return position;
    }
}
