/*
 * Shows a ranked list of novels in a RecyclerView, fetched once when the screen is built and
 * filled in by the presenter through refreshView or noDataOrError. The adapter is made in
 * initIntentData, attached in initView, and reused by both callbacks, which set the empty hint
 * from whatever rows the adapter holds. Tapping a row opens the novel's detail screen, but only
 * when its data type equals AdConfigUtils.DATA_TYPE_NORMAL. Callers open the screen through
 * jumpToHotListActivity, whose classIfyName extra becomes the title bar text.
 */
package com.lzx.sdk.reader_business.ui.hotlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.RankingListAdapter;
import com.lzx.sdk.reader_business.advert.skill.AdConfigUtils;
import com.lzx.sdk.reader_business.entity.NovelV2Bean;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;

import java.util.List;

public class HotListActivity extends MVPBaseActivity<HotListContract.View, HotListPresenter> implements HotListContract.View {

    private static final String TAG = "HotListActivity";
    private RankingListAdapter adapter;
    private TextView tvHint;

    @Override
    protected void initIntentData() {
        // Created here because initView hands this same instance to the RecyclerView and the
        // presenter callbacks write into it, so it must be non-null by then.
        adapter = new RankingListAdapter(null, false);
        adapter.setShowRank(true);
    }

    private void bindView() {
       tvHint = findViewById(R.id.tv_novel_list_hint);
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_activity_novel_list);
        bindView();
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.recycler_novel_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                NovelV2Bean novel = (NovelV2Bean) adapter.getItem(position);
                // Rows of any other data type ignore the tap, so only normal novel rows open the
                // detail screen.
                if (novel.getDataType() == AdConfigUtils.DATA_TYPE_NORMAL)
                    NovelDetialActivity.jumpToNovelDetialActivity(HotListActivity.class, HotListActivity.this, String.valueOf( novel.getId()));
            }
        });

        // getStringExtra gives null when the activity was started without this extra; the value
        // goes straight to the title bar.
        String classIfyName = getIntent().getStringExtra("classIfyName");
        initTitleBar(classIfyName, true);
        reqNovelList();

    }

    /**
     * 请求排行榜列表
     */
    private void reqNovelList() {
        // Sends 0 as the channel and 1 as the type query values; the response arrives later
        // through refreshView.
        mPresenter.requestNovelList(0, 1);

    }

    /**
     * @param classIfyName 标题名字， 同时也是分类的名字
     */
    public static void jumpToHotListActivity(  Class registClass, Context context, String classIfyName) {
        Intent intent = new Intent(context, HotListActivity.class);
        intent.putExtra("classIfyName", classIfyName);
        intent.putExtra("pvName", registClass.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    public void refreshView(List<NovelV2Bean> novels) {
        // Clearing first makes each response replace the list instead of appending to it; a null
        // or empty response leaves zero rows, so the hint below is shown.
        adapter.setNewData(null);
        if (novels != null && novels.size() > 0) {
            adapter.addData(novels);
        }

        if (adapter.getData().size() > 0) {
            tvHint.setVisibility(View.GONE);
        } else {
            tvHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void noDataOrError() {
        // The hint depends on whatever data the adapter still holds after loadMoreEnd. Rows that were
        // already loaded keep the hint hidden.
        adapter.loadMoreEnd();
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
