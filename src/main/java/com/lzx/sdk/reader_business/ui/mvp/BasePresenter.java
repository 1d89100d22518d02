package com.lzx.sdk.reader_business.ui.mvp;

public interface BasePresenter<V extends BaseView> {

    void attachView(V view);

    void detachView();

    /**
     * 请求页面位置 positionNum 的悬浮窗配置, 满足条件时交给 view 展示
     */
    void fetchFloatingScreen(int positionNum);
}
