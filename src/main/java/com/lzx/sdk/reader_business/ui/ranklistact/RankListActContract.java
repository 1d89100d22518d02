/*
 * Empty contracts that give the rank list page the base view and presenter calls and nothing more.
 */
package com.lzx.sdk.reader_business.ui.ranklistact;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenter;
import com.lzx.sdk.reader_business.ui.mvp.BaseView;

/**
 * 排行榜页: 数据由各 RankItemFragment 请求, 这里只用到基类的悬浮窗请求
 */
public class RankListActContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }
}
