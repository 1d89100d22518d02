/*
 * Entry screen for WeChat OpenSDK payment results. The launching intent and any later intent go to
 * handleIntent, which calls onResp. Responses of type 5 are turned into string events on EventBus.
 * Error codes 0, -2 and -1 map to the success, cancel and failed strings, and any other code posts
 * nothing.
 */
package com.lzx.seaweedread.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lzx.seaweedread.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付 回到APP 接收返回支付结果
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wx_entry);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent returning the latest payment callback.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResp(BaseResp resp) {

        // Only type 5 responses post an event and finish the screen; responses of other types
        // leave it open.
        if(resp.getType() == 5){
            switch (resp.errCode){
                case 0:
                    EventBus.getDefault().post("com.lzx.inner_event_wxpay_native_success");
                    break;
                case -2:
                    EventBus.getDefault().post("com.lzx.inner_event_wxpay_native_cancel");
                    break;
                case -1:
                    EventBus.getDefault().post("com.lzx.inner_event_wxpay_native_failed");
                    break;
            }
            finish();
        }
    }
}
