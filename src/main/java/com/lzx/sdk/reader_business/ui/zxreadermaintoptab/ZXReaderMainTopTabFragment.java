/*
 * Hosts a four-page ViewPager behind a sliding tab strip with bookshelf, home column, category and
 * mine fragments. Each page is built with the reception params taken from the fragment arguments.
 * initView passes receptionParams to every page, so it relies on initBundleData having run first.
 * initBundleData also registers the fragment on the default EventBus. A matching string event
 * moves the pager to the second page, and onDestroy unregisters the fragment before the base class
 * tears down.
 */
package com.lzx.sdk.reader_business.ui.zxreadermaintoptab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.flyco.tablayout.SlidingTabLayout;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.fragment.bookshelf.BookshelfFragment;
import com.lzx.sdk.reader_business.ui.fragment.category2.Category2Fragment;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.HomeColumFragment;
import com.lzx.sdk.reader_business.ui.fragment.mine.MineFragment;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZXReaderMainTopTabFragment extends MVPBaseFragment<ZXReaderMainTopTabContract.View, ZXReaderMainTopTabPresenter> implements ZXReaderMainTopTabContract.View {

    private static final String TAG = "ZXReaderMainTopTabFragment";

    SlidingTabLayout slidingTabLayout;
    ViewPager fmf_viewPager;
    ReceptionParams receptionParams;
    /**
     * Tab titles in the same order as the four fragments added in initView, so the two counts must
     * match.
     */
    private String[] titles = {"书架", "精选", "书库", "我的"};

    @Override
    public int getLayoutRes() {
        return R.layout.lzxsdk_frag_main_fragment;
    }

    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            receptionParams = (ReceptionParams) bundle.getParcelable("params");
        }

        // The isRegistered guard stops a repeated call from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        slidingTabLayout = (SlidingTabLayout) getViewById(R.id.fmf_tableLayout);
        fmf_viewPager = (ViewPager) getViewById(R.id.fmf_viewPager);
        ArrayList<Fragment> fragmentList = new ArrayList<>(4);
        fragmentList.add(BookshelfFragment.newInstance(receptionParams, getClass()));
        fragmentList.add(HomeColumFragment.newInstance(receptionParams, getClass()));
        fragmentList.add(Category2Fragment.newInstance(receptionParams, getClass()));

        fragmentList.add(MineFragment.newInstance(receptionParams, getClass()));
        slidingTabLayout.setViewPager(fmf_viewPager, titles, getActivity(), fragmentList);
        // A limit of 4 covers the three neighbours any page can have, so all four pages stay
        // created while the user swipes.
        fmf_viewPager.setOffscreenPageLimit(4);
        // Index 1 opens the screen on the home column page rather than the bookshelf.
        fmf_viewPager.setCurrentItem(1);

    }

    public ReceptionParams getReceptionParams() {
        // Reads the arguments again instead of the field, so it also works before initBundleData
        // runs and returns null when no arguments were set.
        return getArguments() != null ? (ReceptionParams) getArguments().getParcelable("params") : null;
    }


    @Subscribe
    public void receiveEvent(String event) {
        // Any other string posted on the default bus is ignored, and TextUtils.equals also copes
        // with a null event.
        if (TextUtils.equals("lzxsdk_select_page_bookstore", event)) {
            fmf_viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
