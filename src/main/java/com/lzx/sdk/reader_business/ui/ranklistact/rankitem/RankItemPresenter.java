/*
 * Serves a ranking page with data. reqNovelRankList shows a progress dialog and sends a GET
 * request with the channel and type. On success it passes the data, with the same channel and
 * type, to refreshView, and it closes the dialog when the request finishes. loadAd requests the ad
 * config for the FLOW_RANK position and passes it to showAd. Each callback checks canInvokingAct
 * before touching mView, so responses that arrive once the view can no longer be used are dropped.
 */
package com.lzx.sdk.reader_business.ui.ranklistact.rankitem;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdSpacePosition;
import com.lzx.sdk.reader_business.advert.skill.AdConfigCallBack;
import com.lzx.sdk.reader_business.advert.skill.AdConfigRequester;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.NovelListV2Res;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class RankItemPresenter extends BasePresenterImpl<RankItemContract.View> implements RankItemContract.Presenter {

    @Override
    public void reqNovelRankList(int channel, int type) {
        mView.showHttpDialog();
        RequestFormatV2 requestFormatV2 = new RequestFormatV2();
        // Capacity 2 fits the two parameters.
        Map<String, Object> params = new HashMap<>(2);
        params.put("channel", channel);
        params.put("type", type);
        TbHttpUtils.getHttpApi()
                .get(ZXApi.v2_get_queryNovelRankList,
                        requestFormatV2.formatGet(params), new ZXHttpResponseV2<NovelListV2Res>() {

                            @Override
                            public void onSuccess(NovelListV2Res o) {
                                if (canInvokingAct) {
                                    // Passes the captured arguments, not values from the response,
                                    // so the view can match the data to its request.
                                    mView.refreshView(channel, type, o.getData());
                                }
                            }

                            @Override
                            public void onFailure(String status, String msg) {
                            }

                            @Override
                            public void onFinish() {
                                super.onFinish();
                                // Closes the dialog opened at the start of this request.
                                if (canInvokingAct) {
                                    mView.cancelHttpDialog();
                                }
                            }
                        });
    }

    @Override
    public void loadAd() {
        AdConfigRequester.obtainRequester().requestAdConfig(AdSpacePosition.FLOW_RANK,
                new AdConfigCallBack() {
                    @Override
                    public void onOpenAd(AdServerConfig adConfigBean) {
                        // The config is delivered only while the view can still be used; otherwise
                        // it is dropped.
                        if (canInvokingAct){
                            mView.showAd(adConfigBean);
                        }
                    }
                });
    }

}
