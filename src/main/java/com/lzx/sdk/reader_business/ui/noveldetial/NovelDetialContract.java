/*
 * Declares the calls between the novel detail view and its presenter: user id lookup, detail
 * loading, collect and uncollect, recommendations and the banner ad.
 */
package com.lzx.sdk.reader_business.ui.noveldetial;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

/**
 * 小说详情页 mvp 工作流
 */
public class NovelDetialContract {

    interface View extends BaseView {

        void refreshUid(boolean success, String uid); // uid 获取结果

        void refreshDelete(boolean isSuccess); // 取消收藏结果

        void refreshCollect(boolean isCollected); // 收藏后的收藏状态

        void refreshRecommend(List<Novel> list); // 猜你喜欢

        void refreshView(Novel novel); // 小说详情

        void showAd(AdServerConfig config);

        /**
         * Receives the first chapter id read from the loaded novel detail.
         */
        void showFirstChapter(String theFirstChapterId);

        void onFaild(String errorCode, String errorMsg); // 详情请求失败, "5013" 为已下架
    }

    interface Presenter extends BasePresenter<View> {

        /**
         * Reports through refreshUid, with false and null on failure or missing permission.
         */
        void requestUid(ClientAuthorizeUtils clientAuthorizeUtils);

        void requestNovelInfo(String uid, String novelId);

        void requestCollect(String uid, String novelId);

        void deleteCollect(String uid, String novelId);

        /**
         * The novel id is used only to leave the current novel out of the recommendations.
         */
        void changeRecommend(String novelId);

        void loadADConfig();
    }
}
