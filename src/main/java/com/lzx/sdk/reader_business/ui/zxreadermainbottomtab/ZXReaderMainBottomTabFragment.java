/*
 * Fragment form of the main screen's bottom navigation. It reuses the activity's layout and builds
 * the same four tab fragments, keyed by radio button id. It always starts on the bookstore tab and
 * has no numeric tab selection. Its own switchFragment hides the last shown fragment and adds or
 * shows the next one, tracked in showFragment. Taps and the bookstore bus event switch tabs
 * through the radio group listener.
 */
package com.lzx.sdk.reader_business.ui.zxreadermainbottomtab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatRadioButton;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.fragment.bookshelf.BookshelfFragment;
import com.lzx.sdk.reader_business.ui.fragment.category2.Category2Fragment;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.HomeColumFragment;
import com.lzx.sdk.reader_business.ui.fragment.mine.MineFragment;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseFragment;
import com.lzx.sdk.reader_business.utils.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ZXReaderMainBottomTabFragment extends MVPBaseFragment<ZXReaderMainBottomTabContract.View, ZXReaderMainBottomTabPresenter>
        implements ZXReaderMainBottomTabContract.View {
    private static final String TAG = "ZXReaderMainBottomTabFragment";
    private RadioGroup rgNavigation;
    private AppCompatRadioButton rbBookstore;
    private AppCompatRadioButton rbCategory;
    private AppCompatRadioButton rbBookShelf;
    private AppCompatRadioButton rbMine;
    ReceptionParams receptionParams;
    private Map<Integer, Fragment> fragmentMap;
    private Map<Integer, AppCompatRadioButton> buttonMap;
    /**
     * The fragment switchFragment last showed, which the next switch hides; it is null before the
     * first switch.
     */
    private Fragment showFragment;

    @Override
    public int getLayoutRes() {
        // The activity's layout is reused, so it must hold the radio group, the four buttons and
        // the fragment container.
        return R.layout.lzxsdk_activity_zx_reader_main;
    }

    @Override
    protected void initBundleData() {
        fragmentMap = new HashMap<>();
        buttonMap = new HashMap<>();
        receptionParams = getReceptionParams();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void initView() {
        ScreenUtils.switchStatusBarTextColor(getActivity(), true);
        rgNavigation = (RadioGroup) getViewById(R.id.rg_main_activity_navigation);
        rbBookstore = (AppCompatRadioButton) getViewById(R.id.rb_bookstore);
        rbCategory = (AppCompatRadioButton) getViewById(R.id.rb_category);
        rbBookShelf = (AppCompatRadioButton) getViewById(R.id.rb_bookshelf);
        rbMine = (AppCompatRadioButton) getViewById(R.id.rb_mine);
        // The listener is attached before the maps are filled. This holds only because nothing
        // checks a button until initView has finished.
        rgNavigation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switchFragment(R.id.rm_fragmentContainer, fragmentMap.get(i));
                if (i == R.id.rb_mine) {
                    ScreenUtils.switchStatusBarTextColor(getActivity(), false);
                } else {
                    ScreenUtils.switchStatusBarTextColor(getActivity(), true);
                }
            }
        });
        fragmentMap.put(R.id.rb_bookstore, HomeColumFragment.newInstance(receptionParams, getClass()));
        fragmentMap.put(R.id.rb_category, Category2Fragment.newInstance(receptionParams, getClass()));
        fragmentMap.put(R.id.rb_bookshelf, BookshelfFragment.newInstance(receptionParams, getClass()));
        fragmentMap.put(R.id.rb_mine, MineFragment.newInstance(receptionParams, getClass()));
        buttonMap.put(R.id.rb_bookstore, rbBookstore);
        buttonMap.put(R.id.rb_category, rbCategory);
        buttonMap.put(R.id.rb_bookshelf, rbBookShelf);
        buttonMap.put(R.id.rb_mine, rbMine);
        // The first tab is shown by a direct switch, not by checking a radio button, so the
        // listener does not run for it.
        switchFragment(R.id.rm_fragmentContainer, fragmentMap.get(R.id.rb_bookstore));
    }

    /**
     * 有几个跳板会带参数过来，统一获取
     */
    public ReceptionParams getReceptionParams() {
        // Gives null when there is no arguments bundle; with a bundle, the value is whatever was
        // stored under "params".
        if (getArguments() != null)
            return getArguments().getParcelable("params");
        else return null;
    }

    /**
     * fragment切换
     */
    public Fragment switchFragment(int containerId, Fragment showFragment) {
        // The activity's support fragment manager is used, so the tab fragments sit beside this
        // fragment, and containerId must exist in the activity's view tree.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The previous fragment is hidden only when it differs, so choosing the same tab again
        // leaves it visible.
        if (this.showFragment != null && this.showFragment != showFragment) {
            transaction.hide(this.showFragment);
        }

        // The first visit adds the fragment, tagged with its class name; later visits only show it
        // again, keeping its state.
        if (!showFragment.isAdded()){
            transaction.add(containerId, showFragment, showFragment.getClass().getName());
        }else{
            transaction.show(showFragment);
        }
        // This commit succeeds even after the activity has saved its state, though the change may
        // be lost if the state is restored.
        transaction.commitAllowingStateLoss();
        this.showFragment = showFragment;
        return this.showFragment;
    }

    @Subscribe
    public void receiveEvent(String eventStr) {
        // Same literal as ZXReaderMainActivity.EVENT_SELECT_PAGE_BOOKSTORE, so one post selects
        // bookstore in either host.
        if (TextUtils.equals("lzxsdk_select_page_bookstore", eventStr)) {
            rbBookstore.setChecked(true);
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
