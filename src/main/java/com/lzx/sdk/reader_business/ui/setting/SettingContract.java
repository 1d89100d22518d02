/*
 * Declares the settings screen's MVP pair: the presenter computes and clears the cache, and the
 * view gets the size and the result of clearing.
 */
package com.lzx.sdk.reader_business.ui.setting;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

public class SettingContract {

    interface View extends BaseView {
        /** 缓存大小(字节)及其显示文本 */
        void refreshView(long cacheSize, String sizeDes);

        void onCacheClear(boolean success);
    }

    interface Presenter extends BasePresenter<View> {
        void calcuationCache();

        void clearCache();
    }
}
