/*
 * Hosts the reader's main fragment and acts as the host-side bridge for the reading SDK: on layout
 * load it installs the fragment, registers two broadcast receivers, syncs push state, checks for
 * updates, sets up the WeChat and QQ clients, resolves a uid and walks the user through granting
 * three runtime permissions. SDK broadcasts then drive the rest: payment requests reach sendWxPay
 * or payAlipay, and share requests reach shareToWeChat or shareToQQ, both of which build their
 * link with buildShareUrl. The permission flow shares permissionGrantCount, waitingForSettings and
 * showPermission across requestPermissions, openAppSettings and onResume. Receivers registered in
 * onLayoutLoaded are released in onDestroy.
 */
package com.lzx.basecomponent.component;

import io.reactivex.Observable;
import io.reactivex.Observer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lzx.basecomponent.R;
import com.lzx.basecomponent.component.base.BaseActivity;
import com.lzx.basecomponent.component.bean.CheckVersionBean;
import com.lzx.basecomponent.component.bean.CheckVersionRes;
import com.lzx.basecomponent.component.bean.IntroDataReq;
import com.lzx.basecomponent.component.bean.PayResult;
import com.lzx.basecomponent.component.login.LoginComponentAct;
import com.lzx.basecomponent.component.utils.ChannelUtils;
import com.lzx.basecomponent.component.utils.ImageUtils;
import com.lzx.basecomponent.component.utils.LogUtils;
import com.lzx.basecomponent.component.utils.PermissionDialog;
import com.lzx.basecomponent.component.utils.PermissionTextUtils;
import com.lzx.basecomponent.component.utils.PreferenceHelper;
import com.lzx.basecomponent.data.common.AppInfo;
import com.lzx.basecomponent.data.common.Keys;
import com.lzx.basecomponent.service.event.ReadSdkReceiver;
import com.lzx.basecomponent.service.jpush.JpushManager;
import com.lzx.deviceinfograb.DeviceInfoUtils;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.SourceType;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.entity.ShareBean;
import com.lzx.sdk.reader_business.entity.WXPayBean;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponse;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.StringListRes;
import com.lzx.sdk.reader_business.http.response_entity.StringRes;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.share.SDKShareBroadCastReceiver;
import com.lzx.sdk.reader_business.utils.AlbumUriUtils;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.lzx.sdk.reader_business.utils.PermissionRequireUtils;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;
import com.rg.function.version.UpdateInfo;
import com.rg.function.version.UpdateVersionDialog;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 需要下列运行时权限：
 * 1.电话状态
 * 2.读写存储卡。
 */
public class ReadMainActivity extends BaseActivity {

    /**
     * Receives the SDK's paying, missing-permission, register-success and logout broadcasts;
     * registered in onLayoutLoaded and unregistered in onDestroy.
     */
    private ClientAuthReceiver authReceiver;
    /**
     * Receives share broadcasts and routes them by share type to the WeChat or QQ share methods.
     */
    private ShareReceiver shareReceiver;
    /**
     * WeChat client used for both payment requests and share requests, created and registered in
     * onLayoutLoaded.
     */
    private IWXAPI wxApi;
    private Tencent tencentApi;
    /**
     * Holds the subscription of the current WeChat thumbnail download so that a newer share can
     * dispose of an older one still in flight.
     */
    private io.reactivex.disposables.Disposable shareDisposable;
    /**
     * Set only when fetchUidAndAuthorize succeeds; fetchUserTags sends it as "id" when it is
     * non-empty.
     */
    private String uid;
    /**
     * Gender read from preferences at startup; 0 means none was stored, and uploadIntroData skips
     * the upload in that case.
     */
    private int gender;
    private PermissionDialog permissionDialog;
    /**
     * Built once on the first denial and reused, so later denials show the same non-cancelable
     * dialog again.
     */
    private AlertDialog helpDialog;
    /**
     * Counts granted-permission callbacks in the current round; reaching exactly 3 matches the
     * three permissions requested and triggers the completion step, and any denial resets it to 0.
     */
    private int permissionGrantCount = 0;
    /**
     * Cached copy of the "lzx.utils_show_permission" preference, so requestPermissions knows
     * whether the explanatory dialog was shown on this launch.
     */
    private boolean showPermission = true;
    /**
     * Set just before opening the app settings page so that onResume re-runs the permission
     * request exactly once when the user comes back.
     */
    private boolean waitingForSettings = false;

    /**
     * Request code for the settings screen; the shown code detects the return through
     * waitingForSettings in onResume, not through this code.
     */
    private static final int REQUEST_CODE = 911;

    private boolean unusedFlag = false;

    @Override
    public void onLayoutLoaded(Bundle savedInstanceState) {
        hiddenTitleBar();
        removeStatusBar();
        setContentLayout(R.layout.act_fragment_act);

        // A stored gender of 0 (the default) means none was chosen, and that value is still passed
        // on to the SDK's user helper.
        gender = PreferenceHelper.getInstance().getInt("lzx.utils_intro_gender", 0);
        UserHelpter.getINSTANCE().setUserGender(gender);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The channel from ChannelUtils, when non-empty, overrides the default source type before
        // the main fragment is created from it.
        SourceType sourceType = SourceType.TYPE_DEFAULT;
        String channel = ChannelUtils.getChannel(ReadMainActivity.this);
        if (!TextUtils.isEmpty(channel)) sourceType.setValue(channel);
        Fragment startFragment = LZXReadSDKRute.createReadMainFragmentBottom(sourceType);
        // commitNow attaches the fragment synchronously, so it is in place before the receivers
        // below start delivering SDK events.
        ft.replace(R.id.afa_container, startFragment).commitNow();

        // 注册广播
        authReceiver = new ClientAuthReceiver();
        // One filter covers payment, missing-permission, register-success, logout and share
        // actions; what ClientAuthReceiver does with each depends on ReadSdkReceiver's dispatch.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lzx.inner_event_on_paying");
        filter.addAction("com.lzx.reception_event_onmissing_permission");
        filter.addAction("com.lzx.reception_event_onregister_success");
        filter.addAction("com.lzx.reception_event_onuser_logout");
        filter.addAction("com.lzx.sdk.reader_business.receiver.share");
        registerReceiver(authReceiver, filter);

        // The share action is registered a second time on its own receiver, so a share broadcast
        // reaches both receivers.
        shareReceiver = new ShareReceiver();
        IntentFilter shareFilter = new IntentFilter();
        shareFilter.addAction("com.lzx.sdk.reader_business.receiver.share");
        registerReceiver(shareReceiver, shareFilter);

        // 按本地推送开关恢复或停止Jpush推送
        if (SharedPreUtils.getInstance().getBoolean("lzx.utils_key_push_notification", true)) {
            JPushInterface.resumePush(getApplicationContext());
        } else {
            JPushInterface.stopPush(getApplicationContext());
        }

        // Fires the update check early; any update dialog it opens appears asynchronously,
        // independent of the permission flow below.
        checkVersion();

        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");

        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        // Every branch ends in fetchUserTags; only onSuccess stores the uid first, so the tag
        // request includes an id only after a successful authorization.
        ClientAuthorizeUtils authorizeUtils = ClientAuthorizeUtils.getINSTANCE();
        if (authorizeUtils.checkUserOperatorPermission()) {
            authorizeUtils.fetchUidAndAuthorize(new ClientAuthorizeListener() {
                @Override
                public void onPermissionMissing() {
                    fetchUserTags();
                }

                @Override
                public void onFailed(String errorMessage) {
                    fetchUserTags();
                }

                @Override
                public void onSuccess(String uid) {
                    ReadMainActivity.this.uid = uid;
                    fetchUserTags();
                }
            });
        } else {
            fetchUserTags();
        }


        // On first launch the preference defaults to true and the explanatory dialog comes first;
        // once all three permissions have been granted it is stored as false, and later launches
        // go straight to the system request.
        showPermission = PreferenceHelper.getInstance().getBoolean("lzx.utils_show_permission", true);
        if (showPermission) {
            showPermissionDialog();
        } else {
            requestPermissions();
        }

    }

    /**
     * Lazily builds the explanatory permission dialog once and shows it; confirming dismisses it
     * and starts the system request, while cancelling goes through onBackPressed, so a single
     * cancel only arms the exit prompt.
     */
    private void showPermissionDialog() {
        if (permissionDialog == null) {
            String appName = PermissionTextUtils.getPermissionText(ReadMainActivity.this);
            permissionDialog = new PermissionDialog(ReadMainActivity.this);
            permissionDialog.setAppName(appName);
            permissionDialog.setCallback(new PermissionDialog.PermissionCallback() {
                @Override
                public void onConfirm() {
                    permissionDialog.dismiss();
                    requestPermissions();
                }

                @Override
                public void onCancel() {
                    onBackPressed();
                }
            });
        }
        permissionDialog.show();
    }

    /**
     * Requests phone-state, read-storage and write-storage permissions and counts the grants in
     * the shared counter. For example, grant, grant, deny leaves the count at 2, then 0, and shows
     * the help dialog. Three grants set the count to 3, which clears the settings flag, stores
     * that the dialog need not be shown again, and uploads the intro data as a guest when the
     * operator permission check fails.
     */
    private void requestPermissions() {
        PermissionRequireUtils.getSingleInstance().requestPermission(this, new PermissionRequireUtils.Listener() {
            @Override
            public void onFinally(boolean granted, String permission) {
                if (granted) {
                    permissionGrantCount++;
                    // 三项权限全部授予
                    if (permissionGrantCount == 3) {
                        waitingForSettings = false;
                        PreferenceHelper.getInstance().putBoolean("lzx.utils_show_permission", false);
                        // The client user info is refreshed only when the explanatory dialog path
                        // was taken on this launch.
                        if (showPermission) LZXReadSDKRute.updateClientUserInfo("");
                        uploadIntroData(!ClientAuthorizeUtils.getINSTANCE().checkUserOperatorPermission());
                    }
                } else {
                    permissionGrantCount = 0;
                    if (helpDialog == null) {
                        // The only button opens the app details page, and setCancelable(false)
                        // prevents dismissing the dialog any other way.
                        helpDialog = new AlertDialog.Builder(ReadMainActivity.this)
                                .setTitle("帮助")
                                .setMessage("当前应用缺少必要权限\n请点击 设置-权限 打开电话和存储权限，以正常使用本应用功能")
                                .setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        openAppSettings();
                                    }
                                }).create();
                        helpDialog.setCancelable(false);
                    }
                    helpDialog.show();
                }
            }
        }, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Uploads the stored gender and intro class ids at most once per role, guest or user. Each
     * role has its own preference flag defaulting to true, and the flag is cleared only on a
     * successful response, so a failure leaves it true and the upload is tried again on the next
     * full permission grant.
     */
    private void uploadIntroData(final boolean isGuest) {
        if (isGuest) {
            boolean shouldUpLoad = PreferenceHelper.getInstance().getBoolean("lzx.utils_upload_intro_guest", true);
            if (!shouldUpLoad) return;
        } else {
            boolean shouldUpLoad = PreferenceHelper.getInstance().getBoolean("lzx.utils_upload_intro_user", true);
            if (!shouldUpLoad) return;
        }
        // Without a chosen gender nothing is sent, and the per-role flag stays true.
        if (gender == 0) return;
        HashMap<String, Integer> requestParams = new HashMap<>();
        requestParams.put("sex", gender);
        String classIds = PreferenceHelper.getInstance().getString("lzx.utils_intro_list", "");
        IntroDataReq introDataReq = new IntroDataReq();
        introDataReq.setUid(ClientAuthorizeUtils.getINSTANCE().getCacheUidLong());
        // An empty stored class-id string is left off the request rather than sent as empty.
        if (!TextUtils.isEmpty(classIds)) introDataReq.setClassIds(classIds);
        introDataReq.setSex(gender);
        TbHttpUtils.getHttpApi().postJson(ZXApi.v2_post_intro_data, introDataReq, new ZXHttpResponseV2<StringRes>() {
            @Override
            public void onSuccess(StringRes res) {
                if (isGuest)
                    PreferenceHelper.getInstance().putBoolean("lzx.utils_upload_intro_guest", false);
                else
                    PreferenceHelper.getInstance().putBoolean("lzx.utils_upload_intro_user", false);
            }

            @Override
            public void onFailure(String errorCode, String message) {
                LzxLog.i("ReadMainActivity", "errorCode %s  message %s", errorCode, message);
            }
        });
    }

    /**
     * Marks that the app is waiting for the settings screen before launching it, so onResume can
     * pick up where the permission flow left off; a launch failure is only logged and the flag
     * stays set.
     */
    private void openAppSettings() {
        waitingForSettings = true;
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        try {
            startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            LogUtils.log(e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        // The flag is cleared before re-requesting permissions, so that a resume triggered by the
        // request's own system dialog does not start another round.
        if (waitingForSettings) {
            waitingForSettings = false;
            requestPermissions();
        }
    }

    /**
     * Handles notification taps delivered to the running activity: the "jpush" bundle supplies the
     * notification id to cancel and an optional JSON extra. A missing id reads as 0 from getInt.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle b = intent.getBundleExtra("jpush");
        if (b != null) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int notificationID = b.getInt("cn.jpush.android.NOTIFICATION_ID");
            nm.cancel(notificationID);

            String msg = b.getString("cn.jpush.android.EXTRA", "");
            if (!TextUtils.isEmpty(msg)) {
                // The extra is parsed as a MultiBlockBean, and MultiBlockDispatchUtils decides
                // where to navigate; an empty extra is only logged.
                MultiBlockBean multiBlockBean = new Gson().fromJson(msg, MultiBlockBean.class);
                MultiBlockDispatchUtils.getInstance().dispatch(this, multiBlockBean);
            } else {
                LogUtils.logWithTag("ReadMainActivity", "用户打开了通知  通知内容=null");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers are registered unconditionally in onLayoutLoaded, so both are
        // unregistered here.
        unregisterReceiver(authReceiver);
        unregisterReceiver(shareReceiver);
    }

    /**
     * Requests the user's tags, with the uid as "id" when one is known, and hands them to
     * JpushManager as push tags. An empty tag array stops the call before any push call is made.
     */
    private void fetchUserTags() {
        Map<String, Object> arg = new HashMap<>(1);
        if (!TextUtils.isEmpty(uid)) arg.put("id", uid);
        RequestFormatV2 formatV2 = new RequestFormatV2();
        TbHttpUtils.getHttpApi().get(ZXApi.v2_get_tag, formatV2.formatGet(arg), new ZXHttpResponseV2<StringListRes>() {
            @Override
            public void onSuccess(StringListRes res) {
                handleTags(res);
            }

            public void handleTags(StringListRes res) {
                if (res.getData().length == 0) return;
                Log.i("ReadMainActivity", "UserTags:" + res.getData()[0]);
                List<String> userTags = Arrays.asList(res.getData());
                // JPushInterface.filterValidTags drops tags that push cannot accept; the set also
                // removes duplicates returned by the server.
                Set<String> filteredTags = JPushInterface.filterValidTags(new HashSet<>(userTags));
                JpushManager.JpushTagParams params = new JpushManager.JpushTagParams();
                params.action = 1;
                params.tags = filteredTags;
                params.enable = false;
                // The tags go out with action 1, sequence 1 and enable set to false, as
                // JpushManager's JpushTagParams expects.
                JpushManager.getInstance().setTags(ReadMainActivity.this, 1, params);

            }

            @Override
            public void onFailure(String errorCode, String message) {
            }
        });
    }

    /**
     * Posts the host version name plus the device brand, model and OS version as form data, and
     * opens an update dialog only when the server answers with a non-zero type.
     */
    private void checkVersion() {
        Log.d("ReadMainActivity", "检查版本");
        RequestFormat formatV2 = new RequestFormat();
        DeviceInfoUtils deviceInfoUtils = SdkRute.getDeviceInfoUtils();
        Map arg = formatV2.formatGet("version", AppInfo.getHostVersionName(this));

        arg.put("brand", deviceInfoUtils.getDeviceBrand());
        arg.put("model", deviceInfoUtils.getDeviceModel());
        arg.put("os", deviceInfoUtils.getSystemVersion());

        LogUtils.logWithTag("ReadMainActivity", "checkVersion map: " + arg.toString());

        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_check_version, arg, new ZXHttpResponse<CheckVersionRes>() {

            @Override
            public void onSuccess(CheckVersionRes res) {
                handleVersion(res);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                LogUtils.logWithTag("ReadMainActivity", "errorCode: " + errorCode);
            }

            public void handleVersion(CheckVersionRes res) {
                LogUtils.logWithTag("ReadMainActivity", "checkVersion res: " + res.getData());
                CheckVersionBean versionBean = res.getData();
                // Type 0 or a missing body means no update. Type 1 marks the update as mandatory,
                // and any other non-zero type, for example 2, gives an optional update.
                if (versionBean == null || versionBean.getType() == 0) return;
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.setVersion(versionBean.getVer());
                updateInfo.setMessage(versionBean.getMsg());
                updateInfo.setMandatory(versionBean.getType() == 1);
                updateInfo.setTitle("发现新版本");
                updateInfo.setDownloadUrl(versionBean.getUrl());
                showUpdateDialog(updateInfo);
            }
        });
    }

    /**
     * Wires the update dialog's callbacks: exiting finishes this activity, a finished download
     * goes to installApk, and errors are only logged along with whether the update was mandatory.
     */
    private void showUpdateDialog(UpdateInfo info) {
        UpdateVersionDialog.create(this, info, new UpdateVersionDialog.Callback() {
            @Override
            public void onExit() {
                ReadMainActivity.this.finish();
            }

            @Override
            public void onError(boolean mandatory, Throwable e) {
                LogUtils.logFormatWithTag("ReadMainActivity", "mandatory =%s  e.message=%s", mandatory, e.getMessage());
            }

            @Override
            public void onDownloaded(String file) {
                installApk(file);
            }

            @Override
            public void onDismiss() {

            }
        }).show();
    }

    /**
     * Starts the system installer for a downloaded APK path and returns silently if the file is
     * missing. FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS keep the installer in
     * its own task and out of the recents list.
     */
    private void installApk(String path) {
        File file = new File(path);
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ReadMainActivity.this, AlbumUriUtils.getAuthority(), file);
            LogUtils.logWithTag("ReadMainActivity","SDK_INT >= N : " + uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.parse("file://" + file.toString());
            LogUtils.logWithTag("ReadMainActivity","SDK_INT < N : " + uri);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }


    /**
     * Copies each field of the server-prepared WeChat order into a PayReq and sends it through
     * wxApi; the payment result comes back through WeChat's own callback path, not through this
     * method.
     */
    private void sendWxPay(WXPayBean bean) {
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.packageValue = bean.getPackageX();
        req.sign = bean.getSign();
        wxApi.sendReq(req);
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread, and the result
     * map is posted to payHandler as message 1 for handling on the main thread.
     */
    private void payAlipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(ReadMainActivity.this).payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created on the main thread during construction, so handleMessage runs there. It turns the
     * Alipay result into an EventBus string event: status "9000" posts success, "6001" posts
     * cancel, and any other status, including null, posts failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    PayResult payResult = new PayResult(result);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBus.getDefault().post("com.lzx.inner_event_alipay_native_success");
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        EventBus.getDefault().post("com.lzx.inner_event_alipay_native_cancel");
                    } else {
                        EventBus.getDefault().post("com.lzx.inner_event_alipay_native_failed");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shares a novel link to QQ when type is 204 or to Qzone when type is 205; other types build
     * nothing. Both variants use the same title, summary and target URL, while Qzone needs the
     * cover image as a list and QQ takes a single URL plus the app name. The listener ignores all
     * outcomes.
     */
    private void shareToQQ(ShareBean shareBean, int shareType) {
        if (!isAppInstalled("com.tencent.mobileqq")) {
            Toast.makeText(ReadMainActivity.this, "请先安装QQ", Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle params = new Bundle();
        IUiListener listener = new IUiListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onComplete(Object o) {

            }

            @Override
            public void onError(UiError uiError) {

            }
        };

        if (shareType == 204) {
            params.putInt("req_type", 1);
            params.putString("title", shareBean.getNovelName());
            params.putString("summary", shareBean.getDesc());
            String url = buildShareUrl(shareBean);
            params.putString("targetUrl", url);
            params.putString("imageUrl", shareBean.getCoverUrl());
            params.putString("appName", getString(AppInfo.getInstance().getAppName()));
            tencentApi.shareToQQ(ReadMainActivity.this, params, listener);
        } else if (shareType == 205) {
            ArrayList<String> imgUrlList = new ArrayList<>();
            imgUrlList.add(shareBean.getCoverUrl());
            params.putInt("req_type", 1);
            params.putString("title", shareBean.getNovelName());
            params.putString("summary", shareBean.getDesc());
            params.putString("targetUrl", buildShareUrl(shareBean));
            params.putStringArrayList("imageUrl", imgUrlList);
            tencentApi.shareToQzone(ReadMainActivity.this, params, listener);
        }
    }

    /**
     * Shares a novel link to WeChat. The cover image is downloaded and scaled on an io thread, and
     * the request is sent on the main thread once the thumbnail is ready. Any earlier download
     * still running is disposed first, so only the latest share is sent; if the download fails,
     * onError drops the share silently.
     */
    private void shareToWeChat(ShareBean bean, final int shareType) {
        if (!isAppInstalled("com.tencent.mm")) {
            Toast.makeText(ReadMainActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        if (shareDisposable != null) shareDisposable.dispose();

        WXWebpageObject webPage = new WXWebpageObject();

        webPage.webpageUrl = buildShareUrl(bean);
        final WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = webPage;
        message.title = bean.getNovelName();
        message.description = bean.getDesc();

        Observable.just(bean.getCoverUrl()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new io.reactivex.functions.Function() {
            @Override
            public Object apply(Object o) throws Exception {
                return decodeThumbnail((String) o);
            }

            public byte[] decodeThumbnail(String url) throws Exception {
                LogUtils.logFormat("图片url = %s", new Object[]{url});
                URL url1 = new URL(url);
                InputStream inStream = url1.openStream();
                Bitmap src;
                try {
                    src = BitmapFactory.decodeStream(inStream);
                } finally {
                    inStream.close();
                }
                // The cover is scaled to 120x160 and converted to JPEG bytes for WeChat's
                // thumbnail field; the full-size source bitmap is recycled as soon as the scaled
                // copy exists.
                Bitmap rs = Bitmap.createScaledBitmap(src, 120, 160, true);

                src.recycle();

                return ImageUtils.toJpegBytes(rs, true);
            }

        }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<byte[]>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {
                shareDisposable = d;
            }

            @Override
            public void onNext(byte[] o) {
                sendToWeChat(o);
            }

            public void sendToWeChat(byte[] bytes) {
                message.thumbData = bytes;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds is used as a transaction id that differs
                // between requests.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = message;
                // 朋友圈分享需要微信支持对应的API版本
                if (shareType == 202) {
                    int wxSdkVersion = wxApi.getWXAppSupportAPI();
                    if (wxSdkVersion >= 553779201) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                }
                wxApi.sendReq(req);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Appends the sign, then "&uid=", "&bookName=" and "&chapterTitle=" to the base share URL,
     * URL-encoding both names. For example, a novel named "A B" becomes "bookName=A+B". UTF-8 is
     * always supported, so the catch is not expected to run, and an encoding failure would return
     * whatever had been appended so far.
     */
    private String buildShareUrl(ShareBean bean) {
        StringBuffer buffer = new StringBuffer(Keys.SHARE_URL_HAICAO);
        try {
            buffer.append(bean.getSign());
            buffer.append("&");
            buffer.append("uid=");
            buffer.append(bean.getUid());
            buffer.append("&");
            buffer.append("bookName=");
            buffer.append(URLEncoder.encode(bean.getNovelName(), "utf-8"));

            buffer.append("&");
            buffer.append("chapterTitle=");
            buffer.append(URLEncoder.encode(bean.getChapterName(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("分享url = %s", buffer.toString());
        LogUtils.logFormat("分享url = %s", new Object[]{buffer.toString()});
        return buffer.toString();
    }

    /**
     * Armed by the first back press and cleared 3000 ms later by a delayed runnable.
     */
    protected boolean exitPending = false;

    /**
     * Needs two presses within three seconds to finish the activity. A press at 0 s shows the
     * toast and arms the flag; a second press at 2 s finishes, while a press at 4 s just shows the
     * toast again. The permission dialog's cancel also comes through here.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            finish();
        } else {
            exitPending = true;
            Toast.makeText(ReadMainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPending = false;
                }
            }, 3000);
        }
    }

    /**
     * Scans every installed package for an exact package-name match; a null list counts as not
     * installed.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int ix = 0; ix < pinfo.size(); ix++) {
                String pn = pinfo.get(ix).packageName;
                if (pn.equals(packageName)) return true;
            }
        }
        return false;
    }

    @Override
    public boolean openSwipeBack() {
        return false;
    }

    /**
     * Overrides ReadSdkReceiver's callbacks; onReceive only defers to the superclass, which maps
     * the registered actions to these methods.
     */
    private class ClientAuthReceiver extends ReadSdkReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
        }

        /**
         * When the SDK reports a missing permission, the login screen is opened.
         */
        @Override
        public void onMissingPermission() {
            LogUtils.logWithTag("ReadMainActivity", "onDefindClientSignature ");
            Intent intent = new Intent(ReadMainActivity.this, LoginComponentAct.class);
            startActivity(intent);
        }

        /**
         * The SDK's registered uid becomes the push alias, so pushes can target this user.
         */
        @Override
        public void onRegisterSuccess(String uid) {
            LogUtils.logFormat("onSdkRegistered 收到uid =%s", new Object[]{uid});
            JPushInterface.setAlias(ReadMainActivity.this.context, 1, uid);
        }

        /**
         * On logout, the stored login signature and login time are removed from preferences.
         */
        @Override
        public void onUserLogout() {
            PreferenceHelper.getInstance().remove(new String[]{"lzx.utils_login_signature", "lzx.utils_login_time"});
        }

        /**
         * Payment type 5 carries a WXPayBean for WeChat Pay and type 6 carries an Alipay order
         * string; other types are ignored. The cast assumes the SDK pairs each type with that
         * parameter class.
         */
        @Override
        public void onPaying(int type, Object requestParams) {
            if (type == 5) {
                WXPayBean params = (WXPayBean) requestParams;
                sendWxPay(params);
            } else if (type == 6) {
                String params = (String) requestParams;
                payAlipay(params);
            }
        }

    }

    /**
     * Logs and ignores broadcasts with a null ShareBean. Types 201 and 202 go to WeChat and 204
     * and 205 go to QQ; any other type is dropped.
     */
    private class ShareReceiver extends SDKShareBroadCastReceiver {

        @Override
        public void shareHandler(ShareBean shareBean, int shareType) {

            if(shareBean==null){
                LogUtils.logFormat("收到分享广播 shareBean=%s", new Object[]{"null"});
                return;
            }else {
                LogUtils.logFormat("收到分析广播 shareNovelId=%s", new Object[]{shareBean.getNovelId()});
            }

            switch (shareType) {
                case 201:
                    shareToWeChat(shareBean, shareType);
                    break;
                case 202:
                    shareToWeChat(shareBean, shareType);
                    break;
                case 204:
                    shareToQQ(shareBean, shareType);
                    break;
                case 205:
                    shareToQQ(shareBean, shareType);
                    break;
            }
        }
    }

}
