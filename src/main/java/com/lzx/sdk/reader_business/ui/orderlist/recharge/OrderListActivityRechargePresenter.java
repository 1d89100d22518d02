/*
 * Loads one page of pay orders or recharge orders for a uid and reports back to the view. Both
 * request methods build the same uid, page and size parameters, pass them through
 * RequestFormat.formatGet and post them to their own endpoint. Each callback checks canInvokingAct
 * before touching the view. Recharge responses are cut down to paid orders before they are handed
 * on, so the view may receive an empty list.
 */
package com.lzx.sdk.reader_business.ui.orderlist.recharge;

import com.lzx.sdk.reader_business.entity.RechargeOrderBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.PayOrderRes;
import com.lzx.sdk.reader_business.http.response_entity.RechargeOrderRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListActivityRechargePresenter extends BasePresenterImpl<OrderListActivityRechargeContract.View>
        implements OrderListActivityRechargeContract.Presenter {


    @Override
    public void requestPayOrder(String uid, int currentPage, int pageSize) {
        // Only the first page shows the blocking dialog; later pages load behind the list's
        // load-more footer.
        if (currentPage == 1) mView.showHttpDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        params = new RequestFormat().formatGet(params);

        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_queryUserOrderList, params, new ZXHttpResponseV2<PayOrderRes>() {
            @Override
            public void onFailure(String errCode, String errorMsg) {
                // A failure with a string code always counts as an error.
                if (canInvokingAct) mView.noDataOrError(2);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (canInvokingAct) {
                    // Codes -106 and -107 are reported as no data (1), which ends the list; every
                    // other code is an error (2).
                    if (code == -106 || code == -107) mView.noDataOrError(1);
                    else mView.noDataOrError(2);
                }
            }

            @Override
            public void onSuccess(PayOrderRes response) {
                if (canInvokingAct) {
                    if (response.getData() != null) {
                        // A null list and an empty list both report no data, so the list ends
                        // rather than showing an empty page.
                        if (response.getData().size() == 0) mView.noDataOrError(1);
                        else mView.refreshPayOrder(response.getData());
                    } else mView.noDataOrError(1);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the page-1 dialog once the request ends, guarded like the other callbacks.
                if (canInvokingAct) mView.cancelHttpDialog();
            }
        });
    }

    @Override
    public void requestRechargeOrder(String uid, int currentPage, int pageSize) {
        if (currentPage == 1) mView.showHttpDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("currentPage", currentPage);
        params.put("pageSize", pageSize);
        params = new RequestFormat().formatGet(params);

        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_walletList, params, new ZXHttpResponseV2<RechargeOrderRes>() {
            @Override
            public void onFailure(String errCode, String errorMsg) {
                if (canInvokingAct) mView.noDataOrError(2);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (canInvokingAct) {
                    if (code == -106 || code == -107) mView.noDataOrError(1);
                    else mView.noDataOrError(2);
                }
            }

            @Override
            public void onSuccess(RechargeOrderRes response) {
                if (canInvokingAct) {
                    if (response.getData() == null || response.getData().size() == 0) mView.noDataOrError(1);
                    else {
                        //过滤掉未支付的订单
                        List<RechargeOrderBean> data = new ArrayList<>();
                        for (RechargeOrderBean bean : response.getData()) {
                            // Only orders with payStatus 1 are kept; for example, a page of 20
                            // with 5 such orders delivers 5 rows, and a page with none delivers an
                            // empty list that makes the view ask for the next page.
                            if (bean.getPayStatus() == 1) {
                                data.add(bean);
                            }
                        }
                        mView.refreshRechargeOrder(data);
                    }
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (canInvokingAct) mView.cancelHttpDialog();
            }
        });
    }


}
