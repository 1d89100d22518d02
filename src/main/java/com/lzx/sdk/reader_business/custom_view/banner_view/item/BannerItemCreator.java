package com.lzx.sdk.reader_business.custom_view.banner_view.item;

/**
 * 为 banner 的每一页创建一个 BannerItemHolder
 */
public interface BannerItemCreator<VH extends BannerItemHolder> {

    VH createViewHolder();
}
