/*
 * Binds collected novels in a list layout while reusing BookshelfAdapter's edit mode, checked
 * flags and selection helpers. convert replaces the parent's version completely, so no -9999
 * add-book tile and no read-progress status appear here. Instead it shows author, introduction,
 * serial status and formatted text count, and it shows the check box only in edit mode.
 */
package com.lzx.sdk.reader_business.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.NoFocuseRadioButton;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.utils.CountUtils;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

public class NovelCollectAdapter extends BookshelfAdapter{

    public NovelCollectAdapter() {
        // Uses the parent's protected constructor to swap in the collection layout.
        super(R.layout.lzxsdk_item_novel_collect);
    }

    @Override
    protected void convert(BaseViewHolder helper, Novel item) {
        ImageView coverView = helper.getView(R.id.iv_item_novel_collect);
        ImageLoadUtils.loadRightAngleImage(mContext,coverView,item.getCoverUrl());

        helper.setText(R.id.tv_item_novel_collect_title,item.getTitle());
        helper.setText(R.id.tv_item_novel_collect_author,item.getAuthor());
        String introduction = item.getIntroduction();
        // Falls back to the description when the introduction is null or empty.
        if (TextUtils.isEmpty(introduction)) {
            introduction = item.getDesc();
        }
        helper.setText(R.id.tv_item_novel_collect_introduction,introduction);

        CheckBox isFinishView = helper.getView(R.id.cb_item_novel_collect_isFinish);
        // Only 1 counts as finished; any other value shows the serialising label with the box
        // unchecked.
        if (item.getIsFinish() == 1){
            isFinishView.setText("已完结");
            isFinishView.setChecked(true);
        }else {
            isFinishView.setText("连载中");
            isFinishView.setChecked(false);
        }
        helper.setText(R.id.tv_item_novel_collect_chapterCount, CountUtils.formatNovelTextCount(item.getTextCount()));

        NoFocuseRadioButton checkView = helper.getView(R.id.ibs_checkStatus);
        // Set on every bind from the Novel's flag, so selectAll and deselectAll show up after
        // their notify.
        checkView.setChecked(item.getChecked());
        // editMode is the parent's field, toggled by enterEditMode and exitEditMode.
        if (editMode){
            checkView.setVisibility(View.VISIBLE);
        }else {
            checkView.setVisibility(View.GONE);
        }
        //添加点击事件
        helper.addOnClickListener(R.id.ic_rootlayout);
        //添加长按事件
        helper.addOnLongClickListener(R.id.ic_rootlayout);
        // Taps on the check box are also reported as item-child clicks, so the caller can toggle
        // the Novel's checked flag from either the row or the box.
        helper.addOnClickListener(R.id.ibs_checkStatus);
    }
}
