/*
 * Gets the user id for the current client signature and prompts or notifies the host app when the
 * user is not signed in. fetchUid checks the permission from ClientCenter, then runs getUidSync on
 * an RxJava io thread and reports the result to a ClientAuthorizeListener on the main thread.
 * getUidSync reads the uid cached in SharedPreUtils under the client signature and, on a miss,
 * calls requestUid, which posts a form to the registration endpoint. Broadcasts to the host app
 * carry the permission string from ClientCenter.
 */
package com.lzx.sdk.reader_business.sdk_center;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.request_entity.UserInfoRegisterReq;
import com.lzx.sdk.reader_business.http.response_entity.ClientUserUidRes;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MD5;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;
import com.tb.rx_retrofit.http_excuter.HttpClientFactory;

import java.util.Iterator;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 类描述: 客户授权
 * <p>
 * 1.通知客户端登录
 * 2.客户端授权登录
 * 3.获取已授权的用户id
 *
 */
public class ClientAuthorizeUtils {
    private static final String TAG = "ClientAuthorizeUtils";
    /**
     * Subscription of the last fetchUid on this instance; cancelLastTask disposes it so a newer
     * request replaces an older one.
     */
    private Disposable disposable;
    private Gson gson = new Gson();

    private ClientAuthorizeUtils() {
    }

    /**
     * Returns a new object on every call, so disposable and the getUidSync lock belong only to the
     * instance the caller keeps.
     */
    public static ClientAuthorizeUtils getINSTANCE() {
        return new ClientAuthorizeUtils();
    }

    public void cancelLastTask() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * 通知客户端登录,客户决策是否使用登录功能
     */
    public void showNofiyClientLoginDialog(Context context, RemindListener listener) {
        showNofiyClientLoginDialog(context, "", listener);
    }

    /**
     * 通知客户端登录,客户决策是否使用登录功能
     */
    public void showNofiyClientLoginDialog(Context context, String message, RemindListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // An empty or null message falls back to the default login prompt.
        builder.setMessage(TextUtils.isEmpty(message) ? "您还未登录，请先登录后享受更多权益" : message)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The login broadcast and onConfirm are sent only when a listener is
                        // given; the dialog is dismissed either way.
                        if (listener != null) {
                            notifyClientLogin(context);
                            listener.onConfirm();
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onCancel();
                        dialog.dismiss();
                    }
                });
        builder.create().show();

    }

    /**
     * 通知客户端登录,以广播的方式发送消息，客户端判断应该进入的登陆界面
     */
    public void notifyClientLogin(Context context) {
        Intent intent = new Intent("com.lzx.reception_event_onmissing_permission");
        intent.putExtra("extra", "can't find clientSignature");
        // Receivers must hold the permission named by package name plus channel from ClientCenter.
        context.sendBroadcast(intent, ClientCenter.getBroadcastReceiverPermission());
    }


    public boolean checkUserOperatorPermission() {
        return ClientCenter.checkUserOperatorPermission();
    }

    /**
     * 授权并获取用户id
     * 确保每次操作都会有提醒
     */
    public void fetchUid(boolean isShowLog, final ClientAuthorizeListener listener) {
        // Disposes any earlier fetch on this instance first, so its result no longer reaches a
        // listener.
        cancelLastTask();
        //1.检测权限
        if (isShowLog) {
            if (!checkUserOperatorPermission()) {
                listener.onPermissionMissing();
                return;
            }
        }
        //2.获取uid
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(new Function<String, String>() {

                    @Override
                    public String apply(String input) throws Exception {
                        return getUidSync();
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(String uid) {
                        if (listener != null) {
                            // An empty uid, such as the one requestUid returns after a failed
                            // request, is reported as a failure.
                            if (!TextUtils.isEmpty(uid)) {
                                listener.onSuccess(uid);
                            } else {
                                listener.onFailed("用户信息获取失败，请稍后重试");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) listener.onFailed("用户信息获取失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 授权并获取用户id
     * 确保每次操作都会有提醒
     */
    public void fetchUidAndAuthorize(final ClientAuthorizeListener listener) {
        fetchUid(true, listener);
    }

    /**
     * 客户端已登录时返回缓存的uid,否则返回-1
     */
    public String getSignInUid() {
        // "-1" means no signed-in user; a signed-in user with no cached uid also yields "-1" from
        // getCacheUid.
        String uid = "-1";
        if (checkUserOperatorPermission()) {
            uid = getCacheUid();
        }
        return uid;
    }

    /**
     * 缓存的用户uid
     */
    public String getCacheUid() {
        UserInfoRegisterReq req = new UserInfoRegisterReq();
        req.covertClientUserInfo(ClientCenter.getClientUserInfo());
        // The key is the client signature, so each signed-in user and the guest have separate
        // cached uids.
        return SharedPreUtils
                .getInstance()
                .getString(
                        req.getClientSignature(),
                       "-1");
    }

    /**
     * 缓存的用户uid
     */
    public long getCacheUidLong() {
        String cacheUid = getCacheUid();
        // The default "-1" parses to -1 and an empty stored string also gives -1, while a
        // non-numeric one makes Long.valueOf throw NumberFormatException.
        if (TextUtils.isEmpty(cacheUid)) return -1;
        return Long.valueOf(cacheUid);
    }

    /**
     * MD5 加密后的uid
     */
    public String getCacheUidMD5() {
        return MD5.EncoderByMd5(getCacheUid());
    }

    /**
     * 同步获取uid,无缓存时从网络获取
     */
    public synchronized String getUidSync() {
        LzxLog.iSimple("requestUidSync threadName = %s", Thread.currentThread().getName());
        String uid = "";
        UserInfoRegisterReq req = new UserInfoRegisterReq();
        req.covertClientUserInfo(ClientCenter.getClientUserInfo());
        uid = SharedPreUtils.getInstance().getString(req.getClientSignature(), "");
        if (TextUtils.isEmpty(uid)) {
            //从网络获取 并且缓存
            uid = requestUid(req);
            // The network result is stored even when empty, so the next call sees a miss and
            // requests again.
            SharedPreUtils.getInstance().putString(req.getClientSignature(), uid);
        }
        return uid;
    }


    private String requestUid(UserInfoRegisterReq req) {
        String uid = "";
        try {
            OkHttpClient okHttpClient = HttpClientFactory.getOkHttpClient();

            FormBody.Builder builder = new FormBody.Builder();
            Map<String, Object> map = new RequestFormat().formatPost(req);
            // ut encodes the user type: 0 for a guest, 1 for a signed-in user, 2 for a signed-in
            // user when ClientCenter.isNonSdk is true.
            if (checkUserOperatorPermission()) {
                map.put("ut",ClientCenter.isNonSdk()?2:1);
            } else {
                map.put("ut",0);
            }
            map.put("im", SdkRute.getDeviceInfoUtils().getImei());
            map.put("od", SdkRute.getDeviceInfoUtils().getOaid());
            if (map != null && !map.isEmpty()) {
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Every value is sent as its String.valueOf text, e.g. the integer 1 becomes
                    // "1".
                    builder.add(key, String.valueOf(value));
                }
            }
            FormBody formBody = builder.build();
            // execute blocks the calling thread, which is why callers reach this through
            // getUidSync on the io scheduler.
            Response response = okHttpClient.newCall(new Request.Builder().url(ZXApi.post_sdkPartyReg).post(formBody).build()).execute();
            String json = response.body().string();
            LzxLog.iSimple("authorizeSync json=%s", json);
            ClientUserUidRes registerResponse = gson.fromJson(json, ClientUserUidRes.class);
            // Only a parsed response triggers the registration-success broadcast; its extra
            // carries whatever getData returns.
            if (registerResponse != null) {
                uid = registerResponse.getData();
                //通知注册成功
                Intent intent = new Intent("com.lzx.reception_event_onregister_success");
                intent.putExtra("extra", uid);
                SdkRute.getHostAppContext().sendBroadcast(intent, ClientCenter.getBroadcastReceiverPermission());
            }
            return uid;
        } catch (Exception e) {
            LzxLog.iSimple("requestUid e = %s", e.getClass() + "  " + e.getMessage());
        }
        return uid;
    }
}
