/*
 * Defines the contract between one ranking page and its presenter. The presenter fetches a
 * channel's ranking of one type, plus an ad config. The view receives the list through refreshView
 * and the ad through showAd.
 */
package com.lzx.sdk.reader_business.ui.ranklistact.rankitem;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.sdk.reader_business.entity.NovelV2Bean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class RankItemContract {


    interface View extends BaseView {

        /**
         * channel and type echo the request's arguments, so the view can tell which request the
         * list belongs to.
         */
        void refreshView(int channel, int type, List<NovelV2Bean> novelListResV2);

        void showAd(AdServerConfig adConfigBean);

        void noDataOrError();
    }

    interface Presenter extends BasePresenter<RankItemContract.View> {
        /**
         * 请求排行榜内容
         *
         * @param channel 频道，0综合，1男生，2女生
         * @param type    榜单类型，0 = 热销榜，1 = 阅读榜，2 = 完结榜，3 = 新书榜，4 = 免费榜
         */
        void reqNovelRankList(int channel, int type);

        void loadAd();
    }
}
