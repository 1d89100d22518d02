/*
 * Fragment counterpart of MVPBaseActivity: it finds its presenter through
 * MVPBaseActivity.newPresenter with MVPBaseFragment as the base class, and offers the same
 * BaseView calls. Calls that need a window first check that the fragment still has an activity or
 * a view, because presenter callbacks may arrive while it is detached.
 */
package com.lzx.sdk.reader_business.ui.mvp;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.lzx.sdk.reader_business.ui.base.BaseLZXTvFragment;
import com.lzx.sdk.reader_business.ui.dialog.LoadingDialog;
import com.lzx.sdk.reader_business.ui.floatingscreen.FloatingScreenManager;
import com.lzx.sdk.reader_business.utils.ToastUtils;

/**
 * MVP fragment: the presenter named by the second type argument is made and attached in onCreate,
 * before the layout (initBundleData, initView) is built, and detached in onDestroy.
 */
public abstract class MVPBaseFragment<V extends BaseView, T extends BasePresenterImpl<V>> extends BaseLZXTvFragment implements BaseView {

    protected T mPresenter;
    private LoadingDialog loadingDialog;
    private FloatingScreenManager floatingScreenManager;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        mPresenter = MVPBaseActivity.newPresenter(this, MVPBaseFragment.class);
        mPresenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    /**
     * 页面所在的 Activity
     */
    @Override
    public FragmentActivity getContext() {
        // Null while the fragment is not attached to an activity, so callers must handle a null
        // context.
        return getActivity();
    }

    @Override
    public void showHttpDialog() {
        // Without an activity there is no window to host the dialog, so the request is dropped.
        if (getActivity() == null) return;
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void cancelHttpDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void handlerHttpError(String code, String msg) {
        // Unlike the activity, the toast is shown without passing a context.
        ToastUtils.showSimple(msg);
    }

    @Override
    public void onErrorHandlerView(boolean flag) {

    }

    @Override
    public void showFloatingScreen(FloatingScreenManager floatingScreenManager) {
        if (getView() == null) return;
        this.floatingScreenManager = floatingScreenManager;
        // A FrameLayout root can host the overlay itself; any other root falls back to the
        // activity's content view.
        View anchor = getView() instanceof FrameLayout ? getView() : getActivity().findViewById(android.R.id.content);
        floatingScreenManager.showFloatingScreen(anchor);
    }

    @Override
    public void onDestroy() {
        // The presenter is detached before super.onDestroy, as in MVPBaseActivity.
        mPresenter.detachView();
        cancelHttpDialog();
        if (floatingScreenManager != null) {
            floatingScreenManager.onWindowDeattch();
            floatingScreenManager.onPageDestory();
        }
        super.onDestroy();
    }
}
