/*
 * Posts a JSON request for the category list at a given level and routes the answer to the view. A
 * non-null list goes to refresh; a missing list or a failure goes to noDataOrError. When
 * canInvokingAct is false, both callbacks do nothing.
 */
package com.lzx.sdk.reader_business.ui.fragment.category;

import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.ClassifyRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

public class CategoryPresenter extends BasePresenterImpl<CategoryContract.View> implements CategoryContract.Presenter {

    /**
     * 请求分类数据
     *
     * @param level 表示类型等级【1表示类型，2表示子类型，3表示三级标签】
     */
    @Override
    public void requesCategory(int level) {
        // Status is fixed at 1; only the level changes between calls.
        CategoryJson json = new CategoryJson(1, level);
        TbHttpUtils.getHttpApi().postJson(ZXApi.v2_get_queryClassify, json, new ZXHttpResponseV2<ClassifyRes>() {
            @Override
            public void onSuccess(ClassifyRes mClassifyRes) {
                if (canInvokingAct) {
                    // A non-null but empty list still goes to refresh, which ignores it, so in
                    // that case no refresh bar is shown.
                    if (mClassifyRes.getData() != null && mClassifyRes.getData().getList() != null) {
                        //请求分类列表成功
                        mView.refresh(mClassifyRes.getData().getList());
                    } else {
                        mView.noDataOrError();
                    }

                }
            }

            @Override
            public void onFailure(String code, String message) {
                // Failure codes and messages are not passed on; the view only learns that loading
                // did not succeed.
                if (canInvokingAct) {
                    mView.noDataOrError();
                }

            }
        });
    }

    /**
     * Request object handed to postJson, carrying the fixed status and the requested level.
     */
    class CategoryJson extends RequestFormatV2 {

        int status;
        int level;//	表示类型等级【1表示类型，2表示子类型，3表示三级标签】

        public CategoryJson(int status, int level) {
            this.status = status;
            this.level = level;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }
    }

}
