/*
 * Lists the novels the user has opened, newest first, in a RecyclerView, and opens the reading
 * page when one is tapped. The presenter loads the list on every onResume and hands it to
 * refreshView. A non-empty list turns the title bar's right button into a clear-history action.
 * Its confirm dialog wipes the table through the presenter and resets the screen without
 * reloading.
 */
package com.lzx.sdk.reader_business.ui.readhistoryact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.NovelHistoryAdapter;
import com.lzx.sdk.reader_business.entity.NovelHistoryBean;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.read_ui.readingpage.ReaderPageConfig;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.ToastUtils;

import java.util.List;

public class ReadHistoryActActivity extends MVPBaseActivity<ReadHistoryActContract.View, ReadHistoryActPresenter>
        implements ReadHistoryActContract.View {

    RecyclerView recyclerView;
    NovelHistoryAdapter adapter;
    LinearLayout llHint;// 提示占位

    @Override
    protected void initIntentData() {
        // The adapter is created here but only attached to the RecyclerView in initView.
        adapter = new NovelHistoryAdapter();
        adapter.loadMoreEnd(false);
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_read_history);
        recyclerView = (RecyclerView) findViewById(R.id.arh_recyclerView);
        llHint = (LinearLayout) findViewById(R.id.ll_read_history_hint);
    }

    @Override
    protected void initView() {
        String name = getIntent().getStringExtra("title");
        // Falls back to a default title when the launching intent carried no "title" extra or an
        // empty one.
        initTitleBar(TextUtils.isEmpty(name) ? "我的足迹" : name, true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseRecyclerAdapter, View view, int position) {
                // getItem(position) may return null, so the tap does nothing then. The jump passes no
                // chapter number, so it arrives as -1.
                NovelHistoryBean bean = (NovelHistoryBean) baseRecyclerAdapter.getItem(position);
                if (bean != null) {
                    ReaderPageConfig.jumpToReadPage(ReadHistoryActActivity.class, ReadHistoryActActivity.this, bean.getId() + "");
                }
            }
        });

        mPresenter.fetchFloatingScreen(17);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here instead of in initView means a book read in the meantime shows up when the
        // user returns.
        mPresenter.requestHistroy();
    }

    @Override
    public void refreshView(List<NovelHistoryBean> historyList) {
        // On a null or empty list only the hint is shown; the adapter's current data and the title
        // button are left as they are.
        if (historyList != null && historyList.size() > 0) {
            llHint.setVisibility(View.GONE);
            RadioButton radioButton = getTitleBar().getRightBtn();
            radioButton.setMaxWidth(ResourcesUtils.getDimensionInt(R.dimen.dp_100));
            radioButton.setText("清空足迹");
            radioButton.setTextSize(12);
            radioButton.setTextColor(ResourcesUtils.getColorInt( R.color.skin_textClor_dark));
            // Each refresh sets the listener again, replacing the previous one, so repeated
            // onResume calls do not stack handlers.
            getTitleBar().getRightBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDeleteDialog();
                }
            });
            adapter.setNewData(historyList);
        } else {
            llHint.setVisibility(View.VISIBLE);

        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setMessage("确认清空足迹？")
                .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The event value records the choice: "1" for confirm here and "0" for
                        // cancel below.
                        PageTimeLogger.logEvent("rh_claer_history", "1");
                        // The database is cleared first, then the screen is reset directly instead
                        // of calling requestHistroy again.
                        mPresenter.deleteAllHistory();
                        // setNewData(null) leaves the adapter with an empty list.
                        adapter.setNewData((List) null);
                        ToastUtils.showSimple("已清空足迹");
                        llHint.setVisibility(View.VISIBLE);
                        // Blanking the text and dropping the listener turns the clear action off
                        // until the next non-empty refresh.
                        getTitleBar().getRightBtn().setText("");
                        getTitleBar().getRightBtn().setOnClickListener(null);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PageTimeLogger.logEvent("rh_claer_history", "0");
                    }
                });
        builder.create().show();
    }

    /**
     * pvName is stored as the class's simple name; title becomes the screen title that initView
     * reads.
     */
    public static void jumpToReadHistoryAct(Class pvName, Context context, String title) {
        Intent intent = new Intent(context, ReadHistoryActActivity.class);
        intent.putExtra("pvName", pvName.getSimpleName());
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

}
