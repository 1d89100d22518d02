/*
 * MVP contract for the next category level. The presenter is asked for the children of a parent
 * id, and the view receives them tagged with that same parent id.
 */
package com.lzx.sdk.reader_business.ui.category3;

import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class Category3Contract {

    interface View extends BaseView {
        /** parentId 下的三级分类 */
        void refreshLv2(String parentId, List<ClassifyBean> classifyBeans);
    }

    interface Presenter extends BasePresenter<View> {
        void requestLv3(String parentId);
    }
}
