/*
 * Adds no behaviour to LinearLayoutManager and exposes only the one-argument constructor, which
 * keeps the default vertical orientation.
 */
package com.lzx.sdk.reader_business.custom_view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 书城栏位列表的 LayoutManager (纵向线性布局)
 */
public class OffsetLinearLayoutManager extends LinearLayoutManager {

    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }
}
