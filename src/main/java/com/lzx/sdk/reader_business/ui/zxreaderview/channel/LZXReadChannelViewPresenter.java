/*
 * Drives a bookstore channel view. requestColum fetches a column id, and only a non-empty id leads
 * to requestColumData, which loads that column's topic blocks and menus. The view is held through
 * a weak reference, and every callback checks channelViewIsAlive before calling it, so a closed
 * view simply drops the result. requestBookshelfData builds a shelf preview from stored shelf
 * novels, or from server recommendations when none are stored, and cropAndAdd trims either list
 * before it is shown. requestFlowAd hands an ad config to the view only when the ad is opened.
 */
package com.lzx.sdk.reader_business.ui.zxreaderview.channel;

import android.text.TextUtils;

import com.db.reader_main.gen.NovelDao;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.sdk.reader_business.advert.skill.AdConfigCallBack;
import com.lzx.sdk.reader_business.advert.skill.AdConfigRequester;
import com.lzx.sdk.reader_business.entity.BookBannerBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.BookshelfBannerRes;
import com.lzx.sdk.reader_business.http.response_entity.HomeColumItemRes;
import com.lzx.sdk.reader_business.http.response_entity.StringRes;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.lzx.sdk.reader_business.utils.NovelActionUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LZXReadChannelViewPresenter {

    /**
     * Weak, so the presenter does not keep the view reachable; get() can return null once the view
     * is gone, which is why each use goes through channelViewIsAlive first.
     */
    private WeakReference<LZXReadChannelViewContract> weakChannelView;

    public LZXReadChannelViewPresenter(LZXReadChannelViewContract channelViewContract){
        weakChannelView=new WeakReference<>(channelViewContract);
    }

    /**
     * True only when the referent still exists and its own isAlive reports true; callbacks run
     * after the request started, so the view may have closed in between.
     */
    private boolean channelViewIsAlive(){
        if (weakChannelView.get() == null) {
            return false;
        }
        return !weakChannelView.get().isAlive() ? false : true;
    }

    /**请求栏目id*/
    public void requestColum() {
        // Fires a separate refresh of the page-action table for the bookstore page and does not
        // wait for it; its result is read later when a novel is opened.
        NovelActionUtils.refreshNovelActionConfig(NovelActionUtils.PAGE_POSITION_BOOKSTORE);
        Map<String, Object> queryMap = new HashMap<>();
        RequestFormatV2 requestFormatV2=new RequestFormatV2();
        // Empty query; on success a non-empty data string is the column id for the second request,
        // while an empty one ends the chain with no view update and no error.
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_homepage_columId, requestFormatV2.formatGet(queryMap), new ZXHttpResponseV2<StringRes>() {
            @Override public void onSuccess(StringRes obj) {
                if (channelViewIsAlive() && !TextUtils.isEmpty(obj.getData())) {
                        requestColumData(obj.getData());
                }
            }

            @Override public void onFailure(String code, String msg) {
                LzxLog.iSimple("LZXReadChannelViewPresenter errorCode=%s message=%s", code, msg);
                if (channelViewIsAlive()) {
                    weakChannelView.get().onErrorHandlerView(code, msg, true);
                }
            }
        });
    }

    /**请求栏目数据*/
    private void requestColumData(String columnId) {
        RequestFormatV2 requestFormatV2=new RequestFormatV2();
        final Map<String, Object> queryMap = new HashMap<>();
        queryMap.put("columnId", columnId);
        queryMap.put("type", 1);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_homepage_rank, requestFormatV2.formatGet(queryMap), new ZXHttpResponseV2<HomeColumItemRes>() {
            @Override public void onSuccess(HomeColumItemRes obj) {
                if (channelViewIsAlive()) {
                    HomeColumItemRes.DataBean dataBean = obj.getData();

                    // Blocks reach the view only when the response holds at least one topic block,
                    // so a rank list that comes without any block is never shown.
                    if (dataBean.getTopicBlocks() != null && dataBean.getTopicBlocks().size() > 0) {

                        /* 排行榜数据，插入到首位 */
                        if (dataBean.getNovelRankList() != null && dataBean.getNovelRankList().size() > 0) {
                            // A synthetic rank block is built from novelRankList and inserted at
                            // index 0 of the response's own block list so it renders first, with
                            // one "完整榜单" action of rank type and value "0".
                            TopicBlock topicBlock =new TopicBlock();

                            List<MultiBlockBean> multiBlockBeanList=new ArrayList<>(1);
                            MultiBlockBean multiBlockBean=new MultiBlockBean();
                            multiBlockBean.setTitle("完整榜单");
                            multiBlockBean.setActionType(MultiBlockDispatchUtils.ACTION_RANK);
                            multiBlockBean.setActionValue("0");
                            multiBlockBeanList.add(multiBlockBean);

                            topicBlock.setType(1);
                            topicBlock.setTemplate(19999);
                            topicBlock.setTitle("今日排行");
                            topicBlock.setMore(1);
                            topicBlock.setTopicItemList(dataBean.getNovelRankList());
                            topicBlock.setMultiFunctionItemList(multiBlockBeanList);
                            dataBean.getTopicBlocks().add(0,topicBlock);
                        }

                        weakChannelView.get().showBlock(dataBean.getTopicBlocks());
                    }
                    /* 栏目数据 */
                    if (dataBean.getMenus() != null && dataBean.getMenus().size() > 0) {
                        weakChannelView.get().showMenu(dataBean.getMenus());
                    }
                }
            }

            @Override public void onFailure(String code, String msg) {
                LzxLog.iSimple("ChannelPresenter errorCode=%s message=%s", code, msg);
                if (channelViewIsAlive()) {
                    weakChannelView.get().onErrorHandlerView(code, msg, true);
                }
            }
        });
    }


    /**请求 大流量 广告 */
    public void requestFlowAd() {
        // Only onOpenAd is handled, so when the ad is not opened the view receives no call at all.
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.FLOW_SINGLE_BOOKSHOP, new AdConfigCallBack() {
            @Override public void onOpenAd(AdServerConfig tempAdServerConfig) {
                if (channelViewIsAlive()) {
                    weakChannelView.get().onFlowAdOpen(tempAdServerConfig, AdSpacePosition.FLOW_SINGLE_BOOKSHOP);
                }
            }
        });
    }

    public void requestBookshelfData() {
        // Synchronous GreenDAO query on the calling thread for every Novel row flagged as in the
        // bookshelf.
        List<Novel> list = GreenDaoHelpter.getInstance().getDaoSession().getNovelDao().queryBuilder().where(NovelDao.Properties.InBookshelf.eq(true)).list();
        if (list != null && list.size() > 0) {
            // 重新排序
            Collections.sort(list, new Comparator<Novel>() {
                @Override
                public int compare(Novel o1, Novel o2) {
                    Long time = o1.getReadTime();
                    Long other = o2.getReadTime();
                    long t1 = time == null ? 0L : time;
                    long t2 = other == null ? 0L : other;
                    // Explicit comparisons instead of subtracting two longs and casting the
                    // difference to int, which could overflow and flip the order.
                    return (t2 > t1) ? 1 : ((t2 < t1) ? -1 : 0);
                }
            });
            if(channelViewIsAlive()) {
                weakChannelView.get().showBookshelf(cropAndAdd(list));
            }
        } else {
            // An empty local shelf falls back to server recommendations, which are shown in the
            // same shelf slot.
            reqRecommendBook();
        }
    }

    /**
     * 拉取推荐的数据
     */
    private void reqRecommendBook() {
        RequestFormatV2 requestFormatV2=new RequestFormatV2();
        // Each banner becomes a Novel flagged as a recommendation; onFailure is empty, so a failed
        // request leaves the view unchanged.
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_query_bookshelf_recommend, requestFormatV2.formatGet(null), new ZXHttpResponseV2<BookshelfBannerRes>() {
            @Override public void onSuccess(BookshelfBannerRes obj) {
                List<Novel> list = new ArrayList<>(4);
                if (obj != null && obj.getData() != null) {
                    for (BookBannerBean bookBannerBean : obj.getData()) {
                        Novel novel = new Novel();
                        novel.setId(bookBannerBean.getId());
                        novel.setAuthor(bookBannerBean.getAuthor());
                        novel.setTitle(bookBannerBean.getTitle());
                        novel.setDesc(bookBannerBean.getIntroduction());
                        novel.setCoverUrl(bookBannerBean.getCoverUrl());
                        novel.setIsRecommend(true);
                        list.add(novel);
                    }
                    // An empty recommendation list still reaches the view, showing only the shelf
                    // entry item that cropAndAdd appends.
                    if(channelViewIsAlive()) {
                        weakChannelView.get().showBookshelf(cropAndAdd(list));
                    }
                }
            }

            @Override public void onFailure(String code, String msg) {

            }
        });
    }

    /**
     * 裁剪 添加数据
     *
     * @param list
     */
    private List<Novel> cropAndAdd(List<Novel> list) {

        // Keeps at most three novels and then appends an entry item with id -9999 and title
        // "进入书架", e.g. five novels give four items; subList is a view of the original list, so the
        // add writes into that backing list.
        if (list.size() > 3) {
            list = list.subList(0, 3);
        }
        Novel novel = new Novel();
        novel.setId(-9999L);
        novel.setTitle("进入书架");
        list.add(novel);

        return list;
    }
}
