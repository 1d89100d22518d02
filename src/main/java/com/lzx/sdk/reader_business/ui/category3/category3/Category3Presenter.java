/*
 * Fetches pages of novels for a category and the ad configuration for the category list slot, and
 * reports both to the fragment. A list request shows a loading dialog, posts the request as JSON
 * and on success passes the page on, flagging the end of data when fewer than 20 items came back.
 * A failure reports the error and also stops further loading, and the dialog is closed in
 * onFinish. Each view call is skipped while canInvokingAct is false.
 */
package com.lzx.sdk.reader_business.ui.category3.category3;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.sdk.reader_business.advert.skill.AdConfigCallBack;
import com.lzx.sdk.reader_business.advert.skill.AdConfigRequester;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.request_entity.CategoryNovelListReq;
import com.lzx.sdk.reader_business.http.response_entity.NovelRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

public class Category3Presenter extends BasePresenterImpl<Category3Contract.View> implements Category3Contract.Presenter {
    @Override
    public void requestNovelList(CategoryNovelListReq req) {
        if (canInvokingAct) {
            mView.showHttpDialog();
        }
        TbHttpUtils.getHttpApi().postJson(ZXApi.v2_get_queryNovelByClassId, req,
                new ZXHttpResponseV2<NovelRes>() {
                    @Override
                    public void onFailure(String code, String message) {
                        if (canInvokingAct) {
                            mView.handlerHttpError(code, message);
                            // After a failure load-more is turned off, so the list does not keep
                            // asking for the same page.
                            mView.onNoMore();
                        }
                    }

                    @Override
                    public void onSuccess(NovelRes data) {
                        if (canInvokingAct) {
                            mView.refreshView(data.getData().getList());
                            // 20 matches the fragment's page size; e.g. a page of 13 items is
                            // taken as the last, while exactly 20 allows one more request that may
                            // come back empty.
                            if (data.getData().getList() == null || data.getData().getList().size() < 20) {
                                mView.onNoMore();
                            }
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

    @Override
    public void loadAd() {
        // Only onOpenAd is overridden here, so the fragment hears about an ad only when the slot
        // is open.
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.FLOW_CATEGORY3, new AdConfigCallBack() {
            @Override
            public void onOpenAd(final AdServerConfig adServerConfig) {
                if (canInvokingAct) {
                    mView.showAd(adServerConfig);
                }
            }
        });
    }
}
