/*
 * Shows the novels whose auto-purchase flag is on and lets the user switch the flag per novel.
 * initView binds the adapter from initIntentData to the RecyclerView from createdView, hooks the
 * toggle listener to the presenter and requests the list, which returns through refreshView. Each
 * toggle is saved at once, but the list is not reloaded.
 */
package com.lzx.sdk.reader_business.ui.setting.autopurchasesetting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.AutoPurchaseAdapter;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;

import java.util.List;

public class AutoPurchaseSettingActivity
        extends MVPBaseActivity<AutoPurchaseSettingContract.View, AutoPurchaseSettingPresenter>
        implements AutoPurchaseSettingContract.View {

    private AutoPurchaseAdapter autoPurchaseAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void initIntentData() {
        autoPurchaseAdapter = new AutoPurchaseAdapter();
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_autopurchase_setting);
        recyclerView = (RecyclerView) findViewById(R.id.aas_recyclerView);
    }

    @Override
    protected void initView() {
        initTitleBar(ResourcesUtils.getString(R.string.autoPurchaseSetting), true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(autoPurchaseAdapter);
        autoPurchaseAdapter.setOnChangedListener(new AutoPurchaseAdapter.OnChangedListener() {
            @Override
            public void onChanged(Novel novel, boolean isChecked) {
                // Each switch change is saved straight away, so an unchecked novel stays on screen
                // until the next query.
                mPresenter.switchAutoState(novel, isChecked);
                // Logs the new state and the novel id; checking novel 42 sends "1#42".
                PageTimeLogger.logEvent("se_auto_purchase", (isChecked ? 1:0) + "#" + novel.getId());
            }
        });
        mPresenter.queryAutoPurchaseList();
    }

    @Override
    public void refreshView(List<Novel> mList) {
        // Clearing first makes each call replace the shown rows rather than append; an empty or
        // null list also shows the empty-state layout.
        autoPurchaseAdapter.getData().clear();
        if (mList == null || mList.size() == 0) {// 没有数据,显示空View
            autoPurchaseAdapter.setEmptyView(R.layout.lzxsdk_view_empty_autopurchase, recyclerView);
        }
        autoPurchaseAdapter.addData(mList);
    }
}
