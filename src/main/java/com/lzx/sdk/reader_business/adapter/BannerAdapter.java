/*
 * Binds banner pages that are either a plain picture or an ad slot, chosen by each bean's data
 * type. Picture pages load their image and report taps through an item-child listener. Ad pages
 * hand their container to an IAdRender, which must be supplied through setAdRender for anything to
 * draw there. Both the listener and the renderer are read from fields at use time, so setting
 * either after pages are bound still takes effect.
 */
package com.lzx.sdk.reader_business.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.core.docker.listener.IRenderListener;
import com.lzx.ad_zoom.terms.AdException;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdStencilLoadInfo;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.advert.skill.AdConfigUtils;
import com.lzx.sdk.reader_business.custom_view.banner_recyclerview.BannerViewHolder;
import com.lzx.sdk.reader_business.custom_view.banner_recyclerview.BaseBannerAdapter;
import com.lzx.sdk.reader_business.entity.BannerBean;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.imgeloader.ImageLoadUtils;

public class BannerAdapter extends BaseBannerAdapter<BannerViewHolder, BannerBean> {

    /**
     * Read when an image is tapped, not at bind time, so it may be set or replaced after pages are
     * bound; while it is null, taps do nothing.
     */
    private OnItemChildClickListener listener;
    private IAdRender adRender;

    public interface OnItemChildClickListener {
        void onItemChilcClick(BannerBean bean, int position);
    }

    /**
     * Starts with no data and one page layout that holds both the image and the ad container.
     */
    public BannerAdapter() {
        super(null, R.layout.lzxsdk_banner_colum_mz);
    }

    public void setItemChildClickListener(OnItemChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindItem(final BannerViewHolder holder, final BannerBean bannerBean, final int position) {
        ImageView imageView = holder.getView(R.id.bbm_iv);
        FrameLayout ad_fl = holder.getView(R.id.lbcm_ad_fl);
        // Each branch sets the visibility of both views, because holders are reused and would
        // otherwise keep the previous page's state; a data type matching neither constant leaves
        // the holder as it was.
        if (bannerBean.getDataType() == AdConfigUtils.DATA_TYPE_NORMAL){
            ImageLoadUtils.loadRightAngleImage(context, imageView, bannerBean.getImgUrl());
            ad_fl.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemChilcClick(bannerBean, position);
                    }
                }
            });
        } else if (bannerBean.getDataType() == AdConfigUtils.DATA_TYPE_ADVERT) {
            LzxLog.iSimple("LZXBannerAdapterdata.getDataType() == AdConfigUtils.DATA_TYPE_ADVERT");
            ad_fl.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            // With no renderer the container stays visible but empty.
            if (adRender != null) {
                // The cast requires the adapter's context to be an Activity; any other context
                // throws ClassCastException here.
                AdStencilLoadInfo mAdStencilLoadInfo = new AdStencilLoadInfo((Activity) context, ad_fl);
                // All four paddings are zeroed so the ad fills its container edge to edge.
                mAdStencilLoadInfo.setPaddingLeftPx(0);
                mAdStencilLoadInfo.setPadingRightPx(0);
                mAdStencilLoadInfo.setPadingTopPx(0);
                mAdStencilLoadInfo.setPadingBottomPx(0);

                adRender.renderWithStencil(bannerBean.getRenderConfig(), mAdStencilLoadInfo, new IRenderListener() {
                    @Override
                    public void onAdShow(AdRenderConfig adInfo) {
                        LzxLog.ad("LZXBannerAdapter onAdShow");
                    }

                    @Override
                    public void onClickClose() {
                        LzxLog.ad("LZXBannerAdapter onClickClose");
                    }

                    @Override
                    public void onClick(AdRenderConfig adInfo) {
                        LzxLog.ad("LZXBannerAdapter onClick");
                        // Rebinding after a click runs this advert branch again, which asks the
                        // renderer to draw the ad afresh in the same holder.
                        bindItem(holder, bannerBean, position);
                    }

                    @Override
                    public void onError(AdException exception) {
                    }
                });
            }

        }

    }

    public void setAdRender(IAdRender adRender) {
        this.adRender = adRender;
    }
}
