/*
 * Gives activities a presenter and the shared BaseView behaviour: a loading dialog made on first
 * use, a toast for HTTP errors, and a floating screen hung on the window's content view.
 * newPresenter is also used by MVPBaseFragment, so both bases find their presenter class the same
 * way. onDestroy releases presenter, dialog and floating screen before the base class runs its own
 * teardown.
 */
package com.lzx.sdk.reader_business.ui.mvp;

import android.content.Context;
import android.os.Bundle;

import com.lzx.sdk.reader_business.ui.base.BaseLZXActivity;
import com.lzx.sdk.reader_business.ui.dialog.LoadingDialog;
import com.lzx.sdk.reader_business.ui.floatingscreen.FloatingScreenManager;
import com.lzx.sdk.reader_business.utils.ToastUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * MVP activity: the presenter named by the second type argument is made and attached before
 * onCreate lays out the page (initView already calls it), and detached in onDestroy.
 */
public abstract class MVPBaseActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends BaseLZXActivity implements BaseView {

    protected T mPresenter;
    private LoadingDialog loadingDialog;
    private FloatingScreenManager floatingScreenManager;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = newPresenter(this, MVPBaseActivity.class);
        mPresenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    /**
     * 取 owner 继承 base 时的第二个泛型参数(Presenter 类), 用无参构造创建
     */
    @SuppressWarnings("unchecked")
    static <P> P newPresenter(Object owner, Class<?> base) {
        Class<?> c = owner.getClass();
        // Walks up to the class that extends base directly, since only that class's generic
        // superclass carries the concrete type arguments. Example: for ReadPageActivity, c stays
        // ReadPageActivity and argument [1] is ReadPagePagePresenter.
        while (c.getSuperclass() != base) {
            c = c.getSuperclass();
        }
        // The second type argument must be a concrete class, not a type variable, for the cast to
        // Class to hold.
        Type t = ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[1];
        try {
            // newInstance needs an accessible no-argument constructor; any reflective failure is
            // rethrown as an unchecked exception.
            return (P) ((Class<?>) t).newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    public int findColorInt(int colorRes) {
        return getResources().getColor(colorRes);
    }

    @Override
    public void showHttpDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // The dialog is not shown once the activity is finishing, and not shown a second time
        // while already visible.
        if (!isFinishing() && !loadingDialog.isShowing()) {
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
        ToastUtils.showSimple(msg, this);
    }

    @Override
    public void onErrorHandlerView(boolean flag) {

    }

    @Override
    public void showFloatingScreen(FloatingScreenManager floatingScreenManager) {
        this.floatingScreenManager = floatingScreenManager;
        floatingScreenManager.showFloatingScreen(findViewById(android.R.id.content));
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        cancelHttpDialog();
        if (floatingScreenManager != null) {
            floatingScreenManager.onWindowDeattch();
            floatingScreenManager.onPageDestory();
        }
        super.onDestroy();
    }
}
