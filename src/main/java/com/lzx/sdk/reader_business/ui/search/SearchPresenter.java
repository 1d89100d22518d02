/*
 * Acts as the presenter for the search screen. Each request method loads one kind of data, from
 * the server API or the local search-history table, and passes it to the view through refreshView
 * with an integer code that picks the section: 1 search results, 2 history, 3 hot words, 4 title
 * matches, 5 recommendations. Every view call is guarded by canInvokingAct, so a response that
 * arrives after the view has gone is dropped. reqRecommend caches the full recommendation list,
 * which changeRecommend and getRecommendList reuse later.
 */
package com.lzx.sdk.reader_business.ui.search;

import android.widget.Toast;

import com.db.reader_main.gen.SearchHistoryDao;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.sdk.reader_business.advert.skill.AdConfigCallBack;
import com.lzx.sdk.reader_business.advert.skill.AdConfigRequester;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.NovelV2Bean;
import com.lzx.sdk.reader_business.entity.SearchHistory;
import com.lzx.sdk.reader_business.entity.SearchNovelBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.RecommendNovelListRes;
import com.lzx.sdk.reader_business.http.response_entity.SearchHotRes;
import com.lzx.sdk.reader_business.http.response_entity.TextMatchRes;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.NovelActionUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SearchPresenter extends BasePresenterImpl<SearchContract.View> implements SearchContract.Presenter {

    /**
     * Holds the full list from the last successful reqRecommend and is null until then; each
     * display shows only a four-item slice of it.
     */
    private List<Novel> recommendList;

    /**
     * Shows a loading dialog, then delivers the matching novels as section 1. onFinish closes the
     * dialog on both outcomes, so neither onFailure nor onSuccess has to.
     */
    @Override
    public void reqSearchResult(String keyword) {
        mView.showHttpDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("text", keyword);
        RequestFormatV2 format = new RequestFormatV2();
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_selectNovelInfoMatch, format.formatGet(params), new ZXHttpResponseV2<RecommendNovelListRes>() {
            // Debug clients also get a toast with the error code and message, and every client
            // gets the no-data or error state.
            @Override
            public void onFailure(String ec, String msg) {
                if (canInvokingAct) {
                    if (ClientCenter.isClient_debug()) {
                        Toast.makeText(getContext(), String.format("EC:%s mg: %s", ec, msg), Toast.LENGTH_SHORT).show();
                    }
                    mView.noDataOrError();
                }
            }

            @Override
            public void onSuccess(RecommendNovelListRes recommendNovelListRes) {
                if (canInvokingAct) {
                    List<? extends Novel> list = recommendNovelListRes.getData();
                    mView.refreshView(list, 1);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (canInvokingAct) {
                    mView.cancelHttpDialog();
                }
            }
        });
    }

    /**
     * Loads title suggestions for the typed text as section 4. Failures are not passed to the
     * view.
     */
    @Override
    public void reqTextMatch(String keyword) {
        RequestFormatV2 format = new RequestFormatV2();
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_selectNovelTitleMatch, format.formatGet("text", keyword), new ZXHttpResponseV2<TextMatchRes>() {
            @Override
            public void onSuccess(TextMatchRes o) {
                if (canInvokingAct) {
                    mView.refreshView(o.getData(), 4);
                }
            }

            @Override
            public void onFailure(String ec, String msg) {
            }
        });
    }


    /**
     * Reads every saved search synchronously on the calling thread, highest id first, and shows
     * them as section 2.
     */
    @Override
    public void reqHistoryData() {
        if (canInvokingAct) {
            SearchHistoryDao dao = GreenDaoHelpter.getInstance().getDaoSession().getSearchHistoryDao();
            List<SearchHistory> list = dao.queryBuilder().orderDesc(SearchHistoryDao.Properties.Id).list();
            mView.refreshView(list, 2);
        }
    }

    /**
     * Loads hot search words as section 3 through a form-data POST that uses the older
     * RequestFormat with no parameters. Failures are not reported.
     */
    @Override
    public void reqHotSearch() {
        RequestFormat format = new RequestFormat();
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_queryhotWord, format.formatGet(null), new ZXHttpResponseV2<SearchHotRes>() {
            @Override
            public void onSuccess(SearchHotRes searchHotRes) {
                if (canInvokingAct) {
                    mView.refreshView(searchHotRes.getData(), 3);
                }
            }

            @Override
            public void onFailure(String ec, String msg) {
            }
        });
    }

    /**
     * Asks for page 1 with 12 items, keeps all of them in recommendList, and shows a random
     * four-item slice as section 5.
     */
    @Override
    public void reqRecommend() {
        NovelActionUtils.refreshNovelActionConfig(3);
        RequestFormatV2 format = new RequestFormatV2();
        HashMap<String, Object> params = new HashMap<>();
        params.put("size", 12);
        params.put("type", 3);
        params.put("currentPage", 1);
        params.put("pageSize", 12);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_new_recommend, format.formatGet(params), new ZXHttpResponseV2<RecommendNovelListRes>() {
            @Override
            public void onSuccess(RecommendNovelListRes recommendNovelListRes) {
                if (canInvokingAct) {
                    recommendList = recommendNovelListRes.getData();
                    mView.refreshView(subRecommendList(recommendList), 5);
                }
            }

            @Override
            public void onFailure(String ec, String msg) {
            }
        });
    }

    /**
     * Redraws section 5 with a new random slice of the cached list without a network call. It does
     * nothing while the cache is null or empty.
     */
    @Override
    public void changeRecommend() {
        if (recommendList != null && recommendList.size() > 0) {
            if (canInvokingAct) {
                mView.refreshView(subRecommendList(recommendList), 5);
            }
        }
    }

    //从随机位置截取4条推荐
    private List<Novel> subRecommendList(List<Novel> list) {
        int showNum = 4;
        Random r = new Random();
        if (list != null && list.size() > 0) {
            LzxLog.d("recommend", "size = %s", list.size());
            int size = list.size();
            if (size > showNum) {
                // ran falls in 0..size-2. When fewer than four items remain from ran, the first
                // four are used instead. With 12 items, ran 8 gives items 8–11, while ran 10 gives
                // items 0–3. A list of four or fewer items is returned whole. The slice is a
                // subList view over the cached list, not a copy.
                int ran = r.nextInt(size - 1);
                if (size - ran >= showNum) {
                    list = list.subList(ran, ran + showNum);
                } else {
                    list = list.subList(0, showNum);
                }
            }
        }
        return list;
    }

    /**
     * Scans the saved entries newest first. The first entry with the same name is deleted and the
     * scan stops. Entries at index 8 or later that are reached before a match are also deleted.
     * Example: with 10 entries and no match, indices 8 and 9 go, eight remain, and the new entry
     * is then inserted or replaces a row with the same key.
     */
    @Override
    public void saveHistoryData(SearchHistory searchHistory) {
        SearchHistoryDao dao = GreenDaoHelpter.getInstance().getDaoSession().getSearchHistoryDao();
        List<SearchHistory> list = dao.queryBuilder().orderDesc(SearchHistoryDao.Properties.Id).list();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                SearchHistory temp = list.get(i);
                if (temp.getName().equals(searchHistory.getName())) {
                    dao.delete(temp);
                    break;
                } else {
                    if (i >= 8) {
                        dao.delete(temp);
                    }
                }
            }
        }
        dao.insertOrReplace(searchHistory);
    }

    /**
     * Empties the table, then reloads so the view receives the now-empty history as section 2.
     */
    @Override
    public void deleteHistoryData() {
        GreenDaoHelpter.getInstance().getDaoSession().getSearchHistoryDao().deleteAll();
        reqHistoryData();
    }

    /**
     * Requests the configuration for the search page banner slot. The view only hears about it
     * through onOpenAd, and no other outcome is handled here.
     */
    @Override
    public void loadADConfig() {
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.BANNER_SEARCH_NORMALPAGE, new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig adServerConfig) {
                if (canInvokingAct) {
                    mView.showAd(adServerConfig);
                }
            }
        });
    }

    private void saveSearchNovel(NovelV2Bean novelV2Bean) {
        SearchNovelBean bean = new SearchNovelBean();
        bean.setId(novelV2Bean.getId().intValue());
        bean.setAuthor(novelV2Bean.getAuthor());
        bean.setCoverUrl(novelV2Bean.getCoverUrl());
        bean.setDesc(novelV2Bean.getIntroduction());
        bean.setTitle(novelV2Bean.getTitle());
        bean.setcTime(System.currentTimeMillis());
        GreenDaoHelpter.getInstance().getDaoSession().getSearchNovelBeanDao().insertOrReplace(bean);
    }

    /**
     * Returns the cached full list, not the four items on screen. The result is null before the
     * first successful reqRecommend.
     */
    public List<Novel> getRecommendList() {
        return recommendList;
    }
}
