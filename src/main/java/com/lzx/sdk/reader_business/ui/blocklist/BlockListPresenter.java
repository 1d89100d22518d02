/*
 * Runs the block-list requests for the view. requestNovelList sends one page query and forwards
 * the result to refreshView, or to noDataOrError on failure. loadADConfig asks for the ad config
 * of the block-detail flow slot and passes it to showAd. Each callback reaches the view only while
 * canInvokingAct is true.
 */
package com.lzx.sdk.reader_business.ui.blocklist;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.sdk.reader_business.advert.skill.AdConfigCallBack;
import com.lzx.sdk.reader_business.advert.skill.AdConfigRequester;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.NovelRankRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class BlockListPresenter extends BasePresenterImpl<BlockListContract.View> implements
        BlockListContract.Presenter {

    @Override
    public void requestNovelList(String blockId, int defaultBlock, int pageNum) {
        RequestFormatV2 requestFormat = new RequestFormatV2();
        // The query carries the block id, the default-block flag and the page number that the
        // activity counts from 1, formatted by RequestFormatV2.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("blockId", blockId);
        map.put("defaultBlock", defaultBlock);
        map.put("page", pageNum);

        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_blockNovels, requestFormat.formatGet(map), new ZXHttpResponseV2<NovelRankRes>() {
            @Override
            public void onSuccess(NovelRankRes o) {
                if (canInvokingAct) {
                    // A null body is dropped, so the view then gets neither refreshView nor
                    // noDataOrError.
                    if (o != null) {
                    mView.refreshView(o);
                }
                }
            }


            @Override
            public void onFailure(String failCode, String errorMsg) {
                if (canInvokingAct) {
                    mView.noDataOrError();
                }
            }
        });
    }

    @Override
    public void loadADConfig() {
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.FLOW_BLOCKDETAIL,
          new AdConfigCallBack() {
            @Override
            public void onOpenAd(AdServerConfig adConfig) {

              if (canInvokingAct) {
                mView.showAd(adConfig);
              }

            }

          });
    }
}
