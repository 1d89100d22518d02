/*
 * Hosts RechargeFragment in the recharge container, passing it the caller name and book id from
 * the intent that jumpToRechargeAct builds. A missing or empty book id becomes "-1" both when
 * launching and when reading the intent.
 */
package com.lzx.sdk.reader_business.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;
import com.lzx.sdk.reader_business.ui.fragment.recharge.RechargeFragment;
import com.rg.function.manager.ActivityManager;

/**
 * 充值
 */

public class RechargeAct extends BaseLZXActivity {

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_recharge);
    }

    @Override
    protected void initView() {
        initTitleBar("充值", true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The defaults stay in place if reading the extras throws; pvName can still become null
        // when the extra is absent.
        String bookId = "-1", pvName = "";
        try {
            pvName = getIntent().getStringExtra("pvName");
            if (!TextUtils.isEmpty(getIntent().getStringExtra(KEY_NOVELID))) {
                bookId = getIntent().getStringExtra(KEY_NOVELID);
            }
        } catch (Exception e) {

        }
        fragmentTransaction.replace(R.id.fl_recharge_root, RechargeFragment.newInstance(pvName, bookId));
        fragmentTransaction.commit();
        // Calls keepActivity with ExtraWebViewAct.class on the shared ActivityManager each time
        // this screen is built.
        ActivityManager.getInstance().keepActivity(ExtraWebViewAct.class);
    }


    public static String KEY_NOVELID = "novelId";

    public static void jumpToRechargeAct(Class clazz, Context context) {
        jumpToRechargeAct(clazz, context, "-1");
    }

    public static void jumpToRechargeAct(Class clazz, Context context, String novelId) {
        // Null or empty ids are stored as "-1", the same value the one-argument overload passes.
        String bookId = TextUtils.isEmpty(novelId) ? "-1" : novelId;
        Intent intent = new Intent(context, RechargeAct.class);
        intent.putExtra("pvName", clazz.getSimpleName());
        intent.putExtra(KEY_NOVELID, bookId);
        context.startActivity(intent);
    }
}
