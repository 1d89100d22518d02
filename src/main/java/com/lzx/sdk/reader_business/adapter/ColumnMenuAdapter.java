package com.lzx.sdk.reader_business.adapter;

import android.widget.ImageView;

import com.b.a.a.a.c_2;
import com.b.a.a.a.d_2;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

/**
 * Description:
 * 栏目菜单Adapter
 */

public class ColumnMenuAdapter extends c_2<MultiBlockBean, d_2> {


    public ColumnMenuAdapter() {
        super(R.layout.lzxsdk_item_colummenu,  null);
    }


    @Override
    protected void a(d_2 helper, MultiBlockBean item) {
        // Title and cover are set for every item, so the bound views show only this item's data.
        helper.setText(R.id.icm_tv,item.getTitle());
        ImageLoadUtils.loadRightAngleImage(k,(ImageView) helper.getView(R.id.icm_iv),item.getCoverUrl());
    }
}
