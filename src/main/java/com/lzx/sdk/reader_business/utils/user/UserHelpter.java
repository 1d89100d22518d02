/*
 * Keeps the user's balance in SharedPreUtils and refreshes it from the server. requestUserInfo
 * queries by uid and passes the returned UserInfo to updateUserInfo, which stores the balance as a
 * string that getUserMoney reads back. reFetchUserInfo first obtains the uid through
 * ClientAuthorizeUtils, then calls requestUserInfo without a listener. The notify methods only
 * send broadcasts, and clearUserDataInSp wipes the stored user data; the gender lives only in
 * memory on the single shared instance.
 */
package com.lzx.sdk.reader_business.utils.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.UserInfoRes;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

/**
 * 用户助手，单例模式，管理用户信息，并保存至sharedpreferences
 */

public class UserHelpter {

    /**
     * Held only in this instance and never written to SharedPreUtils, so it is lost when the
     * process ends.
     */
    private int userGender;

    public final static String EVENT_REFRESH_USERINFO = "event_refresh_userinfo";

    public static final String BROADCAST_ACTION_UPDATE_USER_INFO = "broadcast_action_lzxsdk_update_user_info";
    public static final String BROADCAST_ACTION_UPDATE_USER_INFO_ONLOCAL = "broadcast_action_lzxsdk_update_user_info_onlocal";

    /**
     * INSTANCE is created the first time getINSTANCE touches this holder class, and JVM class
     * initialization makes that happen once even across threads.
     */
    private static final class UserHelpterSub {

        public static final UserHelpter INSTANCE = new UserHelpter();
    }


    public static UserHelpter getINSTANCE() {

        return UserHelpterSub.INSTANCE;
    }

    public void requestUserInfo(String uid,final UserInfoListener userInfoListener) {
        RequestFormat requestFormat = new RequestFormat();
        // Asynchronous GET with the uid as query parameter; the result arrives later in one of the
        // callbacks below.
        TbHttpUtils.getHttpApi().get(ZXApi.get_queryUserInfo, requestFormat.formatGet("uid", uid), new ZXHttpResponseV2<UserInfoRes>() {
            @Override
            public void onFailure(String errorCode, String message) {

                if (userInfoListener != null) {
                    userInfoListener.failed("查询用户信息失败");
                }

            }

            @Override
            public void onSuccess(UserInfoRes userInfoRes) {

                // A response without data or without a money value is ignored: the stored balance
                // stays as it was and the listener gets neither success nor failed.
                if (userInfoRes.getData() != null && userInfoRes.getData().getUserMoney() != null) {

                    UserHelpter.this.updateUserInfo(userInfoRes.getData());

                    if (userInfoListener != null) {
                        userInfoListener.success(userInfoRes.getData());
                    }
                }
            }
        });
    }

    public void reFetchUserInfo() {
        // Failures and a missing permission are dropped silently, so the stored balance simply
        // stays unchanged.
        ClientAuthorizeUtils.getINSTANCE().fetchUid(false, new ClientAuthorizeListener() {
            @Override
            public void onSuccess(String uid) {

                requestUserInfo(uid,null);

            }

            @Override
            public void onFailed(String errorMessage) {

            }

            @Override
            public void onPermissionMissing() {

            }
        });
    }

    public void updateUserInfo(UserInfo userInfo) {


        // A null user or null money writes "0", so a stale balance never survives; otherwise the
        // value is stored through String.valueOf.
        if (userInfo != null && userInfo.getUserMoney() != null) {

            SharedPreUtils.getInstance().putString("lzx..utils_key_userinfo_balance", String.valueOf(userInfo.getUserMoney()));

        } else {
            SharedPreUtils.getInstance().putString("lzx..utils_key_userinfo_balance", "0");
        }
    }

    public String getUserMoney() {
        // Returns "0" when nothing has been stored yet, matching what updateUserInfo writes for
        // missing data.
        return SharedPreUtils.getInstance().getString("lzx..utils_key_userinfo_balance", "0");
    }

    public void notifyUpdateUserInfo(Context context) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION_UPDATE_USER_INFO);
        // Only receivers holding the permission from ClientCenter.getBroadcastReceiverPermission
        // get this; the three notify methods differ only in the action string.
        context.sendBroadcast(intent, ClientCenter.getBroadcastReceiverPermission());
    }

    public void notifyUpdateUserInfoOnLocal(Context context) {
        Intent intent = new Intent();
        intent.setAction(BROADCAST_ACTION_UPDATE_USER_INFO_ONLOCAL);
        context.sendBroadcast(intent, ClientCenter.getBroadcastReceiverPermission());
    }

    public void notifyUserLogout(Context context) {

        Intent intent = new Intent();
        intent.setAction("com.lzx.reception_event_onuser_logout");
        context.sendBroadcast(intent, ClientCenter.getBroadcastReceiverPermission());
    }

    public void clearUserDataInSp() {
        // Erases the entry keyed by the client signature (skipped when that is empty), resets the
        // balance to "0" and turns auto-pay off; the in-memory gender is left as it was.
        String imei = ClientCenter.getClientUserInfo().getClientSignature();

        if (!TextUtils.isEmpty(imei)) {
            SharedPreUtils.getInstance().putString(imei, "");
        }
        SharedPreUtils.getInstance().putString("lzx..utils_key_userinfo_balance", "0");

        SettingUtils.settingAutoPey(false);
    }

    public int getUserGender() {
        return userGender;
    }

    public void setUserGender(int userGender) {
        this.userGender = userGender;
    }
}
