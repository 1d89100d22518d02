/*
 * Empty View and Presenter interfaces that tie the bottom-tab fragment and its presenter to the
 * MVP base types.
 */
package com.lzx.sdk.reader_business.ui.zxreadermainbottomtab;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

public class ZXReaderMainBottomTabContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }
}
