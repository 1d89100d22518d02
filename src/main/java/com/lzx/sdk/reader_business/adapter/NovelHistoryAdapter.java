/*
 * Binds reading-history entries into the shared novel list row: cover image, title, author,
 * introduction and a checkbox that reads finished or ongoing.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.NovelHistoryBean;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

public class NovelHistoryAdapter extends BaseQuickAdapter<NovelHistoryBean, BaseViewHolder> {
    public NovelHistoryAdapter() {
        // Starts with no data; entries are supplied later through the base adapter.
        super(R.layout.lzxsdk_item_novel_list, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NovelHistoryBean novelHistoryBean) {
        ImageView iv_item_novel_list = helper.getView(R.id.iv_item_novel_list);
        ImageLoadUtils.loadRightAngleImage(mContext, iv_item_novel_list, novelHistoryBean.getCoverUrl());
        helper.setText(R.id.tv_item_novel_list_title, novelHistoryBean.getTitle());
        helper.setText(R.id.tv_item_novel_list_author, novelHistoryBean.getAuthor());
        String introduction = novelHistoryBean.getIntroduction();
        helper.setText(R.id.tv_item_novel_list_introduction, introduction);
        CheckBox cb_item_novel_list_isFinish = helper.getView(R.id.cb_item_novel_list_isFinish);
        // Only the value 1 counts as finished and checks the box; every other value, 0 or an
        // unknown code alike, shows the ongoing label and unchecks it. Both branches set text and
        // checked state, since a reused row would otherwise keep the last book's status.
        if (novelHistoryBean.getIsFinish() == 1){
            cb_item_novel_list_isFinish.setText("已完结");
            cb_item_novel_list_isFinish.setChecked(true);
        }else {
            cb_item_novel_list_isFinish.setText("连载中");
            cb_item_novel_list_isFinish.setChecked(false);
        }
    }
}
