/*
 * Makes one GET request for the column list. A non-empty result goes to showColums; an empty
 * result or a failure goes to the view's error display, which HomeColumFragment turns into a retry
 * button.
 */
package com.lzx.sdk.reader_business.ui.fragment.homeblocks;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.HomeColumsRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.NovelActionUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

/**
 * Loads the bookstore's column list; each column becomes one ColumItemFragment tab. The bookstore's
 * open-book policy (NovelActionUtils) is refreshed with it, as BookStoresPresenter does.
 */
public class HomeColumPresenter extends BasePresenterImpl<HomeColumContract.View> implements HomeColumContract.Presenter {

    @Override
    public void requestColums() {
        // The policy refresh is started before the request and does not wait for the column list.
        NovelActionUtils.refreshNovelActionConfig(NovelActionUtils.PAGE_POSITION_BOOKSTORE);
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_homepage1_colums, new RequestFormatV2().formatGet(null), new ZXHttpResponseV2<HomeColumsRes>() {
            @Override
            public void onSuccess(HomeColumsRes res) {
                // Every callback checks canInvokingAct before touching the view, because the
                // response can arrive after the view is gone.
                if (canInvokingAct) {
                    if (res.getData() != null && res.getData().size() > 0) {
                        mView.showColums(res.getData());
                    } else {
                        // An empty or missing list is treated as an error, but without a toast,
                        // since no HTTP error occurred.
                        mView.onErrorHandlerView(false);
                    }
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (canInvokingAct) {
                    mView.handlerHttpError(code, msg);
                    // A real failure first reports the code and message, then shows the error view
                    // with its toast flag set.
                    mView.onErrorHandlerView(true);
                }
            }
        });
    }
}
