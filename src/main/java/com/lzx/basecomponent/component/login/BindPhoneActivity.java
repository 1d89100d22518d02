/*
 * Screen that binds a phone number to a third-party account during its first login. start packs
 * the account's type, openId, nickName, gender and avatar into extras and launches the screen for
 * a result; onLayoutLoaded reuses the SMS-login layout, relabels its button and hides the
 * password-login switch. The send button checks for an 11-character phone and requests a code,
 * while the bind button posts the phone, the code and the stored extras to third-party
 * registration. On success the returned clientSignature and the login time are saved to
 * preferences and passed to LZXReadSDKRute, then the screen finishes with RESULT_OK. The shared
 * countDownTimer keeps the send button locked for 60 seconds after a code is sent.
 */
package com.lzx.basecomponent.component.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lzx.basecomponent.AppResource;
import com.lzx.basecomponent.component.base.BaseActivity;
import com.lzx.basecomponent.component.utils.PreferenceHelper;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.StringRes;
import com.lzx.sdk.reader_business.http.response_entity.UserInfoRes;
import com.rg.ui.basetitle.TBaseTitleBar;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方账号首次登录时绑定手机号: 短信验证后以第三方信息注册并登录, 成功返回 RESULT_OK
 */
public class BindPhoneActivity extends BaseActivity {

    /**
     * start passes this to startActivityForResult; the caller matches requestCode against it to
     * pick up the RESULT_OK set after a successful bind.
     */
    public static final int REQUEST_CODE = 1002;

    private EditText phoneInput;
    private EditText smsCodeInput;
    private Button sendCodeButton;
    /**
     * Created in onLayoutLoaded, started only once a code request succeeds, and cancelled in
     * onDestroy so its ticks stop touching the button after the screen goes.
     */
    private CountDownTimer countDownTimer;

    /**
     * @param type   1 微信, 2 QQ
     * @param openId 第三方账号标识
     * @param gender "0" 未知, "1" 男, "2" 女
     */
    public static void start(Activity activity, int type, String openId, String nickName, String gender, String avatar) {
        // These extra keys are the ones bindPhone reads back through getIntent(); renaming one
        // here must be matched there.
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("openId", openId);
        intent.putExtra("nickName", nickName);
        intent.putExtra("gender", gender);
        intent.putExtra("avatar", avatar);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onLayoutLoaded(Bundle bundle) {
        // Reuses the SMS-code login layout; the lines below relabel its main button as bind and
        // hide the switch to password login.
        setContentLayout(AppResource.LayoutRes.login_sms_code);
        getTitleBar().setBackgroundResource(R.color.skin_color_page_FGC);
        addSetStatus(getResources().getColor(R.color.skin_color_page_FGC));
        TBaseTitleBar titleBar = getTitleBar();
        RadioButton centerBtn = titleBar.getCenterBtn();
        centerBtn.setText("绑定手机号");
        centerBtn.setTextColor(getResources().getColor(AppResource.ColorRes.skin_textClor_dark));
        titleBar.setLeftButton(AppResource.IconRes.lzxsdk_ic_arrow_left_dark);
        titleBar.setLeftBtnOnClickListener(new TBaseTitleBar.OnTbaseTitleLeftViewClickListener() {
            @Override
            public void onClick(View arg0) {
                // Leaving through the back arrow sets no result, so the caller receives
                // RESULT_CANCELED.
                finish();
            }
        });

        phoneInput = findViewById(AppResource.IdRes.et_phone_number);
        smsCodeInput = findViewById(AppResource.IdRes.et_sms_code);
        sendCodeButton = findViewById(AppResource.IdRes.btn_send_sms_code);
        Button bindButton = findViewById(AppResource.IdRes.btn_login_sms);
        bindButton.setText("绑定");
        findViewById(AppResource.IdRes.tv_switch_password_login).setVisibility(View.GONE);
        // The activity itself handles both clicks; onClick tells the two buttons apart by view id.
        sendCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        // 60,000 ms in total with a tick every 1,000 ms; integer division drops the fraction, e.g.
        // 42,500 ms left shows "42 秒", and onFinish restores the label and clickability.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(millisUntilFinished / 1000 + " 秒");
            }

            @Override
            public void onFinish() {
                sendCodeButton.setText("获取验证码");
                sendCodeButton.setClickable(true);
            }
        };
    }

    @Override
    public void onClick(View view) {
        // The phone is checked by length only: after trimming, exactly 11 characters passes, so "
        // 13800000000 " is accepted and the 10-character "1380000000" is rejected.
        String phone = phoneInput.getText().toString().trim();
        if (view.getId() == AppResource.IdRes.btn_send_sms_code) {
            if (phone.length() == 11) {
                requestSmsCode(phone);
            } else {
                showToast("请输入正确的手机号");
            }
        } else if (view.getId() == AppResource.IdRes.btn_login_sms) {
            String code = smsCodeInput.getText().toString().trim();
            // Binding needs an 11-character phone and a non-empty code; the code's format is left
            // to the server.
            if (phone.length() != 11 || TextUtils.isEmpty(code)) {
                showToast("请输入手机号和验证码");
                return;
            }
            bindPhone(phone, code);
        }
    }

    private void requestSmsCode(String phone) {
        // Disabled before the request so repeated taps cannot send several codes; failure
        // re-enables it at once, while success leaves that to the timer's onFinish.
        sendCodeButton.setClickable(false);
        Map<String, Object> params = new HashMap<>();
        params.put("tel", phone);
        params.put("type", 2);
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_sendCode, new RequestFormat().formatGet(params), new ZXHttpResponseV2<StringRes>() {
            @Override
            public void onSuccess(StringRes obj) {
                countDownTimer.start();
            }

            @Override
            public void onFailure(String code, String msg) {
                sendCodeButton.setClickable(true);
                showToast(msg);
            }
        });
    }

    /**
     * 以第三方账号信息和手机号注册, 登录结果与短信登录相同处理
     */
    private void bindPhone(String phone, String code) {
        Intent intent = getIntent();
        Map<String, Object> params = new HashMap<>();
        params.put("identifier", intent.getStringExtra("openId"));
        // Type 1 is sent as identityType "2" and every other value, QQ's 2 included, as "4"; a
        // missing type extra defaults to 1.
        params.put("identityType", intent.getIntExtra("type", 1) == 1 ? "2" : "4");
        params.put("credential", "");
        params.put("tel", phone);
        params.put("code", code);
        params.put("nickName", intent.getStringExtra("nickName"));
        params.put("avatar", intent.getStringExtra("avatar"));
        // sex takes the gender string exactly as passed to start, e.g. "1".
        params.put("sex", intent.getStringExtra("gender"));
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_thirdPartyReg, new RequestFormat().formatGet(params), new ZXHttpResponseV2<UserInfoRes>() {
            @Override
            public void onSuccess(UserInfoRes result) {
                // Success requires data, a positive userId and a non-empty clientSignature;
                // anything else shows a retry toast and leaves the screen open.
                if (result.getData() == null || result.getData().getUserId() <= 0
                        || TextUtils.isEmpty(result.getData().getClientSignature())) {
                    showToast("请稍后再试");
                    return;
                }
                String clientSignature = result.getData().getClientSignature();
                // The login time and signature are stored before LZXReadSDKRute is updated, and
                // only after that is RESULT_OK set for the caller's onActivityResult with
                // REQUEST_CODE.
                PreferenceHelper.getInstance().putLong("lzx.utils_login_time", System.currentTimeMillis());
                PreferenceHelper.getInstance().putString("lzx.utils_login_signature", clientSignature);
                LZXReadSDKRute.updateClientUserInfo(clientSignature);
                showToast("绑定成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String code, String msg) {
                // Error code "4000406" is shown as a wrong-code message, and any other failure
                // shows the server's msg as is; the screen stays open for another try.
                showToast("4000406".equals(code) ? "验证码错误" : msg);
            }
        });
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so onTick and onFinish never run against the button of a destroyed
        // screen.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
