/*
 * Serves the home fragment's three requests through the shared HTTP API. requesData shows a
 * loading dialog, fetches the page with type 1, and hands the data or a failure to the view, then
 * closes the dialog when the call finishes. reigisterUid fetches the client uid and broadcasts it
 * for ReadSdkReceiver, and requestRegionData refreshes the cached region list when RegionDbUtils
 * reports it as stale. Every callback that touches the view first checks canInvokingAct.
 */
package com.lzx.sdk.reader_business.ui.fragment.home;

import android.content.Intent;
import android.widget.Toast;

import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.entity.RegionBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponse;
import com.lzx.sdk.reader_business.http.response_entity.HomePageRes;
import com.lzx.sdk.reader_business.http.response_entity.RegionBeanRes;
import com.lzx.sdk.reader_business.ui.mvp.BasePresenterImpl;
import com.lzx.sdk.reader_business.utils.dbUtils.RegionDbUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.List;

public class HomePresenter extends BasePresenterImpl<HomeContract.View> implements HomeContract.Presenter {

    @Override
    public void requesData() {
        mView.showHttpDialog();
        RequestFormat format = new RequestFormat();
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_queryHomePageInfo, format.formatGet("type", "1"), new ZXHttpResponse<HomePageRes>() {

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The response is passed on only while canInvokingAct allows calling into the
                // view.
                if (canInvokingAct) {
                    Toast.makeText(getContext(), String.format("EC:%s mg: %s", errorCode, errorMsg), Toast.LENGTH_SHORT).show();
                    mView.noDataOrError();
                }
            }

            @Override
            public void onSuccess(HomePageRes res) {
                if (canInvokingAct) {
                    mView.refreshView(res.getData());
                }
            }

            // Closes the dialog opened before the request.
            @Override
            public void onFinish() {
                super.onFinish();
                if (canInvokingAct) {
                    mView.cancelHttpDialog();
                }
            }
        });
    }

    @Override
    public void reigisterUid() {
        ClientAuthorizeUtils.getINSTANCE().fetchUid(false, new ClientAuthorizeListener() {
            @Override
            public void onSuccess(String register_uid) {
                if (canInvokingAct) {
                    //uid注册成功
                    Intent intent = new Intent("com.lzx.reception_event_onregister_success");
                    // Setting the package keeps the broadcast inside this app, where a
                    // ReadSdkReceiver subclass receives it and reads the uid from "extra".
                    intent.setPackage(mView.getContext().getPackageName());
                    intent.putExtra("extra", register_uid);
                    mView.getContext().sendBroadcast(intent);
                }
            }

            // Failure and missing permission are ignored here, so no broadcast is sent in those
            // cases.
            @Override
            public void onFailed(String errorMsg) {
            }

            @Override
            public void onPermissionMissing() {
            }
        });
    }

    @Override
    public void requestRegionData() {
        RegionDbUtils regionDbUtils = RegionDbUtils.getsInstance();
        // Skips the request entirely while the cached regions are still fresh.
        if (!regionDbUtils.needRefreshRegions()) {
            return;
        }
        RequestFormat requestFormat = new RequestFormat();
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_queryRegion, requestFormat.formatGet("parentId", "999999"), new ZXHttpResponse<RegionBeanRes>() {
            @Override
            public void onSuccess(RegionBeanRes res) {
                List<RegionBean> regionBeans = res.getData();
                // An empty or missing list is not saved, so the existing cache is kept.
                if (regionBeans != null && regionBeans.size() > 0) {
                    //缓存本地数据库
                    regionDbUtils.save(regionBeans);
                }
            }

            // A failure leaves the cache as it is, and since no view is involved, no
            // canInvokingAct check is made.
            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }
}
