/*
 * Fetches the novel ranking list with the channel and type as GET query values and hands the
 * result to the attached view, showing a progress dialog for the length of the request.
 */
package com.lzx.sdk.reader_business.ui.hotlist;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.NovelListV2Res;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class HotListPresenter extends BasePresenterImpl<HotListContract.View> implements HotListContract.Presenter {
    @Override
    public void requestNovelList(int channel,int type) {
        // Called unguarded, so requestNovelList must run while a view is attached; the callbacks
        // below check canInvokingAct because the view may detach before the response.
        mView.showHttpDialog();
        RequestFormatV2 format = new RequestFormatV2();
        Map<String, Object> map = new HashMap<>(2);
        map.put("channel", channel);
        map.put("type", type);

        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_queryNovelRankList, format.formatGet(map), new ZXHttpResponseV2<NovelListV2Res>() {

            @Override
            public void onSuccess(NovelListV2Res response) {
                if (canInvokingAct) {
                    mView.refreshView(response.getData());
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes the dialog opened above, but only if the view is still attached.
                if (canInvokingAct)
                    mView.cancelHttpDialog();
            }
        });
    }
}
