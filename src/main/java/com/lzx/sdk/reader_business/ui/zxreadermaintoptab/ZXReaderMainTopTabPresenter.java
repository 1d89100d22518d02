/*
 * Empty presenter for the main top-tab screen; all behaviour comes from BasePresenterImpl.
 */
package com.lzx.sdk.reader_business.ui.zxreadermaintoptab;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;

public class ZXReaderMainTopTabPresenter extends BasePresenterImpl<ZXReaderMainTopTabContract.View> implements ZXReaderMainTopTabContract.Presenter {

}
