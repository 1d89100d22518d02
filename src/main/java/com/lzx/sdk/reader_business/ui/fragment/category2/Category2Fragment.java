/*
 * Two-pane category browser: a vertical list of level-1 categories beside a three-column grid of
 * the selected category's level-2 children. Tapping a level-2 item opens Category3Activity.
 * initView applies display flags from ReceptionParams, wires both adapters, then requests level 1
 * and a floating screen. refreshLv1 selects the first level-1 item and requests its children, and
 * refreshLv2 fills the grid. Level-1 failures show a refresh bar whose click retries; list clicks
 * are also logged through PageTimeLogger.
 */
package com.lzx.sdk.reader_business.ui.fragment.category2;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.ClassLevel1Adapter;
import com.lzx.sdk.reader_business.adapter.ClassLevel2Adapter;
import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.slslog.PageTimeLogger;
import com.lzx.sdk.reader_business.ui.category3.Category3Activity;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.ScreenUtils;

import java.util.List;

/**
 * Category 3级
 */
public class Category2Fragment extends MVPBaseFragment<Category2Contract.View, Category2Presenter> implements Category2Contract.View {

    private static final String TAG = Category2Fragment.class.getSimpleName();

    private RadioButton btnBack;
    private LinearLayout llRefresh;
    private ReceptionParams receptionParams;
    private RecyclerView fc2_recyclerView_lv1;
    private RecyclerView fc2_recyclerView_lv2;
    private ClassLevel1Adapter classLevel1Adapter;
    private ClassLevel2Adapter classLevel2Adapter;

    /**
     * pageClass must not be null, because its simple name is stored under "pvName".
     */
    public static Category2Fragment newInstance(ReceptionParams params, Class pageClass) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("params", params);
        bundle.putString("pvName", pageClass.getSimpleName());
        Category2Fragment categoryFragment = new Category2Fragment();
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_category2;
    }

    @Override
    public void setContentLayout(View view) {
        super.setContentLayout(view);
        // With no arguments, receptionParams stays null, and initView then returns before setting
        // up the lists or requesting any data.
        if (getArguments() != null) {
            receptionParams = getArguments().getParcelable("params");
        }
        btnBack = view.findViewById(R.id.btn_category_back);
        llRefresh = view.findViewById(R.id.ll_refresh);
        btnBack.setOnClickListener(this);
        llRefresh.setOnClickListener(this);
        fc2_recyclerView_lv1 = view.findViewById(R.id.fc2_recyclerView_lv1);
        fc2_recyclerView_lv2 = view.findViewById(R.id.fc2_recyclerView_lv2);

    }

    @Override
    protected void initBundleData() {
        // The adapters are created here so that initView can attach them and set their click
        // listeners.
        classLevel1Adapter = new ClassLevel1Adapter();
        classLevel2Adapter = new ClassLevel2Adapter();
    }

    @Override
    public void initView() {
        ScreenUtils.switchStatusBarTextColor(getActivity(), true);
        // A null receptionParams skips everything below, including the layout managers, adapters
        // and both requests.
        if (receptionParams == null) {
            return;
        }
        // showStatusBar with -1 is applied after the title-bar check, so it hides the bar even
        // when showTitleBar is 1.
        if (receptionParams.getShowTitleBar() == 1) {
            showStatusBar(ResourcesUtils.getColorInt(R.color.skin_status_bar_bg));
        }
        if (receptionParams.getShowStatusBar() == -1) {
            hideStatusBar();
        }
        if (receptionParams.getShowBack() == -1) {
            btnBack.setVisibility(View.GONE);
        }
        fc2_recyclerView_lv1.setLayoutManager(new LinearLayoutManager(getContext()));
        fc2_recyclerView_lv1.setAdapter(classLevel1Adapter);
        classLevel1Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter mAdapter, View childView, int position) {
                // Only clicks on the row root with id icl_v_root count; other child views are
                // ignored.
                if (childView.getId() == R.id.icl_v_root) {
                    classLevel1Adapter.setSelected(position);
                    // The id is turned into a string (15 becomes "15"), which serves as both the
                    // request parameter and the presenter's cache key.
                    String classId = "" + ((ClassifyBean) mAdapter.getItem(position)).getId();
                    mPresenter.requestLv2(classId);
                    PageTimeLogger.logEvent("nc_classify_l1", classId);
                }
            }
        });
        fc2_recyclerView_lv2.setLayoutManager(new GridLayoutManager(getContext(), 3));
        fc2_recyclerView_lv2.setAdapter(classLevel2Adapter);
        classLevel2Adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter mAdapter, View childView, int position) {
                // Only the root view of a grid item, with id icl2_v_root, opens the level-3 page.
                if (childView.getId() == R.id.icl2_v_root) {
                    ClassifyBean bean = (ClassifyBean) mAdapter.getItem(position);
                    Category3Activity.jumpToCategory3(Category2Fragment.class, getContext(), "" + String.valueOf(bean.getId()), bean.getClassifyName());
                    PageTimeLogger.logEvent("nc_classify_l2", "" + bean.getId());
                }
            }
        });
        mPresenter.requestLv1();
        mPresenter.fetchFloatingScreen(6);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_category_back) {
            getContext().finish();
        } else if (v.getId() == R.id.ll_refresh) {
            llRefresh.setVisibility(View.GONE);
            // The retry reloads level 1, and refreshLv1 then requests level 2 for the first item
            // again.
            mPresenter.requestLv1();
        }
    }

    @Override
    public void noDataOrError() {
        llRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshLv1(List<ClassifyBean> data) {
        classLevel1Adapter.setNewData(data);
        // The presenter passes only non-null lists here. An empty one clears the level-1 list but
        // leaves the grid showing its earlier content.
        if (data.isEmpty()) {
            return;
        }
        classLevel1Adapter.setSelected(0);
        // Example: a level-1 list starting with id 3 highlights row 0 and requests level 2 for
        // "3".
        mPresenter.requestLv2("" + data.get(0).getId());
        fc2_recyclerView_lv2.scrollToPosition(0);
    }

    @Override
    public void refreshLv2(String classId, List<ClassifyBean> data) {
        // For a cached parent this can run twice, first with cached data and then with the network
        // answer, and each call replaces the grid and scrolls it to the top.
        classLevel2Adapter.setNewData(data);
        fc2_recyclerView_lv2.scrollToPosition(0);
    }
}
