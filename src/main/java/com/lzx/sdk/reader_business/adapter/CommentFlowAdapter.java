/*
 * Binds CommentBean items into comment rows showing avatar, nickname, text, star rating and praise
 * count, with the count's color and the praise button following the item's praised flag. The
 * praise area is registered as a child click target, so taps on it go to the adapter's item-child
 * click listener instead of the row click.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.NoFocuseRadioButton;
import com.lzx.sdk.reader_business.entity.CommentBean;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

/**
 * Description:
 * 评论列表Adapter
 */

public class CommentFlowAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    public CommentFlowAdapter() {
        super(R.layout.lzxsdk_item_commentflow, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        ImageLoadUtils.loadRoundHeadImage(mContext, (ImageView) helper.getView(R.id.icf_headCover), item.getHeadCover());
        helper.setText(R.id.icf_tv_nickName, item.getNikcName());
        helper.setText(R.id.icf_tv_content, item.getContent());
        helper.setText(R.id.icf_tv_praiseCount, item.getPraiseCount());
        TextView icf_tv_praiseCount = (TextView) helper.getView(R.id.icf_tv_praiseCount);
        icf_tv_praiseCount.setText(item.getPraiseCount());
        // A value of exactly 1 means praised and gives the accent color; any other value,
        // including 0, gives the dark text color.
        if (item.getIsPraised() == 1) {
            icf_tv_praiseCount.setTextColor(ResourcesUtils.getColorInt(R.color.rm_colorAccent));
        } else {
            icf_tv_praiseCount.setTextColor(ResourcesUtils.getColorInt(R.color.skin_textClor_dark2));
        }
        RatingBar ratingbar = (RatingBar) helper.getView(R.id.icf_ratingBar_score);
        ratingbar.setRating(item.getRatingScore());
        // 点赞状态
        NoFocuseRadioButton radioButton = (NoFocuseRadioButton) helper.getView(R.id.icf_rb_praise);
        // The button is set on every bind so recycled rows never keep a previous comment's praised
        // state.
        radioButton.setChecked(item.getIsPraised() == 1 ? true : false);
        helper.addOnClickListener(R.id.icf_ll_praise);
    }
}
