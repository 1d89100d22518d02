/*
 * Account screen that shows the user's balance and opens recharge, purchase history and recharge
 * records. createdView sets the layout and binds the views, initView adjusts the header, and
 * onClick routes the four bound views by id. On every resume the user id is fetched, then the user
 * info is requested, and the balance text is rewritten only when both succeed; any failure leaves
 * the previous text in place.
 */
package com.lzx.sdk.reader_business.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.orderlist.OrderListActivityConsume;
import com.lzx.sdk.reader_business.ui.orderlist.recharge.OrderListActivityRecharge;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;
import com.lzx.sdk.reader_business.utils.user.UserInfoListener;

/**
 * 个人中心
 */
public class AccountActivity extends MVPBaseActivity<AccountContract.View,
        AccountPresenter> implements AccountContract.View {
    /**
     * Bound in bindView, so it stays null until createdView has run; written from the user-info
     * callback in onResume.
     */
    private TextView tvUserMoney;
    TextView tvRecharge;

    /**
     * Must run after setContentLayout, since each lookup searches the inflated layout; all four
     * clickable views report to this activity and are told apart in onClick.
     */
    private void bindView() {
        RadioButton btnBack = findViewById(R.id.btn_account_back);
        tvRecharge = findViewById(R.id.tv_account_recharge);
        LinearLayout llPurchaseHistory = findViewById(R.id.ll_account_activity_purchase_history);
        LinearLayout llRechargeRecord = findViewById(R.id.ll_account_activity_recharge_record);
        tvUserMoney = findViewById(R.id.tv_account_money);

        btnBack.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        llPurchaseHistory.setOnClickListener(this);
        llRechargeRecord.setOnClickListener(this);
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_account);
        bindView();
    }

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void initView() {
        // With the title bar hidden and the status bar removed, the top root is padded by the
        // status bar height so its content starts below the system bar.
        hiddenTitleBar();
        removeStatusBar();
        ((RelativeLayout)findViewById(R.id.ll_account_activity_top_root)).setPadding(0,ResourcesUtils.getStateBarHeight(),0,0);
        tvRecharge.setText(ResourcesUtils.getRechargeDesc());
        this.mPresenter.fetchFloatingScreen(16);

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; the two list screens receive this class, this instance and their
        // own order type constant.
        if (v.getId() == R.id.btn_account_back) {
            finish();
        }else if (v.getId() == R.id.tv_account_recharge) {
            jumpTo(RechargeAct.class);
        } else if (v.getId() == R.id.ll_account_activity_purchase_history) {//购买历史
            OrderListActivityConsume.jumpToOrderListActivity(AccountActivity.class, AccountActivity.this,OrderListActivityConsume.TYPE_PAY_ORDER);
        } else if (v.getId() == R.id.ll_account_activity_recharge_record) {//充值记录
            OrderListActivityRecharge.jumpToOrderListActivity(AccountActivity.class, AccountActivity.this,OrderListActivityRecharge.TYPE_RECHARGE_ORDER);
        }
    }

    @Override
    protected void onResume() {
        // Runs on each resume, so coming back from RechargeAct or any other screen re-reads the
        // balance.
        super.onResume();
        //刷新用户信息
        ClientAuthorizeUtils.getINSTANCE().fetchUid(false, new ClientAuthorizeListener() {
            @Override
            public void onSuccess(String userId) {
                UserHelpter.getINSTANCE().requestUserInfo(userId, new UserInfoListener() {
                    @Override
                    public void success(UserInfo userInfo) {
                        // The text is read from UserHelpter.getUserMoney() rather than from the
                        // userInfo passed to this callback.
                        tvUserMoney.setText(UserHelpter.getINSTANCE().getUserMoney());
                    }

                    @Override
                    public void failed(String error) {

                    }
                });
            }

            @Override
            public void onFailed(String errorMsg) {

            }

            @Override
            public void onPermissionMissing() {

            }
        });
    }

}
