/*
 * MVP contract for one bookstore column. The presenter loads a column by id, along with that
 * column's banner ad and feed ad. The view receives the banner, the menu and the topic blocks, a
 * data-shown signal, and each opened ad's config with its position. showBanner also carries a flag
 * about requesting an ad.
 */
package com.lzx.sdk.reader_business.ui.fragment.homeblocks.columitem;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.sdk.reader_business.entity.BannerBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class ColumItemContract {

    interface View extends BaseView {
        void showBanner(List<BannerBean> beansList, boolean needRequestAd);

        void showMenu(List<MultiBlockBean> menuBeansList);

        void showBlock(List<TopicBlock> blockList);

        void onShowData();

        /** 轮播图广告 已打开 */
        void onBannerAdOpen(AdServerConfig config, AdSpacePosition adPos);

        /** 信息流广告 已打开 */
        void onFlowAdOpen(AdServerConfig config, AdSpacePosition adPos);
    }

    interface Presenter extends BasePresenter<View> {
        void requestColum(int colum);

        void requestBannerAd(int columnId);

        void requestFlowAd(int columnId);
    }
}
