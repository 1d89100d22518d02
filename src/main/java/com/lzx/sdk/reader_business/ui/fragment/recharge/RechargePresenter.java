/*
 * Runs the recharge flow against the server. The view asks for amounts and pay methods;
 * reqPayOrder then saves an order, keeps its number in orderNo and chains into reqPayParams. That
 * reply goes back to the view as H5 data (refreshView types 3 and 4) or is broadcast to the host
 * for native payment. After paying, the view calls a query method that checks orderNo with the
 * server and, once the order is paid, refreshes the balance. orderNo is shared state, so every
 * query refers to the most recent order.
 */
package com.lzx.sdk.reader_business.ui.fragment.recharge;

import android.content.Intent;

import com.google.gson.Gson;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.PayH5Res;
import com.lzx.sdk.reader_business.http.response_entity.PayMethodRes;
import com.lzx.sdk.reader_business.http.response_entity.RechargeMoneyRes;
import com.lzx.sdk.reader_business.http.response_entity.StringRes;
import com.lzx.sdk.reader_business.http.response_entity.WXPayRes;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;
import com.lzx.sdk.reader_business.utils.user.UserInfoListener;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Recharge: amounts, pay methods, the order, then the pay step by type (1 Alipay H5, 2 WeChat H5,
 * 5 WeChat native, 6 Alipay native), the pay result and the new balance.
 */
public class RechargePresenter extends BasePresenterImpl<RechargeContract.View> implements RechargeContract.Presenter {

    /**
     * 最近一次的充值订单号, 支付结果查询时带上
     */
    private String orderNo = "";

    @Override
    public void reqRechargeList() {
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_rechargeMoney, new RequestFormatV2().formatGet(null), new ZXHttpResponseV2<RechargeMoneyRes>() {
            @Override
            public void onSuccess(RechargeMoneyRes res) {
                // A missing or empty amount list is dropped silently, and the view keeps whatever
                // it already shows.
                if (canInvokingAct && res.getData() != null && res.getData().size() > 0) {
                    mView.refreshView(1, res.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (canInvokingAct) {
                    mView.handlerHttpError(code, msg);
                }
            }
        });
    }

    @Override
    public void reqPayMethodList() {
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_paytype, new RequestFormatV2().formatGet(null), new ZXHttpResponseV2<PayMethodRes>() {
            @Override
            public void onSuccess(PayMethodRes res) {
                // Unlike the amounts, the pay-method list is passed on even when it is empty; only
                // null is dropped.
                if (canInvokingAct && res.getData() != null) {
                    mView.refreshView(2, res.getData());
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (canInvokingAct) {
                    mView.handlerHttpError(code, msg);
                }
            }
        });
    }

    /**
     * 先保存充值订单, 再按支付方式取支付参数
     */
    @Override
    public void reqPayOrder(final int type, final String uid, final String money) {
        if (canInvokingAct) {
            // This loading dialog is closed by the onFailure below, or later by
            // PayResponse.onFinish once the pay-parameter request ends.
            mView.showHttpDialog();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("money", money);
        params.put("rechargeType", "1");
        params.put("payType", type);
        params.put("orderNo", "");
        TbHttpUtils.getHttpApi().postFormData(ZXApi.v2_get_saveRecord, new RequestFormatV2().formatGet(params), new ZXHttpResponseV2<StringRes>() {
            @Override
            public void onSuccess(StringRes res) {
                // Stored before the second request, because reqPayParams and the later result
                // queries both read this field.
                orderNo = res.getData();
                // Chained without a canInvokingAct check; the view checks happen inside the
                // callbacks of the next request.
                reqPayParams(type, uid, money);
            }

            @Override
            public void onFailure(String code, String msg) {
                if (canInvokingAct) {
                    mView.cancelHttpDialog();
                    mView.handlerHttpError(code, msg);
                }
            }
        });
    }

    private void reqPayParams(final int type, String uid, String money) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("money", money);
        params.put("orderNo", orderNo);
        Map<String, Object> query = new RequestFormatV2().formatGet(params);
        // The request type maps to a different view type: type 1 calls the Alipay H5 endpoint and
        // answers with refreshView 4, and type 2 calls the WeChat H5 endpoint and answers with
        // refreshView 3. The array order must match what the contract documents for each view
        // type.
        if (type == 1 || type == 2) {
            TbHttpUtils.getHttpApi().postFormData(type == 1 ? ZXApi.get_alipayH5 : ZXApi.get_wxpayH5, query, new PayResponse<PayH5Res>() {
                @Override
                public void onSuccess(PayH5Res res) {
                    if (canInvokingAct) {
                        PayH5Res.DataBean data = res.getData();
                        if (type == 1) {
                            mView.refreshView(4, new String[]{data.getAppScheme(), data.getPluginParams(), data.getGateway()});
                        } else {
                            mView.refreshView(3, new String[]{data.getAppId(), data.getPluginParams(), data.getRedirectUrl()});
                        }
                    }
                }
            });
        } else if (type == 5) {
            TbHttpUtils.getHttpApi().postFormData(ZXApi.get_wxPayNative, query, new PayResponse<WXPayRes>() {
                @Override
                public void onSuccess(WXPayRes res) {
                    // The WeChat native data object is serialised to JSON, so the broadcast extra
                    // is always a string.
                    sendPaying(5, new Gson().toJson(res.getData()));
                }
            });
        } else if (type == 6) {
            TbHttpUtils.getHttpApi().postFormData(ZXApi.get_aliPayNative, query, new PayResponse<StringRes>() {
                @Override
                public void onSuccess(StringRes res) {
                    // The Alipay native data is already a string and is sent unchanged.
                    sendPaying(6, res.getData());
                }
            });
        }
    }

    /**
     * 原生支付交给宿主 (ReadSdkReceiver.onPaying)
     */
    private void sendPaying(int type, String extra) {
        if (canInvokingAct) {
            Intent intent = new Intent(RechargeFragment.RECHARGE_ACTION_ON_PAYING);
            intent.putExtra("type", type);
            intent.putExtra("extra", extra);
            // Sent with the permission from ClientCenter, so only receivers that hold that
            // permission get the payment data.
            mView.getContext().sendBroadcast(intent, ClientCenter.getBroadcastReceiverPermission());
        }
    }

    /**
     * 支付参数请求: 结束时关闭加载框, 失败时提示
     */
    private abstract class PayResponse<T> extends ZXHttpResponseV2<T> {
        @Override
        public void onFailure(String code, String msg) {
            if (canInvokingAct) {
                mView.handlerHttpError(code, msg);
            }
        }

        /**
         * Closes the dialog that reqPayOrder opened once this pay-parameter request has finished;
         * subclasses implement only onSuccess.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            if (canInvokingAct) {
                mView.cancelHttpDialog();
            }
        }
    }

    @Override
    public void reqBalance(String uid) {
        // The balance comes from a fresh user-info request. The view is only told to refresh; the
        // UserInfo object itself is not passed to it.
        UserHelpter.getINSTANCE().requestUserInfo(uid, new UserInfoListener() {
            @Override
            public void success(UserInfo userInfo) {
                if (canInvokingAct) {
                    mView.refreshUserInfo();
                }
            }

            @Override
            public void failed(String msg) {
                if (canInvokingAct) {
                    // There is no HTTP code here, so an empty code goes with the listener's
                    // message.
                    mView.handlerHttpError("", msg);
                }
            }
        });
    }

    @Override
    public void queryWXPayResult(String uid) {
        // Both result queries share queryPayResult and differ only in the endpoint.
        queryPayResult(ZXApi.get_wxPayQuery, uid);
    }

    @Override
    public void queryAliPayResult(String uid) {
        queryPayResult(ZXApi.get_aliPayQuery, uid);
    }

    /**
     * 服务器确认订单后更新余额
     */
    private void queryPayResult(String url, final String uid) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("orderNo", orderNo);
        TbHttpUtils.getHttpApi().get(url, new RequestFormatV2().formatGet(params), new ZXHttpResponseV2<StringRes>() {
            @Override
            public void onSuccess(StringRes res) {
                // Only "1" counts as paid. Any other value, including null data, is reported as an
                // unfinished payment.
                if ("1".equals(res.getData())) {
                    // Called without checking canInvokingAct; reqBalance's own callbacks check it
                    // before touching the view.
                    reqBalance(uid);
                } else if (canInvokingAct) {
                    mView.handlerHttpError("", "支付未完成");
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                if (canInvokingAct) {
                    mView.handlerHttpError(code, msg);
                }
            }
        });
    }
}
