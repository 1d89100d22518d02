/*
 * Binds the home page's rows, each a TopicBlock, to a layout chosen by its item type. Ad rows
 * render through the inherited adLoader, rows whose template is in the 10000–19999 range fill
 * fixed slots from their block list or draw a rank board, and every other row goes to the parent
 * adapter. Most templates tag views with their block or novel and register them as child clicks,
 * so the owner's listener reads the data from the tag; the banner and grid templates instead
 * dispatch the tapped block themselves. Banners started while binding are held weakly so release
 * can pause them.
 */
package com.lzx.sdk.reader_business.adapter;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.ad_zoom.core.docker.listener.IRenderListener;
import com.lzx.ad_zoom.terms.AdException;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdStencilLoadInfo;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.custom_view.banner_view.MZBannerView;
import com.lzx.sdk.reader_business.custom_view.c_recyclerview.ExpandRecyclerView;
import com.lzx.sdk.reader_business.custom_view.banner_view.item.BannerItemCreator;
import com.lzx.sdk.reader_business.custom_view.banner_view.item.BannerItemHolder;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.TypefaceUtils;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HomeMultiAdapter extends BaseHomeAdapter {
    /**
     * Gets one weak reference each time bindBanner104 runs, so the list does not keep a banner
     * view alive after its row is discarded.
     */
    private List<WeakReference<MZBannerView>> bannerViews;

    public HomeMultiAdapter(List<TopicBlock> data) {
        // The type numbers registered below are the ones convert branches on, each paired with the
        // layout inflated for rows of that type.
        super(data);
        //阅读风格化block
        addItemType(10002, R.layout.lzxsdk_item_home_type_102);
        addItemType(10003, R.layout.lzxsdk_item_home_type_103);
        addItemType(10004, R.layout.lzxsdk_item_home_type_104);
        addItemType(10005, R.layout.lzxsdk_item_home_type_105);
        addItemType(10006, R.layout.lzxsdk_item_home_type_106);
        addItemType(10007, R.layout.lzxsdk_item_home_type_107);
        addItemType(10008, R.layout.lzxsdk_item_home_type_108);

        //广告blockAd1
        addItemType(-10001, R.layout.lzxsdk_item_home_type_ad_1);

        //榜单block
        addItemType(19999, R.layout.lzxsdk_item_home_type_rank);

        bannerViews = new ArrayList<>();
    }


    public HomeMultiAdapter() {
        this(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicBlock item) {
        LzxLog.i("HomeAdapterMulti", "template %s", item.getTemplate());
        LzxLog.i("HomeAdapterMulti", "ItemType %s", item.getItemType());
        if (item.getItemType() == -10001) {
            convertAd1(helper, item);
        } else if (item.getTemplate() / 10000 == 1 && item.getItemType() != -255) {
            List<MultiBlockBean> data = item.getMultiFunctionItemList();
            // Returning before the switch skips rows with an empty multiFunctionItemList, except
            // the rank block, which is bound from its novel list.
            if ((data == null || data.size() == 0) && item.getItemType() != 19999) {
                return;
            }
            // Each template needs a minimum number of blocks and shows only the first ones, taken
            // as a subList view. With 3 blocks under type 10005, which needs 4, nothing is bound;
            // with 6 blocks the first 4 are bound. Type 10004 gets the whole list so the banner
            // can page through every block.
            switch (item.getItemType()) {
                case 10002:
                    if (data.size() >= 1) {
                        bindTemplate102(helper, item, data.subList(0, 1));
                    }
                    break;
                case 10003:
                    if (data.size() >= 2) {
                        bindTemplate103(helper, item, data.subList(0, 2));
                    }
                    break;
                case 10004:
                    if (data.size() >= 1) {
                        bindBanner104(helper, item, data);
                    }
                    break;
                case 10005:
                    if (data.size() >= 4) {
                        bindTemplate105(helper, item, data.subList(0, 4));
                    }
                    break;
                case 10006:
                    if (data.size() >= 4) {
                        bindTemplate106(helper, item, data.subList(0, 4));
                    }
                    break;
                case 10007:
                    if (data.size() >= 1) {
                        bindTemplate107(helper, item, data.subList(0, 1));
                    }
                    break;
                case 10008:
                    if (data.size() >= 1) {
                        bindTemplate108(helper, item, data.subList(0, 1));
                    }
                    break;
                case 19999:
                    convertRankBlock(helper, item);
                    break;
                default:
                    break;
            }
        } else {
            super.convert(helper, item);
        }
    }

    /**
     * Draws a rank board from the block's novel list. The radio button id stored on the item picks
     * a rank type, and up to nine novels of that type fill numbered slots whose views are looked
     * up by name at runtime.
     */
    private void convertRankBlock(BaseViewHolder helper, TopicBlock item) {
        List<Novel> topicItemList = item.getTopicItemList();
        // A null list returns before anything is bound. An empty list goes on to the end and hides
        // slots 1 through 9 as INVISIBLE, since i stays 1.
        if (topicItemList == null) {
            return;
        }
        TextView titleTextView = helper.getView(R.id.tv_item_type_rank_topic_title);
        titleTextView.setTypeface(TypefaceUtils.getSongTi());
        titleTextView.setText(item.getTitle());
        // A null flag counts as no more link, as does any value other than 1.
        boolean more = item.getMore() != null && item.getMore() == 1;
        if (more && item.getId() != null) {
            if (item.getMultiFunctionItemList() != null && item.getMultiFunctionItemList().size() > 0) {
                // Needs a non-empty list.
                MultiBlockBean moreBean = item.getMultiFunctionItemList().get(0);
                if (moreBean != null) {
                    TextView more_tv = helper.getView(R.id.tv_item_type_rank_topic_more);
                    more_tv.setTag(moreBean);
                    more_tv.setText(moreBean.getTitle());
                }
            }
            //点击更多
            helper.addOnClickListener(R.id.tv_item_type_rank_topic_more);
        }
        helper.setVisible(R.id.tv_item_type_rank_topic_more, more);
        RadioGroup radioGroup = helper.getView(R.id.rg_item_type_rank);
        // The checked tab is restored from the item on every bind, so the selection survives view
        // recycling. The three buttons below are reported as child clicks to the owner's listener.
        radioGroup.check(item.getRankTypeResId());
        helper.addOnClickListener(R.id.rb_item_type_rank_featured);
        helper.addOnClickListener(R.id.rb_item_type_rank_male);
        helper.addOnClickListener(R.id.rb_item_type_rank_female);

        // Maps the checked button to the novel type shown: featured gives 1, male 2 and female 3.
        // Any other id leaves 0, so only novels of type 0 are listed.
        int rankType = 0;
        if (item.getRankTypeResId() == R.id.rb_item_type_rank_featured) {
            rankType = 1;
        } else if (item.getRankTypeResId() == R.id.rb_item_type_rank_male) {
            rankType = 2;
        } else if (item.getRankTypeResId() == R.id.rb_item_type_rank_female) {
            rankType = 3;
        }

        // i is the next slot number and advances only for novels that pass the type filter, so
        // skipped novels leave no gaps between slots.
        int i = 1;
        for (Novel novel : topicItemList) {
            if (novel.getType() != rankType) {
                continue;
            }
            // Slot views are found by building their names from i; for example, slot 4 uses
            // rl_item_type_rank_4, tv_item_type_rank_classify4 and tv_item_type_rank_title4.
            int entryId = mContext.getResources().getIdentifier("rl_item_type_rank_" + i,
                    "id", mContext.getPackageName());
            if (i <= 3) {
                int iv_cover = mContext.getResources().getIdentifier("iv_item_type_rank_cover" + i,
                        "id", mContext.getPackageName());
                ImageLoadUtils.loadRightAngleImage(mContext, (ImageView) helper.getView(iv_cover), novel.getCoverUrl());
            } else {
                helper.setText(mContext.getResources().getIdentifier("tv_item_type_rank_classify" + i,
                        "id", mContext.getPackageName()), novel.getClassifyName());
            }
            helper.setText(mContext.getResources().getIdentifier("tv_item_type_rank_title" + i,
                    "id", mContext.getPackageName()), novel.getTitle());

            helper.setVisible(entryId, true);
            // The novel is stored as the slot's tag so the owner's child-click listener can tell
            // which book was tapped.
            helper.getView(entryId).setTag(novel);
            helper.addOnClickListener(entryId);
            // Stops after slot 9, the last slot filled; with 12 matching novels, slots 1 to 9 fill
            // and the last 3 are not shown.
            if (i == 9) {
                i++;
                break;
            }
            i++;
        }
        // After the loop, i is the first unfilled slot, or 10 when slot 9 was filled. Slots i
        // through 9 are hidden only when i is at most 9.
        if (i <= 9) {
            for (int j = i; j <= 9; j++) {
                int entryId = mContext.getResources().getIdentifier("rl_item_type_rank_" + j,
                        "id", mContext.getPackageName());
                // The choice uses i, the first empty slot, for every leftover slot. With 2 matches
                // (i = 3), slots 3 to 9 become INVISIBLE and keep their space; with 5 matches (i =
                // 6), slots 6 to 9 become GONE.
                if (i <= 3) {
                    helper.setVisible(entryId, false);
                } else {
                    helper.setGone(entryId, false);
                }
            }
        }
    }

    /**
     * Renders an ad into the row's frame with the inherited adLoader and the item's render config.
     * The listener renders again on click and hides the row on error or when the ad is closed.
     */
    private void convertAd1(final BaseViewHolder helper, final TopicBlock item) {
        LzxLog.ad("void" + "onConvertTypeAd1");
        // Without a loader the row is hidden at once and nothing is rendered.
        if (adLoader == null) {
            hideItem(item);
            return;
        }
        FrameLayout contentView = (FrameLayout) helper.getView(R.id.iht_ad1_root);
        // mContext must be an Activity here, or the cast throws ClassCastException.
        AdStencilLoadInfo stencilLoadInfo = new AdStencilLoadInfo((Activity) mContext, contentView);
        //两边margin
        stencilLoadInfo.setStencilViewHorizontalIndent(
                ResourcesUtils.getDimensionInt(R.dimen.component_margin_large) * 2);
        // The indent set above covers both side margins, so a 16 px margin gives 32 px; the top
        // and bottom padding are set to 0.
        stencilLoadInfo.setPadingBottomPx(0);
        stencilLoadInfo.setPadingTopPx(0);
        adLoader.renderWithStencil(item.getRenderConfig(),
                stencilLoadInfo, new IRenderListener() {
                    @Override
                    public void onAdShow(AdRenderConfig config) {
                    }

                    @Override
                    public void onClick(AdRenderConfig config) {
                        // A click renders the same item into the same holder again, using the
                        // captured final helper and item.
                        convertAd1(helper, item);
                    }

                    @Override
                    public void onError(AdException error) {
                        // Errors and the close button both go through the parent's hideItem, the
                        // same path as a missing loader.
                        hideItem(item);
                    }

                    @Override
                    public void onClickClose() {
                        hideItem(item);
                    }
                });
    }

    /**
     * Shows the first block's cover. The block is stored as the root's tag because a child click
     * reports only the view and the position, so the owner reads the block from the tag.
     */
    private void bindTemplate102(BaseViewHolder helper, TopicBlock item,
                                 List<MultiBlockBean> data) {
        ImageView imageView = helper.getView(R.id.iht102_img);
        ImageLoadUtils.loadRightAngleImage(mContext, imageView, data.get(0).getCoverUrl());
        helper.getView(R.id.iht102_root).setTag(data.get(0));
        helper.addOnClickListener(R.id.iht102_root);
    }

    private void bindTemplate103(BaseViewHolder helper, TopicBlock item,
                                 List<MultiBlockBean> data) {
        for (int i = 0; i < data.size(); i++) {
            MultiBlockBean bean = data.get(i);
            if (i == 0) {
                helper.setText(R.id.iht103_tv_title, bean.getTitle());
                helper.setText(R.id.iht103_tv_desc, bean.getDesc());
                ImageView imageView = helper.getView(R.id.iht103_iv);
                ImageLoadUtils.loadRightAngleImage(mContext, imageView, bean.getCoverUrl());
                helper.getView(R.id.iht103_item1).setTag(bean);
                helper.addOnClickListener(R.id.iht103_item1);
            } else if (i == 1) {
                helper.setText(R.id.iht103_tv_title2, bean.getTitle());
                helper.setText(R.id.iht103_tv_desc2, bean.getDesc());
                ImageView imageView = helper.getView(R.id.iht103_iv2);
                ImageLoadUtils.loadRightAngleImage(mContext, imageView, bean.getCoverUrl());
                helper.getView(R.id.iht103_item2).setTag(bean);
                helper.addOnClickListener(R.id.iht103_item2);
            } else {
                break;
            }
        }

    }

    /**
     * Turns every block into a banner page, not just the first one, and handles taps here rather
     * than through child clicks.
     */
    private void bindBanner104(BaseViewHolder helper, TopicBlock item, List<MultiBlockBean> data) {
        MZBannerView bannerView = helper.getView(R.id.iht104_mzbanner);
        bannerView.setIndicatorVisible(false);
        final List<MultiBlockBean> items = data;
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int i) {
                // The page index i indexes the full block list, since setPages receives that same
                // list. The tap dispatches the block and logs its id under bs_block_multi.
                MultiBlockDispatchUtils.getInstance().dispatch(mContext, items.get(i), HomeMultiAdapter.class);
                PageTimeLogger.logEvent("bs_block_multi", "" + items.get(i).getId());
            }
        });
        bannerView.setPages(data, new BannerItemCreator() {
            @Override
            public BannerItemHolder createViewHolder() {
                // Returns a new holder on each call, because each BannerHolder keeps the ImageView
                // of its own page.
                return new BannerHolder();
            }
        });
        // start() is paired with pause() in release, which reaches this banner through the weak
        // reference added next.
        bannerView.start();
        bannerViews.add(new WeakReference<>(bannerView));
    }


    private void bindTemplate105(BaseViewHolder helper, TopicBlock item,
                                 List<MultiBlockBean> data) {
        for (int i = 0; i < data.size(); i++) {
            MultiBlockBean bean = data.get(i);
            if (i == 0) {
                helper.setText(R.id.iht105_tv_title1, bean.getTitle());
                helper.setText(R.id.iht105_tv_desc1, bean.getDesc());
                ImageView imageView = helper.getView(R.id.iht105_iv_1);
                ImageLoadUtils.loadRightAngleImage(mContext, imageView, bean.getCoverUrl());
                helper.getView(R.id.iht105_item1).setTag(bean);
                helper.addOnClickListener(R.id.iht105_item1);
            } else if (i == 1) {
                helper.setText(R.id.iht105_tv_title2, bean.getTitle());
                helper.setText(R.id.iht105_tv_desc2, bean.getDesc());
                ImageView imageView = helper.getView(R.id.iht105_iv_2);
                ImageLoadUtils.loadRightAngleImage(mContext, imageView, bean.getCoverUrl());
                helper.getView(R.id.iht105_item2).setTag(bean);
                helper.addOnClickListener(R.id.iht105_item2);
            } else if (i == 2) {
                helper.setText(R.id.iht105_tv_title3, bean.getTitle());
                helper.setText(R.id.iht105_tv_desc3, bean.getDesc());
                ImageView imageView = helper.getView(R.id.iht105_iv_3);
                ImageLoadUtils.loadRightAngleImage(mContext, imageView, bean.getCoverUrl());
                helper.getView(R.id.iht105_item3).setTag(bean);
                helper.addOnClickListener(R.id.iht105_item3);
            } else if (i == 3) {
                helper.setText(R.id.iht105_tv_title4, bean.getTitle());
                helper.setText(R.id.iht105_tv_desc4, bean.getDesc());
                ImageView imageView = helper.getView(R.id.iht105_iv_4);
                ImageLoadUtils.loadRightAngleImage(mContext, imageView, bean.getCoverUrl());
                helper.getView(R.id.iht105_item4).setTag(bean);
                helper.addOnClickListener(R.id.iht105_item4);
            } else {
                break;
            }
        }
    }

    /**
     * Builds a new two-column grid adapter over the four blocks on every bind. Taps on a cell root
     * dispatch that cell's block and log its id.
     */
    private void bindTemplate106(BaseViewHolder helper, TopicBlock item, List<MultiBlockBean> data) {
        ExpandRecyclerView recyclerView = helper.getView(R.id.iht106_rv);
        GridBlockAdapter adapter = new GridBlockAdapter(data);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_root_106_item) {
                    // This adapter parameter shadows the local grid adapter but refers to the same
                    // grid, so position indexes the four blocks passed in.
                    MultiBlockBean bean = (MultiBlockBean) adapter.getItem(position);
                    MultiBlockDispatchUtils.getInstance().dispatch(mContext, bean, HomeMultiAdapter.class);
                    PageTimeLogger.logEvent("bs_block_multi", "" + bean.getId());
                }
            }
        });
    }

    private void bindTemplate107(BaseViewHolder helper, TopicBlock item, List<MultiBlockBean> data) {
        MultiBlockBean bean = data.get(0);
        helper.setText(R.id.iht107_tv_title, bean.getTitle());
        helper.setText(R.id.iht107_tv_desc, bean.getDesc());
        ImageView imageView = helper.getView(R.id.iht107_iv);
        ImageLoadUtils.loadRightAngleImage(mContext, imageView, data.get(0).getCoverUrl());

        View root = helper.getView(R.id.iht107_rl);
        int resId = R.color.color_block_bg4;
        // The background cycles by row position: rows 0 and 3 get bg1, 1 and 4 get bg2, 2 and 5
        // get bg3. bg4 remains only for a negative position, such as NO_POSITION (-1), since -1 %
        // 3 is -1 in Java.
        int index = helper.getAdapterPosition() % 3;
        if (index == 0) {
            resId = R.color.color_block_bg1;
        } else if (index == 1) {
            resId = R.color.color_block_bg2;
        } else if (index == 2) {
            resId = R.color.color_block_bg3;
        }
        root.setBackgroundResource(resId);
        helper.getView(R.id.iht107_rl).setTag(bean);
        helper.addOnClickListener(R.id.iht107_rl);
    }

    private void bindTemplate108(BaseViewHolder helper, TopicBlock item,
                                 List<MultiBlockBean> data) {
        MultiBlockBean bean = data.get(0);
        ImageView imageView = helper.getView(R.id.iht108_iv);
        ImageLoadUtils.loadRightAngleImage(mContext, imageView, bean.getCoverUrl());
        helper.getView(R.id.iht108_root).setTag(bean);
        helper.addOnClickListener(R.id.iht108_root);
    }

    @Override
    public void release() {
        super.release();
        if (bannerViews != null && bannerViews.size() > 0) {
            for (WeakReference<MZBannerView> ref : bannerViews) {
                if (ref.get() != null) {
                    ref.get().pause();
                }
            }
        }
    }


}
