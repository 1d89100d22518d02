/*
 * Presenter for the main tab page that inherits all its behaviour from BasePresenterImpl.
 */
package com.lzx.sdk.reader_business.ui.zxreadermain;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;

public class ZXReaderMainPresenter extends BasePresenterImpl<ZXReaderMainContract.View> implements ZXReaderMainContract.Presenter {
}
