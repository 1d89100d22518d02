/*
 * Dialog that turns a paid amount into a saved recharge record. Once laid out and bound, it titles
 * itself with the host coin name plus "兑换", wires close to dismiss, and starts with confirm
 * disabled. Pressing confirm disables the button again and posts uid, money and fixed recharge
 * fields to the save-record endpoint. A returned data string is handed on to reqHostPay, while a
 * failure shows a toast and re-enables confirm so the user can retry.
 */
package com.lzx.sdk.reader_business.pay;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.StringRes;
import com.lzx.sdk.reader_business.ui.base.BaseDialog;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc 支付成功后，自动兑换
 */
public class ExchangeDialog extends BaseDialog {

    public interface OnExchangeResultListener{

        void onSuccess();

        void onFailure();
    }

    private Context context;
    private String uid;
    private String money;// 金额
    private OnExchangeResultListener listener;

    public ExchangeDialog(Context context, String uid, String money, OnExchangeResultListener listener) {
        super(context);
        this.context = context;
        this.uid = uid;
        this.money = money;
        this.listener = listener;
    }

    /**
     * Shape of a reply whose data object holds a proportion string and a goldCoins count. Both
     * classes are non-static inner classes.
     */
    public class MoneyRes {
        private ExchangeDialog.MoneyRes.money data;

        public ExchangeDialog.MoneyRes.money getData() {
            return data;
        }

        public void setData(ExchangeDialog.MoneyRes.money data) {
            this.data = data;
        }


        class money {

            private String proportion;
            private Long goldCoins;

            public String getProportion() {
                return proportion;
            }

            public void setProportion(String proportion) {
                this.proportion = proportion;
            }

            public Long getGoldCoins() {
                return goldCoins;
            }

            public void setGoldCoins(Long goldCoins) {
                this.goldCoins = goldCoins;
            }
        }
    }


    @Override
    public int setLayoutRes() {
        return R.layout.lzxsdk_dialog_exchange;
    }

    @Override
    public void bindView() {
        tvTitle = (TextView) findViewById(R.id.tv_dialog_exchange_title);
        tvMoney = (TextView) findViewById(R.id.tv_dialog_exchange_money);
        tvRate = (TextView) findViewById(R.id.tv_dialog_exchange_rate);
        btnClose = (ImageButton) findViewById(R.id.btn_dialog_exchange_close);
        btnConfirm = (Button) findViewById(R.id.rb_dialog_exchange_confirm);
    }


    private TextView tvTitle;
    private TextView tvMoney;
    private TextView tvRate;
    private ImageButton btnClose;
    private Button btnConfirm;

    @Override
    public void initView() {
        tvTitle.setText(context.getString(R.string.host_coin_name)+"兑换");
        // Confirm starts disabled; the failure callback in reqPayOrder is where the shown code
        // turns it back on.
        btnConfirm.setEnabled(false);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before the request so repeated taps cannot post several records while
                // one is in flight.
                btnConfirm.setEnabled(false);
                reqPayOrder();
            }
        });

        reqHostmoney();
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean clickBackgroundDismiss() {
        return false;
    }

    @Override
    public int getWindowGravity() {
        return 0;
    }

    private void reqHostPay(String outTradeNo) {
        // 获取兑换订单，并提示/执行兑换
    }


    private void reqHostmoney(){
        // 获取，欢乐币 和 比例
    }

    private void reqPayOrder(){


        // 保存订单
        HashMap<String,Object> params = new HashMap<>();
        params.put("uid",uid);
        params.put("money",money);
        // Uses a fixed recharge type of "1"; payType and orderNo are sent as empty strings.
        params.put("rechargeType", "1");
        params.put("payType", "");// 微信/支付宝
        params.put("orderNo","");




        RequestFormatV2 requestFormatV2 = new RequestFormatV2();

        Map<String, Object> queryMap = null;
        // The map returned by formatGet, not params itself, is what gets posted as form data.
        queryMap = requestFormatV2.formatGet(params);



        TbHttpUtils.getHttpApi().postFormData(ZXApi.v2_get_saveRecord, queryMap, new ZXHttpResponseV2<StringRes>() {
            @Override
            public void onSuccess(StringRes result) {

                // A null data value returns here without touching the button, so confirm stays
                // disabled.
                if(result.getData() == null) {return;}

                reqHostPay(result.getData());
            }

            @Override
            public void onFailure(String errcode, String msg) {
                // getContext here resolves to the response listener's own method, meaning the
                // weakly held host context rather than the dialog's. For example, code "-109" with
                // message "网络请求错误:500" shows as "EC:-109 mg: 网络请求错误:500".
                Toast.makeText(getContext(), String.format("EC:%s mg: %s",errcode,msg), Toast.LENGTH_SHORT).show();

                btnConfirm.setEnabled(true);
            }
        });
    }
}
