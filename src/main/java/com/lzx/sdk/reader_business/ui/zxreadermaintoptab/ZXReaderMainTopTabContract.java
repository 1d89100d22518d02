/*
 * Declares the empty presenter and view interfaces that connect the main top-tab fragment to its
 * presenter.
 */
package com.lzx.sdk.reader_business.ui.zxreadermaintoptab;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

public class ZXReaderMainTopTabContract {



    //这里是presenter
    interface Presenter extends BasePresenter<View> {

    }

    //这里是view
    interface View extends BaseView {

    }

}
