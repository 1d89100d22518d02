/*
 * Contract for a banner page: createView builds the page's view from a Context, and bindView fills
 * it with the data for a given position.
 */
package com.lzx.sdk.reader_business.custom_view.banner_view.item;

import android.content.Context;
import android.view.View;

public interface BannerItemHolder<T> {

    /**
     * Banner item 布局
     */
    View createView(Context context);

    /**
     * 界面数据展示
     */
    void bindView(Context context, int position, T data);
}
