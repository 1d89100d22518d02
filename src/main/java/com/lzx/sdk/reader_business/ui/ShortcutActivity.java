/*
 * Starts the reader main screen with source TYPE_12 and finishes itself one second later, first
 * initialising the SDK when the host check fails.
 */
package com.lzx.sdk.reader_business.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.SourceType;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;

/**
 * 快捷方式入口：打开阅读器主界面后关闭自身
 */
public class ShortcutActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lzxsdk_act_shortcut);

        //宿主校验未通过时，先初始化阅读器SDK
        if (!ClientCenter.checkHostLegality()) {
            LZXReadSDKRute.init(this, "YOUR_APP_KEY", "YOUR_CHANNEL_ID", false);
        }

        LZXReadSDKRute.jumpToReadMainActivity(this, SourceType.TYPE_12);
        //延迟一秒后finished本activity
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ShortcutActivity.this.finish();
            }
        }, 1000);
    }
}
