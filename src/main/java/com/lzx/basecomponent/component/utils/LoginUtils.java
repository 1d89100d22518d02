/*
 * Runs WeChat and QQ login through one shared instance that holds the current context, listener
 * and SDK handles. sendThirdLoginReq stores the context and listener, then starts the WeChat auth
 * request or the QQ login. WeChat's auth code must come back through getOpenId, which exchanges it
 * for a token. QQ's result arrives through setActivityResult into BaseUiListener. Both paths meet
 * in checkUserHasRegistered: a known account goes to onHasRegistered, an unknown one leads to a
 * profile fetch reported by onSuccess, and errors go to onFailed. Because the listener and context
 * are single fields, a new request replaces those of one still running.
 */
package com.lzx.basecomponent.component.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lzx.basecomponent.component.bean.QQAccessTokenBean;
import com.lzx.basecomponent.component.bean.QQUserInfo;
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

/**
 * 拉取三方账号信息
 */

public class LoginUtils {

    /**
     * Type codes passed to sendThirdLoginReq and getOpenId and reported back in onFailed and
     * onSuccess; the switch in sendThirdLoginReq uses the literals 1 and 2, which match these.
     */
    public static final int LOGIN_WX = 1;
    public static final int LOGIN_QQ = 2;

    private static LoginUtils mInstance;

    private Gson gson = new Gson();

    /**
     * A single listener shared by the QQ login call and setActivityResult; getTencent creates it.
     */
    private BaseUiListener mbaseUiListener;

    /**
     * Created once by getTencent with the context of that first call; later QQ calls reuse it.
     */
    private Tencent mTencent;
    /**
     * Replaced on each sendThirdLoginReq. It is read by every HTTP callback's getContext and by
     * the QQ SDK calls, and is cast to Activity for QQ login.
     */
    private Context mContext;

    //微信第一步
    private static final String WX_URL_GET_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    //获取微信用户信息
    private static final String WX_URL_GET_USER_INFO = "https://api.weixin.qq.com/sns/userinfo";


    /**
     * Created and registered on the first WeChat request, then reused for every later one.
     */
    private IWXAPI iwxapi;


    /**
     * Replaced per request; onStart is called on it without a null check, so callers must pass a
     * non-null listener.
     */
    private OnThirdLoginingListener listener;

    /**
     * The null check is repeated inside the lock, so two threads that both saw null still create
     * only one instance; the lock object is SharedPreUtils.class.
     */
    public static LoginUtils getInstance() {
        if (mInstance == null) {
            synchronized (SharedPreUtils.class) {
                if (mInstance == null) {
                    mInstance = new LoginUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 发起三方授权登录
     * 微信的授权结果通过getOpenId传回，QQ需要在onActivityResult中调用setActivityResult
     */
    public void sendThirdLoginReq(Context context, int type, OnThirdLoginingListener listener) {
        // The context and listener are stored before the request is sent because every later
        // callback reads these fields. A type other than 1 or 2 sends nothing after onStart, so
        // the listener gets no further callback.
        mContext = context;
        this.listener = listener;
        listener.onStart();
        switch (type) {
            case 1:
                sendWXLoginReq();
                break;
            case 2:
                sendQQLoginReq();
                break;
        }
    }


    /**
     * 获取三方授权账号的openid
     */
    public void getOpenId(Context context, int type, String code) {
        // Only LOGIN_WX does anything here; for QQ the token reaches BaseUiListener through
        // setActivityResult instead.
        if (type == LOGIN_WX) {
            getWXAccessToken(code);
        }
    }

    /**
     * 微信第一步
     */
    private void getWXAccessToken(String code) {
        // Exchanges the one-time auth code for an openid and access token using grant_type
        // authorization_code.
        String url = WX_URL_GET_ACCESS_TOKEN +
                "?appid=" + "YOUR_WX_APP_ID" +
                "&secret=" + "YOUR_WX_APP_SECRET" +
                "&code=" + code + "&grant_type=authorization_code";

        TbHttpUtils.getHttpApi().get(url, new HttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(Response<String> response) {
                //获取微信授权之后的信息
                WXAccessTokenBean tokenBean = gson.fromJson(response.body(), WXAccessTokenBean.class);
                // Both openid and token are needed for the next steps. A body that parses but
                // lacks either, such as an error reply, ends in onFailed with the fixed message.
                if (tokenBean == null || TextUtils.isEmpty(tokenBean.getOpenid())
                        || TextUtils.isEmpty(tokenBean.getAccess_token())) {
                    if (listener != null) {
                        listener.onFailed(LOGIN_WX, "登录失败");
                    }
                    return;
                }
                checkUserHasRegistered(LOGIN_WX, tokenBean.getOpenid(), tokenBean.getAccess_token());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFailed(LOGIN_WX, errorMsg);
                }
            }

            @Override
            public Context getContext() {
                // Returns whatever mContext holds when the callback runs, which is the context of
                // the latest request.
                return mContext;
            }

            @Override
            public CacheModel cacheModel() {
                return CacheModel.NORMAL;
            }
        });
    }

    /**
     * 查看是否注册
     *
     * @param openId 非常注意这个openId是三方授权登录之后的标识
     */

    private void checkUserHasRegistered(final int type, final String openId, final String accessToken) {
        // The form sent has three fields: identifier is the third-party openid, identityType is
        // chosen from the type, and credential is empty. For example, LOGIN_QQ (2) maps to "4".
        RequestFormat formatter = new RequestFormat();
        Map<String, Object> params = new HashMap<>();
        //identityType：2为微信，4为QQ
        params.put("identifier", openId);
        params.put("identityType", type == 1 ? "2" : "4");
        params.put("credential", "");
        String newFormat = formatter.formatGet(params);

        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_thirdPartyReg, newFormat, new HttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // optInt gives 0 when errcode is absent, so a body without it takes the
                    // registered branch below.
                    int errorCode = jsonObject.optInt("errcode");

                    // Only this code leads to a profile fetch; the access token is passed on
                    // because both profile calls need it.
                    if (errorCode == 4000407) {
                        //账号未注册
                        switch (type) {
                            case LOGIN_WX:
                                //拉取用户信息
                                getWXUserInfo(openId, accessToken);
                                break;
                            case LOGIN_QQ:
                                getQQuserInfo(openId, accessToken);
                                break;
                        }
                    } else if (errorCode == 0) {
                        if (type == LOGIN_QQ) {
                            // Ends the QQ session so that the next QQ login finds no valid session
                            // and shows the login screen again.
                            mTencent.logout(mContext);
                        }
                        //账号已注册
                        String data = jsonObject.optString("data");
                        // If data is missing or parses to null, the listener gets no callback at
                        // all.
                        UserInfo userInfo = gson.fromJson(data, UserInfo.class);
                        if (listener != null) {
                            if (userInfo != null) {
                                listener.onHasRegistered(userInfo);
                            }
                        }
                    } else if (listener != null) {
                        // Any other errcode is reported as a generic failure.
                        listener.onFailed(type, "登录失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onFailed(type, "登录失败");
                    }
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFailed(type, errorMsg);
                }
            }

            @Override
            public Context getContext() {
                return mContext;
            }

            @Override
            public CacheModel cacheModel() {
                return CacheModel.NORMAL;
            }
        });
    }

    /**
     * 获取QQ的info信息
     */
    private void getQQuserInfo(final String openId, final String accessToken) {
        // Relies on the openid and token that BaseUiListener.onComplete stored in mTencent before
        // it called checkUserHasRegistered.
        com.tencent.connect.UserInfo qqinfo = new com.tencent.connect.UserInfo(mContext, mTencent.getQQToken());

        // Only onComplete is overridden. A failed profile fetch therefore uses the inherited
        // onError, which reports onFailed and logs out, and a cancel only logs out.
        BaseUiListener baseUiListener = new BaseUiListener() {
            @Override
            public void onComplete(Object o) {
                if (o == null) {
                    if (listener != null) {
                        listener.onFailed(LOGIN_QQ, "登录失败");
                    }
                    return;
                }
                // The result is cast to JSONObject; an empty object counts as a failure.
                JSONObject response = (JSONObject) o;
                if (response != null && response.length() == 0) {
                    if (listener != null) {
                        listener.onFailed(LOGIN_QQ, "登录失败");
                    }
                    return;
                }
                Log.i("dev", o.toString());
                QQUserInfo userInfo = gson.fromJson(o.toString(), QQUserInfo.class);
                UserInfo infoRef = new UserInfo();
                if (!TextUtils.isEmpty(userInfo.getNickname())) {
                    infoRef.setUsername(userInfo.getNickname());
                }
                if (!TextUtils.isEmpty(userInfo.getFigureurl_qq_2())) {
                    infoRef.setAvatar(userInfo.getFigureurl_qq_2());
                }
                // Only the two fixed gender strings map to sex 1 or 2; any other value leaves sex
                // unset.
                if (!TextUtils.isEmpty(userInfo.getGender())) {
                    if (TextUtils.equals(userInfo.getGender(), "男")) {
                        infoRef.setSex(1);
                    } else if (TextUtils.equals(userInfo.getGender(), "女")) {
                        infoRef.setSex(2);
                    }
                }
                if (listener != null) {
                    listener.onSuccess(LOGIN_QQ, openId, infoRef);
                }
                // Logs out after a new-account profile fetch as well, so every finished QQ path
                // here leaves no active session.
                mTencent.logout(mContext);
            }
        };
        qqinfo.getUserInfo(baseUiListener);
    }

    /**
     * 获取微信的user信息
     */
    private void getWXUserInfo(final String openId, final String accessToken) {
        // Uses the openid and token from the token exchange.
        String url = WX_URL_GET_USER_INFO +
                "?access_token=" + accessToken +
                "&openid=" + openId;

        TbHttpUtils.getHttpApi().get(url, new HttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(Response<String> response) {
                WXUserInfo wxUserInfo = gson.fromJson(response.body(), WXUserInfo.class);
                if (wxUserInfo == null) {
                    if (listener != null) {
                        listener.onFailed(LOGIN_WX, "登录失败");
                    }
                    return;
                }
                Log.i("dev", response.body());
                UserInfo info = new UserInfo();
                if (!TextUtils.isEmpty(wxUserInfo.getNickname())) {
                    info.setUsername(wxUserInfo.getNickname());
                }
                if (!TextUtils.isEmpty(wxUserInfo.getHeadimgurl())) {
                    info.setAvatar(wxUserInfo.getHeadimgurl());
                }
                // A sex of 0 is left unset; any other value is copied as it is.
                if (wxUserInfo.getSex() != 0) {
                    info.setSex(wxUserInfo.getSex());
                }
                if (listener != null) {
                    listener.onSuccess(LOGIN_WX, openId, info);
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onFailed(LOGIN_WX, errorMsg);
                }
            }

            @Override
            public Context getContext() {
                return mContext;
            }

            @Override
            public CacheModel cacheModel() {
                return CacheModel.NORMAL;
            }
        });
    }


    /**
     * 发送微信登录信息至iwxapi
     */
    private void sendWXLoginReq() {
        // Created with the context of the first WeChat request and registered with the app id only
        // then.
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
            // 将应用的appId注册到微信
            iwxapi.registerApp("YOUR_WX_APP_ID");
        }
        SendAuth.Req req = new SendAuth.Req();
        // The snsapi_userinfo scope is what allows the later userinfo call; state is a fixed
        // string sent with the request.
        req.scope = "snsapi_userinfo";
        req.state = "example_read_platform";
        // The result returns outside this class; the caller must pass the auth code to getOpenId
        // to continue.
        iwxapi.sendReq(req);
    }


    private void sendQQLoginReq() {
        getTencent();
        // If a QQ session is already valid, nothing is sent and the listener hears nothing after
        // onStart. mContext must be an Activity, or the cast throws.
        if (!mTencent.isSessionValid()) {
            mTencent.login((Activity) mContext, "get_simple_userinfo", mbaseUiListener);
        }
    }


    /**
     * 实现qq登录成功的回调
     * 需要在qq登录的activity重写onActivityResult
     */
    public void setActivityResult(int requestCode, int resultCode, Intent data) {
        // Makes sure mTencent and mbaseUiListener exist before the SDK routes the result to that
        // listener.
        getTencent();
        Tencent.onActivityResultData(requestCode, resultCode, data, mbaseUiListener);
    }


    /**
     * Handles the QQ login result: it checks the token JSON, stores the openid and token in
     * mTencent, then starts the registration check.
     */
    public class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            if (o == null) {
                if (listener != null) {
                    listener.onFailed(LOGIN_QQ, "登录失败");
                }
                return;
            }
            JSONObject response = (JSONObject) o;
            if (response != null && response.length() == 0) {
                if (listener != null) {
                    listener.onFailed(LOGIN_QQ, "登录失败");
                }
                return;
            }
            QQAccessTokenBean tokenBean = gson.fromJson(o.toString(), QQAccessTokenBean.class);
            // A missing openid or token returns without any listener callback.
            if (TextUtils.isEmpty(tokenBean.getOpenid())) {
                return;
            }
            if (TextUtils.isEmpty(tokenBean.getAccess_token())) {
                return;
            }
            mTencent.setOpenId(tokenBean.getOpenid());
            // Stored so that the QQToken used by getQQuserInfo carries this openid and token;
            // expires_in is passed as a string.
            mTencent.setAccessToken(tokenBean.getAccess_token(), String.valueOf(tokenBean.getExpires_in()));

            checkUserHasRegistered(LOGIN_QQ, tokenBean.getOpenid(), tokenBean.getAccess_token());
        }

        @Override
        public void onError(UiError uiError) {
            if (listener != null) {
                listener.onFailed(LOGIN_QQ, uiError.errorMessage);
            }
            mTencent.logout(mContext);
        }

        @Override
        public void onCancel() {
            // A cancel only logs out and does not notify the listener.
            mTencent.logout(mContext);
        }
    }

    /**
     * 初始化Tencent
     */
    private void getTencent() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", mContext);
        }
        if (mbaseUiListener == null) {
            mbaseUiListener = new BaseUiListener();
        }
    }

    /**
     * 三方登录结果回调
     */
    public interface OnThirdLoginingListener {
        void onStart();

        void onFailed(int type, String error);

        void onSuccess(int type, String openId, UserInfo userInfo);

        void onHasRegistered(UserInfo userInfo);
    }
}
