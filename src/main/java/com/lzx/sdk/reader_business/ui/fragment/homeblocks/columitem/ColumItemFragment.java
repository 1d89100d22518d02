/*
 * Shows one home-page column: a header with an auto-scrolling banner and a menu grid, above a
 * multi-type list of topic blocks that ColumItemPresenter loads. The first time the fragment
 * becomes visible, it asks the presenter for the column data and for a floating screen. The
 * presenter calls back showBlock, showBanner and showMenu, and the first two of these request flow
 * and banner ad configs. The ad callbacks splice ad entries into the banner list and into the
 * adapter's block list in place, then refresh the views. Clicks on blocks, banners and menus
 * become navigation calls and logged events, each tagged with the marker class that getMatchClass
 * picks for the column.
 */
package com.lzx.sdk.reader_business.ui.fragment.homeblocks.columitem;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.ad_zoom.AdZoom;
import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.terms.AdPrduct;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.ad_zoom.terms.DirectAdBean;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.BannerAdapter;
import com.lzx.sdk.reader_business.adapter.ColumnMenuAdapter;
import com.lzx.sdk.reader_business.adapter.HomeMultiAdapter;
import com.lzx.sdk.reader_business.advert.skill.AdConfigUtils;
import com.lzx.sdk.reader_business.custom_view.OffsetLinearLayoutManager;
import com.lzx.sdk.reader_business.custom_view.banner_recyclerview.LZXBannerView;
import com.lzx.sdk.reader_business.custom_view.c_recyclerview.ExpandRecyclerView;
import com.lzx.sdk.reader_business.entity.BannerBean;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.ui.blocklist.BlockListActivity;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.HomeColumFragment;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumItemFragment extends MVPBaseFragment<ColumItemContract.View, ColumItemPresenter> implements ColumItemContract.View {

    RecyclerView fc_recyvleView;
    View ve_rootView;//空视图跟布局
    //适配器
    HomeMultiAdapter adapter;
    HeadViewHolder headViewHolder;
    /**
     * Created on the first showMenu call and reused after that, so the grid's span count is fixed
     * by the first menu list.
     */
    ColumnMenuAdapter columMenuAdaptere = null;
    /**
     * showBanner replaces this with the presenter's list, and onBannerAdOpen inserts ad entries
     * into that same list before showing it again.
     */
    private List<BannerBean> beansList;
    private BannerAdapter lzxBannerAdapter;
    /**
     * Read from the arguments in initBundleData; getMatchClass, fetchFloatingScreen, the rank menu
     * values and both ad requests branch on it.
     */
    int columnId;

    /**
     * Created in initBundleData and given to the banner adapter, then to the block adapter once a
     * flow ad arrives; destroyed in onDestroy.
     */
    private IAdRender iAdRender;

    private boolean parentFragmentVisible = true;//parent是否可见
    /**
     * Set by showBanner, showMenu or showBlock; while it stays false, each visible change sends
     * another column request.
     */
    private boolean isLoadedData = false;//是否已经从网络加载数据

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_columitem;
    }

    /**
     * Stores the column id and a pvName equal to HomeColumFragment's simple name. If the arguments
     * are missing, initBundleData leaves the column id at 0.
     */
    public static ColumItemFragment newInstance(int columnId) {
        Bundle bundle = new Bundle();
        bundle.putInt("columnId", columnId);
        bundle.putString("pvName", HomeColumFragment.class.getSimpleName());
        ColumItemFragment fragment = new ColumItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    //设置父容器是否可见
    public void setParentFragmentVisible(boolean parentFragmentVisible) {
        this.parentFragmentVisible = parentFragmentVisible;
    }

    public boolean getParentFragmentVisible() {
        return parentFragmentVisible;
    }


    @Override
    protected void initBundleData() {
        if (getArguments() != null) {
            this.columnId = getArguments().getInt("columnId");
        }
        // The ad render and adapters are built here, before initView attaches them, and the render
        // must exist before the banner adapter receives it.
        iAdRender = AdZoom.getBuilder().buildRender();
        adapter = new HomeMultiAdapter();
        beansList = new ArrayList<>();
        lzxBannerAdapter = new BannerAdapter();
        lzxBannerAdapter.setAdRender(iAdRender);

    }

    @Override
    public void initView() {
        fc_recyvleView = (RecyclerView) getViewById(R.id.fc_recyvleView);
        ve_rootView = getViewById(R.id.ve_rootView);
        fc_recyvleView.setLayoutManager(new OffsetLinearLayoutManager(getContext()));
        fc_recyvleView.setAdapter(adapter);
        //监听点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View childView, int pos) {
                // pos indexes the adapter's data and excludes the header, so the block is read
                // straight from getData.
                TopicBlock topicBlock = (TopicBlock) adapter.getData().get(pos);
                if (childView.getId() == R.id.rb_item_type_rank_featured
                        || childView.getId() == R.id.rb_item_type_rank_male
                        || childView.getId() == R.id.rb_item_type_rank_female) {
                    // A rank tab press stores the chosen tab on the block and redraws it. The
                    // adapter position is pos + 1 because the single header view from initHeadView
                    // sits at position 0.
                    topicBlock.setRankTypeResId(childView.getId());
                    adapter.notifyItemChanged(pos + 1);
                } else {
                    // The child view's tag type picks the action: a Novel opens its detail page, a
                    // Long opens the block's full list, and a MultiBlockBean is dispatched by its
                    // action.
                    if (childView.getTag() instanceof Novel) {
                        Novel novel = (Novel) childView.getTag();
                        // Falls back to getId when getNovelId is 0; for example, novelId 0 with id
                        // 42 gives 42.
                        long novelId = (novel.getNovelId() == 0 ? novel.getId() : novel.getNovelId());
                        NovelDetialActivity.jumpToNovelDetialActivity(getMatchClass(), getContext(), novelId, topicBlock.getId(), 1);
                        //埋点上报
                        PageTimeLogger.logEvent("bs_block_novel", novelId + "");
                    } else if (childView.getTag() instanceof Long) {//block 更多
                        // getDefaultBlock may be null, and the list style then defaults to 0.
                        int blockStyle = topicBlock.getDefaultBlock() == null ? 0 : topicBlock.getDefaultBlock();
                        BlockListActivity.jumpToBlocklListActivity(getMatchClass(), getContext(), String.valueOf(topicBlock.getId()), topicBlock.getTitle(), blockStyle);
                        //埋点上报
                        PageTimeLogger.logEvent("bs_novel_block_more", topicBlock.getId() + "");
                    } else if (childView.getTag() instanceof MultiBlockBean) {
                        MultiBlockBean bean = (MultiBlockBean) childView.getTag();
                        MultiBlockDispatchUtils.getInstance().dispatch(getContext(), bean, getMatchClass());
                        PageTimeLogger.logEvent("bs_block_multi", bean.getId() + "");
                    }
                }
            }
        });

        lzxBannerAdapter.setItemChildClickListener(new BannerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChilcClick(BannerBean bean, int position) {
                // A normal banner is wrapped in a MultiBlockBean so the shared dispatcher can
                // handle its action type, URL and image. An advert banner navigates nowhere, but
                // every click is still logged as the column and 1-based position, e.g. column 2 at
                // position 0 gives "2#1".
                if (bean.getDataType() == AdConfigUtils.DATA_TYPE_NORMAL) {//跳转
                    MultiBlockBean multiBlockBean = new MultiBlockBean();
                    multiBlockBean.setActionType(bean.getActionType());
                    multiBlockBean.setActionValue(bean.getActionUrl());
                    multiBlockBean.setCoverUrl(bean.getImgUrl());
                    MultiBlockDispatchUtils.getInstance().dispatch(getContext(), multiBlockBean, getMatchClass());
                } else if (bean.getDataType() == AdConfigUtils.DATA_TYPE_ADVERT) {//广告
                    //不处理
                }
                //数据埋点
                PageTimeLogger.logEvent("bs_banner", String.format("%s#%s", columnId, position + 1));
            }
        });
        // Adds the banner/menu header. It has to run after the adapter exists and before
        // showBanner or showMenu, which both use headViewHolder.
        initHeadView();
    }

    //请求网络数据
    private void fetchFloatingScreen() {
        // Maps columns 1 to 4 onto floating-screen ids 2 to 5 (column id plus one); any other
        // column requests nothing.
        if (columnId == 1) {
            mPresenter.fetchFloatingScreen(2);
        } else if (columnId == 2) {
            mPresenter.fetchFloatingScreen(3);
        } else if (columnId == 3) {
            mPresenter.fetchFloatingScreen(4);
        } else if (columnId == 4) {
            mPresenter.fetchFloatingScreen(5);
        }
    }

    /**
     * 显示banner
     *
     * @param beansList
     */
    @Override
    public void showBanner(List<BannerBean> beansList, boolean needRequestAd) {
        // Marks the column as loaded, shows the list and restarts auto-scroll. needRequestAd is
        // true only on the presenter's call; onBannerAdOpen passes false, so showing the ad-filled
        // list does not request ads again.
        isLoadedData = true;
        this.beansList = beansList;
        headViewHolder.banner.setNewDatas(beansList);
        headViewHolder.banner.startAutoScroll();
        if (needRequestAd) {
            mPresenter.requestBannerAd(this.columnId);
        }
    }

    /**
     * 显示menu
     *
     * @param menuBeansList
     */
    @Override
    public void showMenu(List<MultiBlockBean> menuBeansList) {
        isLoadedData = true;
        // The grid is set up only once. Its span count is the menu size capped at 5: 3 items give
        // 3 columns, and 8 items give 5 columns per row. The presenter only calls this with a
        // non-empty list, so the span count is at least 1, and later calls only swap the data.
        if (columMenuAdaptere == null) {
            headViewHolder.expandRecyclerView.setVisibility(View.VISIBLE);
            columMenuAdaptere = new ColumnMenuAdapter();
            int spanCount = menuBeansList.size() < 5 ? menuBeansList.size() : 5;
            headViewHolder.expandRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
            headViewHolder.expandRecyclerView.setAdapter(columMenuAdaptere);
            columMenuAdaptere.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MultiBlockBean block = (MultiBlockBean) adapter.getItem(position);
                    // A rank menu item gets an action value chosen by column: 1 and 4 give "0", 2
                    // gives "1", 3 gives "2", and other columns keep the item's existing value.
                    // The value is written into the item itself before dispatch.
                    if (block.getActionType() == MultiBlockDispatchUtils.ACTION_RANK) {
                        switch (columnId) {
                            case 1:
                                block.setActionValue("0");
                                break;
                            case 2:
                                block.setActionValue("1");
                                break;
                            case 3:
                                block.setActionValue("2");
                                break;
                            case 4:
                                block.setActionValue("0");
                                break;
                        }
                    }
                    MultiBlockDispatchUtils.getInstance().dispatch(getContext(), block, getMatchClass());
                    //数据埋点
                    PageTimeLogger.logEvent("bs_menu", block.getId() + "");
                }
            });
        }
        columMenuAdaptere.setNewData(menuBeansList);
    }

    @Override
    public void onFragmentVisibleChange(boolean visible) {
        super.onFragmentVisibleChange(visible);
        // Loads only on a visible change that happens before any data has arrived; once a show
        // method sets isLoadedData, later changes do nothing.
        if (visible && !isLoadedData) {
            mPresenter.requestColum(columnId);
            fetchFloatingScreen();
        }
    }

    /**
     * 显示下方列表数据
     *
     * @param blockList
     */
    @Override
    public void showBlock(List<TopicBlock> blockList) {
        isLoadedData = true;
        // Replaces the block list and then asks for the flow ad config; onFlowAdOpen later inserts
        // ads into this same list.
        adapter.setNewData(blockList);
        //开始去请求广告配置
        mPresenter.requestFlowAd(columnId);
    }

    @Override
    public void onShowData() {
        // Called by the presenter on success and by the retry tap; removing the listener stops
        // further retries from the hidden view.
        ve_rootView.setVisibility(View.GONE);
        ve_rootView.setOnClickListener(null);
    }


    private void initHeadView() {
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.lzxsdk_header_columitem2, null);
        // Removes any earlier header so a repeat call does not stack headers. This keeps the
        // header count at one, which the pos + 1 in the click listener relies on.
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeAllHeaderView();
        }
        headViewHolder = new HeadViewHolder(headerView);
        adapter.addHeaderView(headerView);
        headViewHolder.banner.setAdapter(lzxBannerAdapter);
    }


    @Override
    public void onBannerAdOpen(AdServerConfig config, final AdSpacePosition adPos) {
        LzxLog.ad(" onBannerAdOpen ");
        // Direct ads go in first, sorted by DirectAdBean's natural order and each placed at its
        // 1-based index. API ad slots are added afterwards and skip any slot that already holds a
        // direct ad.
        if (config.getPriorityAdPrduct() == AdPrduct.DIRECT) {
            List<DirectAdBean> directAds = config.getDirect();
            Collections.sort(directAds);
            for (DirectAdBean ad : directAds) {
                addDirectAdIntoBannerData(config, beansList, ad);
            }
        }
        //开始加载api型广告
        if (config.verifyIndex()) {
            Integer[] showIndexs = AdConfigUtils.analysisIndex(config.getShowIndexs());
            if (showIndexs != null) {
                for (int i = 0; i < showIndexs.length; i++) {
                    loadApiAdWithBannerIndex(showIndexs[i], beansList, config);
                }
            }
        }
        // Passes false so this redisplay does not request banner ads again.
        showBanner(beansList, false);
    }

    /**
     * Inserts one API ad placeholder at a clamped 1-based index. Index 0 or 1 goes to position 0,
     * and an index past the end appends: with 3 banners, index 6 becomes position 3. The insert is
     * skipped only when that slot holds a direct ad; a normal banner or a non-direct ad is pushed
     * back one place.
     */
    private void loadApiAdWithBannerIndex(int index, List<BannerBean> beansList, AdServerConfig config) {
        BannerBean apiAdBean = new BannerBean();
        apiAdBean.setRenderConfig(new AdRenderConfig(config, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong()));
        apiAdBean.setDataType(AdConfigUtils.DATA_TYPE_ADVERT);
        int position = index - 1 <= 0 ? 0 : index - 1;
        position = position > beansList.size() - 1 ? beansList.size() : position;
        BannerBean nowBannerBean = null;
        if (position <= beansList.size() - 1) {
            nowBannerBean = beansList.get(position);
        }
        if (nowBannerBean == null
                || nowBannerBean.getDataType() == AdConfigUtils.DATA_TYPE_NORMAL
                || (nowBannerBean.getDataType() == AdConfigUtils.DATA_TYPE_ADVERT
                && nowBannerBean.getRenderConfig().getAdPrduct() != AdPrduct.DIRECT)) {
            beansList.add(position, apiAdBean);
        }
    }

    /**
     * Inserts a direct ad block marked by type -101 and template -10001, the same markers
     * onFlowAdOpen checks. It goes at the ad's 1-based index clamped to 0..size, and unlike API
     * ads it is always inserted.
     */
    private void addDirectAdIntoFlowData(List<TopicBlock> blocks, AdServerConfig config, DirectAdBean ad) {
        int index = ad.getIndex() - 1;
        LzxLog.ad("addDirectAdIntoBannerData index=%s mbs.szie=%s", index, blocks.size());
        TopicBlock apiAdBean = new TopicBlock();
        apiAdBean.setType(-101);
        apiAdBean.setRenderConfig(new AdRenderConfig(config, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), ad));
        apiAdBean.setTemplate(-10001);
        if (index <= 0) index = 0;
        index = index > blocks.size() - 1 ? blocks.size() : index;
        blocks.add(index, apiAdBean);
    }

    /**
     * Banner version of addDirectAdIntoFlowData, with the same clamping and an unconditional
     * insert. For example, index 2 in a one-item list becomes position 1, an append.
     */
    private void addDirectAdIntoBannerData(AdServerConfig config, List<BannerBean> beansList, DirectAdBean ad) {
        int index = ad.getIndex() - 1;
        LzxLog.ad("addDirectAdIntoBannerData index=%s bans.szie=%s", index, beansList.size());
        BannerBean apiAdBean = new BannerBean();
        apiAdBean.setRenderConfig(new AdRenderConfig(config, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), ad));
        apiAdBean.setDataType(AdConfigUtils.DATA_TYPE_ADVERT);
        if (index <= 0) index = 0;
        index = index > beansList.size() - 1 ? beansList.size() : index;
        beansList.add(index, apiAdBean);
    }

    @Override
    public void onFlowAdOpen(AdServerConfig config, final AdSpacePosition adPos) {
        try {
            // The adapter's own data list is edited in place, which is why notifyDataSetChanged
            // has to follow.
            List<TopicBlock> datas = adapter.getData();
            if (config.getPriorityAdPrduct() == AdPrduct.DIRECT) {
                List<DirectAdBean> directAds = config.getDirect();
                Collections.sort(directAds);
                for (DirectAdBean ad : directAds) {
                    addDirectAdIntoFlowData(datas, config, ad);
                }
            }
            // The block adapter gets the shared render here so it can draw ad blocks.
            adapter.setAdRender(iAdRender);
            // Step positions are computed from the size after the direct ads were added; each API
            // insert below then shifts the later blocks by one.
            ArrayList<Integer> list = AdConfigUtils.analysisStepIndex(config, datas.size());
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Uses the same clamping as the banner: 1-based, 0 or 1 map to 0, and values
                    // past the end append. A slot is skipped only when a direct ad block already
                    // sits there.
                    int index = list.get(i) - 1;
                    index = index <= 0 ? 0 : index;
                    index = index > datas.size() - 1 ? datas.size() : index;
                    TopicBlock nowTopicBlock = null;
                    if (index <= datas.size() - 1) {
                        nowTopicBlock = datas.get(index);
                    }
                    if (nowTopicBlock == null
                            || nowTopicBlock.getType() != -101
                            || (nowTopicBlock.getType() == -101
                            && nowTopicBlock.getRenderConfig().getAdPrduct() != AdPrduct.DIRECT)) {
                        TopicBlock topicblock = new TopicBlock();
                        topicblock.setTemplate(-10001);
                        topicblock.setType(-101);
                        topicblock.setRenderConfig(new AdRenderConfig(config, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong()));
                        datas.add(index, topicblock);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LzxLog.ad("onFlowAdOpen error=%s", e.toString());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorHandlerView(boolean showToast) {
        // Shows the error view; a tap hides it again and requests the column once more.
        ve_rootView.setVisibility(View.VISIBLE);
        ve_rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowData();
                mPresenter.requestColum(columnId);
            }
        });
    }

    /**
     * Holds the header's menu grid and banner; initHeadView creates it.
     */
    private class HeadViewHolder {
        ExpandRecyclerView expandRecyclerView;
        LZXBannerView banner;

        public HeadViewHolder(View headerView) {
            expandRecyclerView = (ExpandRecyclerView) headerView.findViewById(R.id.hci_Rv);
            banner = (LZXBannerView) headerView.findViewById(R.id.hci_BGABanner);
        }
    }

    @Override
    public void onResume() {
        // headViewHolder stays null until initView runs, which is why this check is made here and
        // in onPause.
        if (headViewHolder != null) {
            headViewHolder.banner.startAutoScroll();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (headViewHolder != null) {
            headViewHolder.banner.stopAutoScroll();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // After the base teardown, releases the shared ad render and the block adapter.
        super.onDestroy();
        if (iAdRender != null) {
            iAdRender.destory();
        }
        if (adapter != null) {
            adapter.release();
        }
    }

    /**
     * Returns a marker class for columns 0 to 3, which is passed to every navigation call; any
     * other column, 4 included, gets ColumItemFragment itself.
     */
    private Class getMatchClass() {
        if (columnId == 0) {
            return ColumItemFragment_0.class;
        } else if (columnId == 1) {
            return ColumItemFragment_1.class;
        } else if (columnId == 2) {
            return ColumItemFragment_2.class;
        } else if (columnId == 3) {
            return ColumItemFragment_3.class;
        }
        return ColumItemFragment.class;
    }

    /**
     * These empty inner classes serve only as distinct Class values for getMatchClass.
     */
    public class ColumItemFragment_0 {

    }

    public class ColumItemFragment_1 {

    }

    public class ColumItemFragment_2 {

    }

    public class ColumItemFragment_3 {

    }

}
