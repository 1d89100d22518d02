/*
 * Shows the bookstore home page: a RecyclerView whose header holds a banner carousel and a
 * four-column menu grid, followed by one row per topic block, all filled by BookStoresPresenter
 * through the View callbacks. The presenter pushes content through showBlock, showBanner and
 * showMenu, and each of these also caches its list so the page can be redrawn without a request
 * when it becomes visible again. Ad configs come back through onBannerAdOpen and onFlowAdOpen,
 * which splice ad entries into the banner list and the block list at 1-based positions clamped to
 * the list bounds. showBanner and showMenu use headViewHolder, so initView builds the header
 * before any data arrives. ve_rootView acts as a retry overlay when loading fails.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookstores;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.columitem.ColumItemFragment;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 书城Fragment
 */
public class BookStoresFragment extends MVPBaseFragment<BookStoresContract.View, BookStoresPresenter> implements BookStoresContract.View {

    /**
     * Hosts the header plus one row per TopicBlock; adapter position 0 is the header.
     */
    RecyclerView fc_recyvleView;
    /**
     * Retry overlay, shown by onErrorHandlerView and hidden by onShowData.
     */
    View ve_rootView;
    HeadViewHolder headViewHolder;
    HomeMultiAdapter adapter;
    /**
     * Banner carousel adapter; it shares iAdRender so that ad entries in the banner list can be
     * drawn.
     */
    private BannerAdapter lzxBannerAdapter;
    /*缓存数据*/
    List<BannerBean> beansList;
    /**
     * Lists cached from the last showBanner, showMenu and showBlock calls; while any of the three
     * is still null, becoming visible triggers a fresh request instead of a redraw.
     */
    List<MultiBlockBean> menusList;
    List<TopicBlock> blockList;
    /**
     * Created on the first showMenu call only; later calls just replace its data.
     */
    ColumnMenuAdapter columMenuAdaptere = null;

    /**
     * Column id reported by the presenter before content loads; used only as a prefix in the
     * banner click log.
     */
    private String columnId="";

    /**
     * 广告渲染器
     */
    private IAdRender iAdRender;


    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_columitem;
    }

    @Override
    protected void initBundleData() {
        adapter = new HomeMultiAdapter();
        // One render is shared by the banner adapter here and the block adapter in onFlowAdOpen,
        // and it is destroyed in onDestroy.
        iAdRender = AdZoom.getBuilder().buildRender();
        // Starts empty so onBannerAdOpen can insert into it even before any banner data has
        // arrived.
        beansList = new ArrayList<>();
        lzxBannerAdapter = new BannerAdapter();
        lzxBannerAdapter.setAdRender(iAdRender);
    }

    @Override
    public void initView() {
        fc_recyvleView = (RecyclerView) getViewById(R.id.fc_recyvleView);
        ve_rootView = getViewById(R.id.ve_rootView);
        fc_recyvleView.setBackgroundResource(R.color.skin_color_page_FGC);
        fc_recyvleView.setLayoutManager(new LinearLayoutManager(getContext()));
        fc_recyvleView.setAdapter(adapter);

        //主页列表的点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int childPosition) {
                // childPosition is a data index, so the header is not counted here.
                TopicBlock block = (TopicBlock) adapter.getData().get(childPosition);
                if (view.getId() == R.id.rb_item_type_rank_featured || view.getId() == R.id.rb_item_type_rank_male
                        || view.getId() == R.id.rb_item_type_rank_female) {
                    // Rank tab buttons store the selected tab on the block and redraw just that
                    // row; the +1 turns the data index into the adapter position because the
                    // header sits at 0.
                    block.setRankTypeResId(view.getId());
                    adapter.notifyItemChanged(childPosition + 1);//头部占一个位置
                } else if (view.getTag() instanceof Novel) {
                    Novel novel = (Novel) view.getTag();
                    // Falls back to id when novelId is 0; for example novelId 0 and id 42 opens
                    // novel 42.
                    long novel_id = novel.getNovelId() == 0 ?novel.getId() : novel.getNovelId();
                    NovelDetialActivity.jumpToNovelDetialActivity(BookStoresFragment.class,
                            getContext(), novel_id, block.getId(), 1);
                    PageTimeLogger.logEvent("bs_block_novel",""+novel_id);

                } else if (view.getTag() instanceof Long) {
                    // A Long tag marks the block's "more" control; a null default block is passed
                    // on as 0.
                    int defaultBlock = block.getDefaultBlock() == null ? 0 : block.getDefaultBlock().intValue();
                    BlockListActivity.jumpToBlocklListActivity(ColumItemFragment.class,
                            getContext(), String.valueOf(block.getId()), block.getTitle(), defaultBlock);
                    PageTimeLogger.logEvent("bs_novel_block_more",""+block.getId());

                } else if (view.getTag() instanceof MultiBlockBean) {
                    // Multi-function entries go to the shared dispatcher, with this fragment class
                    // passed as the source.
                    MultiBlockBean tag = (MultiBlockBean) view.getTag();
                    MultiBlockDispatchUtils.getInstance().dispatch(getContext(), tag, BookStoresFragment.class);
                    PageTimeLogger.logEvent("bs_block_multi",""+tag.getId());
                }
            }
        });
        //Banner的点击事件
        lzxBannerAdapter.setItemChildClickListener(new BannerAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChilcClick(BannerBean bean, int position) {
                // Normal banners become a MultiBlockBean (action type, action URL as action value,
                // image as cover) so they reuse the same dispatch path as menu entries.
                if (bean.getDataType() == AdConfigUtils.DATA_TYPE_NORMAL) {
                    //转为MultiBlockBean后分发
                    MultiBlockBean blockBean = new MultiBlockBean();
                    blockBean.setActionType(bean.getActionType());
                    blockBean.setActionValue(bean.getActionUrl());
                    blockBean.setCoverUrl(bean.getImgUrl());
                    MultiBlockDispatchUtils.getInstance().dispatch(getContext(), blockBean, ColumItemFragment.class);
                } else if (bean.getDataType() == AdConfigUtils.DATA_TYPE_ADVERT) {

                }
                // Logged for every banner type as columnId#1-based position; for example column 7
                // at position 0 logs 7#1.
                PageTimeLogger.logEvent("bs_banner",String.format("%s#%s",columnId,(position+1)));
            }
        });
        // Builds the header now, so later showBanner and showMenu calls, which use headViewHolder,
        // find it ready.
        initHeadView();
    }

    @Override
    public void showBanner(List<BannerBean> blist, boolean toRequest) {
        // onBannerAdOpen inserts ads into this same cached reference.
        this.beansList = blist;
        headViewHolder.banner.setNewDatas(blist);
        headViewHolder.banner.startAutoScroll();
        //发出广告请求
        if(toRequest){
            // Only the presenter's first delivery passes true. The redraw after ad insertion and
            // the cached redraw both pass false, so the ad request does not repeat in a loop.
            mPresenter.requestBannerAd();
        }
    }

    @Override
    public void showMenu(List<MultiBlockBean> mlist) {
        this.menusList = mlist;
        // One-time setup: the grid is made visible and wired on the first call only.
        if (columMenuAdaptere == null) {
            headViewHolder.expandRecyclerView.setVisibility(View.VISIBLE);
            columMenuAdaptere = new ColumnMenuAdapter();
            // Four menu entries per row.
            headViewHolder.expandRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            headViewHolder.expandRecyclerView.setAdapter(columMenuAdaptere);
            columMenuAdaptere.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int childPosition) {
                    MultiBlockBean bean = (MultiBlockBean) adapter.getItem(childPosition);
                    MultiBlockDispatchUtils.getInstance().dispatch(getContext(), bean, BookStoresFragment.class);
                    PageTimeLogger.logEvent("bs_menu",""+bean.getId());
                }
            });
        }
        columMenuAdaptere.setNewData(mlist);
    }

    @Override
    public void showBlock(List<TopicBlock> blocks) {
        // Cached so the blocks can be redrawn when the fragment becomes visible again.
        this.blockList = blocks;
        adapter.setNewData(blocks);
    }

    @Override
    public void onShowData() {
        ve_rootView.setVisibility(View.GONE);
        // Clears the retry click so the hidden overlay cannot start a request.
        ve_rootView.setOnClickListener(null);
    }

    @Override
    public void onBannerAdOpen(AdServerConfig config, AdSpacePosition spacePosition) {
        LzxLog.ad(" onBannerAdOpen ");
        // Direct ads are inserted first, in the order Collections.sort gives, each at its 1-based
        // index minus one.
        if (config.getPriorityAdPrduct() == AdPrduct.DIRECT) {
            List<DirectAdBean> direct = config.getDirect();
            Collections.sort(direct);//排序
            for (DirectAdBean bean : direct) {
                addDirectAdIntoBannerData(config, beansList, bean);
            }

        }
        // API ads are inserted after the direct ads, so their positions count the direct ads
        // already placed.
        if (config.verifyIndex()) {//api广告
            Integer[] indexs = AdConfigUtils.analysisIndex(config.getShowIndexs());
            if (indexs != null) {
                for (int i = 0; i < indexs.length; i++) {
                    int index = indexs[i];
                    loadApiAdWithBannerIndex(index - 1, beansList, config);
                }
            }
        }
        // Redraws with the enlarged list; passing false keeps the banner ad request from firing
        // again.
        showBanner(beansList, false);
    }

    /**
     * Inserts one API-ad placeholder at a 0-based index clamped to [0, size]. It is added when the
     * slot is past the end, holds a normal banner, or holds a non-direct ad; if a direct ad holds
     * the slot, the direct ad keeps it and the API ad is dropped. Example: with 3 banners, index 4
     * clamps to 3, that slot is empty, so the ad is appended.
     */
    private void loadApiAdWithBannerIndex(int index, List<BannerBean> beansList, AdServerConfig config) {
        BannerBean bean = new BannerBean();
        bean.setRenderConfig(new AdRenderConfig(config, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong()));
        bean.setDataType(AdConfigUtils.DATA_TYPE_ADVERT);
        if (index <= 0) {
            index = 0;
        }
        // Any index past the end becomes size, which means append.
        if (index > beansList.size() - 1) {
            index = beansList.size();
        }
        BannerBean topicBlock = null;
        if (index <= beansList.size() - 1) {
            topicBlock = beansList.get(index);
        }
        if (topicBlock == null || topicBlock.getDataType() == AdConfigUtils.DATA_TYPE_NORMAL || (topicBlock.getDataType() == AdConfigUtils.DATA_TYPE_ADVERT && topicBlock.getRenderConfig().getAdPrduct() != AdPrduct.DIRECT)) {
            beansList.add(index, bean);
        }
    }

    /**
     * Builds a direct-ad row with type -101 and template -10001, the same pair onFlowAdOpen gives
     * API ad rows. It inserts the row at getIndex()-1, clamped to [0, size], and does not check
     * what occupies that slot. For example, getIndex() of 1 or 0 both land at 0, and 9 in a 4-row
     * list lands at 4 and appends.
     */
    private void addDirectAdIntoFlowData(List<TopicBlock> mbs, AdServerConfig config, DirectAdBean directAdBean) {
        int index = directAdBean.getIndex() - 1;
        LzxLog.ad("addDirectAdIntoBannerData index=%s mbs.szie=%s", index, mbs.size());
        TopicBlock topicBlock = new TopicBlock();
        topicBlock.setType(-101);
        topicBlock.setRenderConfig(new AdRenderConfig(config, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), directAdBean));
        topicBlock.setTemplate(-10001);
        if (index <= 0) {
            index = 0;
        }
        if (index > mbs.size() - 1) {
            index = mbs.size();
        }
        mbs.add(index, topicBlock);
    }

    /**
     * Inserts a direct banner ad at getIndex()-1, clamped to [0, size], whatever occupies the
     * slot; unlike API ads, its render config carries the DirectAdBean.
     */
    private void addDirectAdIntoBannerData(AdServerConfig config, List<BannerBean> bans, DirectAdBean directAdBean) {
        int index = directAdBean.getIndex() - 1;
        LzxLog.ad("addDirectAdIntoBannerData index=%s bans.szie=%s", index, bans.size());
        BannerBean bannerBean = new BannerBean();
        bannerBean.setRenderConfig(new AdRenderConfig(config, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), directAdBean));
        bannerBean.setDataType(AdConfigUtils.DATA_TYPE_ADVERT);
        if (index <= 0) {
            index = 0;
        }
        if (index > bans.size() - 1) {
            index = bans.size();
        }
        bans.add(index, bannerBean);
    }

    @Override
    public void onFlowAdOpen(AdServerConfig config, AdSpacePosition position) {
        // Any exception is swallowed, which leaves the insertions made so far in place and skips
        // the final notify.
        try {
            // Ads go straight into the adapter's data list, so the notifyDataSetChanged at the end
            // is what makes them appear.
            List<TopicBlock> mbs = adapter.getData();
            if (config.getPriorityAdPrduct() == AdPrduct.DIRECT) {
                List<DirectAdBean> direct = config.getDirect();
                Collections.sort(direct);//排序
                for (DirectAdBean bean : direct) {
                    addDirectAdIntoFlowData(mbs, config, bean);
                }

            }
            // The render is set before the notify so that the new ad rows can be drawn.
            adapter.setAdRender(iAdRender);//适配器装载广告render
            // Positions are computed from the size after the direct ads were added; each API
            // insertion then shifts every later row by one.
            ArrayList<Integer> indexs = AdConfigUtils.analysisStepIndex(config, mbs.size());
            if (indexs.size() > 0) {
                for (int i = 0; i < indexs.size(); i++) {
                    int index = indexs.get(i) - 1;
                    if (index <= 0) {
                        index = 0;
                    }
                    if (index > mbs.size() - 1) {
                        index = mbs.size();
                    }
                    TopicBlock topicBlock = null;
                    if (index <= mbs.size() - 1) {
                        topicBlock = mbs.get(index);
                    }
                    TopicBlock block = new TopicBlock();
                    block.setTemplate(-10001);
                    block.setType(-101);
                    block.setRenderConfig(new AdRenderConfig(config, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong()));
                    // Inserted whatever the slot holds, even a direct ad, unlike
                    // loadApiAdWithBannerIndex.
                    mbs.add(index, block);
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception ingore) {

        }
    }

    @Override
    public void refreshColumnId(String id) {
        this.columnId=id;
    }

    @Override
    public void onErrorHandlerView(boolean fromDaoDb) {
        // Shows the overlay; a tap hides it and restarts the whole column request.
        ve_rootView.setVisibility(View.VISIBLE);
        ve_rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShowData();
                //请求数据
                mPresenter.requestColum();
            }
        });
    }


    @Override
    protected void onFragmentVisibleChange(boolean isVisibleToUser) {
        super.onFragmentVisibleChange(isVisibleToUser);
        if (isVisibleToUser) {
            // A part is cached only when the server sent it non-empty, so a missing cache means a
            // full reload, along with fetchFloatingScreen(21).
            if (blockList == null || beansList == null || menusList == null) {
                mPresenter.requestColum();
                mPresenter.fetchFloatingScreen(21);
            } else {
                // Otherwise redraws from the cache with no network call; passing false avoids a
                // new banner ad request.
                showBanner(beansList, false);
                showBlock(blockList);
                showMenu(menusList);
            }
        }
    }

    @Override
    public void onResume() {
        // headViewHolder is null until initView runs; auto-scroll runs only while the fragment is
        // resumed.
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

    private void initHeadView() {
        // Inflated with a null parent and added as the adapter's only header; any existing header
        // is removed first so repeated calls do not stack headers.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.lzxsdk_header_columitem2, null);
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeAllHeaderView();
        }
        headViewHolder = new HeadViewHolder(inflate);
        adapter.addHeaderView(inflate);
        headViewHolder.banner.setAdapter(lzxBannerAdapter);
    }

    /**
     * Holds the header's menu grid and banner view, looked up once when the header is inflated.
     */
    private class HeadViewHolder {
        ExpandRecyclerView expandRecyclerView;
        LZXBannerView banner;

        public HeadViewHolder(View view) {
            expandRecyclerView = (ExpandRecyclerView) view.findViewById(R.id.hci_Rv);
            banner = (LZXBannerView) view.findViewById(R.id.hci_BGABanner);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared ad render and the block adapter's resources.
        if (iAdRender != null) {
            iAdRender.destory();
        }
        if (adapter != null) {
            adapter.release();
        }
    }
}
