/*
 * Entry screen for WeChat OpenSDK login callbacks. It creates the API with the app id and passes
 * the launching intent, and any later intent, to handleIntent, which calls onReq or onResp. A
 * response of type 1 with error code 0 is posted on EventBus as a LoginEvent carrying the auth
 * code. The screen finishes after every response.
 */
package com.lzx.seaweedread.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lzx.basecomponent.component.bean.LoginEvent;
import com.lzx.basecomponent.component.utils.LogUtils;
import com.lzx.seaweedread.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录注册透明页 ACT
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wx_entry);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.handleIntent(getIntent(),this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent keeps getIntent returning the latest callback.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.logWithTag("WXBB WXEntryActivity","微信请求发起");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.logWithTag("WXBB WXEntryActivity","微信请求 响应");
        int type = baseResp.getType();
        // The -4 and -2 cases do nothing, so the outcome depends only on the check below.
        switch (baseResp.errCode){
            case -4: {
                break;
            }
            case -2:{
             break;
            }
        }

        if (type == 1 && baseResp.errCode == 0) {
            // The cast to SendAuth.Resp relies on the type check; its code is sent with the value
            // 1 as the LoginEvent's first argument.
            EventBus.getDefault().post(new LoginEvent(1, ((SendAuth.Resp)baseResp).code));
        }
        // Finishing on every response, success or not, closes the entry screen.
        finish();
    }
}
