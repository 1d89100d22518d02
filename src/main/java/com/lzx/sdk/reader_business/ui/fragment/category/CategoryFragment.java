/*
 * Shows top-level categories as tabs over a ViewPager, with one CategoryChildFragment page per
 * category. Arguments come in through newInstance and are read back in setContentLayout. initView
 * applies the title-bar and back-button flags, then asks the presenter for level-1 categories. The
 * presenter answers through refresh, which builds tab titles and child pages, or through
 * noDataOrError, which shows a refresh bar; clicking the bar hides it and repeats the request.
 */
package com.lzx.sdk.reader_business.ui.fragment.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.ui.fragment.category.categorychild.CategoryChildFragment;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;
import com.lzx.sdk.reader_business.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Category 3级
 */
public class CategoryFragment extends MVPBaseFragment<CategoryContract.View, CategoryPresenter> implements CategoryContract.View {

    private static final String TAG = "Category2Fragment";

    private ReceptionParams receptionParams;
    private SlidingTabLayout tabLayoutL1;
    private ViewPager vp;
    private RadioButton btnBack;
    private LinearLayout llRefresh;

    /**
     * Stores the params under the "params" key, which setContentLayout reads back into
     * receptionParams.
     */
    public static CategoryFragment newInstance(ReceptionParams params) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("params", params);
        CategoryFragment categoryFragment = new CategoryFragment();
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_category;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    public void setContentLayout(View view) {
        super.setContentLayout(view);
        // With no arguments set, receptionParams stays null and initView returns before requesting
        // any categories.
        if (getArguments() != null) {
            receptionParams = getArguments().getParcelable("params");
        }
        tabLayoutL1 = view.findViewById(R.id.tl_category_L1);
        vp = view.findViewById(R.id.vp_category);
        btnBack = view.findViewById(R.id.btn_category_back);
        llRefresh = view.findViewById(R.id.ll_refresh);
        btnBack.setOnClickListener(this);
        llRefresh.setOnClickListener(this);
    }

    @Override
    public void initView() {
        ScreenUtils.switchStatusBarTextColor(getActivity(), false);
        // Without params nothing is requested, so the tabs stay empty and the refresh bar never
        // appears.
        if (receptionParams == null) {
            return;
        }
        if (receptionParams.getShowTitleBar() == 1) {
            showStatusBar(ResourcesUtils.getColorInt(R.color.rm_colorAccent));
        }
        // Only -1 hides the back button; any other value leaves it visible.
        if (receptionParams.getShowBack() == -1) {
            btnBack.setVisibility(View.GONE);
        }
        // Level 1 asks for top-level categories; the result comes back through refresh or
        // noDataOrError.
        mPresenter.requesCategory(1);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_category_back) {
            getContext().finish();
        } else if (v.getId() == R.id.ll_refresh) {
            // The bar is hidden before the request is repeated; if the request fails again,
            // noDataOrError shows it again.
            llRefresh.setVisibility(View.GONE);
            mPresenter.requesCategory(1);
        }
    }

    @Override
    public void noDataOrError() {
        llRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh(List<ClassifyBean> data) {
        // An empty list leaves the current tabs as they are and does not show the refresh bar.
        if (data == null || data.size() <= 0) {
            return;
        }
        String[] tabs = new String[data.size()];
        ArrayList<Fragment> fragments = new ArrayList<>(data.size());
        for (int i = 0; i < data.size(); i++) {
            ClassifyBean lv1 = data.get(i);
            tabs[i] = lv1.getClassifyName();
            // Each page gets its category id as a string (id 12 becomes "12"), which the child
            // page uses as the parent id for its level-2 request.
            fragments.add(CategoryChildFragment.newInstance(String.valueOf(lv1.getId())));
        }
        tabLayoutL1.setViewPager(vp, tabs, getActivity(), fragments);
        // With the limit equal to the page count, every page stays within the retained range of
        // the current one, so none is torn down and reloaded when the user swipes back.
        vp.setOffscreenPageLimit(data.size());
    }
}
