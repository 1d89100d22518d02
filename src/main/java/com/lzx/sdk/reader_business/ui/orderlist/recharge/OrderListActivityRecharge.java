/*
 * Shows a paged list of either pay orders or recharge orders for one user, choosing the item
 * layout and title from the "type" intent extra. initView attaches the adapter built in
 * initIntentData, then fetches the uid through ClientAuthorizeUtils. Once the uid arrives,
 * reqOrderlList asks the presenter for currentPage. The presenter answers through refreshPayOrder,
 * refreshRechargeOrder or noDataOrError, which append rows, advance the page and reset retryTime;
 * later pages come from the adapter's load-more callback.
 */
package com.lzx.sdk.reader_business.ui.orderlist.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.OrderAdapter;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.RemindListener;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.utils.ToastUtils;

import java.util.List;

/**
 * des: 充值纪录
 */
public class OrderListActivityRecharge extends MVPBaseActivity<OrderListActivityRechargeContract.View, OrderListActivityRechargePresenter> implements OrderListActivityRechargeContract.View {


    /**
     * Values of the "type" extra; each one picks the item layout, the title and which presenter
     * request is made.
     */
    public static final int TYPE_PAY_ORDER = 1;      //消费纪录
    public static final int TYPE_RECHARGE_ORDER = 2; //充值纪录
    /**
     * Stays 0 when the extra is missing, which matches neither constant, so the title is empty and
     * reqOrderlList sends no request.
     */
    private int type = 0;

    private ClientAuthorizeUtils clientAuthorizeUtils;

    private TextView tvHint;
    private String uid = null;

    /**
     * One-based page index, advanced only after a page is delivered, so a failed page is asked for
     * again with the same number.
     */
    private int currentPage = 1;  //页
    private int pageSize = 20;  //每页数据量
    private OrderAdapter adapter;


    /**
     * The caller's class is passed only as its simple name, under the "pvName" extra.
     */
    public static void jumpToOrderListActivity(Class clazz, Context context, int type) {
        Intent intent = new Intent(context, OrderListActivityRecharge.class);
        intent.putExtra("type", type);
        intent.putExtra("pvName", clazz.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData() {
        type = getIntent().getIntExtra("type", 0);
        if (type == TYPE_PAY_ORDER) {
            adapter = new OrderAdapter(R.layout.lzxsdk_item_pay_order);
        } else if (type == TYPE_RECHARGE_ORDER) {
            adapter = new OrderAdapter(R.layout.lzxsdk_item_recharge_order);
        }
        clientAuthorizeUtils = ClientAuthorizeUtils.getINSTANCE();
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_activity_novel_list);
        tvHint = findViewById(R.id.tv_novel_list_hint);
        tvHint.setText("暂无记录哦~");
    }

    @Override
    protected void initView() {

        String title = "";
        if (type == TYPE_PAY_ORDER) {
            title = "消费记录";
        } else if (type == TYPE_RECHARGE_ORDER) {
            title = "充值记录";
        }
        initTitleBar(title, true);

        RecyclerView recyclerView = findViewById(R.id.recycler_novel_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // retryTime counts requests since the last presenter callback; after four
                // unanswered requests it is 4, so the next load-more ends the list instead of
                // asking again.
                if (retryTime > 3) {
                    adapter.loadMoreEnd();
                    adapter.loadMoreEnd(true);
                } else reqOrderlList();  //增加自动重复请求机制
            }
        }, recyclerView);

        // Only onSuccess stores a uid and starts the first request; on a missing permission or a
        // failure, nothing is loaded.
        clientAuthorizeUtils.fetchUidAndAuthorize(new ClientAuthorizeListener() {
            @Override
            public void onPermissionMissing() {
                clientAuthorizeUtils.showNofiyClientLoginDialog(OrderListActivityRecharge.this, new RemindListener() {
                    @Override
                    public void onConfirm() {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onFailed(String result) {
                ToastUtils.showSimple(result);
            }

            @Override
            public void onSuccess(String uid) {
                OrderListActivityRecharge.this.uid = uid;
                reqOrderlList();
            }
        });
    }

    private int retryTime = 0;

    private void reqOrderlList() {
        if (uid == null) {
            tvHint.setVisibility(View.VISIBLE);
            return;
        }

        retryTime++;
        if (type == TYPE_PAY_ORDER) {
            mPresenter.requestPayOrder(uid, currentPage, pageSize);
        } else if (type == TYPE_RECHARGE_ORDER) {
            mPresenter.requestRechargeOrder(uid, currentPage, pageSize);
        }
    }

    @Override
    public void refreshPayOrder(Object data) {
        adapter.loadMoreComplete();
        adapter.addData((List) data);
        retryTime = 0;
        currentPage++;
    }

    @Override
    public void refreshRechargeOrder(Object data) {
        adapter.loadMoreComplete();
        List dataNew = (List) data;
        adapter.addData(dataNew);
        retryTime = 0;
        currentPage++;

        // The presenter keeps only paid orders, so a page can arrive empty after filtering;
        // currentPage has already advanced, so this asks for the next page at once, and because
        // retryTime was just reset, the load-more limit does not apply to these chained requests.
        if (dataNew.size() == 0) reqOrderlList(); //本页订单均未支付被过滤，继续请求下一页
    }

    /**
     * @param type 1 无数据  2 异常错误
     */
    @Override
    public void noDataOrError(int type) {
        // Type 1 marks the list as finished; any other value marks this round as failed so the
        // adapter can offer another try.
        if (type == 1) {
            adapter.loadMoreEnd();
            adapter.loadMoreEnd(true);
        } else {
            adapter.loadMoreFail();
        }
        retryTime = 0;
        // The hint depends on everything loaded so far, so a failure after earlier pages keeps
        // those rows and hides the hint.
        if (adapter.getData() == null || adapter.getData().size() <= 0) {
            tvHint.setVisibility(View.VISIBLE);
        } else tvHint.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the last task started by ClientAuthorizeUtils, such as the uid lookup begun in
        // initView.
        clientAuthorizeUtils.cancelLastTask();
    }
}
