/*
 * MVP contract for subcategories. The presenter is asked by parent id and level, and the view
 * receives the list together with that same id and level.
 */
package com.lzx.sdk.reader_business.ui.fragment.category.categorychild;

import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class CategoryChildContract {

    interface View extends BaseView {
        void refreshView(List<ClassifyBean> data, String id, int typeLevel);
    }

    interface Presenter extends BasePresenter<View> {
        void requesSubCategory(String id, int typeLevel);
    }
}
