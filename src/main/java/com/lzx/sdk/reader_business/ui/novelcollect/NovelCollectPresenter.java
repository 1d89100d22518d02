/*
 * Backs the collection screen with three asynchronous calls: requestUid reports a uid through
 * refreshUid, queryCollect fetches the user's collected novels for refreshView, and deleteCollect
 * posts the chosen ids and then re-runs queryCollect. Every callback checks canInvokingAct before
 * touching the view, since the view may detach while a request is pending. Each HTTP call shows a
 * progress dialog when it starts and closes it in onFinish.
 */
package com.lzx.sdk.reader_business.ui.novelcollect;

import com.lzx.reception.SubscriptionBean;
import com.lzx.reception.SubscriptionData;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ResponseFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.NovelRankRes;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NovelCollectPresenter extends BasePresenterImpl<NovelCollectContract.View> implements NovelCollectContract.Presenter {



    @Override
    public void queryCollect(final String uid) {

        // Shown unguarded, so this must be called while the view is attached; the activity calls
        // it from refreshUid, and the delete path calls it only after checking canInvokingAct.
        mView.showHttpDialog();

        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);

        RequestFormatV2 format = new RequestFormatV2();
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_query_selectCollectList, format.formatGet(map), new ZXHttpResponseV2<NovelRankRes>() {


            @Override
            public void onSuccess(NovelRankRes response) {
                if (canInvokingAct)
                    mView.refreshView(response.getData());
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                if (canInvokingAct) {
                    // Passing null makes the view show the empty hint and hide the edit button
                    // before the error is handled, so old rows do not stay on screen.
                    mView.refreshView(null);
                    mView.handlerHttpError(errCode, errMsg);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (canInvokingAct)
                    mView.cancelHttpDialog();
            }
        });


    }

    @Override
    public void deleteCollect(final String uid, final List<Novel> novels) {

        mView.showHttpDialog();

        // Joins the ids with commas and then drops the last character: for ids 3 and 7 the builder
        // holds "3,7," and the request sends "3,7". The list must hold at least one novel, which
        // the activity checks before calling.
        StringBuilder ids = new StringBuilder();
        for (Novel n : novels)
            ids.append(String.valueOf(n.getId())).append(",");

        ids.delete(ids.length() - 1, ids.length());

        final String idsString = ids.toString();
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("ids", idsString);

        // Uses RequestFormat with a form-data POST, whereas the query uses RequestFormatV2 with
        // GET.
        RequestFormat format = new RequestFormat();
        TbHttpUtils.getHttpApi()
                .postFormData(ZXApi.get_deleteCollects, format.formatGet(map), new ZXHttpResponseV2<ResponseFormat>() {



                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        if (canInvokingAct) {
                            mView.handlerHttpError(errCode, errMsg);
                        }

                    }

                    @Override
                    public void onSuccess(ResponseFormat response) {
                        // The listener is notified only after the server confirms the delete.
                        // One bean is created per novel passed in.
                        if (SdkRute.SubscriptionDataChangeListener != null) {

                            List<SubscriptionBean> subscriptionBeans = new ArrayList<>(novels.size());

                            for (Novel n : novels)
                                subscriptionBeans.add(new SubscriptionBean(n.getId(), SubscriptionBean.SOURCE_TYPE_COLLECTION, SubscriptionBean.ACTION_TYPE_DELETE));

                            SdkRute.SubscriptionDataChangeListener.onSuccess(new SubscriptionData(subscriptionBeans));
                        }

                        // Re-querying refreshes the list, which also takes the view out of edit
                        // mode.
                        if (canInvokingAct)
                            queryCollect(uid);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (canInvokingAct)
                            mView.cancelHttpDialog();
                    }
                });

    }

    @Override
    public void requestUid(ClientAuthorizeUtils clientAuthorizeUtils) {

        // All three outcomes end in refreshUid, and both failure paths pass false and null.
        clientAuthorizeUtils.fetchUidAndAuthorize(new ClientAuthorizeListener() {

            @Override
            public void onPermissionMissing() {
                if (canInvokingAct)
                    mView.refreshUid(false,null);
            }

            @Override
            public void onFailed(String message) {
                if (canInvokingAct)
                    mView.refreshUid(false,null);
            }

            @Override
            public void onSuccess(String uid) {
                if (canInvokingAct)
                    mView.refreshUid(true,uid);
            }
        });

    }
}
