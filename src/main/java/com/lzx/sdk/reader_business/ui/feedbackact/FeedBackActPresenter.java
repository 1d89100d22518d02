/*
 * Sends feedback to the server in two steps. The public commit resolves the user id on an RxJava
 * io thread, returns to the main thread and hands the id to the private commit. The private commit
 * builds the parameter map and issues a GET to the feedback endpoint. Results reach the view only
 * while canInvokingAct is true: a failure shows a toast, and success calls onCommitSuccess.
 */
package com.lzx.sdk.reader_business.ui.feedbackact;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ResponseFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActPresenter extends BasePresenterImpl<FeedBackActContract.View> implements FeedBackActContract.Presenter {



    private static final String TAG = "FeedBackActPresenter";
    @Override
    public void commit(String content,String contact) {
        // getUidSync runs inside map on the io scheduler, so a blocking lookup stays off the main
        // thread. observeOn moves onNext and onError back to the main thread before any view call.
        Observable.just("").subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                return ClientAuthorizeUtils.getINSTANCE().getUidSync();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String cacheUid) {
                // Resolves to the three-argument private overload below, not back to this method.
                commit(content,contact,cacheUid);
            }

            @Override
            public void onError(Throwable e) {
                // A failure while getting the uid ends the stream here, so no feedback request is
                // sent.
                if(canInvokingAct)
                    ToastUtils.showSimple("提交失败",mView.getContext());
            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * Runs on the main thread with whatever getUidSync returned. The contact goes out under the
     * telNo key whether it is an email or a number.
     */
    private void commit(String content,String contact,String uid){
        Map<String,Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("platform",SdkRute.getPlatform());
        params.put("ver", "1.5.1.0");
        params.put("cno","lkzm01002");
        params.put("telNo",contact);
        params.put("deviceType",SdkRute.getDeviceInfoUtils().getDeviceModel());
        params.put("os",SdkRute.getDeviceInfoUtils().getSystemVersion());//手机操作系统版本号
        params.put("content",content);

        int netType = SdkRute.getDeviceInfoUtils().getNetworkType();

        String wireless = "";

        // Codes 1 to 5 map to labels. Any other code leaves wireless as the empty string, which is
        // still sent.
        switch (netType){
            case 1://wifi
                wireless = "wifi";
                break;
            case 2://2G
                wireless = "2g";
                break;
            case 3:
                wireless = "3g";
                break;
            case 4:
                wireless = "4g";
                break;
            case 5:
                wireless = "5g";
                break;
        }

        params.put("wireless",wireless);//当前手机网络类型：wifi 2g 3g 4g 5g



        TbHttpUtils.getHttpApi().get(ZXApi.get_feedback, new RequestFormat().formatGet(params), new ZXHttpResponseV2<ResponseFormat>() {
            @Override
            public void onFailure(String code, String message) {
                // Shows the server's message text as given.
                if(canInvokingAct)
                    ToastUtils.showSimple(message,mView.getContext());
            }

            @Override
            public void onSuccess(ResponseFormat entity) {
                // onCommitSuccess finishes the activity, so this is the last view call for a
                // submission.
                if(canInvokingAct)
                    mView.onCommitSuccess();
            }
        });
    }
}
