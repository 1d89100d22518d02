/*
 * MVP contract for two-level categories. The view first gets the top-level classes, then the
 * second level of each requested parent keyed by its id, or else a no-data/error signal.
 */
package com.lzx.sdk.reader_business.ui.fragment.category2;

import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class Category2Contract {

    interface View extends BaseView {
        void noDataOrError();

        /** 一级分类 */
        void refreshLv1(List<ClassifyBean> data);

        /** classId 下的二级分类 */
        void refreshLv2(String classId, List<ClassifyBean> data);
    }

    interface Presenter extends BasePresenter<View> {
        void requestLv1();

        void requestLv2(String parentId);
    }
}
