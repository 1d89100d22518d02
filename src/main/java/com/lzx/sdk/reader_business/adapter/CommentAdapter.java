/*
 * Binds each comment row with its avatar, nickname, text, star rating and praise count. The praise
 * count's colour and the praise icon depend on whether the comment is already praised, and taps on
 * the icon go to the item-child click listener set by the adapter's owner.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.CommentBean;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

public class CommentAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    public CommentAdapter() {
        super(R.layout.lzxsdk_item_hotcommentflow, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        ImageLoadUtils.loadRoundHeadImage(mContext, (ImageView) helper.getView(R.id.icf_headCover), item.getHeadCover());
        helper.setText(R.id.icf_tv_nickName, item.getNikcName());
        helper.setText(R.id.icf_tv_content, item.getContent());
        helper.setText(R.id.icf_tv_praiseCount, item.getPraiseCount());
        TextView praiseCountView = helper.getView(R.id.icf_tv_praiseCount);
        praiseCountView.setText(item.getPraiseCount());
        // An isPraised of 1 gives the accent colour and the accent icon below; any other value,
        // such as 0, gives the normal ones.
        int colorResId = item.getIsPraised() == 1 ? R.color.rm_colorAccent : R.color.skin_textClor_dark2;
        praiseCountView.setTextColor(ResourcesUtils.getColorInt(colorResId));
        RatingBar ratingBar = helper.getView(R.id.icf_ratingBar_score);
        ratingBar.setRating(item.getRatingScore());
        ImageView praiseView = helper.getView(R.id.icf_iv_praise);
        int praiseRes = item.getIsPraised() == 1 ?
                R.mipmap.lzxsdk_ic_parise_accent : R.mipmap.lzxsdk_ic_parise_normal;
        praiseView.setBackgroundResource(praiseRes);
        // Registered as a child click so the owner's listener receives the icon view and the row
        // position.
        helper.addOnClickListener(R.id.icf_iv_praise);
    }
}
