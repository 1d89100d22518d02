/*
 * Declares the view and presenter interfaces the collection screen uses: the presenter fetches the
 * uid and queries and deletes collections, and the view receives the uid result and the novel
 * list.
 */
package com.lzx.sdk.reader_business.ui.novelcollect;

import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

public class NovelCollectContract {

    interface View extends BaseView {
        void refreshView(List<Novel> novels);
        void refreshUid(boolean isSuccess, String uid);
    }


    /**
     *  获取当前页面的数据
     */
    interface Presenter  extends BasePresenter<View> {
        void queryCollect(String  uid);
        void deleteCollect(String  uid, List<Novel> novels);
        void requestUid(ClientAuthorizeUtils clientAuthorizeUtils);
    }
}
