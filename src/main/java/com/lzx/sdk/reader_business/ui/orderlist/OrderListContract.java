/*
 * Pairs a view that shows purchase orders and recharge orders, each as an untyped data object,
 * with a presenter that loads either list page by page for a uid.
 */
package com.lzx.sdk.reader_business.ui.orderlist;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

public class OrderListContract {

    interface View extends BaseView {
        void refreshPayOrder(Object data);

        void refreshRechargeOrder(Object data);

        /** 1 无数据, 2 出错 */
        void noDataOrError(int type);
    }

    interface Presenter extends BasePresenter<View> {
        /** currentPage 从 1 开始 */
        void requestPayOrder(String uid, int currentPage, int pageSize);

        void requestRechargeOrder(String uid, int currentPage, int pageSize);
    }
}
