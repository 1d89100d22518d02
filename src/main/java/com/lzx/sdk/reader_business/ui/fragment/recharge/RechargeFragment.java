/*
 * Shows a recharge screen with a two-column grid of recharge packages and a list of payment
 * methods, both loaded through the presenter, and starts payment for the selected package. Tapping
 * a payment method first authorizes the client user, then asks the presenter for an order. The
 * presenter answers through refreshView with WeChat or Alipay parameters, which are handed to
 * PayManager. Results come back through the PayManager listener or as String actions on the
 * default EventBus. The stored uid, selected package and log string are shared across these
 * callbacks, so an order must be placed before a success can be followed up for that user.
 */
package com.lzx.sdk.reader_business.ui.fragment.recharge;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.RechargeAdapter;
import com.lzx.sdk.reader_business.entity.PayMethod;
import com.lzx.sdk.reader_business.entity.RechargeBean;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.pay.ExchangeDialog;
import com.lzx.sdk.reader_business.pay.PayListener;
import com.lzx.sdk.reader_business.pay.PayManager;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.RemindListener;
import com.lzx.sdk.reader_business.slslog.SlsLogUtils;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RechargeFragment extends MVPBaseFragment<RechargeContract.View, RechargePresenter> implements RechargeContract.View {

    /***
     * 微信支付成功
     */
    public static final String RECHARGE_ACTION_WX_NATIVE_SUCCESS = "com.lzx.inner_event_wxpay_native_success";

    /***
     * 微信支付失败
     */
    public static final String RECHARGE_ACTION_WX_NATIVE_FAILED = "com.lzx.inner_event_wxpay_native_failed";

    /***
     * 取消Native微信支付
     */
    public static final String RECHARGE_ACTION_WX_NATIVE_CANCEL = "com.lzx.inner_event_wxpay_native_cancel";


    /***
     * 阿里支付宝Native支付成功
     */
    public static final String RECHARGE_ACTION_ALI_NATIVE_SUCCESS = "com.lzx.inner_event_alipay_native_success";

    /***
     * 阿里支付宝Native支付失败
     */
    public static final String RECHARGE_ACTION_ALI_NATIVE_FAILED = "com.lzx.inner_event_alipay_native_failed";

    /***
     *取消Native阿里支付宝支付
     */
    public static final String RECHARGE_ACTION_ALI_NATIVE_CANCEL = "com.lzx.inner_event_alipay_native_cancel";


    /***
     * 支付中
     */
    public static final String RECHARGE_ACTION_ON_PAYING = "com.lzx.inner_event_on_paying";

    private RelativeLayout rlCustomerService;


    private TextView tvRechargeValue;

    private RecyclerView recyclerRecharge, recyclerPay;

    /**
     * Defaults that stay in place when initBundleData finds no arguments; a present Bundle without
     * these keys replaces them with null.
     */
    private String pvn = "RechargeAct";

    /**
     * Set only when authorization succeeds in reqPayOrder, and later read by the success handlers
     * to request the balance or query the payment result.
     */
    private String uid;

    /**
     * Built when an order is requested as amount#type#pvn#novelId, for example
     * "30#1#RechargeAct#-1", and reused by the later success logs so they match the order log.
     */
    private String logValue = "";

    private String novelId = "-1";

    private PayManager payManager;

    private RechargeAdapter adapterRecharge;
    private RechargeAdapter adapterPay;

    private ClientAuthorizeUtils clientAuthorizeUtils;


    /**
     * Selected package; null until the list loads or a package is tapped, and payment-method taps
     * are ignored while it is null.
     */
    private RechargeBean currentRechargeBean;

    public static RechargeFragment newInstance(String pvName, String novelId) {
        Bundle args = new Bundle();
        args.putString("pvName", pvName);
        args.putString(RechargeAct.KEY_NOVELID, novelId);
        RechargeFragment fragment = new RechargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_recharge;
    }

    @Override
    public void setContentLayout(View mContentView) {
        super.setContentLayout(mContentView);
        rlCustomerService = (RelativeLayout) mContentView.findViewById(R.id.lfr_rl_customerService);
        tvRechargeValue = (TextView) mContentView.findViewById(R.id.tv_recharge_fragment_value);
        recyclerRecharge = (RecyclerView) mContentView.findViewById(R.id.recycler_recharge);
        recyclerPay = (RecyclerView) mContentView.findViewById(R.id.recycler_pay);

        // The listener handles results reported by PayManager itself: on success it refreshes the
        // balance for the known user, or simply leaves the screen when no uid was stored.
        payManager = new PayManager(getContext());

        payManager.setPayListener(new PayListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                SlsLogUtils.log("bl_success", logValue);
                if (!TextUtils.isEmpty(uid)) {
                    mPresenter.reqBalance(uid);
                } else {
                    getActivity().onBackPressed();
                }


            }

            @Override
            public void onFailed(int code) {

            }
        });
    }

    /**
     * Receives String actions on the main EventBus; success actions trigger a server-side result
     * query for the stored uid, while failure and cancel actions only show a toast.
     */
    @Subscribe
    public void receiveEvent(String action) {
        if (TextUtils.equals(RECHARGE_ACTION_WX_NATIVE_SUCCESS, action)) {
            SlsLogUtils.log("bl_success", logValue);
            //微信支付成功，去查询微信后台支付结果并查询充值结果
            mPresenter.queryWXPayResult(uid);
        } else if (TextUtils.equals(RECHARGE_ACTION_WX_NATIVE_FAILED, action)) {
            ToastUtils.showSimple("微信支付失败");
        } else if (TextUtils.equals(RECHARGE_ACTION_WX_NATIVE_CANCEL, action)) {
            ToastUtils.showSimple("微信支付取消");
        } else if (TextUtils.equals(RECHARGE_ACTION_ALI_NATIVE_SUCCESS, action)) {
            SlsLogUtils.log("bl_success", logValue);
            //支付宝Native支付成功，去查询支付宝后台支付结果并查询充值结果
            mPresenter.queryAliPayResult(uid);
        } else if (TextUtils.equals(RECHARGE_ACTION_ALI_NATIVE_FAILED, action)) {
            ToastUtils.showSimple("支付宝支付失败");
        } else if (TextUtils.equals(RECHARGE_ACTION_ALI_NATIVE_CANCEL, action)) {
            ToastUtils.showSimple("支付宝支付取消");
        }
    }


    @Override
    protected void initBundleData() {
        clientAuthorizeUtils = ClientAuthorizeUtils.getINSTANCE();
        // EventBus throws if a subscriber registers twice, so registration is guarded; it is
        // undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A null getArguments() throws inside this block and is swallowed, leaving the field
        // defaults in place.
        try {
            Bundle data = getArguments();
            pvn = data.getString("pvName");
            novelId = data.getString(RechargeAct.KEY_NOVELID);
        } catch (Exception e) {
        }
    }


    @Override
    public void initView() {
        // The span covers indexes 5 to 14, which is the whole parenthesised rate text, so
        // "(1元=100贝壳)" is drawn at 75% size after the label.
        SpannableString ss = new SpannableString("充值金额 (1元=100贝壳)");
        RelativeSizeSpan s = new RelativeSizeSpan(0.75f);
        ss.setSpan(s, 5, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvRechargeValue.setText(ss);
        adapterRecharge = new RechargeAdapter(R.layout.lzxsdk_item_recharge);
        adapterPay = new RechargeAdapter(R.layout.lzxsdk_item_payment_method);

        recyclerRecharge.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerPay.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerRecharge.setAdapter(adapterRecharge);
        recyclerPay.setAdapter(adapterPay);

        adapterRecharge.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection is stored both in the adapter, for highlighting, and in
                // currentRechargeBean, which is read when a payment method is tapped.
                currentRechargeBean = (RechargeBean) adapter.getData().get(position);
                adapterRecharge.setSelectedPosition(position);
                adapterRecharge.notifyDataSetChanged();
            }
        });

        adapterPay.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (currentRechargeBean == null) {
                    return;
                }
                // Amounts below 1 keep their decimal form, for example 0.5 gives "0.5"; larger
                // amounts are cut to an integer, so 30.0 gives "30".
                String value = "";
                if (currentRechargeBean.getMoney() < 1) {
                    value = String.valueOf(currentRechargeBean.getMoney());
                } else {
                    value = String.valueOf(currentRechargeBean.getMoney().intValue());
                }
                PayMethod method = (PayMethod) adapter.getData().get(position);
                // The method type is passed on unchanged as the order type; types other than those
                // listed here do nothing.
                switch (method.getType()) {
                    case 1:
                        reqPayOrder(1, value);
                        break;
                    case 2:
                        reqPayOrder(2, value);
                        break;
                    case 3:
                        Toast.makeText(getContext(), "暂未开通", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        reqPayOrder(5, value);
                        break;
                    case 6:
                        reqPayOrder(6, value);
                        break;
                }
            }
        });
        mPresenter.reqRechargeList();
        mPresenter.reqPayMethodList();
    }

    private void reqPayOrder(int type, String value) {
        // Payment needs a client uid, so the order is created only inside the authorization
        // success callback. The other outcomes show a login prompt or an error toast.
        RechargeFragment.this.clientAuthorizeUtils.fetchUidAndAuthorize(new ClientAuthorizeListener() {
            @Override
            public void onPermissionMissing() {
                RechargeFragment.this.clientAuthorizeUtils.showNofiyClientLoginDialog(getContext(), new RemindListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {

                    }
                });
            }

            @Override
            public void onFailed(String errorDetail) {
                ToastUtils.showSimple(errorDetail);
            }

            @Override
            public void onSuccess(String clientId) {
                uid = clientId;
                // type 3 opens the exchange dialog instead of creating a pay order
                if (type == 3) {
                    new ExchangeDialog(getContext(), clientId, value, new ExchangeDialog.OnExchangeResultListener() {
                        @Override
                        public void onSuccess() {
                            if (!TextUtils.isEmpty(uid)) {
                                mPresenter.reqBalance(uid);
                            } else {
                                getActivity().onBackPressed();
                            }

                        }

                        @Override
                        public void onFailure() {

                        }
                    }).show();
                } else {
                    mPresenter.reqPayOrder(type, clientId, value);
                }

            }
        });
        // The log value is built right after starting authorization, so the "bl_order" entry is
        // written whether or not authorization later succeeds.
        logValue = value + "#" + type + "#" + pvn + "#" + novelId;
        SlsLogUtils.log("bl_order", logValue);
    }


    /**
     * The type codes this handler accepts: 1 brings recharge packages, 2 payment methods, 3 WeChat
     * parameters as appId, plugin params and redirect URL, and 4 Alipay parameters as scheme,
     * plugin params and gateway.
     */
    @Override
    public void refreshView(int type, Object value) {
        switch (type) {
            case 1:
                // addData appends, so the list must be non-empty or get(0) throws, and a second
                // delivery would add to the existing items.
                adapterRecharge.addData((ArrayList) value);

                // The first package is the default; the loop then moves the selection to the first
                // bean whose select flag equals 1, if there is one.
                adapterRecharge.setSelectedPosition(0);

                currentRechargeBean = (RechargeBean) adapterRecharge.getData().get(0);
                for (int i = 0; i < adapterRecharge.getData().size(); i++) {
                    RechargeBean bean = (RechargeBean) adapterRecharge.getData().get(i);

                    if (bean.getSelect() != null && bean.getSelect().intValue() == 1) {

                        adapterRecharge.setSelectedPosition(i);

                        currentRechargeBean = (RechargeBean) adapterRecharge.getData().get(i);

                        adapterRecharge.notifyDataSetChanged();

                        break;
                    }
                }
                adapterRecharge.notifyDataSetChanged();
                break;
            case 2:
                adapterPay.addData((ArrayList) value);
                break;
            case 3: {
                String[] infos = (String[]) value;
                String appId = infos[0];
                String pluginParams = infos[1];
                String redirectUrl = infos[2];
                String wxPluginParams = pluginParams;
                // When the server gives no redirect URL, a redirect_url parameter is added that
                // points at the WeChat H5 pay page, with "%3f" as the URL-encoded "?" before
                // "finish".
                if (TextUtils.isEmpty(redirectUrl)) {
                    wxPluginParams += "&redirect_url=" + ZXApi.PAY_H5_WEIXIN + "%3ffinish";

                }
                payManager.startWxPay(wxPluginParams, appId, redirectUrl);
                break;
            }
            case 4: {
                String[] infos = (String[]) value;
                String appScheme = infos[0];
                String pluginParams = infos[1];
                String gateway = infos[2];
                payManager.startZfbPay(pluginParams, appScheme, gateway);
                break;
            }
        }

    }


    /**
     * Called after the balance is refreshed; it tells the user helper to reload user info, then
     * closes the screen.
     */
    @Override
    public void refreshUserInfo() {
        UserHelpter.getINSTANCE().notifyUpdateUserInfo(getContext());
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroy() {
        // PayManager is released before the base teardown, while the pending authorization task is
        // cancelled and the EventBus subscription removed afterwards, so late callbacks and events
        // stop reaching this fragment.
        if (payManager != null) {
            payManager.destory();
        }
        super.onDestroy();
        clientAuthorizeUtils.cancelLastTask();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
