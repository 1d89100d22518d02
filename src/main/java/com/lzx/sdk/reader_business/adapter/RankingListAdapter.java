/*
 * Fills a ranking list of book rows and ad rows, chosen by each bean's data type through the
 * multi-item base. Book rows bind a cover, text and an optional category. When showRank is on, the
 * first three positions also get a medal. Ad rows are drawn by the IAdRender given through
 * setAdRender. With no renderer, or on an ad error or close, the ad entry is removed from the data
 * on the main thread.
 */
package com.lzx.sdk.reader_business.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.core.docker.listener.IRenderListener;
import com.lzx.ad_zoom.terms.AdException;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdStencilLoadInfo;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.advert.skill.AdConfigUtils;
import com.lzx.sdk.reader_business.entity.NovelV2Bean;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

import java.util.List;

public class RankingListAdapter extends BaseMultiItemQuickAdapter<NovelV2Bean, BaseViewHolder> {
    private IAdRender adRender;
    /**
     * Decides whether the first three positions get a medal; setShowRank only affects rows bound
     * after the change.
     */
    private boolean showRank = true;

    public RankingListAdapter(List<NovelV2Bean> data, boolean showRank) {
        super(data);
        this.showRank = showRank;
        addItemType(AdConfigUtils.DATA_TYPE_NORMAL, R.layout.lzxsdk_item_ranking_list);
        addItemType(AdConfigUtils.DATA_TYPE_ADVERT, R.layout.lzxsdk_item_ranking_list_ad);
    }

    @Override
    protected void convert(BaseViewHolder holder, NovelV2Bean bean) {
        // Every type other than the advert constant, unknown ones included, is bound as a book.
        if (bean.getDataType() == AdConfigUtils.DATA_TYPE_ADVERT) {
                convertAd(holder, bean);
        } else {
            convertNovel(holder, bean);
        }
    }

    private void convertAd(final BaseViewHolder holder,final NovelV2Bean bean) {
        LzxLog.ad("RankAdapter :" + "convertAd");
        LzxLog.ad("voidonConvertTypeAd1");
        FrameLayout ad_fl = holder.getView(R.id.irl_ad_rootLayout);
        // With no renderer the ad entry is removed rather than left as an empty row.
        if (adRender == null) {
            removeAd(bean);
            return;
        }
        AdStencilLoadInfo mAdStencilLoadInfo = new AdStencilLoadInfo((Activity) mContext, ad_fl);
        int marginLeftDis = ResourcesUtils.getDimensionInt(R.dimen.dp_83);
        int marginRightDis = ResourcesUtils.getDimensionInt(R.dimen.dp_8);
        // The indent is the left distance plus twice the right one, e.g. 100 px and 10 px give 100
        // + 10 * 2 = 120 px.
        int finalRealyDis = marginLeftDis + marginRightDis * 2;
        mAdStencilLoadInfo.setStencilViewHorizontalIndent(finalRealyDis);
        adRender.renderWithStencil(bean.getAdRenderConfig(), mAdStencilLoadInfo, new IRenderListener() {
            @Override
            public void onAdShow(AdRenderConfig adInfo) {
            }

            @Override
            public void onClickClose() {
                removeAd(bean);
            }

            @Override
            public void onClick(AdRenderConfig adInfo) {
                // A click runs this method again on the same holder, so the renderer draws the ad
                // afresh.
                convertAd(holder,bean);
            }

            @Override
            public void onError(AdException exception) {
                removeAd(bean);
            }
        });
    }

    private void convertNovel(BaseViewHolder holder, NovelV2Bean bean) {
        ImageView iv_item_novel_list = holder.getView(R.id.iv_item_novel_list);
        ImageLoadUtils.loadRightAngleImage(mContext, iv_item_novel_list, bean.getCoverUrl());
        holder.getView(R.id.iv_item_novel_list_author).setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_item_novel_list_title, bean.getTitle());
        holder.setText(R.id.tv_item_novel_list_author, bean.getAuthor());
        holder.setText(R.id.tv_item_novel_list_introduction, bean.getIntroduction());

        TextView tv_item_novel_list_classify = holder.getView(R.id.tv_item_novel_list_classify);
        // The category view is hidden when the name is null or empty. Both branches set
        // visibility, so recycled rows do not carry a previous book's state.
        if (TextUtils.isEmpty(bean.getClassifyName())) {
            tv_item_novel_list_classify.setVisibility(View.GONE);
        } else {
            tv_item_novel_list_classify.setVisibility(View.VISIBLE);
            tv_item_novel_list_classify.setText(bean.getClassifyName());
        }

        // Taps on the row root go to the adapter's item-child click listener.
        holder.addOnClickListener(R.id.irl_rootLayout);
        // When showRank is off, the medal view is not touched, so it keeps whatever state the
        // layout or an earlier bind left.
        if (showRank) {
            ImageView iv_item_novel_list_ranking = holder.getView(R.id.iv_item_novel_list_ranking);
            // Medals follow adapter position, not any rank field, so ad rows count too: with an ad
            // at position 1, the book at position 2 gets the third medal. Positions from 3 on hide
            // the medal.
            switch (holder.getAdapterPosition()) {
                case 0:
                    iv_item_novel_list_ranking.setImageResource(R.mipmap.lzxsdk_ic_novel_rank_1);
                    iv_item_novel_list_ranking.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    iv_item_novel_list_ranking.setImageResource(R.mipmap.lzxsdk_ic_novel_rank_2);
                    iv_item_novel_list_ranking.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    iv_item_novel_list_ranking.setImageResource(R.mipmap.lzxsdk_ic_novel_rank_3);
                    iv_item_novel_list_ranking.setVisibility(View.VISIBLE);
                    break;
                default:
                    iv_item_novel_list_ranking.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Takes the ad row out where it stands when this runs: posted, as a bind or a render may ask
     * while the list is laid out, and looked up, as rows may have moved since the bind.
     */
    private void removeAd(final NovelV2Bean bean) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int index = getData().indexOf(bean);
                // A repeat request for an entry that is already gone finds -1 and does nothing.
                if (index >= 0) {
                    remove(index);
                }
            }
        });
    }

    public void setAdRender(IAdRender adRender) {
        this.adRender = adRender;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }
}
