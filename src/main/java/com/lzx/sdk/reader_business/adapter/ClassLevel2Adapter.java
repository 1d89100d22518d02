/*
 * Shows second-level categories as cover-image and name cells, and reports taps on each cell's
 * root view as item-child clicks.
 */
package com.lzx.sdk.reader_business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

public class ClassLevel2Adapter extends BaseQuickAdapter<ClassifyBean,BaseViewHolder> {
    public ClassLevel2Adapter() {
        super(R.layout.lzxsdk_item_class_level2,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyBean item) {
        ImageView imageView = helper.getView(R.id.icl2_iv);
        ImageLoadUtils.loadRightAngleImage(mContext,imageView,item.getCoverUrl());
        helper.setText(R.id.icl2_tv,item.getClassifyName());
        helper.addOnClickListener(R.id.icl2_v_root);
    }
}
