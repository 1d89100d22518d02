/*
 * Pairs the order-list view and presenter: the presenter takes a uid, page and page size, and
 * answers through the view callbacks, with noDataOrError taking 1 for no data and 2 for an error.
 */
package com.lzx.sdk.reader_business.ui.orderlist.recharge;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

public class OrderListActivityRechargeContract {

    interface View extends BaseView {
        void refreshPayOrder(Object data);
        void refreshRechargeOrder(Object data);
        void noDataOrError(int type);
    }

    interface Presenter extends BasePresenter<View> {
        void requestPayOrder(String uid, int currentPage, int pageSize);
        void requestRechargeOrder(String uid, int currentPage, int pageSize);
    }
}
