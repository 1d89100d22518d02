package com.lzx.sdk.reader_business.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.lzx.basecomponent.component.base.BaseActivity;

/**
 * The host's BaseActivity (status bar, title bar, content layout) plus fragment switching for the
 * SDK's pages.
 */
public abstract class BaseFragmentManagerActivity extends BaseActivity {

    private Fragment currentFragment;

    /**
     * 在 containerId 中显示 fragment(首次添加), 隐藏当前显示的 fragment
     */
    public void switchFragment(int containerId, Fragment fragment) {
        if (fragment == currentFragment) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }
}
