package com.lzx.sdk.reader_business.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lzx.basecomponent.component.base.BaseActivity;

/**
 * The host's BaseActivity (title bar, status bar, content layout) plus fragment switching for the
 * SDK's pages.
 */
public abstract class BaseFragmentManagerActivity extends BaseActivity {

    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeOnCreate();
        super.onCreate(savedInstanceState);
    }

    /**
     * 布局加载之前调用
     */
    public void beforeOnCreate() {

    }

    public void onClick(View v) {

    }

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
