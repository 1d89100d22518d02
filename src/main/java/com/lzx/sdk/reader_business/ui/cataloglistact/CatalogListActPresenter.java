/*
 * Loads a novel's chapter catalog for the catalog screen. requestNovelInfo shows the loading
 * dialog, queries by novel id and uid, and sends the chapter list to refreshView or the error
 * message to a toast. onFinish then closes the dialog. Each callback touches the view only while
 * canInvokingAct is true.
 */
package com.lzx.sdk.reader_business.ui.cataloglistact;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.ChapterListV2Res;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class CatalogListActPresenter extends BasePresenterImpl<CatalogListActContract.View> implements
    CatalogListActContract.Presenter {

    @Override
    public void requestNovelInfo(String id,String uid) {
        // Shown before the request and closed in onFinish rather than in the success or failure
        // branch, so both paths close it.
        mView.showHttpDialog();
        //请求章节目录
        RequestFormatV2 requestFormat = new RequestFormatV2();
        Map<String, Object> map = new HashMap<>(2);
        map.put("id", id);
        map.put("uid", uid);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_queryNovelChapter, requestFormat.formatGet(map), new ZXHttpResponseV2<ChapterListV2Res>() {
            @Override
            public void onSuccess(ChapterListV2Res o) {
                if (canInvokingAct) {
                    // The chapter list is passed on as it is; its ordering and the count header
                    // are left to the view.
                    mView.refreshView(o.getData().getNovelChapterList());
                }

            }

            @Override
            public void onFailure(String failCode, String errorMsg) {
                if (canInvokingAct) {
                    ToastUtils.showSimple(errorMsg,mView.getContext());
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
}
