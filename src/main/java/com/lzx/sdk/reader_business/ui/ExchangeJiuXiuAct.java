/*
 * Reuses the recharge layout and RechargePresenter so a user can pick an amount and exchange it
 * through ExchangeDialog. initView hides the payment-method list, shows the amounts in a
 * two-column grid and asks the presenter for them, and refreshView fills the grid when they
 * arrive. A tap selects the item, formats its amount, authorizes the host user and opens the
 * dialog. A successful exchange requests the balance, and refreshUserInfo passes the update to
 * UserHelpter and closes the screen.
 */
package com.lzx.sdk.reader_business.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.RechargeAdapter;
import com.lzx.sdk.reader_business.entity.RechargeBean;
import com.lzx.sdk.reader_business.pay.ExchangeDialog;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.RemindListener;
import com.lzx.sdk.reader_business.ui.fragment.recharge.RechargeContract;
import com.lzx.sdk.reader_business.ui.fragment.recharge.RechargePresenter;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;

import java.util.ArrayList;

/**
 * 宿主币兑换贝壳 (渠道 lkzm11008 的充值入口): 选择金额后在 ExchangeDialog 中兑换
 */
public class ExchangeJiuXiuAct extends MVPBaseActivity<RechargeContract.View, RechargePresenter> implements RechargeContract.View {

    private RechargeAdapter adapter;

    @Override
    protected void initIntentData() {

    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_fragment_recharge);
    }

    @Override
    protected void initView() {
        initTitleBar(getString(R.string.host_coin_name) + "兑换", true);
        ((TextView) findViewById(R.id.tv_recharge_fragment_value)).setText("兑换金额");
        // Exchange needs no payment method, so that list stays hidden.
        findViewById(R.id.recycler_pay).setVisibility(View.GONE);
        RecyclerView recyclerView = findViewById(R.id.recycler_recharge);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new RechargeAdapter(R.layout.lzxsdk_item_recharge);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Selection is set before the redraw so the tapped item shows as chosen.
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                exchange((RechargeBean) adapter.getData().get(position));
            }
        });
        // refreshView handles only type 1, which fills the grid.
        mPresenter.reqRechargeList();
    }

    /**
     * Formats the amount and then authorizes. Example: 0.5 gives "0.5", and 6.8 gives "6" because
     * intValue truncates.
     */
    private void exchange(RechargeBean bean) {
        // 金额写法同充值页: 1 元以下保留小数, 其余取整
        final String money = bean.getMoney() < 1 ? String.valueOf(bean.getMoney()) : String.valueOf(bean.getMoney().intValue());
        // The clientId from authorization is needed both by the dialog and by the later balance
        // request.
        ClientAuthorizeUtils.getINSTANCE().fetchUidAndAuthorize(new ClientAuthorizeListener() {
            @Override
            public void onSuccess(final String clientId) {
                new ExchangeDialog(ExchangeJiuXiuAct.this, clientId, money, new ExchangeDialog.OnExchangeResultListener() {
                    @Override
                    public void onSuccess() {
                        mPresenter.reqBalance(clientId);
                    }

                    // A failed exchange leaves the screen as it is.
                    @Override
                    public void onFailure() {

                    }
                }).show();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showSimple(msg, ExchangeJiuXiuAct.this);
            }

            @Override
            public void onPermissionMissing() {
                // Shows the host-login prompt; neither choice does anything further here.
                ClientAuthorizeUtils.getINSTANCE().showNofiyClientLoginDialog(ExchangeJiuXiuAct.this, new RemindListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {

                    }
                });
            }
        });
    }

    @Override
    public void refreshView(int type, Object value) {
        if (type == 1) {
            // Other types are ignored; the value is cast to a raw ArrayList and replaces the grid
            // data.
            adapter.setNewData((ArrayList) value);
        }
    }

    @Override
    public void refreshUserInfo() {
        // Notifies the user info update, then closes the exchange screen.
        UserHelpter.getINSTANCE().notifyUpdateUserInfo(this);
        finish();
    }
}
