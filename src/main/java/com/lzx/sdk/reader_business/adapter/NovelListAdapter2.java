/*
 * Fills a novel list where each entry is either a book row or an ad row, with the layout picked by
 * the entry's data type through the multi-item base. Book rows get their text and status bound
 * directly. Ad rows ask the IAdRender given through setAdRender to draw into the row's container.
 * When no renderer is set, or the ad reports an error or is closed, the ad entry is removed from
 * the adapter's data on the main thread.
 */
package com.lzx.sdk.reader_business.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.core.docker.listener.IRenderListener;
import com.lzx.ad_zoom.terms.AdException;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdStencilLoadInfo;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.advert.skill.AdConfigUtils;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.utils.CountUtils;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

import java.util.List;

public class NovelListAdapter2 extends BaseMultiItemQuickAdapter<Novel, BaseViewHolder> {
    private IAdRender adRender;

    public NovelListAdapter2(List<Novel> data) {
        super(data);
        // Each data-type constant is mapped to its own row layout; an entry whose type is neither
        // has no layout registered here.
        addItemType(AdConfigUtils.DATA_TYPE_NORMAL, R.layout.lzxsdk_item_novel_list);
        addItemType(AdConfigUtils.DATA_TYPE_ADVERT, R.layout.lzxsdk_item_novel_list_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, Novel item) {
        // An entry whose type matches neither constant is left unbound.
        if (item.getDataType() == AdConfigUtils.DATA_TYPE_NORMAL) {
            convertNovel(helper, item);
        } else if (item.getDataType() == AdConfigUtils.DATA_TYPE_ADVERT) {
            convertAd(helper, item);
        }
    }

    private void convertAd(final BaseViewHolder holder, final Novel novel) {
        FrameLayout ad_fl = holder.getView(R.id.inla_root_ad);
        LzxLog.ad("NovelListAdapter convertAd");
        // With no renderer the ad row cannot be filled, so it is removed rather than left as a
        // blank gap.
        if (adRender == null) {
            removeAd(novel);
            return;
        }
        AdStencilLoadInfo mAdStencilLoadInfo = new AdStencilLoadInfo((Activity) mContext, ad_fl);
        // The horizontal indent given to the stencil is two large component margins, e.g. a 16 px
        // margin gives 32 px.
        mAdStencilLoadInfo.setStencilViewHorizontalIndent(ResourcesUtils.getDimensionInt(R.dimen.component_margin_large) * 2);
        adRender.renderWithStencil(novel.getRenderConfig(), mAdStencilLoadInfo, new IRenderListener() {
            @Override
            public void onAdShow(AdRenderConfig adInfo) {
                // The ad root is made visible only once an ad has actually shown.
                holder.getView(R.id.inla_root).setVisibility(View.VISIBLE);
            }

            @Override
            public void onClickClose() {
                removeAd(novel);
            }

            @Override
            public void onClick(AdRenderConfig adInfo) {
                // A click runs this method again on the same holder, so the renderer draws the ad
                // afresh.
                convertAd(holder, novel);
            }

            @Override
            public void onError(AdException exception) {
                removeAd(novel);
            }
        });
    }

    private void convertNovel(BaseViewHolder holder, Novel novel) {
        holder.getView(R.id.iv_item_novel_list_author).setVisibility(View.VISIBLE);
        ImageView iv_novel_conver = holder.getView(R.id.iv_item_novel_list);
        ImageLoadUtils.loadRightAngleImage(mContext, iv_novel_conver, novel.getCoverUrl());
        holder.setText(R.id.tv_item_novel_list_title, novel.getTitle());
        holder.setText(R.id.tv_item_novel_list_author, novel.getAuthor());
        String introduction = novel.getIntroduction();
        // TextUtils.isEmpty is true for both null and "", so either falls back to the description,
        // which may itself be empty.
        if (TextUtils.isEmpty(introduction)) {
            introduction = novel.getDesc();
        }
        holder.setText(R.id.tv_item_novel_list_introduction, introduction);
        CheckBox cb_item_novel_list_isFinish = holder.getView(R.id.cb_item_novel_list_isFinish);
        // Only 1 counts as finished; any other value shows the ongoing label. Both branches set
        // text and checked state for reused rows.
        if (novel.getIsFinish() == 1) {
            cb_item_novel_list_isFinish.setText("已完结");
            cb_item_novel_list_isFinish.setChecked(true);
        } else {
            cb_item_novel_list_isFinish.setText("连载中");
            cb_item_novel_list_isFinish.setChecked(false);
        }
        holder.setText(R.id.tv_item_novel_list_chapterCount, CountUtils.formatNovelTextCount(novel.getTextCount()));
        // Taps on the row root go to the adapter's item-child click listener, not its item click
        // listener.
        holder.addOnClickListener(R.id.fl_item_novel_root);
    }

    /**
     * Takes the ad row out where it stands when this runs: posted, as a bind or a render may ask
     * while the list is laid out, and looked up, as rows may have moved since the bind.
     */
    private void removeAd(final Novel novel) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int index = getData().indexOf(novel);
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
}
