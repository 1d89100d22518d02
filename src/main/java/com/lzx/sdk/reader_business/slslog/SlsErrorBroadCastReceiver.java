/*
 * Reacts to the logging library's notice that its STS token is no longer valid by fetching a new
 * token from the server and installing it. The fetch is skipped when
 * ClientCenter.checkHostLegality fails, and it is throttled by a static seconds timestamp shared
 * by all instances. A successful response replaces the credential provider in SlsConfig and
 * applies it. A failure or empty data only writes a log line.
 */
package com.lzx.sdk.reader_business.slslog;

import com.aliyun.sls.watchdog.api.SlsConfig;
import com.aliyun.sls.watchdog.api.SlsLogExceptionReceiver;
import com.aliyun.sls.watchdog.sdk.core.auth.StsTokenCredentialProvider;
import com.aliyun.sls.watchdog.sdk.logup.SLSLog;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.StsTokenRes;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

public class SlsErrorBroadCastReceiver extends SlsLogExceptionReceiver {

    /**
     * Measured in seconds, not milliseconds; the starting value of 0 lets the first call through.
     */
    private static volatile long lastStsRefreshTime = 0;

    /**
     * No-argument constructor with no state; the throttle timestamp is static.
     */
    public SlsErrorBroadCastReceiver() {

    }

    @Override
    public void onStsTokenInvalid() {
        LzxLog.iSimple("onStsTokenInvalid:");
        if (!ClientCenter.checkHostLegality()){
            return;
        }



        // refresh at most once every 5 seconds
        if (System.currentTimeMillis()/1000 - lastStsRefreshTime < 5){
            return;
        }

        // The stamp is set before the request is sent, so a failing request also blocks retries.
        // Example: a call at second 100 stamps 100, calls at 101 to 104 return early, and a call
        // at 105 sends again.
        lastStsRefreshTime = System.currentTimeMillis()/1000;

        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_StsLog_token, new ZXHttpResponseV2<StsTokenRes>() {
            @Override
            public void onSuccess(StsTokenRes res) {
                handleStsToken(res);
            }

            public void handleStsToken(StsTokenRes res){
                SLSLog.logInfo("onStsTokenInvalid: onSuccess");
                // Null data leaves the current credential provider in place.
                final StsTokenRes.Data data = res.getData();
                if (data!=null){
                    SLSLog.logInfo(String.format("onStsTokenInvalid: aski=%s",data.getAccessKeyId()));
                    SlsConfig.setCredentialProvider(

                            new StsTokenCredentialProvider(
                                    data.getAccessKeyId(),
                                    data.getAccessKeySecret(),
                                    data.getSecurityToken())
                    );
                    // Called after setCredentialProvider, so the provider built above is the one
                    // in place when the config is applied.
                    SlsConfig.effective();
                }else {
                    SLSLog.logInfo("onStsTokenInvalid:data is null");
                }
            }

            @Override
            public void onFailure(String error, String message) {
                // Only logged, with no retry scheduled, so a new request waits for the next
                // invalid-token callback at least 5 seconds later.
                SLSLog.logInfo("onStsTokenInvalid:onFailure  error=" + error + ":message:" + message);

            }
        });

    }
}
