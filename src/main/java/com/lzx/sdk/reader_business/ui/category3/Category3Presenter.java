/*
 * Loads the child categories of one parent category from the server and hands them to the
 * activity's refreshLv2, or passes a failure to handlerHttpError.
 */
package com.lzx.sdk.reader_business.ui.category3;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.ClassifyListRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

public class Category3Presenter extends BasePresenterImpl<Category3Contract.View>
        implements Category3Contract.Presenter {


    @Override
    public void requestLv3(final String parentId) {
        RequestFormatV2 requestFormatV2 = new RequestFormatV2();
        // The parent id goes out as the "id" query parameter; parentId is final so the callback
        // can hand it back unchanged.
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_queryLowerClassify,
                requestFormatV2.formatGet("id", parentId),
                new ZXHttpResponseV2<ClassifyListRes>() {
                    @Override
                    public void onSuccess(ClassifyListRes data) {
                        // A response without a list is dropped silently: no tabs are built and no
                        // error is shown.
                        if (data.getData() == null) {
                            return;
                        }
                        // Both callbacks touch the view only while the base presenter's
                        // canInvokingAct flag is set.
                        if (canInvokingAct) {
                            mView.refreshLv2(parentId, data.getData());
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        if (canInvokingAct) {
                            mView.handlerHttpError(code, message);
                        }
                    }
                });
    }
}
