/*
 * Shows one channel's rankings: a vertical list of the five ranking types, and the novels for the
 * selected type. The first request, for type 0, is sent the first time the fragment becomes
 * visible; later requests follow taps on a type. Results arrive through refreshView, which caches
 * non-empty lists by channel and type, so returning to a type reuses its list without a request.
 * After the first result, the ad config is requested once. showAd stores it and inserts an ad item
 * into the shown list, and every list shown after that gets one too.
 */
package com.lzx.sdk.reader_business.ui.ranklistact.rankitem;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.ad_zoom.AdZoom;
import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.DirectAdBean;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.RankButtonAdapter;
import com.lzx.sdk.reader_business.adapter.RankingListAdapter;
import com.lzx.sdk.reader_business.advert.skill.AdConfigUtils;
import com.lzx.sdk.reader_business.entity.NovelV2Bean;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.ranklistact.RankListActActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankItemFragment extends MVPBaseFragment<RankItemContract.View, RankItemPresenter> implements RankItemContract.View {
    /**
     * Stays -1 until the arguments are read; reqRankData and onFragmentVisibleChange do nothing
     * while it is -1.
     */
    private int channel = -1;
    /**
     * The tapped position in the type list, sent to the server as the ranking type.
     */
    private int currentType = 0;
    private RecyclerView recyclerRankList;
    private RecyclerView recyclerRankType;
    private RankingListAdapter adapterRankList;
    private RankButtonAdapter adapterRankType;
    /**
     * Keys join channel and type as a string, for example channel 1 and type 3 give "13"; a cached
     * list may already hold an inserted ad item.
     */
    private Map<String, List<NovelV2Bean>> mapRankList;
    /**
     * Null until showAd runs; while null, insertAdToFirstIndex returns at once.
     */
    private AdServerConfig adConfigBean;
    private IAdRender iAdRender;
    /**
     * Cleared by the first refreshView, so the ad config is requested only once per fragment.
     */
    private volatile boolean needLoadAdThisTime = true;
    /**
     * Set by the first refreshView, even for a null list, so later visibility changes do not send
     * the first request again.
     */
    private boolean isLoadedData = false;


    public static RankItemFragment newInstance(int channel) {
        Bundle bundle = new Bundle();
        bundle.putInt("channel", channel);
        RankItemFragment rankItemFragment = new RankItemFragment();
        rankItemFragment.setArguments(bundle);
        return rankItemFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_rank_item;
    }


    @Override
    protected void initBundleData() {
        if (getArguments() != null) {
            channel = getArguments().getInt("channel");
        }
        adapterRankList = new RankingListAdapter(null, true);
        adapterRankType = new RankButtonAdapter();
        adapterRankList.setShowRank(true);
        mapRankList = new HashMap<>();
        // One renderer is shared by all ad rows of this list and is released in onDestroy.
        iAdRender = AdZoom.getBuilder().buildRender();
    }

    @Override
    public void setContentLayout(android.view.View rootView) {
        super.setContentLayout(rootView);
        recyclerRankList = rootView.findViewById(R.id.recycler_rank_list);
        recyclerRankType = rootView.findViewById(R.id.recycler_rank_type);
    }

    @Override
    public void initView() {
        recyclerRankList.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerRankList.setAdapter(adapterRankList);
        adapterRankList.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, android.view.View view, int position) {
                NovelV2Bean itemData = (NovelV2Bean) adapter.getItem(position);
                // Ad rows carry a different data type, so tapping one does not open novel details.
                if (itemData.getDataType() == AdConfigUtils.DATA_TYPE_NORMAL) { // 普通数据
                    NovelDetialActivity.jumpToNovelDetialActivity(RankListActActivity.class, getContext(), String.valueOf(itemData.getId()));
                    PageTimeLogger.logEvent("rl_novel", "" + itemData.getId());
                }
            }
        });
        recyclerRankType.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerRankType.setAdapter(adapterRankType);
        adapterRankType.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, android.view.View view, int position) {
                // The position is used directly as the type, so the order of the names below must
                // follow the type numbers 0 to 4 given in the contract.
                currentType = position;
                adapterRankType.setSelectedPosition(position);
                reqRankData();
                PageTimeLogger.logEvent("rl_type", channel + "" + currentType);
            }
        });


        // 列表 //热销榜，阅读榜，完结榜，新书榜，免费榜
        List<String> tabNames = Arrays.asList("热销榜", "阅读榜", "完结榜", "新书榜", "免费榜");
        adapterRankType.setNewData(tabNames);
    }

    /**
     * Reuses a cached list when it is non-empty; an empty or missing list leads to a new request.
     */
    private void reqRankData() {
        if (channel == -1) {
            return;
        }
        String key = channel + "" + currentType;
        if (mapRankList.containsKey(key) && mapRankList.get(key).size() > 0) {
            // A cached list that already holds its ad at index 3 is left as is, because the item
            // found there is not normal data.
            insertAdToFirstIndex(mapRankList.get(key), false);
            adapterRankList.setNewData(mapRankList.get(key));
            recyclerRankList.scrollToPosition(0);
        } else {
            mPresenter.reqNovelRankList(channel, currentType);
        }
    }

    @Override
    public void refreshView(int channel, int type, List<NovelV2Bean> novelListResV2) {
        isLoadedData = true;
        // Empty lists are shown but not cached, so the next tap on that type requests again; a
        // null list clears the list view.
        if (novelListResV2 != null) {
            if (novelListResV2.size() > 0) {
                String key = channel + "" + type;
                mapRankList.put(key, novelListResV2);
            }
            insertAdToFirstIndex(novelListResV2, false);
            adapterRankList.setNewData(novelListResV2);
            recyclerRankList.scrollToPosition(0);
        } else {
            adapterRankList.setNewData(null);
        }

        // The ad config is requested only after the first data has arrived.
        if (needLoadAdThisTime) {
            needLoadAdThisTime = false;
            mPresenter.loadAd();
        }
    }

    @Override
    public void noDataOrError() {

    }


    @Override
    public void showAd(AdServerConfig adConfigBean) {
        this.adConfigBean = adConfigBean;
        // 再次插广告，判断中间是否有了广告位
        insertAdToFirstIndex(adapterRankList.getData(), true);
    }

    /**
     * 插广告到固定位置
     */
    private <T> void insertAdToFirstIndex(List<T> novelBeans, boolean needRefreshView) {
        // Inserts one ad item at index min(size, 3): with 10 novels it goes in before the fourth,
        // and with 2 novels it is appended at the end.
        if (adConfigBean == null) {
            return;
        }
        adapterRankList.setAdRender(iAdRender);
        /** 插入 广告位的位置 */
        try {
            if (novelBeans.size() > 0) {
                int insertIndex = novelBeans.size() > 3 ? 3 : novelBeans.size();
                // 获取广告要插入的地方，如果该位置上是小说数据则可以插入广告位
                NovelV2Bean afterIndexNovelItem = null;
                // When inserting at the end, the last item is checked instead.
                if (insertIndex < novelBeans.size()) {
                    afterIndexNovelItem = (NovelV2Bean) novelBeans.get(insertIndex);
                } else {
                    afterIndexNovelItem = (NovelV2Bean) novelBeans.get(insertIndex - 1);
                }
                // 此处是判断是否在广告
                if (afterIndexNovelItem == null || afterIndexNovelItem.getDataType() == AdConfigUtils.DATA_TYPE_NORMAL) {
                    // 当前位置上是小说可以插广告位
                    if (adConfigBean.isDirectAd()) {
                        // A direct ad uses the first entry of the config's direct list.
                        DirectAdBean direct = adConfigBean.getDirect().get(0);
                        NovelV2Bean advertItem = new NovelV2Bean();
                        advertItem.setDataType(AdConfigUtils.DATA_TYPE_ADVERT);
                        AdRenderConfig adRenderConfig = new AdRenderConfig(adConfigBean, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), direct);
                        advertItem.setAdRenderConfig(adRenderConfig);
                        novelBeans.add(insertIndex, (T) advertItem);
                    } else {
                        NovelV2Bean advertItem = new NovelV2Bean();
                        advertItem.setDataType(AdConfigUtils.DATA_TYPE_ADVERT);
                        AdRenderConfig adRenderConfig = new AdRenderConfig(adConfigBean, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong());
                        advertItem.setAdRenderConfig(adRenderConfig);
                        novelBeans.add(insertIndex, (T) advertItem);
                    }
                }
                // Callers that pass a list before setNewData pass false, because setNewData
                // redraws the list anyway.
                if (needRefreshView) {
                    adapterRankList.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // The first request always asks for type 0 and skips the cache; refreshView sets
        // isLoadedData, so later visibility changes send nothing.
        if (isVisible && !isLoadedData && channel != -1) {
            mPresenter.reqNovelRankList(channel, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared ad renderer when the fragment is destroyed.
        iAdRender.destory();
    }
}
