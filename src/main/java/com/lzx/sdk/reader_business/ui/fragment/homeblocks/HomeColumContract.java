/*
 * Contract between the bookstore tab host and its presenter: one request for the column list,
 * answered with the columns to show.
 */
package com.lzx.sdk.reader_business.ui.fragment.homeblocks;

import com.lzx.sdk.reader_business.http.response_entity.HomeColumsRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

import java.util.List;

/**
 * 书城栏目 mvp 工作流
 */
public class HomeColumContract {

    interface View extends BaseView {

        void showColums(List<HomeColumsRes.ColumBean> colums);
    }

    interface Presenter extends BasePresenter<View> {

        void requestColums();
    }
}
