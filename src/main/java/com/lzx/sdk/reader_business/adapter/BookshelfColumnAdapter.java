/*
 * Binds Novel items into bookshelf column cells, each showing a cover, a title and a recommend
 * marker. The sentinel id replaces the downloaded cover with a fixed bookshelf icon.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

/**
 * Description:
 * 书架栏目适配器
 */

public class BookshelfColumnAdapter extends BaseQuickAdapter<Novel, BaseViewHolder> {

    public BookshelfColumnAdapter() {
        super(R.layout.lzxsdk_item_colum_bookshelf);
    }

    @Override
    protected void convert(BaseViewHolder helper, Novel novel) {
        // id 为 -9999 的占位项显示书架图标
        if (novel.getId() == -9999L) {
            helper.setImageResource(R.id.licb_novel_cover, R.mipmap.lzxsdk_ic_colum_bookshelf);
        } else {
            ImageView view = (ImageView) helper.getView(R.id.licb_novel_cover);
            // Real novels load their cover from its URL through the shared loader, using the
            // mContext held by the base adapter.
            ImageLoadUtils.loadRightAngleImage(mContext, view, novel.getCoverUrl());
        }
        helper.setText(R.id.licb_novel_title, novel.getTitle());
        // Both branches set visibility because holders are recycled, so a marker shown for one
        // novel must be hidden again for the next.
        if (novel.getIsRecommend()) {
            helper.setVisible(R.id.licb_novel_recommend, true);
        } else {
            helper.setVisible(R.id.licb_novel_recommend, false);
        }
    }
}
