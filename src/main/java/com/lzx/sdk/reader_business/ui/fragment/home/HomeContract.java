/*
 * MVP contract for the home page. The presenter loads page data and region data and registers a
 * user id; the view gets the page data or a no-data/error signal.
 */
package com.lzx.sdk.reader_business.ui.fragment.home;

import com.lzx.sdk.reader_business.http.response_entity.HomePageRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

public class HomeContract {

    interface View extends BaseView {
        void refreshView(HomePageRes.DataBean dataBean);

        void noDataOrError();
    }

    interface Presenter extends BasePresenter<View> {
        void requesData();

        void reigisterUid();

        void requestRegionData();
    }
}
