/*
 * Shows the customer service screen with a title bar and a number text; a long press copies a
 * fixed group number to the clipboard and shows a toast.
 */
package com.lzx.sdk.reader_business.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;
import com.lzx.sdk.reader_business.utils.ToastUtils;

/**
 * 描述：客服中心
 */

public class CustomerServiceAct extends BaseLZXActivity {
    @Override
    protected void initIntentData() {

    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_customer_service);

    }
    @Override
    protected void initView() {
        initTitleBar("客服中心",true);
        TextView tvQq = findViewById(R.id.tv_qq_number);
        tvQq.setTextIsSelectable(true);
        tvQq.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard gets this fixed string, not the text view's content, so changing
                // the number in the layout does not change what is copied.
                cmb.setText("123456789");
                ToastUtils.showSimple("已复制QQ群");
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }
}
