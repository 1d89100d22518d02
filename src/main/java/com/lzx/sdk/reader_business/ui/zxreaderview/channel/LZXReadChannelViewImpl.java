/*
 * Builds the channel screen as one RecyclerView of topic blocks, topped by a header that holds a
 * menu grid and a bookshelf row. render() hides the error view and requests column and bookshelf
 * data. showMenu, showBookshelf and showBlock fill those parts, and showBlock then requests the
 * feed ad. The ad's onFlowAdOpen callback splices ad blocks into the adapter's list. Clicks on
 * blocks, menu items and bookshelf entries open detail, list or reading pages and are logged with
 * PageTimeLogger. isAlive is set by render() and cleared by onDestory().
 */
package com.lzx.sdk.reader_business.ui.zxreaderview.channel;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.ad_zoom.AdZoom;
import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.terms.AdPrduct;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.ad_zoom.terms.DirectAdBean;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.BookshelfColumnAdapter;
import com.lzx.sdk.reader_business.adapter.ColumnMenuAdapter;
import com.lzx.sdk.reader_business.adapter.HomeMultiAdapter;
import com.lzx.sdk.reader_business.advert.skill.AdConfigUtils;
import com.lzx.sdk.reader_business.custom_view.c_recyclerview.ExpandRecyclerView;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.ui.blocklist.BlockListActivity;
import com.lzx.sdk.reader_business.ui.fragment.bookstores.BookStoresFragment;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.columitem.ColumItemFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.read_ui.readingpage.ReaderPageConfig;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LZXReadChannelViewImpl extends LZXReadChannelView implements LZXReadChannelViewContract {
    private View errorView;
    private RecyclerView recyclerView;
    private HomeMultiAdapter adapter;
    private LZXReadChannelViewPresenter presenter;
    private IAdRender iAdRender;
    private HeadViewHolder headViewHolder;
    private ColumnMenuAdapter columMenuAdaptere = null;
    private BookshelfColumnAdapter columBookshelfAdapter = null;
    /**
     * These initializers run after the superclass constructor has already called init(), so
     * isAlive ends construction as false even though init set it; render() sets it again.
     */
    private boolean isAlive = false;

    public LZXReadChannelViewImpl(Context context) {
        super(context);
    }


    @Override
    protected void init() {
        presenter = new LZXReadChannelViewPresenter(this);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.lzxsdk_channel_view, this);
        errorView=rootView.findViewById(R.id.ve_rootView);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.lcv_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        adapter = new HomeMultiAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the data list and does not count the header view.
                TopicBlock topicBlock = (TopicBlock) adapter.getData().get(position);
                if (view.getId() == R.id.rb_item_type_rank_featured || view.getId() == R.id.rb_item_type_rank_male || view.getId() == R.id.rb_item_type_rank_female) {
                    topicBlock.setRankTypeResId(view.getId());
                    // The single header added in initHeadView takes adapter slot 0, so data item
                    // position is redrawn at position + 1.
                    adapter.notifyItemChanged(position + 1);
                } else {
                    // The clicked child's tag picks the target: a Novel opens its detail page, a
                    // Long opens the block's full list, a MultiBlockBean is dispatched, and any
                    // other tag does nothing.
                    if (view.getTag() instanceof Novel) {
                        Novel novel = (Novel) view.getTag();
                        // Uses novelId when it is set and falls back to the plain id when novelId
                        // is 0.
                        long id = novel.getNovelId() == 0 ? novel.getId() : novel.getNovelId();
                        int fromState = 1;
                        NovelDetialActivity.jumpToNovelDetialActivity(ColumItemFragment.class ,getContext(),id, topicBlock.getId(),fromState);

                        PageTimeLogger.logEvent("bs_block_novel", id + "");
                    } else if (view.getTag() instanceof Long) {
                        // A null default block is passed on as 0.
                        int defaultBlock = topicBlock.getDefaultBlock() == null ? 0 : topicBlock.getDefaultBlock();
                        BlockListActivity.jumpToBlocklListActivity(ColumItemFragment.class , getContext(), String.valueOf(topicBlock.getId()), topicBlock.getTitle(), defaultBlock);
                        PageTimeLogger.logEvent("bs_novel_block_more", topicBlock.getId() + "");
                    } else if (view.getTag() instanceof MultiBlockBean) {
                        MultiBlockBean multiBlockBean = (MultiBlockBean) view.getTag();
                        MultiBlockDispatchUtils.getInstance().dispatch(getContext(), multiBlockBean, ColumItemFragment.class);
                        PageTimeLogger.logEvent("bs_block_multi", multiBlockBean.getId() + "");
                    }
                }

            }
        });

        initHeadView();
        // This ad renderer is handed to the adapter in onFlowAdOpen and destroyed in onDestory.
        iAdRender=AdZoom.getBuilder().buildRender(); 
        isAlive=true;
    }

    private void initHeadView() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.lzxsdk_channel_view_head, null);
        // Removing existing headers keeps exactly one header, which the +1 offset in the child
        // click handler depends on.
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeAllHeaderView();
        }
        headViewHolder = new HeadViewHolder(headView);
        adapter.addHeaderView(headView);
    }



    @Override
    public void render() {
        onRenderStart();
        // Hiding the error view first lets this method also serve as the retry action set in
        // onErrorHandlerView.
        errorView.setVisibility(GONE);
        isAlive=true;
        presenter.requestColum();
        presenter.requestBookshelfData();
    }

    @Override
    public void onDestory() {
        // After this, isAlive() reports false until render() sets it again.
        isAlive = false;
        if (iAdRender != null) {
            iAdRender.destory();
        }
        if (adapter != null) {
            adapter.release();
        }
    }

    //菜单
    @Override
    public void showMenu(List<MultiBlockBean> columnBeans) {
        // The adapter, click listener and grid are set up on the first call only; later calls just
        // replace the data.
        if (columMenuAdaptere == null) {
            headViewHolder.expandRecyclerView.setVisibility(View.VISIBLE);
            columMenuAdaptere = new ColumnMenuAdapter();
            // The span is the item count capped at 5, so 3 items give 3 columns and 8 items give 5
            // columns over two rows. It is fixed by the first list, which must be non-empty
            // because GridLayoutManager rejects a span of 0.
            int span = columnBeans.size() < 5 ? columnBeans.size() : 5;
            headViewHolder.expandRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), span));
            headViewHolder.expandRecyclerView.setAdapter(columMenuAdaptere);
            columMenuAdaptere.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    MultiBlockBean multiBlockBean = (MultiBlockBean) adapter.getItem(position);
                    MultiBlockDispatchUtils.getInstance().dispatch(getContext(), multiBlockBean, BookStoresFragment.class);
                    PageTimeLogger.logEvent("bs_menu", multiBlockBean.getId() + "");
                }
            });
        }

        columMenuAdaptere.setNewData(columnBeans);
    }

    //书架
    @Override
    public void showBookshelf(final List<Novel> novels) {
        // Created once, like the menu adapter, on a fixed four-column grid.
        if (columBookshelfAdapter == null) {
            columBookshelfAdapter = new BookshelfColumnAdapter();
            headViewHolder.bookshelfRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            headViewHolder.bookshelfRecyclerView.setAdapter(columBookshelfAdapter);
            columBookshelfAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Novel novel = (Novel) adapter.getItem(position);
                    if (novel == null) {
                        return;
                    }
                    // An entry with id -9999 opens no book; it dispatches the ACTION_BOOKSHELF
                    // action instead.
                    if (novel.getId() == -9999L) {
                        MultiBlockBean multiBlockBean = new MultiBlockBean();
                        multiBlockBean.setActionType(MultiBlockDispatchUtils.ACTION_BOOKSHELF);
                        MultiBlockDispatchUtils.getInstance().dispatch(getContext(), multiBlockBean,LZXReadChannelView.class);
                    } else {
                        ReaderPageConfig.jumpToReadPage(LZXReadChannelView.class ,getContext(), novel.getId()+"");
                    }
                }
            });
        }
        
        // The row shows only for more than one novel. With zero or one, the title and grid are
        // hidden and the adapter keeps its previous data.
        if (novels.size() > 1) {
            headViewHolder.tvBookshelf.setVisibility(View.VISIBLE);
            headViewHolder.bookshelfRecyclerView.setVisibility(View.VISIBLE);
            columBookshelfAdapter.setNewData(novels);
        }else {
            headViewHolder.tvBookshelf.setVisibility(View.GONE);
            headViewHolder.bookshelfRecyclerView.setVisibility(View.GONE);
        }
        
    }

    @Override
    public void showBlock(List<TopicBlock> blocks) {
        // The block data must be in place before the ad request, because onFlowAdOpen inserts ads
        // into this same list.
        adapter.setNewData(blocks);
        presenter.requestFlowAd();
        onRenderSuccess();
    }

    @Override
    public void onFlowAdOpen(AdServerConfig bean, AdSpacePosition adSpacePosition) {
        try {
            List<TopicBlock> mbs = adapter.getData();
            // Direct ads go in first, in the order Collections.sort gives by DirectAdBean's own
            // comparison, each at its own 1-based index.
            if (bean.getPriorityAdPrduct() == AdPrduct.DIRECT) {
                List<DirectAdBean> directs = bean.getDirect();
                Collections.sort(directs);
                for (DirectAdBean directAdBean : directs) {
                    addDirectAdIntoFlowData(mbs, bean, directAdBean);
                }
            }
            adapter.setAdRender(iAdRender);
            // Step positions are computed from the list size after the direct ads were added, and
            // they are 1-based, hence the -1 below.
            ArrayList<Integer> positionList = AdConfigUtils.analysisStepIndex(bean, mbs.size());
            if (positionList.size() > 0) {
                for (int i = 0; i < positionList.size(); i++) {
                    int position = positionList.get(i) - 1;
                    // Anything at or below 0 goes to the front, and anything past the last index
                    // becomes size, meaning an append. With 6 blocks and positions 3 and 20, 3
                    // becomes index 2 and gets an ad, giving 7 items. 20 becomes 19, which is past
                    // index 6, so it is clamped to 7 and appended. Each insert shifts later items,
                    // so later positions land in the grown list.
                    position = position <= 0 ? 0 : position;
                    position = position > mbs.size() - 1 ? mbs.size() : position;
                    TopicBlock topicBlock = null;
                    // At the append slot there is no block to inspect, so topicBlock stays null
                    // and an ad is always inserted.
                    if (position <= mbs.size() - 1) {
                        topicBlock = mbs.get(position);
                    }
                    // A step ad is skipped only when the slot already holds a type -101 block
                    // whose render config is a direct ad, so a direct ad placed above keeps its
                    // slot.
                    if (topicBlock == null || topicBlock.getType() != -101 || (topicBlock.getType() == -101 && topicBlock.getRenderConfig().getAdPrduct() != AdPrduct.DIRECT)) {
                        TopicBlock ad = new TopicBlock();
                        ad.setTemplate(-10001);
                        ad.setType(-101);
                        ad.setRenderConfig(new AdRenderConfig(bean, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong()));
                        mbs.add(position, ad);
                    }

                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LzxLog.ad("onFlowAdOpen error=%s", e.toString());
            adapter.notifyDataSetChanged();
        }

    }

    private void addDirectAdIntoFlowData(List<TopicBlock> mbs, AdServerConfig bean, DirectAdBean directAdBean) {
        // The direct ad index is 1-based and clamped like the step positions: 0 or less goes to
        // the front, and with 4 blocks an index of 10 becomes 9 and is clamped to 4, an append.
        int index = directAdBean.getIndex() - 1;
        LzxLog.ad("addDirectAdIntoBannerData index=%s mbs.szie=%s", index, mbs.size());
        TopicBlock ad = new TopicBlock();
        ad.setType(-101);
        ad.setRenderConfig(new AdRenderConfig(bean, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), directAdBean));
        ad.setTemplate(-10001);
        index = index <= 0 ? 0 : index;
        index = index > mbs.size() - 1 ? mbs.size() : index;
        mbs.add(index, ad);
    }

    @Override
    public boolean isAlive() {
        return this.isAlive;
    }

    @Override
    public void onErrorHandlerView(String msg, String errorCode, boolean isNet) {
        // Clicking the error view calls render() again, which hides the view and repeats both
        // requests.
        errorView.setVisibility(VISIBLE);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                render();
            }
        });
        onRenderFailed(msg, errorCode);
    }

    /**
     * Holds the header's menu grid, bookshelf grid and bookshelf title, looked up once when
     * initHeadView inflates the header.
     */
    private class HeadViewHolder {
        ExpandRecyclerView expandRecyclerView;
        ExpandRecyclerView bookshelfRecyclerView;
        TextView tvBookshelf;

        public HeadViewHolder(View view) {

            this.expandRecyclerView = (ExpandRecyclerView) view.findViewById(R.id.lcvh_Rv);
            this.bookshelfRecyclerView = (ExpandRecyclerView) view.findViewById(R.id.lcvh_Rv_bookshelf);
            this.tvBookshelf = (TextView) view.findViewById(R.id.lcvh_tv_bookshelf);
        }
    }
}
