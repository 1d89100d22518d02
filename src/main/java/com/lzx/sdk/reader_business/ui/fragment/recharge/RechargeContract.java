package com.lzx.sdk.reader_business.ui.fragment.recharge;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

/**
 * 充值 mvp 工作流 (ExchangeJiuXiuAct 也用它, 故为 public)
 */
public class RechargeContract {

    public interface View extends BaseView {

        /**
         * type 1: ArrayList<RechargeBean> 充值金额; 2: ArrayList<PayMethod> 支付方式;
         * 3: String[]{appId, pluginParams, redirectUrl} 微信H5; 4: String[]{appScheme, pluginParams, gateway} 支付宝H5
         */
        void refreshView(int type, Object value);

        void refreshUserInfo(); // 余额已更新
    }

    public interface Presenter extends BasePresenter<View> {

        void reqRechargeList();

        void reqPayMethodList();

        void reqPayOrder(int type, String uid, String money);

        void reqBalance(String uid);

        void queryWXPayResult(String uid);

        void queryAliPayResult(String uid);
    }
}
