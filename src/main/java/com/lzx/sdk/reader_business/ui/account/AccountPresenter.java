/*
 * Presenter for the account page, with no behaviour beyond the base implementation.
 */
package com.lzx.sdk.reader_business.ui.account;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;

public class AccountPresenter extends BasePresenterImpl<AccountContract.View> implements AccountContract.Presenter {
}
