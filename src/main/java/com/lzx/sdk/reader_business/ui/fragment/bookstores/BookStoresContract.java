/*
 * Defines the MVP contract for the book store screen. The view shows banners, menu blocks, topic
 * blocks and a column id, and receives the ad config when a feed ad or banner ad opens. The
 * presenter requests the columns, the feed ad and the banner ad.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookstores;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.sdk.reader_business.entity.BannerBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

/**
 * Serves only as a holder; its nested interfaces have package access, so only classes in this
 * package can implement them.
 */
public class BookStoresContract {

    interface View extends BaseView {

        void showBanner(List<BannerBean> data, boolean isMainThread);

        void showMenu(List<MultiBlockBean> mSkills);

        void refreshColumnId(String columnId);

        void showBlock(List<TopicBlock> datas);

        void onShowData();
        /** 信息流广告  已打开*/
        void onFlowAdOpen(AdServerConfig config, AdSpacePosition position);
        /** 轮播图广告 已打开*/
        void onBannerAdOpen(AdServerConfig config, AdSpacePosition position);
    }

    interface Presenter extends BasePresenter<View> {

        void requestColum();

        void requestFlowAd();

        void requestBannerAd( );
    }
}
