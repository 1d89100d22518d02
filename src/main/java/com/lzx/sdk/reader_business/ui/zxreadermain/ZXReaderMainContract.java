package com.lzx.sdk.reader_business.ui.zxreadermain;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

/**
 * 底部四个 tab 的主页面: 各 tab 的 fragment 自己请求数据
 */
public class ZXReaderMainContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }
}
