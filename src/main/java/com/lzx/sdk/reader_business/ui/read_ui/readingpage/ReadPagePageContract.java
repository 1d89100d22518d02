/*
 * Declares the reading page's MVP contract. The Presenter requests the chapter list, chapter text,
 * novel details, ad settings and chapter purchases, and reports each result back through the View
 * callbacks, for success or failure. The View also answers getAutoPurchaseState, so the presenter
 * can read the auto-buy switch when it needs it.
 */
package com.lzx.sdk.reader_business.ui.read_ui.readingpage;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.read_entity.ChapterBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

/**
 * mvp 工作流
 */

public class ReadPagePageContract {

    interface View extends BaseView {

        void refreshChapterList(); // 章节列表数据刷新

        void refreshChapterContent(ChapterBean chapter); // 章节内容更新

        void refreshNovelInfo(Novel novelInfo); // 小说信息数据更新

        void onNovelFailed(String errNo, String msg); // 小说信息请求失败

        void onChapterFailed(ChapterBean chapter, String msg); // 章节内容请求失败

        void buyChapterSuccess(); // 购买章节成功

        /**
         * This is the only View method that returns data to the presenter instead of receiving it.
         */
        boolean getAutoPurchaseState(); // 获取自动购买的开关状态

        void onChapterAdOpen(AdServerConfig adContent); // 章节广告开屏加载

        void onChapterIntervalAdOpen(AdServerConfig adContent); // 章节间隔广告加载

        void onPageEndAdOpen(AdServerConfig adContent); // 完结页广告开屏加载

        void onPageAdOpen(AdServerConfig adContent); // 分页广告开屏加载

        void onFootAdOpen(AdServerConfig adContent); // 覆盖广告开屏加载

        void onFullPageAdOpen(AdServerConfig adContent); // 分页广告开屏
    }


    interface Presenter extends BasePresenter<View> {

        void reqChapterList(String novelId, String name);

        void reqChapterDetail(int chapterId, String novelId, int chapterIndex, int requestTimes, int maxTimes);

        void reqAdConfig();

        List<ChapterBean> getChapterList(); // 获取章节目录

        void requestNovelInfo(String novelId, String source);// 获取小说的详情

        void reqBuy( ChapterBean chapterBean,String novelId,int chapterId,int needCoinNum); // 购买章节

        /**
         * Unlike reqBuy, which takes a coin count, the batch call takes the chapter set as a
         * single String.
         */
        void reqBuyBatch( ChapterBean chapterBean,String novelId,int chapterId,String VipChapterInfoList); // 后面连续的多个章节批量自动购买

        void release();
    }
}
