/*
 * Builds the bookstore's tab strip. initView applies the host display options and asks the
 * presenter for the column list. showColums then creates the tabs and may move to the tab the host
 * asked for. An empty or failed load shows a retry view, and tapping it requests the columns
 * again. Changes to this fragment's visibility are forwarded to every child tab.
 */
package com.lzx.sdk.reader_business.ui.fragment.homeblocks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.http.response_entity.HomeColumsRes;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.columitem.ColumItemFragment;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.ui.search.SearchActivity;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 书城: 每个栏目一个 ColumItemFragment tab。
 * 作为栏目入口(109)时 sourceId 是要打开的栏目位置 ("0"-"3")。
 */
public class HomeColumFragment extends MVPBaseFragment<HomeColumContract.View, HomeColumPresenter> implements HomeColumContract.View {

    /**
     * Null when the fragment has no arguments; then the search button stays hidden and there is no
     * initial tab jump.
     */
    private ReceptionParams receptionParams;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private View tvRetry;
    /**
     * Tabs in column order. showColums fills it, and onFragmentVisibleChange casts each element,
     * so it must hold only ColumItemFragment instances.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    public static HomeColumFragment newInstance(ReceptionParams params, Class pageClass) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("params", params);
        bundle.putString("pvName", pageClass.getSimpleName());
        HomeColumFragment fragment = new HomeColumFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_fragment_home_colum;
    }

    @Override
    protected void initBundleData() {
        if (getArguments() != null) {
            receptionParams = getArguments().getParcelable("params");
        }
    }

    @Override
    public void initView() {
        tabLayout = getViewById(R.id.fhc_tabLayout);
        viewPager = getViewById(R.id.fhc_viewPager);
        tvRetry = getViewById(R.id.fhc_tv_retry);
        View btnSearch = getViewById(R.id.fhc_tv_search);
        tvRetry.setOnClickListener(this);
        // Title flag 1 colours the status bar, status flag -1 hides it, and search flag 1 shows
        // the search button and wires it to onClick.
        if (receptionParams != null) {
            if (receptionParams.getShowTitleBar() == 1) {
                showStatusBar(ResourcesUtils.getColorInt(R.color.skin_status_bar_bg));
            }
            if (receptionParams.getShowStatusBar() == -1) {
                hideStatusBar();
            }
            if (receptionParams.getShowSearch() == 1) {
                btnSearch.setVisibility(View.VISIBLE);
                btnSearch.setOnClickListener(this);
            }
        }
        mPresenter.requestColums();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fhc_tv_search) {
            jumpTo(SearchActivity.class);
        } else if (v.getId() == R.id.fhc_tv_retry) {
            // The retry view is hidden before the new request; the presenter brings it back
            // through onErrorHandlerView if the request fails or returns no columns.
            tvRetry.setVisibility(View.GONE);
            mPresenter.requestColums();
        }
    }

    @Override
    public void showColums(List<HomeColumsRes.ColumBean> colums) {
        // Titles and fragments share the same index, so tab i shows column i's title over that
        // column's fragment.
        String[] titles = new String[colums.size()];
        for (int i = 0; i < colums.size(); i++) {
            titles[i] = colums.get(i).getTitle();
            fragments.add(ColumItemFragment.newInstance(colums.get(i).getId()));
        }
        tabLayout.setViewPager(viewPager, titles, getActivity(), fragments);
        // Keeps every tab alive, so switching tabs never recreates them. For example, 4 columns
        // give a limit of 4.
        viewPager.setOffscreenPageLimit(fragments.size());
        if (receptionParams != null && LZXReadSDKRute.RUTE_BOOKSTORES_ALL_FRAGMENT.equals(receptionParams.getReceptionType())) {
            try {
                // With sourceId "2" and 4 tabs, the third tab is selected. "0" is skipped because
                // tab 0 is already current, any value of at least the tab count is ignored, and
                // text that is not a number throws and lands in the catch.
                int position = Integer.parseInt(receptionParams.getSourceId());
                if (position > 0 && position < fragments.size()) {
                    viewPager.setCurrentItem(position);
                }
            } catch (NumberFormatException e) {
                // 没有指定栏目时停在第一个
            }
        }
    }

    @Override
    public void onErrorHandlerView(boolean showToast) {
        // Shows the retry view whatever the value of showToast.
        tvRetry.setVisibility(View.VISIBLE);
    }

    /**
     * 栏目的页面统计需要知道父容器是否可见
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Forwarded to each tab so that tabs inside a hidden bookstore do not count as visible.
        for (Fragment fragment : fragments) {
            ((ColumItemFragment) fragment).setParentFragmentVisible(isVisible);
        }
    }
}
