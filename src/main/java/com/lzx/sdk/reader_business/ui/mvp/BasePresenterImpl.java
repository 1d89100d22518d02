/*
 * Holds a presenter's view reference and the canInvokingAct flag, which is true only between
 * attachView and detachView; asynchronous callbacks check the flag before touching mView, since
 * detachView nulls it.
 */
package com.lzx.sdk.reader_business.ui.mvp;

import com.lzx.sdk.reader_business.ui.floatingscreen.FloatingScreenManager;

public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {

    protected V mView;

    public boolean canInvokingAct = false;

    @Override
    public void attachView(V view) {
        this.mView = view;
        canInvokingAct = true;

    }

    @Override
    public void detachView() {
        canInvokingAct = false;
        this.mView = null;
    }

    @Override
    public void fetchFloatingScreen(int positionNum) {
        final FloatingScreenManager floatingScreenManager = new FloatingScreenManager(positionNum);
        // The callback is set before dealwithTask starts, so any result the task produces can
        // reach the view.
        floatingScreenManager.setDealwithResult(new FloatingScreenManager.DealwithResult() {
            @Override
            public void show() {
                if(canInvokingAct){
                    mView.showFloatingScreen(floatingScreenManager);
                }
            }
        });
        floatingScreenManager.dealwithTask();
    }
}
