/*
 * Stores the partner's app key, channel, package name and signing-certificate SHA1 in one init
 * call, sets up the ad, HTTP, SLS logging and statistics libraries, and validates the host by
 * comparing the app key with an MD5 derived from those values. It also keeps the current client
 * user in a static field backed by SharedPreUtils, creating a guest user with a locally generated
 * signature when none is stored. checkUserOperatorPermission tells a real signed-in user from that
 * guest, and the broadcast permission and enter point helpers build their strings from the package
 * name and channel set by init.
 */
package com.lzx.sdk.reader_business.sdk_center;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.aliyun.sls.watchdog.api.SlsConfig;
import com.google.gson.Gson;
import com.lzx.ad_zoom.AdZoom;
import com.lzx.sdk.icore.LzxKeys;
import com.lzx.sdk.reader_business.advert.AdImageRender;
import com.lzx.sdk.reader_business.entity.ClientUserInfo;
import com.lzx.sdk.reader_business.http.a.HeaderInterceptor;
import com.lzx.sdk.reader_business.http.a.StaticDataInterceptor;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.utils.AlbumUriUtils;
import com.lzx.sdk.reader_business.utils.CodeTrackUtils;
import com.lzx.sdk.reader_business.utils.DeviceUtils;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.MD5;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;
import com.lzx.statisticmodule.StatisticSDK;
import com.tb.rx_retrofit.http_excuter.HttpClientFactory;
import com.tb.rx_retrofit.http_excuter.RetrofitFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * ClientCenter 用于配置和识别合作方信息
 */

public class ClientCenter {
    private static final String LOG_FILTER = "SdkRute";
    private static Gson gson = new Gson();
    //日志开关
    private static boolean client_debug = true;
    //合作方唯一标识
    private static String client_channle;
    ////appKey
    private static String client_appKey;
    ////包名packageName
    private static String client_packageName;
    ////日志入口
    private static String client_log_enter_point;
    ////校验方式
    private static String sha1;
    ////根据合法编号生成的内部key
    private static String internal_appkey;

    //------------客户用户表相关 start------------
    private static ClientUserInfo clientUserInfo;
    /**
     * Volatile flag set only after every library below has been initialised; init checks it under
     * the class lock to reject a second call.
     */
    private static volatile boolean initialized = false;

    /**
     * The partner fields are set first because checkHostLegality near the end reads client_appKey,
     * client_channle, client_packageName and sha1.
     */
    protected static void init(Application application, final String clientAppKey, String clientChannle, boolean debug) {
        CodeTrackUtils.showThreadAndTimeLog("ClientCenter init start");
        synchronized (ClientCenter.class) {
            if (initialized) {
                logError("%s", "reject repeated init! LZXReadSDKRute has been initialized");
                return;
            }
            // Returns before setting initialized, so a later call with a real Application can
            // still initialise.
            if (application == null) {
                logError("%s", "LZXReadSDKRute initialization failed ，The parameter 'application' is null");
                return;
            }
            client_channle = clientChannle;
            client_appKey = clientAppKey;
            client_debug = debug;
            client_packageName = application.getPackageName();
            // sha1 is null when the package or the SHA1 algorithm cannot be found, and
            // checkHostLegality then fails.
            sha1 = getSha1(application);
            if (debug) {
                logError("client_appkey = %s", clientAppKey);
                logError("client_channle = %s", clientChannle);
                logError("client_packageName = %s", client_packageName);
                logError("sdkVersion = %s", "1.5.1.0");
            }

            //AdManager
            CodeTrackUtils.showThreadAndTimeLog("AdManager init start");
            AdZoom.init(application,
                    SdkRute.getChannel(),
                    SdkRute.getSdkVersionName(),
                    DeviceUtils.obtainDeviceMark(),
                    AlbumUriUtils.getAuthority(),
                    new AdImageRender(),
                    LzxKeys.adSalt(),
                    new HeaderInterceptor(),
                    debug);

            CodeTrackUtils.showThreadAndTimeLog("AdManager init end");
            //tbHttp
            CodeTrackUtils.showThreadAndTimeLog("tbHttp init start");
            // The shared Retrofit client is built with StaticDataInterceptor and with its debug
            // flag off whatever the debug argument is.
            RetrofitFactory.Builder
                    .create()
                    .setOkHttpClient(
                            new HttpClientFactory.Builder()
                                    .setDebug(false)
                                    .addInterceptor(new StaticDataInterceptor())
                                    .build()).init();
            CodeTrackUtils.showThreadAndTimeLog("tbHttp init end");

            //初始化sls
            CodeTrackUtils.showThreadAndTimeLog("SlsConfig init start");
            SlsConfig.setDebug(false);
            SlsConfig.setCacheEnbale(true, application);
            SlsConfig.setPackageName(client_packageName);
            SlsConfig.setReceiverPath("com.lzx.sdk.reader_business.slslog.SlsErrorBroadCastReceiver");
            SlsConfig.setAppContext(application);
            SlsConfig.setProject(LzxKeys.slsProject());
            SlsConfig.setEndpoint(LzxKeys.slsEndpoint());
            SlsConfig.setLogStore(ZXApi.getSlsLogStore());
            SlsConfig.effective();
            CodeTrackUtils.showThreadAndTimeLog("SlsConfig init end");
            // A failed legality check is only logged; the statistics SDK is still initialised and
            // initialized is still set to true.
            if (checkHostLegality()) {
                logError("%s", "SdkRute initialization success");
            } else {
                logError("%s", "LZXReadSDKRute initialization failed ，The parameters is not correct");
            }
            CodeTrackUtils.showThreadAndTimeLog("StatisticSDK init start");
            StatisticSDK.init(application, SdkRute.getChannel());
            CodeTrackUtils.showThreadAndTimeLog("StatisticSDK init end");
            initialized = true;
        }
        CodeTrackUtils.showThreadAndTimeLog("ClientCenter init end");
    }

    public static boolean isClient_debug() {
        return client_debug;
    }

    /**
     * Lazy load: the stored JSON under lzx.utils_key_userinfo is parsed once; with nothing stored
     * a guest user is built from getGuestClientSignature and saved, and later calls return the
     * same object.
     */
    private static ClientUserInfo findClientUserInfo() {
        if (clientUserInfo == null) {
            String strUserInfo = SharedPreUtils.getInstance().getString("lzx.utils_key_userinfo", "");
            if (TextUtils.isEmpty(strUserInfo)) {
                clientUserInfo = new ClientUserInfo(getGuestClientSignature());
                //缓存用户信息
                clientUserInfo.saveInSp();
            } else {
                clientUserInfo = gson.fromJson(strUserInfo, ClientUserInfo.class);
            }
        }
        return clientUserInfo;
    }

    /**
     * 更新用户信息
     */
    public static void updateClientUserInfo(String clientSignature, String name, String imageUrl, Integer gender, String birth, String area) {
        CodeTrackUtils.showThreadAndTimeLog("收到用户更新信息");
        // Updates are ignored entirely unless the host passes checkHostLegality.
        if (!checkHostLegality()) return;
        ClientUserInfo clientUserInfo = findClientUserInfo();
        // An empty signature logs the user out: it falls back to the guest signature and clears
        // the profile, with gender -1 as the unset value.
        if (TextUtils.isEmpty(clientSignature)) {
            clientUserInfo.setClientSignature(getGuestClientSignature());
            clientUserInfo.setNickName("");
            clientUserInfo.setAbsoluteImageUrl("");
            clientUserInfo.setGender(-1);
            clientUserInfo.setBirthday("");
            clientUserInfo.setArea("");
        } else {
            clientUserInfo.setClientSignature(clientSignature);
            clientUserInfo.setNickName(name);
            clientUserInfo.setAbsoluteImageUrl(imageUrl);
            clientUserInfo.setGender(gender);
            clientUserInfo.setBirthday(birth);
            clientUserInfo.setArea(area);
        }
        //清除原来的
        UserHelpter.getINSTANCE().clearUserDataInSp();
        ClientCenter.clientUserInfo = clientUserInfo.saveInSp();
        EventBus.getDefault().post("event_refresh_userinfo");
        CodeTrackUtils.showThreadAndTimeLog("通知客户端用户信息--");

        //用新的签名重新拉取用户信息,保持用户同步
        UserHelpter.getINSTANCE().reFetchUserInfo();
    }

    /**
     * Changes only the signature and keeps the stored profile fields; an empty signature still
     * resets them to the guest values in the other overload.
     */
    public static void updateClientUserInfo(String clientSignature) {
        ClientUserInfo clientUserInfo = findClientUserInfo();
        updateClientUserInfo(clientSignature, clientUserInfo.getNickName(), clientUserInfo.getAbsoluteImageUrl()
                , clientUserInfo.getGender(), clientUserInfo.getBirthday(), clientUserInfo.getArea());
    }

    public static ClientUserInfo getClientUserInfo() {
        if (clientUserInfo == null) {
            clientUserInfo = findClientUserInfo();
        }
        return clientUserInfo;
    }



    //------------客户用户表相关 end------------

    /**
     * 检查appKey和channle和包名是否合法
     */
    public static boolean checkHostLegality() {
        // internal_appkey is derived further down and then reused, so after one match later calls
        // return true here without repeating the checks.
        if (internal_appkey != null) {
            if (TextUtils.equals(client_appKey, internal_appkey)) {
                logError("%s", "appKey correct");
                return true;
            }
        }
        if (TextUtils.isEmpty(client_appKey)) {
            logError("%s", "appKey can not null");
            return false;
        }
        if (TextUtils.isEmpty(client_channle)) {
            logError("%s", "channle can not null");
            return false;
        }
        if (TextUtils.isEmpty(client_packageName)) {
            logError("%s", "error : application.getPackageName() is null");
            return false;
        }
        // The channel must equal this one literal, and the host app name must not equal it.
        if (!TextUtils.equals("lkzm01002", client_channle)) {
            logError("%s", "error : channel not legal");
            return false;
        }
        if (TextUtils.equals("lkzm01002", SdkRute.getHostAppName())) {
            logError("%s", "error : app name not legal");
            return false;
        }
        if (TextUtils.isEmpty(sha1)) {
            logError("%s", "error : sha1 is null");
            return false;
        }

        // The expected key is the MD5 of package name, host app name, sha1, channel and
        // LzxKeys.screctKey(), joined in that order with no separators; it is kept even when it
        // does not match.
        if (internal_appkey == null || TextUtils.isEmpty(internal_appkey))
            internal_appkey = MD5.EncoderByMd5(
                    new StringBuffer()
                            .append(client_packageName)
                            .append(SdkRute.getHostAppName())
                            .append(sha1)
                            .append(client_channle).append(LzxKeys.screctKey()).toString());
        if (TextUtils.equals(client_appKey, internal_appkey)) {
            return true;
        }
        logError("%s", "appKey or channle is wrong");
        return false;
    }

    /**
     * 是否有用户操作权限
     */
    protected static boolean checkUserOperatorPermission() {
        ClientUserInfo clientUserInfo = findClientUserInfo();
        // A real user needs a non-empty signature that differs from the stored guest signature, so
        // the guest user created by findClientUserInfo fails this check.
        if (!TextUtils.isEmpty(clientUserInfo.getClientSignature())
                && !TextUtils.equals(clientUserInfo.getClientSignature(), getGuestClientSignature())) {
            logError("operation pass!  %s", "it's real person");
            return true;
        }
        logError("operation rejected! %s", "can't find clientSignature");
        return false;
    }

    private static void logError(String format, Object... args) {
        // client_debug starts true, so messages logged before init are still printed.
        if (client_debug)
            LzxLog.e_client(LOG_FILTER, format, args);
    }

    /**
     * 游客用户的唯一值
     */
    private static String getGuestClientSignature() {
        // Generated once and cached in SharedPreUtils, so the guest identity stays the same while
        // the stored value exists; the MD5 input is the current time in milliseconds followed by
        // ANDROID_ID.
        String signId = SharedPreUtils.getInstance().getString("lzx.utils_key_guest_local_sign", "");
        if (TextUtils.isEmpty(signId)) {
            String androidId = Settings.Secure.getString(SdkRute.getHostAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            signId = MD5.EncoderByMd5(new StringBuffer().append(System.currentTimeMillis()).append(androidId).toString());
            SharedPreUtils.getInstance().putString("lzx.utils_key_guest_local_sign", signId);
        }
        return signId;
    }

    public static String getBroadcastReceiverPermission() {
        // The permission name is package name followed by channel with no separator, e.g. pkg and
        // ch give pkgch; before init both are null and an empty string is returned.
        if (client_packageName != null && client_channle != null) {
            return client_packageName + client_channle;
        }
        return "";
    }

    /**
     * 日志入口
     */
    public static String setEnterpoint(String logEnterPoint) {
        // Builds channel followed by logEnterPoint, skipping either if empty, e.g. channel ch and
        // point home give chhome; with both empty the stored value is empty and getEnterpoint
        // returns "-1".
        StringBuilder enterPoint = new StringBuilder();
        if (!TextUtils.isEmpty(client_channle)) {
            enterPoint.append(client_channle);
        }
        if (!TextUtils.isEmpty(logEnterPoint)) {
            enterPoint.append(logEnterPoint);
        }
        client_log_enter_point = enterPoint.toString();
        return client_log_enter_point;
    }

    public static String getEnterpoint() {
        if (!TextUtils.isEmpty(client_log_enter_point)) {
            return client_log_enter_point;
        } else {
            return "-1";
        }
    }

    public static boolean isNonSdk(){
        boolean isNonSdk = false;
        // The cases fall through, so any of the four listed channels sets true and any other
        // channel leaves false.
        switch (SdkRute.getChannel()) {
            case "lkzm01002":
            case "lkzm11007":
            case "lkzm01004":
            case "lkzm01005":
                isNonSdk = true;
                break;
        }
        return isNonSdk;
    }

    private static String getSha1(Context context) {
        try {
            PackageInfo signature = context.getPackageManager().getPackageInfo(context.getPackageName()
                    , PackageManager.GET_SIGNATURES);
            // Only the first signing certificate is hashed.
            byte[] bytes = signature.signatures[0].toByteArray();
            MessageDigest digest = MessageDigest.getInstance("SHA1");
            byte[] sha1_BYTES = digest.digest(bytes);
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < sha1_BYTES.length; i++) {
                // Each byte is masked to 0..255 and written as two uppercase hex digits followed
                // by a colon, e.g. bytes 0x0A and 0xFF give 0A:FF: before the last colon is cut.
                String str = Integer.toHexString(sha1_BYTES[i] & 0xff).toUpperCase(Locale.US);
                if (str.length() == 1) {
                    buffer.append("0");
                }
                buffer.append(str);
                buffer.append(":");
            }
            String sha1 = buffer.toString();
            //去掉最后一个冒号
            sha1 = sha1.substring(0, sha1.length() - 1);
            return sha1;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // null on lookup or digest failure; checkHostLegality treats it as a missing sha1.
        return null;
    }
}
