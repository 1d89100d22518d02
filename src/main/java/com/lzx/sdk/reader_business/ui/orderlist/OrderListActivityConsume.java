/*
 * Shows either the user's consumption orders or recharge orders in a paged list, chosen by the
 * type extra. The user's cloud id is fetched first through ClientAuthorizeUtils, and only once it
 * arrives does the first page request go out; load-more repeats the request afterwards. The
 * presenter answers with refreshPayOrder, refreshRechargeOrder or noDataOrError, which share
 * currentPage and retryTime with the load-more listener. The pending authorization task is
 * cancelled in onDestroy.
 */
package com.lzx.sdk.reader_business.ui.orderlist;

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

import java.util.Collection;
import java.util.List;

/**
 * @描述 消费记录页和充值记录页
 */
public class OrderListActivityConsume extends MVPBaseActivity<OrderListContract.View, OrderListPresenter> implements OrderListContract.View {
	/**
	 * Holds TYPE_PAY_ORDER or TYPE_RECHARGE_ORDER; it picks the row layout, the title and which
	 * presenter call is made.
	 */
	private int type = 0;//订单的类型
	public static final int TYPE_PAY_ORDER = 1;//消费
	public static final int TYPE_RECHARGE_ORDER = 2;//充值
	private OrderAdapter adapter;
	/**
	 * Stays null until authorization succeeds; requests made before then only show the hint.
	 */
	private String uid = null;
	private int currentPage = 1;
	private int pageSize = 20;
	/**
	 * Incremented for each request sent and set back to 0 by every reply handled below.
	 */
	private int retryTime = 0;//尝试的次数
	private ClientAuthorizeUtils clientAuthorizeUtils;
	private TextView tvHint;


	public static void jumpToOrderListActivity(Class pvClass, Context act, int type) {
		Intent intent = new Intent(act, OrderListActivityConsume.class);
		intent.putExtra("type", type);
		intent.putExtra("pvName", pvClass.getSimpleName());
		act.startActivity(intent);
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
		// Reuses the novel list layout, so its recycler and hint view ids apply here too.
		setContentLayout(R.layout.lzxsdk_activity_novel_list);
		tvHint = (TextView) findViewById(R.id.tv_novel_list_hint);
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

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_novel_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);

		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// Each presenter reply resets retryTime, so this limit is reached only when more
				// than three requests go out with no reply in between.
				if (retryTime > 3) {
					adapter.loadMoreEnd();
					adapter.loadMoreEnd(true);
				} else {
					reqOrderlList();
				}
			}
		}, recyclerView);

		// The first page is requested from onSuccess and not directly, because reqOrderlList needs
		// the uid.
		clientAuthorizeUtils.fetchUidAndAuthorize(new ClientAuthorizeListener() {
			@Override
			public void onSuccess(String cloudId) {
				uid = cloudId;
				reqOrderlList();
			}

			@Override
			public void onFailed(String msg) {
				ToastUtils.showSimple(msg);
			}

			@Override
			public void onPermissionMissing() {
				// Both dialog buttons do nothing, so no request is made on this path.
				clientAuthorizeUtils.showNofiyClientLoginDialog(OrderListActivityConsume.this, new RemindListener() {
					@Override
					public void onConfirm() {

					}

					@Override
					public void onCancel() {

					}
				});
			}
		});
	}

	/**
	 * 请求数据
	 */
	private void reqOrderlList() {
		// Without a uid, the empty hint is shown instead of sending a request.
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
	public void refreshPayOrder(Object bean) {
		this.adapter.loadMoreComplete();
		this.adapter.addData((Collection) (List) bean);
		retryTime = 0;
		// currentPage advances only through these refresh callbacks; a failed reply leaves it
		// unchanged, so load-more asks for the same page again.
		currentPage++;
	}

	@Override
	public void refreshRechargeOrder(Object bean) {
		this.adapter.loadMoreComplete();
		this.adapter.addData((Collection) (List) bean);
		retryTime = 0;
		currentPage++;
		// An empty list here means the presenter filtered out every order on a non-empty page, so
		// no rows were added. The next page is requested at once, and this repeats until a page
		// holds paid orders or the server reports no data.
		if (((List) bean).size() == 0) {//连续请求
			reqOrderlList();
		}
	}

	@Override
	public void noDataOrError(int hasNoData) {
		// 1 means no more records (an empty page, null data or code -106/-107), so load-more ends.
		// Any other value marks it failed so it can be tried again.
		if (hasNoData == 1) {
			adapter.loadMoreEnd();
			adapter.loadMoreEnd(true);
		} else {
			adapter.loadMoreFail();
		}

		retryTime = 0;
		if (adapter.getData() != null && adapter.getData().size() > 0) {
			tvHint.setVisibility(View.GONE);
		} else {
			tvHint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the authorization task started in initView.
		clientAuthorizeUtils.cancelLastTask();
	}
}
