/*
 * Binds one novel per row in one of three card styles, chosen by the layout passed to the
 * constructor. The type 7, 9 and 10 layouts each have their own bind method, and any other layout
 * binds nothing. Every style tags its root view with the novel and registers that view as a child
 * click, so the owner's listener reads the tapped book from the tag.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

/**
 * 小说列表通用adapter
 */
public class NovelListAdapter extends BaseQuickAdapter<Novel, BaseViewHolder> {

    /**
     * Kept so that convert knows which layout the rows were inflated from and can use the matching
     * view ids.
     */
    private int layoutResId;

    public NovelListAdapter(int layoutResId) {
        super(layoutResId);
        this.layoutResId = layoutResId;

    }


    @Override
    protected void convert(BaseViewHolder helper, Novel item) {
        if (layoutResId == R.layout.lzxsdk_item_home_type_7_rv_item) {
            bindType7Item(helper, item);
        } else if (layoutResId == R.layout.lzxsdk_item_home_type_9_rv_item) {
            bindType9Item(helper, item);
        } else if (layoutResId == R.layout.lzxsdk_item_home_type_10_rv_item) {
            bindType10Item(helper, item);
        }
    }

    private void bindType7Item(BaseViewHolder helper, Novel item) {
        ImageView coverView = helper.getView(R.id.iv_item_type7_item_cover);
        ImageLoadUtils.loadRightAngleImage(mContext, coverView, item.getCoverUrl());
        helper.setText(R.id.tv_item_type7_item_title, item.getTitle());
        helper.addOnClickListener(R.id.cv_item_type7_item_root);
        helper.getView(R.id.cv_item_type7_item_root).setTag(item);
        // setGone(true) makes the margin VISIBLE and setGone(false) makes it GONE, so only the row
        // at position 0 shows the extra margin view.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.view_item_type7_item_margin, true);
        } else {
            helper.setGone(R.id.view_item_type7_item_margin, false);
        }
    }

    private void bindType9Item(BaseViewHolder helper, Novel item) {
        ImageView coverView = helper.getView(R.id.iv_item_type9_item_cover);
        ImageLoadUtils.loadRightAngleImage(mContext, coverView, item.getCoverUrl());
        helper.setText(R.id.tv_item_type9_item_title, item.getTitle());
        helper.setText(R.id.tv_item_type9_item_author, item.getAuthor());
        helper.addOnClickListener(R.id.rl_item_type9_item_root);
        helper.getView(R.id.rl_item_type9_item_root).setTag(item);
    }

    /**
     * Same as type 9, plus the novel's description in the intro view.
     */
    private void bindType10Item(BaseViewHolder helper, Novel item) {
        ImageView coverView = helper.getView(R.id.iv_item_type10_item_cover);
        ImageLoadUtils.loadRightAngleImage(mContext, coverView, item.getCoverUrl());
        helper.setText(R.id.tv_item_type10_item_title, item.getTitle());
        helper.setText(R.id.tv_item_type10_item_author, item.getAuthor());
        helper.setText(R.id.tv_item_type10_item_intro, item.getDesc());
        helper.addOnClickListener(R.id.rl_item_type10_item_root);
        helper.getView(R.id.rl_item_type10_item_root).setTag(item);
    }


}
