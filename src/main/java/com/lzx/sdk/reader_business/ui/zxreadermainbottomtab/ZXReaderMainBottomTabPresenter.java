/*
 * Empty presenter for the bottom-tab fragment; everything it does comes from BasePresenterImpl.
 */
package com.lzx.sdk.reader_business.ui.zxreadermainbottomtab;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;

public class ZXReaderMainBottomTabPresenter extends BasePresenterImpl<ZXReaderMainBottomTabContract.View>
        implements ZXReaderMainBottomTabContract.Presenter {
}
