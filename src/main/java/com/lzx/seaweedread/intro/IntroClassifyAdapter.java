/*
 * Binds each classify item to its row layout, loading the cover image and name and styling the row
 * as selected or not. The adapter starts with no data.
 */
package com.lzx.seaweedread.intro;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;
import com.lzx.seaweedread.R;

public class IntroClassifyAdapter extends BaseQuickAdapter<ClassifyBean,BaseViewHolder> {
    public IntroClassifyAdapter() {
        super(R.layout.item_intro_classify,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyBean item) {
        ImageLoadUtils.loadRightAngleImage(mContext, (ImageView) helper.getView(R.id.iv_item_intro_classify),item.getCoverUrl());
        helper.setText(R.id.tv_item_intro_classify,item.getClassifyName());
        LinearLayout llItemIntroClassifyRoot = (LinearLayout) helper.getView(R.id.ll_item_intro_classify_root);
        CardView cvItemIntroClassify = (CardView) helper.getView(R.id.cv_item_intro_classify);
        // A select value of 1 is selected and any other value unselected; both branches set both
        // views, so a recycled holder never keeps the previous item's style.
        if(item.getSelect() == 1){
            llItemIntroClassifyRoot.setBackgroundResource(R.drawable.lzxsdk_bg_recharge_select);
            cvItemIntroClassify.setCardBackgroundColor(ResourcesUtils.getColorInt(R.color.golden_light));
        }else {
            llItemIntroClassifyRoot.setBackgroundResource(R.drawable.lzxsdk_bg_recharge_unselect);
            cvItemIntroClassify.setCardBackgroundColor(ResourcesUtils.getColorInt(R.color.skin_color_page_FGC));
        }
    }
}
