/*
 * Fetches the children of one category id with a GET and passes the list to refreshView, along
 * with the id and typeLevel it was called with, so the view can tell which request answered. A
 * response with null data, or a failure, produces no call to the view.
 */
package com.lzx.sdk.reader_business.ui.fragment.category.categorychild;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.ClassifyListRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

public class CategoryChildPresenter extends BasePresenterImpl<CategoryChildContract.View> implements CategoryChildContract.Presenter {
    @Override
    public void requesSubCategory(String id, int typeLevel) {
        RequestFormatV2 requestFormat = new RequestFormatV2();
        // Only the id is sent, as the "id" value built by formatGet; typeLevel is not sent and is
        // only echoed back to the view.
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_queryLowerClassify, requestFormat.formatGet("id", id), new ZXHttpResponseV2<ClassifyListRes>() {
            @Override
            public void onSuccess(ClassifyListRes mClassifyRes) {
                // Null data ends the callback before canInvokingAct is checked, so the view is not
                // told about it.
                if (mClassifyRes.getData() == null) {
                    return;
                }
                if (canInvokingAct) {
                    mView.refreshView(mClassifyRes.getData(), id, typeLevel);

                }
            }

            @Override
            public void onFailure(String code, String message) {

            }
        });
    }
}
