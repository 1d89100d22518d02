/*
 * Handles the QQ profile response that is fetched when the backend asks for user details. It turns
 * the nickname, avatar and gender into a UserInfo and passes it, with the QQ openId, to the login
 * listener as type 2. It reuses the owning ThirdPartyLogin's listener, gson and Tencent instance,
 * and only overrides onComplete, so errors and cancellation follow QqLoginListener.
 */
package com.lzx.basecomponent.component.utils;

import android.text.TextUtils;
import android.util.Log;

import com.lzx.basecomponent.component.bean.QQUserInfo;
import com.lzx.sdk.reader_business.entity.UserInfo;

import org.json.JSONObject;

class QqUserInfoCallback extends ThirdPartyLogin.QqLoginListener {

    final ThirdPartyLogin thirdPartyLogin;
    final String openId;

    QqUserInfoCallback(ThirdPartyLogin thirdPartyLogin, String openId) {
        // QqLoginListener is an inner class, so its constructor is called with the given
        // ThirdPartyLogin as the enclosing instance.
        thirdPartyLogin.super();
        this.thirdPartyLogin = thirdPartyLogin;
        this.openId = openId;
    }

    @Override
    public void onComplete(Object response) {
        if (response == null) {
            if (thirdPartyLogin.loginListener != null) {
                thirdPartyLogin.loginListener.onFailure2(2, "登录失败");
            }
            return;
        }
        JSONObject jsonResponse = (JSONObject) response;
        if (jsonResponse != null && jsonResponse.length() == 0) {
            if (thirdPartyLogin.loginListener != null) {
                thirdPartyLogin.loginListener.onFailure2(2, "登录失败");
            }
            return;
        }
        Log.i("ljj", jsonResponse.toString());
        QQUserInfo userInfo = thirdPartyLogin.gson.fromJson(jsonResponse.toString(), QQUserInfo.class);
        UserInfo info = new UserInfo();
        if (!TextUtils.isEmpty(userInfo.getNickname())) {
            info.setUsername(userInfo.getNickname());
        }
        if (!TextUtils.isEmpty(userInfo.getFigureurl_qq_2())) {
            info.setAvatar(userInfo.getFigureurl_qq_2());
        }
        if (!TextUtils.isEmpty(userInfo.getGender())) {
            // 男 maps to 1 and 女 maps to 2; any other gender text leaves sex unset.
            if (TextUtils.equals(userInfo.getGender(), "男")) {
                info.setSex(1);
            } else if (TextUtils.equals(userInfo.getGender(), "女")) {
                info.setSex(2);
            }
        }

        if (thirdPartyLogin.loginListener != null) {
            thirdPartyLogin.loginListener.onSuccessWithUser(2, openId, info);
        }
        // The QQ session is logged out after the profile has been reported.
        thirdPartyLogin.qqTencent.logout(thirdPartyLogin.context);
    }
}
