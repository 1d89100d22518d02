/*
 * Pairs a View and a Presenter for the account page that add nothing to the shared MVP base
 * interfaces.
 */
package com.lzx.sdk.reader_business.ui.account;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

/**
 * 账户页: 只用到基类的悬浮窗请求
 */
public class AccountContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }
}
