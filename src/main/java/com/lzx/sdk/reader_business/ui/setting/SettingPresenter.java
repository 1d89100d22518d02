/*
 * Measures and deletes the reader cache directory for the settings view. Measuring runs
 * synchronously on the caller's thread. Deletion runs on an IO thread and reports a success flag
 * to the view on the main thread.
 */
package com.lzx.sdk.reader_business.ui.setting;

import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.RBFileUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscriber;

public class SettingPresenter extends BasePresenterImpl<SettingContract.View> implements SettingContract.Presenter {

    /**
     * Nothing is computed when the view cannot be invoked. The raw byte count is passed along with
     * its formatted text so the view can test for zero.
     */
    @Override
    public void calcuationCache() {

        if (canInvokingAct) {
            long cacheLong = RBFileUtils.getCacheSize();
            mView.refreshView(cacheLong, RBFileUtils.getFileSize(cacheLong));
        }
    }

    @Override
    public void clearCache() {
        //后台删除缓存目录，主线程回调结果
        Observable.just(RBFileUtils.getCachePath())
                .subscribeOn(Schedulers.io())
                .map(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // The emitted path is ignored and read again. Any exception from the
                        // delete is caught and turned into false, so a failed delete reaches the
                        // view as a false flag.
                        boolean success = false;
                        try {
                            RBFileUtils.deleteFile(RBFileUtils.getCachePath());
                            success = true;
                        } catch (Exception ex) {
                        }

                        return success;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LzxLog.iSimple("删除 缓存出错 class %s : msg %s", throwable.getClass(), throwable.getMessage());
                    }

                    @Override
                    public void onNext(Boolean result) {
                        LzxLog.iSimple("删除 缓存 结果%s", result);
                        // This runs on the main thread because of observeOn, and the result is
                        // dropped if the view has gone.
                        if (canInvokingAct) {
                            mView.onCacheClear(result);
                        }
                    }
                });

    }


}
