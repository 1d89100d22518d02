/*
 * Loads a novel's table of contents into a shared chapter list, then fetches each chapter's text
 * by list index, using the local book cache first and retrying failed requests up to a caller-set
 * limit. Novel info fetched separately is kept for purchases, where it picks whole-book or
 * per-chapter pay type. Locked chapters can be bought automatically, one at a time or in batches.
 * Every network callback checks canInvokingAct before touching the view. The chapter list must be
 * loaded before reqChapterDetail, because that method only works on indexes already in it.
 */
package com.lzx.sdk.reader_business.ui.read_ui.readingpage;

import android.text.TextUtils;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.sdk.reader_business.advert.skill.AdConfigCallBack;
import com.lzx.sdk.reader_business.advert.skill.AdConfigRequester;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.NovelChapterBean;
import com.lzx.sdk.reader_business.entity.read_entity.ChapterBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ResponseFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.ChapterListV2Res;
import com.lzx.sdk.reader_business.http.response_entity.NovelDetialRes;
import com.lzx.sdk.reader_business.http.response_entity.StringRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.read_utils.BookCacheManager;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 阅读页：目录、章节正文（先读本地缓存）、小说信息、购买和广告配置
 */
public class ReadPagePagePresenter extends BasePresenterImpl<ReadPagePageContract.View> implements ReadPagePageContract.Presenter {
    private static final String TAG = "ReadPagePagePresenter";
    /**
     * Shared with the view as the same instance through getChapterList; refilled on each
     * successful catalogue load and emptied by release.
     */
    private final List<ChapterBean> chapterList = new ArrayList<>();
    /**
     * Set only by a successful requestNovelInfo; while it is null, reqBuy falls back to
     * per-chapter pay type 2.
     */
    private Novel novel;

    /**
     * 目录，顺序即阅读顺序，章节号为下标 + 1
     */
    @Override
    public void reqChapterList(String novelId, String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", novelId);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_queryNovelChapter, new RequestFormatV2().formatGet(map), new ZXHttpResponseV2<ChapterListV2Res>() {
            @Override
            public void onSuccess(ChapterListV2Res res) {
                if (!canInvokingAct) return;
                // A missing data block and an empty list are both reported as having no chapters,
                // and the old chapterList is left untouched in that case.
                List<NovelChapterBean> list = res.getData() == null ? null : res.getData().getNovelChapterList();
                if (list == null || list.isEmpty()) {
                    mView.onNovelFailed("", "《" + name + "》暂无章节");
                    return;
                }
                // Clearing before refilling keeps a repeated load from appending duplicates;
                // chapterNo comes from position, e.g. the third entry gets chapterNo 3.
                chapterList.clear();
                for (int i = 0; i < list.size(); i++) {
                    ChapterBean chapter = new ChapterBean();
                    chapter.setId(list.get(i).getId());
                    chapter.setChapter(list.get(i).getChapter());
                    chapter.setIsFree(list.get(i).getIsFree());
                    chapter.setChapterNo(i + 1);
                    chapterList.add(chapter);
                }
                mView.refreshChapterList();
            }

            @Override
            public void onFailure(String errcode, String msg) {
                if (canInvokingAct) mView.onNovelFailed(errcode, msg);
            }
        });
    }

    /**
     * 已缓存的章节直接读本地；否则请求正文，失败时重试到 maxTimes 次。
     * 未购买的章节（isFree 0）在自动购买打开时直接购买，否则交给页面显示购买页。
     */
    @Override
    public void reqChapterDetail(final int chapterId, final String novelId, final int chapterIndex, final int requestTimes, final int maxTimes) {
        // An index outside the loaded list, including any index after release has cleared it,
        // returns with no view callback, which also ends a retry chain silently.
        if (chapterIndex < 0 || chapterIndex >= chapterList.size()) return;
        final ChapterBean chapter = chapterList.get(chapterIndex);
        // A cached chapter whose stored text is empty falls through to the network request instead
        // of showing a blank page.
        if (BookCacheManager.getInstance().isChapterCached(novelId, chapterId + "")) {
            String content = BookCacheManager.getInstance().loadChapterContent(novelId, chapterId + "");
            if (!TextUtils.isEmpty(content)) {
                chapter.setChapterContent(content);
                mView.refreshChapterContent(chapter);
                return;
            }
        }
        Map<String, Object> map = new HashMap<>();
        map.put("chapterId", chapterId);
        map.put("novelId", novelId);
        TbHttpUtils.getHttpApi().get(ZXApi.get_queryNovelChapterByChapterId, new RequestFormatV2().formatGet(map), new ZXHttpResponseV2<ChapterRes>() {
            @Override
            public void onSuccess(ChapterRes res) {
                if (!canInvokingAct) return;
                ChapterBean data = res.getData();
                if (data == null) {
                    // A missing body is sent into onFailure so it counts as one attempt in the
                    // retry logic below.
                    onFailure("-107", "章节内容为空");
                    return;
                }
                // The ChapterBean from the list is updated in place, so the list the view holds
                // from getChapterList sees the new text, free flag and price.
                chapter.setChapterContent(data.getChapterContent());
                chapter.setIsFree(data.getIsFree());
                chapter.setPrice(data.getPrice());
                // Only chapters with isFree other than 0 and non-empty text are written to the
                // cache; this is the only branch that saves.
                if (data.getIsFree() != 0 && !TextUtils.isEmpty(data.getChapterContent())) {
                    BookCacheManager.getInstance().saveChapterContent(novelId, chapterId + "", data.getChapterContent());
                    // 显示缓存里的正文，与之后读缓存时同一份（书签、页码按字数定位）
                    chapter.setChapterContent(BookCacheManager.getInstance().loadChapterContent(novelId, chapterId + ""));
                } else if (data.getIsFree() == 0 && mView.getAutoPurchaseState()) {
                    // Returns without refreshing, because the buy callbacks do it:
                    // buyChapterSuccess on success, refreshChapterContent on failure.
                    reqBuy(chapter, novelId, chapterId, data.getPrice());
                    return;
                }
                // Reached for free chapters and for locked chapters without auto-purchase; in the
                // locked case the view gets isFree 0 and the price to decide what to show.
                mView.refreshChapterContent(chapter);
            }

            @Override
            public void onFailure(String errcode, String msg) {
                if (!canInvokingAct) return;
                LzxLog.i(TAG, "reqChapterDetail failed " + errcode + " " + msg);
                // requestTimes counts attempts from 0: with requestTimes 0 and maxTimes 3 the
                // calls run with 0, 1 and 2, and the third failure reaches onChapterFailed; a
                // maxTimes of 1 or less allows no retry.
                if (requestTimes + 1 < maxTimes) {
                    // The retry re-enters the whole method, so the index and the cache are checked
                    // again before the next request.
                    reqChapterDetail(chapterId, novelId, chapterIndex, requestTimes + 1, maxTimes);
                } else {
                    mView.onChapterFailed(chapter, msg);
                }
            }
        });
    }

    /**
     * Requests six ad slots independently; only onOpenAd is handled, and each opened slot calls
     * its own view method.
     */
    @Override
    public void reqAdConfig() {
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.FLOW_CHAPTER_HEAD, new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig config) {
                if (canInvokingAct) mView.onChapterAdOpen(config);
            }
        });
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.FLOW_CHAPTER_INTERVAL, new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig config) {
                if (canInvokingAct) mView.onChapterIntervalAdOpen(config);
            }
        });
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.FLOW_READEND, new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig config) {
                if (canInvokingAct) mView.onPageEndAdOpen(config);
            }
        });
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.FLOW_READING, new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig config) {
                if (canInvokingAct) mView.onPageAdOpen(config);
            }
        });
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.BANNER_READ_FOOTER, new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig config) {
                if (canInvokingAct) mView.onFootAdOpen(config);
            }
        });
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.FLOW_READING_FULL_SCREEN, new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig config) {
                if (canInvokingAct) mView.onFullPageAdOpen(config);
            }
        });
    }

    /**
     * Returns the live list, not a copy, so later loads and release change what the caller sees.
     */
    @Override
    public List<ChapterBean> getChapterList() {
        return chapterList;
    }

    @Override
    public void requestNovelInfo(String novelId, String source) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", novelId);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_queryNovelById, new RequestFormatV2().formatGet(map), new ZXHttpResponseV2<NovelDetialRes>() {
            @Override
            public void onSuccess(NovelDetialRes res) {
                if (!canInvokingAct) return;
                // A missing data block is reported with code -107, the same code used for an empty
                // chapter body.
                if (res.getData() == null) {
                    mView.onNovelFailed("-107", "小说信息为空");
                } else {
                    novel = res.getData();
                    mView.refreshNovelInfo(novel);
                }
            }

            @Override
            public void onFailure(String errcode, String msg) {
                if (canInvokingAct) mView.onNovelFailed(errcode, msg);
            }
        });
    }

    /**
     * 购买页的“购买本章”：按章付费买这一章，全本付费（paymentType 1）的小说买整本
     */
    @Override
    public void reqBuy(ChapterBean chapterBean, String novelId, int chapterId, int needCoinNum) {
        Map<String, Object> map = new HashMap<>();
        map.put("novelId", novelId);
        // Pay type is 1 when the loaded novel's paymentType is 1, otherwise 2, which includes the
        // case where novel info has not loaded yet.
        map.put("payType", novel != null && novel.getPaymentType() == 1 ? 1 : 2);
        map.put("chapterId", chapterId);
        // A single purchase always sends chapterNum 1, with the chapter's price as money.
        map.put("chapterNum", 1);
        map.put("money", needCoinNum);
        buy(chapterBean, map);
    }

    /**
     * 从 chapterId 起连续购买 VipChapterInfoList 章（批量购买的章节数）
     */
    @Override
    public void reqBuyBatch(ChapterBean chapterBean, String novelId, int chapterId, String VipChapterInfoList) {
        Map<String, Object> map = new HashMap<>();
        map.put("novelId", novelId);
        // Batch purchases use pay type 4 and send no money field; chapterNum carries the count
        // string as given.
        map.put("payType", 4);
        map.put("chapterId", chapterId);
        map.put("chapterNum", VipChapterInfoList);
        buy(chapterBean, map);
    }

    /**
     * Posts the prepared parameters as form data for single and batch purchases; chapterBean is
     * the chapter whose state the result updates.
     */
    private void buy(final ChapterBean chapterBean, Map<String, Object> map) {
        TbHttpUtils.getHttpApi().postFormData(ZXApi.v2_post_buy_chapter_or_novel, new RequestFormatV2().formatGet(map), new ZXHttpResponseV2<StringRes>() {
            @Override
            public void onSuccess(StringRes res) {
                if (!canInvokingAct) return;
                // isFree 2 differs from 0, so the chapter then passes the non-zero checks used
                // elsewhere, e.g. the caching branch in reqChapterDetail.
                chapterBean.setIsFree(2);
                mView.buyChapterSuccess();
            }

            @Override
            public void onFailure(String errcode, String msg) {
                if (!canInvokingAct) return;
                ToastUtils.showSimple(msg);
                // 购买失败（如余额不足）时显示购买页
                mView.refreshChapterContent(chapterBean);
            }
        });
    }

    @Override
    public void release() {
        // Only the chapter list is emptied; novel stays set.
        chapterList.clear();
    }

    /**
     * 章节正文：{id, chapter, chapterNo, chapterContent, isFree, price}
     */
    static class ChapterRes extends ResponseFormatV2 {
        /**
         * The parsed chapter body; it may be null, which onSuccess above treats as a failure.
         */
        ChapterBean data;

        public ChapterBean getData() {
            return data;
        }
    }
}
