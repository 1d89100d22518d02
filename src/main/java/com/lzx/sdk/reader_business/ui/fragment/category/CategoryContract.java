/*
 * MVP contract for categories by level. The presenter is asked for one level, and the view gets
 * either the list or a no-data/error signal.
 */
package com.lzx.sdk.reader_business.ui.fragment.category;

import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class CategoryContract {

    interface View extends BaseView {
        void noDataOrError();

        void refresh(List<ClassifyBean> data);
    }

    interface Presenter extends BasePresenter<View> {
        void requesCategory(int level);
    }
}
