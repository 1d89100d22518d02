/*
 * Loads category data for Category2Fragment. requestLv1 posts a JSON query for level-1 categories,
 * and requestLv2 GETs the children of one level-1 id. Level-2 lists are cached per parent id for
 * the presenter's lifetime. A cached list is shown at once, but the network request is still made,
 * and its answer replaces both the cache entry and the view. Level-1 problems go to noDataOrError,
 * level-2 failures go to handlerHttpError, and every view call is guarded by canInvokingAct.
 */
package com.lzx.sdk.reader_business.ui.fragment.category2;

import com.lzx.sdk.reader_business.entity.ClassifyBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.ClassifyListRes;
import com.lzx.sdk.reader_business.http.response_entity.ClassifyRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Category2Presenter extends BasePresenterImpl<Category2Contract.View> implements Category2Contract.Presenter {

    /**
     * 请求1级分类数据
     *
     */
    @Override
    public void requestLv1() {
        //先请求1级分类
        CategoryJson json = new CategoryJson(1, 1);
        // Status 1 and level 1 select the top-level categories.
        TbHttpUtils.getHttpApi().postJson(ZXApi.v2_get_queryClassify, json, new ZXHttpResponseV2<ClassifyRes>() {
            @Override
            public void onSuccess(ClassifyRes mClassifyRes) {
                if (canInvokingAct) {
                    // A non-null list goes to refreshLv1 even when it is empty; only a missing
                    // data object or list triggers the refresh bar.
                    if (mClassifyRes.getData() != null && mClassifyRes.getData().getList() != null) {
                        //请求1级分类列表成功
                        mView.refreshLv1(mClassifyRes.getData().getList());
                    } else {
                        mView.noDataOrError();
                    }

                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (canInvokingAct) {
                    mView.noDataOrError();
                }

            }
        });
    }

    /**
     * Maps a level-1 id string to its level-2 list; it is created on the first requestLv2 call,
     * and entries are only ever added or overwritten.
     */
    private Map<String, List<ClassifyBean>> cacheData;

    /**
     * 请求1级分类下面的数据
     *
     * @param parentId 1级分类id
     */
    @Override
    public void requestLv2(final String parentId) {
        if (cacheData == null) {
            cacheData = new HashMap<>();
        }
        // Example: a second tap on "15" shows the list saved from the first answer at once, before
        // the new request returns.
        if (cacheData.get(parentId) != null && canInvokingAct) {
            mView.refreshLv2(parentId, cacheData.get(parentId));
        }
        // The request is made even after a cache hit, so a cached parent refreshes twice.
        RequestFormatV2 requestFormat = new RequestFormatV2();
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_queryLowerClassify, requestFormat.formatGet("id", parentId), new ZXHttpResponseV2<ClassifyListRes>() {
            @Override
            public void onSuccess(ClassifyListRes mClassifyRes) {
                // Null data leaves the cache untouched and shows nothing to the user, not even an
                // error.
                if (mClassifyRes.getData() == null) {
                    return;
                }
                if (canInvokingAct) {
                    // The cache is written only while canInvokingAct is true, so an answer that
                    // arrives when it is false is neither stored nor shown.
                    cacheData.put(parentId, mClassifyRes.getData());
                    mView.refreshLv2(parentId, mClassifyRes.getData());
                }
            }

            @Override
            public void onFailure(String code, String message) {
                if (canInvokingAct) {
                    // Unlike level 1, level-2 failures go to handlerHttpError instead of showing
                    // the refresh bar.
                    mView.handlerHttpError(code, message);
                }
            }
        });
    }


    /**
     * Request object for requestLv1, carrying status and level, both set to 1 by that method.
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
