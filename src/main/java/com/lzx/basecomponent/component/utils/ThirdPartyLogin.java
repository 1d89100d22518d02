/*
 * Runs WeChat (type 1) and QQ (type 2) sign-in through the platform SDKs, then registers or signs
 * in with the backend using the resulting openId. login stores the context and listener that every
 * later callback reads, calls onStart2 and starts the platform flow. A WeChat auth code comes back
 * through onWeChatCode and is exchanged for a token, while a QQ result must be forwarded through
 * onActivityResult to QqLoginListener. Both paths end in loginWithThirdParty, which reports either
 * a backend UserInfo through onUserInfo or, for errcode 4000407, the platform profile through
 * onSuccessWithUser. A new login replaces the context and listener seen by pending callbacks.
 */
package com.lzx.basecomponent.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzx.basecomponent.component.bean.QQAccessTokenBean;
import com.lzx.basecomponent.component.bean.WXAccessTokenBean;
import com.lzx.basecomponent.component.bean.WXUserInfo;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.tb.rx_retrofit.http_receiver.HttpResponseListener;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;
import com.tb.rx_retrofit.tools.cache.CacheModel;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class ThirdPartyLogin {

    /**
     * Set on each login call and read by every HTTP listener, by Tencent creation and by QQ
     * logout. The QQ path casts it to Activity, so type 2 needs an Activity here.
     */
    Context context;
    /**
     * Callbacks null-check this field, but login calls onStart2 on it first, so login itself needs
     * a non-null listener.
     */
    LoginListener loginListener;
    private static ThirdPartyLogin instance;
    /**
     * Also used by QqUserInfoCallback to parse the QQ profile.
     */
    Gson gson = new Gson();
    /**
     * Created and registered on the first WeChat login, then reused.
     */
    private IWXAPI wxApi;

    //qq登录
    Tencent qqTencent;
    /**
     * Created by ensureInitialized. The same instance is handed to Tencent.login and
     * Tencent.onActivityResultData, so both results reach one listener.
     */
    private QqLoginListener qqListener;

    /**
     * Creates the singleton lazily, with the second null check made inside a lock on
     * PreferenceHelper.class.
     */
    public static ThirdPartyLogin getInstance() {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    instance = new ThirdPartyLogin();
                }
            }
        }
        return instance;
    }

    public void login(Context context, int type, LoginListener loginListener) {
        this.context = context;
        this.loginListener = loginListener;
        loginListener.onStart2();
        // Only types 1 and 2 start a flow; any other type leaves the listener with onStart2 and no
        // further callback.
        switch (type) {
            case 1:
                loginWeChat();
                break;
            case 2:
                loginQq();
                break;
        }
    }

    //第三方登录回调
    public void onWeChatCode(Context context, int type, String code) {
        // Only type 1 is handled, and its code is exchanged for an access token.
        if (type == 1) {//微信回调
            requestWeChatToken(code);
        }
    }

    private void requestWeChatToken(String code) {
        String baseUrl = "https://api.weixin.qq.com/sns/oauth2/access_token";
        String weChatApiId = "YOUR_WECHAT_APP_ID";
        String weChatApiSecret = "YOUR_WECHAT_APP_SECRET";
        // This is an OAuth code exchange that sends the app id, the secret and the one-time code
        // with grant_type authorization_code.
        String url = baseUrl + "?appid=" + weChatApiId + "&secret=" + weChatApiSecret + "&code=" + code + "&grant_type=authorization_code";

        TbHttpUtils tb = TbHttpUtils.getHttpApi();
        tb.get(url, new HttpResponseListener() {
            @Override
            public void onResponse(Response<String> response) {
                WXAccessTokenBean userInfo = gson.fromJson(response.body(), WXAccessTokenBean.class);
                // The backend call needs both openid and access_token. If either is missing, or
                // the body parses to null, a type 1 failure is reported.
                if (userInfo == null || TextUtils.isEmpty(userInfo.getOpenid())
                        || TextUtils.isEmpty(userInfo.getAccess_token())) {
                    if (loginListener != null) {
                        loginListener.onFailure2(1, "登录失败");
                    }
                    return;
                }
                loginWithThirdParty(1, userInfo.getOpenid(), userInfo.getAccess_token());
            }

            @Override
            public void onFailure(int code, String message) {
                if (loginListener != null) {
                    loginListener.onFailure2(1, message);
                }
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public CacheModel cacheModel() {
                return CacheModel.NORMAL;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 使用第三方的信息去登录
     */
    private void loginWithThirdParty(int loginType, String openId, String accessToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("identifier", openId);
        // WeChat (1) is sent as identityType "2", and every other type, QQ (2) included, is sent
        // as "4"; credential is always empty.
        params.put("identityType", loginType == 1 ? "2" : "4");
        params.put("credential", "");
        RequestFormat requestFormat = new RequestFormat();
        TbHttpUtils tb = TbHttpUtils.getHttpApi();
        tb.postFormData(ZXApi.get_thirdPartyReg, requestFormat.formatGet(params), new HttpResponseListener() {
            @Override
            public void onResponse(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // optInt gives 0 when errcode is absent, so a body without errcode takes the
                    // success branch.
                    int code = jsonObject.optInt("errcode");
                    // Errcode 4000407 moves the flow on to fetching the platform profile, which is
                    // then reported through onSuccessWithUser instead of onUserInfo.
                    if (code == 4000407) {
                        //获取第三方用户信息
                        switch (loginType) {
                            case 1:
                                fetchWeChatUserInfo(openId, accessToken);
                                break;
                            case 2:
                                fetchQqUserInfo(openId, accessToken);
                                break;
                        }
                    } else if (code == 0) {//登录成功
                        if (loginType == 2) {
                            // The QQ session is closed once the backend accepts the login.
                            qqTencent.logout(context);
                        }
                        String data = jsonObject.optString("data");
                        UserInfo loginInfo = gson.fromJson(data, UserInfo.class);
                        // If data does not parse to an object, no callback is made at all.
                        if (loginListener != null && loginInfo != null) {
                            loginListener.onUserInfo(loginInfo);
                        }
                    } else if (loginListener != null) {
                        loginListener.onFailure2(loginType, "登录失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (loginListener != null) {
                        loginListener.onFailure2(loginType, "登录失败");
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (loginListener != null) {
                    loginListener.onFailure2(loginType, message);
                }
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public CacheModel cacheModel() {
                return CacheModel.NORMAL;
            }
        });
    }

    private void fetchQqUserInfo(String openId, String accessToken) {
        // The QQ SDK request takes its credentials from qqTencent, which
        // QqLoginListener.onComplete filled through setOpenId and setAccessToken; the reply goes
        // to QqUserInfoCallback with this openId.
        com.tencent.connect.UserInfo userInfo = new com.tencent.connect.UserInfo(context, qqTencent.getQQToken());
        userInfo.getUserInfo(new QqUserInfoCallback(this, openId));
    }

    private void fetchWeChatUserInfo(String openId, String accessToken) {
        String baseUrl = "https://api.weixin.qq.com/sns/userinfo";
        // Fetches the WeChat profile using the token and openid from the code exchange.
        String url = baseUrl + "?access_token=" + accessToken + "&openid=" + openId;
        TbHttpUtils tb = TbHttpUtils.getHttpApi();
        tb.get(url, new HttpResponseListener() {
            @Override
            public void onResponse(Response<String> response) {
                WXUserInfo userInfo = gson.fromJson(response.body(), WXUserInfo.class);
                if (userInfo == null) {
                    if (loginListener != null) {
                        loginListener.onFailure2(1, "登录失败");
                    }
                    return;
                }
                Log.i("ljj", response.body());
                UserInfo info = new UserInfo();
                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    info.setUsername(userInfo.getNickname());
                }
                if (!TextUtils.isEmpty(userInfo.getHeadimgurl())) {
                    info.setAvatar(userInfo.getHeadimgurl());
                }
                // A sex of 0 leaves the field unset, and any other value is copied unchanged.
                if (userInfo.getSex() != 0) {
                    info.setSex(userInfo.getSex());
                }
                if (loginListener != null) {
                    loginListener.onSuccessWithUser(1, openId, info);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (loginListener != null) {
                    loginListener.onFailure2(1, message);
                }
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public CacheModel cacheModel() {
                return CacheModel.NORMAL;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });

    }


    /**
     * The authorization result arrives outside this class, and its code has to be passed to
     * onWeChatCode for the flow to continue.
     */
    private void loginWeChat() {
        if (wxApi == null) {
            String weChatApiId = "YOUR_WECHAT_APP_ID";
            wxApi = WXAPIFactory.createWXAPI(context, weChatApiId, false);
            wxApi.registerApp(weChatApiId);
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests profile access, which the later userinfo request relies on.
        req.scope = "snsapi_userinfo";
        req.state = "sample_read_platform";
        wxApi.sendReq(req);
    }

    private void loginQq() {
        ensureInitialized();
        // If the QQ session is already valid, nothing starts, so the listener gets no callback
        // after onStart2.
        if (!qqTencent.isSessionValid()) {
            qqTencent.login((Activity) context, "get_simple_userinfo", qqListener);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding the host activity's result here lets the QQ SDK deliver the login outcome to
        // qqListener; ensureInitialized creates that listener if no QQ login has run yet.
        ensureInitialized();
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }

    private void ensureInitialized() {
        // Creates the Tencent instance and the listener only when they are absent, so repeated
        // calls keep the same objects.
        if (qqTencent == null) {
            String qqApiId = "YOUR_QQ_APP_ID";
            qqTencent = Tencent.createInstance(qqApiId, context);
        }
        if (qqListener == null) {
            qqListener = new QqLoginListener();
        }
    }

    /**
     * Receives the QQ login result. QqUserInfoCallback extends this class for the profile step and
     * inherits onError and onCancel.
     */
    public class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (response == null) {
                if (loginListener != null) {
                    loginListener.onFailure2(2, "登录失败");
                }
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            // An empty JSON object counts as a failure, the same as a null response.
            if (jsonResponse != null && jsonResponse.length() == 0) {
                if (loginListener != null) {
                    loginListener.onFailure2(2, "登录失败");
                }
                return;
            }
            QQAccessTokenBean userInfo = gson.fromJson(jsonResponse.toString(), QQAccessTokenBean.class);
            // A missing openid or access token ends the flow silently, with no failure callback.
            if (TextUtils.isEmpty(userInfo.getOpenid())) {
                return;
            }
            if (TextUtils.isEmpty(userInfo.getAccess_token())) {
                return;
            }
            qqTencent.setOpenId(userInfo.getOpenid());//设置 QQ 用户的唯一标识
            // expires_in is passed as text. These two setters give qqTencent the credentials that
            // the later profile request uses.
            qqTencent.setAccessToken(userInfo.getAccess_token(),
                    String.valueOf(userInfo.getExpires_in()));//设置 QQ 用户的 access token
            loginWithThirdParty(2, userInfo.getOpenid(), userInfo.getAccess_token());
        }

        @Override
        public void onError(UiError error) {
            if (loginListener != null) {
                // An error reports a type 2 failure and then drops the QQ session.
                loginListener.onFailure2(2, error.errorMessage);
            }
            qqTencent.logout(context);
        }

        @Override
        public void onCancel() {
            // Cancelling only logs out, and the listener is not told.
            qqTencent.logout(context);
        }
    }

    /**
     * Callbacks carry the login type, 1 for WeChat and 2 for QQ. onUserInfo carries the backend's
     * UserInfo, while onSuccessWithUser carries a platform profile for an openId.
     */
    public interface LoginListener {
        void onStart2();
        void onFailure2(int type, String message);
        void onSuccessWithUser(int type, String openId, UserInfo userInfo);
        void onUserInfo(UserInfo userInfo);
    }

}
