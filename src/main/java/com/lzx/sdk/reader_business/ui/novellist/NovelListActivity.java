/*
 * Shows a paged list of novels for one classification, whose id and title arrive as intent extras
 * written by jumpToNovelListActivity. initView wires up the list and sends the first request. Each
 * request goes through the presenter, which calls back refreshView with a page or noDataOrError on
 * failure. The fields start and retryTime are shared by these callbacks and the load-more
 * listener: start advances only after a non-empty page, and retryTime counts requests since the
 * last non-empty page or error, which limits how long empty pages keep load-more going.
 */
package com.lzx.sdk.reader_business.ui.novellist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.NovelListAdapter2;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;

import java.util.Collection;
import java.util.List;

/**
 * @描述 小说列表页
 */
public class NovelListActivity extends MVPBaseActivity<NovelListContract.View, NovelListPresenter> implements NovelListContract.View {
	private static final String TAG = "NovelListActivity";
	private int pageSize = 20;
	private NovelListAdapter2 adapter;
	/**
	 * Defaults to 0 when the extra is missing.
	 */
	private int classIfyId;
	/**
	 * Incremented for each request and set back to 0 by a non-empty page or an error.
	 */
	private int retryTime = 0;
	private TextView tvHint;
	/**
	 * Page number sent to the server, starting at 1.
	 */
	private int start = 1;


	@Override
	protected void initIntentData() {
		// The list starts with no data; refreshView appends each page to it.
		adapter = new NovelListAdapter2(null);
		adapter.loadMoreEnd(true);
	}


	private void bindView() {
		tvHint = (TextView) findViewById(R.id.tv_novel_list_hint);
	}


	@Override
	protected void createdView(Bundle savedInstanceState) {
		setContentLayout(R.layout.lzxsdk_activity_novel_list);
		bindView();
	}

	@Override
	protected void initView() {
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_novel_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);

		adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// Errors reset retryTime, so only a run of empty pages reaches this. The first
				// request plus three more empty ones leave retryTime at 4, and the next trigger
				// ends load-more instead of asking again.
				if (retryTime > 3) {
					adapter.loadMoreEnd();
					adapter.loadMoreEnd(true);
				} else {
					reqNovelList();
				}
			}
		}, recyclerView);

		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				Novel novel = (Novel) adapter.getItem(position);
				// The detail page receives the novel id as a string.
				NovelDetialActivity.jumpToNovelDetialActivity(NovelListActivity.class, NovelListActivity.this, String.valueOf(novel.getId()));
			}
		});

		classIfyId = getIntent().getIntExtra(classIfyIdKey, 0);
		String title = getIntent().getStringExtra(classIfyNameKey);
		initTitleBar(title, true);
		reqNovelList();
	}

	/**
	 * 请求小说列表
	 */
	private void reqNovelList() {
		retryTime++;
		mPresenter.requestNovelList(start, pageSize, classIfyId);
	}

	private static final String classIfyIdKey = "classIfyId";
	private static final String classIfyNameKey = "classIfyName";

	public static void jumpToNovelListActivity(Class pvClass, Context act, int classifyId, String classifyName) {
		Intent intent = new Intent(act, NovelListActivity.class);
		intent.putExtra(classIfyIdKey, classifyId);
		intent.putExtra(classIfyNameKey, classifyName);
		intent.putExtra("pvName", pvClass.getSimpleName());
		act.startActivity(intent);
	}

	@Override
	public void refreshView(List<Novel> data) {
		adapter.loadMoreComplete();
		if (data != null && data.size() > 0) {//成功刷新，并重置出错重试次数为0
			adapter.addData((Collection) data);
			retryTime = 0;
			// A failed or empty request leaves start unchanged, so the same page is asked for
			// again.
			start++;
		}
		// The hint shows only when nothing has been loaded at all; once any page is shown it stays
		// hidden.
		if (adapter.getData().size() > 0) {
			tvHint.setVisibility(View.GONE);
		} else {
			tvHint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void noDataOrError() {
		// Resetting here keeps errors from counting toward the stop limit. Load-more is marked
		// failed rather than ended, so another load-more attempt is still possible.
		retryTime = 0;
		adapter.loadMoreFail();
		if (adapter.getData() != null && adapter.getData().size() > 0) {
			tvHint.setVisibility(View.GONE);
		} else {
			tvHint.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
