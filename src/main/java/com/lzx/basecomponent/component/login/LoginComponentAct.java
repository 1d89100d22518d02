/*
 * Login screen that signs a user in either with a phone number and SMS code or through a
 * third-party login, then saves the returned client signature and closes. The send, login,
 * page-switch and third-party buttons all go through onClick, and each of the three login paths
 * must first pass checkAgreement. The SMS path requests a code, starts a 60-second countdown on
 * the send button and watches the clipboard for a six-digit code. The third-party path hands
 * loginCallback to ThirdPartyLogin and gets follow-up data through the EventBus subscriber and
 * onActivityResult. The timer callbacks, the phone TextWatcher and requestSmsCode share
 * countDownTimer, lastRequestedPhone and countdownUiEnabled to keep the send button in step with
 * the number typed.
 */
package com.lzx.basecomponent.component.login;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputEditText;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lzx.basecomponent.AppResource;
import com.lzx.basecomponent.component.base.BaseActivity;
import com.lzx.basecomponent.component.bean.LoginEvent;
import com.lzx.basecomponent.component.utils.ThirdPartyLogin;
import com.lzx.basecomponent.component.utils.PreferenceHelper;
import com.lzx.basecomponent.data.common.AppInfo;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.UserInfo;
import com.lzx.sdk.reader_business.http.contact.RequestFormat;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.StringRes;
import com.lzx.sdk.reader_business.http.response_entity.UserInfoRes;
import com.rg.ui.basetitle.TBaseTitleBar;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginComponentAct extends BaseActivity {
    // Views
private ViewPager viewPager;
    private Button sendCodeButton, smsLoginButton, passwordLoginButton;
    private TextInputEditText phoneInput, smsCodeInput, passwordPhoneInput, passwordInput;
    CheckBox agreementBox;
    AlertDialog agreementDialog;

    // Data
    private List<View> pageViews;
    /**
     * Runs for 60 s with 1 s ticks and is started only after the send-code request succeeds. Its
     * onFinish is also called directly to reset the button.
     */
    private CountDownTimer countDownTimer;
    /**
     * Phone number the current countdown belongs to. It is null when no countdown is pending, and
     * the TextWatcher then ignores edits.
     */
    private String lastRequestedPhone = null;

    // State control
    private boolean countdownUiEnabled = true;

    // Regex
    private String phoneRegex = "^1([38][0-9]|4[579]|5[0-3,5-9]|6[6]|7[0-3,5-8]|9[89])\\d{8}$";
    /**
     * Used with String.matches, which must match the whole string, so only exactly six digits
     * qualify: "123456" passes, while "1234567" or "code 123456" do not.
     */
    private String smsCodeRegex = "\\d{6}";

    private ThirdPartyLogin.LoginListener loginCallback;

    /**
     * Mirrors the checkbox through its change listener. checkAgreement and the agreement-text
     * toggle read this flag, not the checkbox.
     */
    private boolean agreementChecked = false;

    // 同时监听读取验证码
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    /**
     * Set by listenClipboard on first use, so repeated send-code taps register only one clipboard
     * listener.
     */
    private boolean clipboardListening = false;

    @Override
    public void onLayoutLoaded(Bundle bundle) {
        setContentLayout(AppResource.LayoutRes.act_login);
        viewPager = (ViewPager) findViewById(AppResource.IdRes.al_fl_container);
        pageViews = new ArrayList<>(2);

        ImageView logo = findViewById(AppResource.IdRes.iv_login_icon);
        TextView appNameTextview = findViewById(AppResource.IdRes.tv_app_name);

        logo.setImageResource(AppInfo.getInstance().getAppLogo());
        appNameTextview.setText(AppInfo.getInstance().getAppName());

        setupViews();

        // A user with a positive id and a signature is logged in directly. onSuccessWithUser
        // instead sends the user to BindPhoneActivity first, and onStart2 does nothing.
        loginCallback= new ThirdPartyLogin.LoginListener() {
            @Override
            public void onStart2() {

            }

            @Override
            public void onUserInfo(UserInfo userInfos) {
                // A non-positive user id or an empty signature stops the login with a toast, and
                // the screen stays open.
                if (userInfos.getUserId() > 0) {
                    String clientSignature = userInfos.getClientSignature();
                    if (clientSignature == null || clientSignature.isEmpty()) {
                        showToast("缺少签名");
                        return;
                    }
                    // Saves the login time and signature to preferences, passes the signature to
                    // LZXReadSDKRute, then closes. A successful SMS login ends with the same three
                    // steps.
                    PreferenceHelper.getInstance().putLong("lzx.utils_login_time", System.currentTimeMillis());
                    PreferenceHelper.getInstance().putString("lzx.utils_login_signature", clientSignature);
                    LZXReadSDKRute.updateClientUserInfo(clientSignature);
                    finish();
                } else {
                    showToast("缺少用户ID");
                }
            }

            @Override
            public void onFailure2(int code, String error) {
                showToast(error);
            }

            @Override
            public void onSuccessWithUser(int code, String signContent, UserInfo userInfo) {
                if (TextUtils.isEmpty(signContent)){
                    showToast("获取用户信息失败");
                    return;
                }
                String nickName = userInfo.getUsername();
                String avatar = userInfo.getAvatar();
                String gender;
                // A missing sex value is sent as "0", and a null or empty nickname or avatar
                // becomes an empty string, so BindPhoneActivity gets non-null values for all
                // three.
                if (userInfo.getSex() ==null){
                    gender = "0";
                }else
                    gender = String.valueOf(userInfo.getSex());
                BindPhoneActivity.start(LoginComponentAct.this,code, signContent,
                        TextUtils.isEmpty(nickName) ? "" :nickName,
                        gender ,
                        TextUtils.isEmpty(avatar)? "" : avatar);
            }
        };

        // Lets the Event method receive LoginEvent posts. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Assigns every view field that onClick, the timer and the watcher use, so it must run before
     * any of them fire.
     */
    private void setupViews() {
        getTitleBar().setBackgroundResource(R.color.skin_color_page_FGC);
        addSetStatus(getResources().getColor(R.color.skin_color_page_FGC));
        TBaseTitleBar title = getTitleBar();
        RadioButton centerBtn = title.getCenterBtn();
        centerBtn.setText("账号登录");
        centerBtn.setTextColor(getResources().getColor(AppResource.ColorRes.skin_textClor_dark));
        title.setLeftButton(AppResource.IconRes.lzxsdk_ic_arrow_left_dark);
        title.setLeftBtnOnClickListener(new TBaseTitleBar.OnTbaseTitleLeftViewClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        agreementBox =findViewById(AppResource.IdRes.rb_login_agreement);
        ImageView qqLogin = (ImageView) findViewById(AppResource.IdRes.iv_login_qq);
        ImageView wechatLogin = (ImageView) findViewById(AppResource.IdRes.iv_login_wechat);
        TextView agreementText = (TextView) findViewById(AppResource.IdRes.tv_login_agreement);

        qqLogin.setOnClickListener(this);
        wechatLogin.setOnClickListener(this);
        setupAgreementText(agreementText);

        // --- View Page Setup ---
        // SMS Page
        View smsPageView = LayoutInflater.from(this).inflate(AppResource.LayoutRes.login_sms_code, null);
        phoneInput = smsPageView.findViewById(AppResource.IdRes.et_phone_number);
        smsCodeInput = smsPageView.findViewById(AppResource.IdRes.et_sms_code);
        sendCodeButton = smsPageView.findViewById(AppResource.IdRes.btn_send_sms_code);
        smsLoginButton = smsPageView.findViewById(AppResource.IdRes.btn_login_sms);
        TextView btnSwitchToPassword = smsPageView.findViewById(AppResource.IdRes.tv_switch_password_login);

        // Password Page
        View passwordPageView = LayoutInflater.from(this).inflate(AppResource.LayoutRes.login_password, null);
        passwordPhoneInput = passwordPageView.findViewById(AppResource.IdRes.et_phone_number_password);
        passwordInput = passwordPageView.findViewById(AppResource.IdRes.et_password);
        passwordLoginButton = passwordPageView.findViewById(AppResource.IdRes.btn_login_password);
        TextView btnSwitchToSms = passwordPageView.findViewById(AppResource.IdRes.tv_switch_sms_login);

        sendCodeButton.setOnClickListener(this);
        smsLoginButton.setOnClickListener(this);
        btnSwitchToPassword.setOnClickListener(this);
        passwordLoginButton.setOnClickListener(this);
        btnSwitchToSms.setOnClickListener(this);


        // pageViews holds only the SMS page, so the pager shows a single page. The
        // switch-to-password link on it is hidden to match.
        pageViews.add(smsPageView);
        btnSwitchToPassword.setVisibility(View.GONE);

        LoginPagerAdapter adapter = new LoginPagerAdapter();
        viewPager.setAdapter(adapter);

        // --- Countdown Timer ---
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks are skipped while the screen is finishing or while countdownUiEnabled is
                // false (the user typed another number). The timer itself keeps running, so the
                // countdown reappears at the right value if the number is restored.
                if (!isFinishing() && countdownUiEnabled) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Shows whole seconds left by integer division, for example 59000 ms
                            // becomes "59 秒".
                            sendCodeButton.setText(String.valueOf(millisUntilFinished / 1000) + " 秒");
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                // Restores the label and clickability and clears lastRequestedPhone, so the
                // watcher stops reacting until the next request.
                sendCodeButton.setText("获取验证码");
                setSendCodeEnabled(true);
                countdownUiEnabled = true;
                lastRequestedPhone = null;
            }
        };

        // --- TextWatcher ---
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Only a full 11-character number after a code request is considered. If the code
                // went to number A and the user types number B, the countdown text is hidden and
                // sending is allowed again. Typing A again shows the countdown and blocks
                // resending.
                String currentPhone = phoneInput.getText().toString().trim();
                if (currentPhone.length() == 11 && lastRequestedPhone != null) {
                    if (!currentPhone.equals(lastRequestedPhone)) {
                        countdownUiEnabled = false;
                        sendCodeButton.setText("获取验证码");
                        setSendCodeEnabled(true);
                    } else {
                        countdownUiEnabled = true;
                        // If still on cooldown for this number, keep sending disabled
                        setSendCodeEnabled(false);
                    }
                }
            }
        });
    }


    /**
     * Builds the agreement line from two ClickableSpan links that open WebviewActivity with URLs
     * from AppInfo. LinkMovementMethod is needed for the spans to receive taps.
     */
    private void setupAgreementText(TextView tv) {
        SpannableString userAgreement = new SpannableString("《用户服务协议》");
        userAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebviewActivity.start(LoginComponentAct.this, "用户服务协议", AppInfo.getInstance().getAgreemnetService());
            }
        }, 0, userAgreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString privacyPolicy = new SpannableString("《隐私协议》");
        privacyPolicy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebviewActivity.start(LoginComponentAct.this, "隐私协议", AppInfo.getInstance().getAgreemnetPrivacy());
            }
        }, 0, privacyPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv.setText("我已阅读并同意");
        tv.append(userAgreement);
        tv.append("和");
        tv.append(privacyPolicy);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // A tap on the text outside the links flips the checkbox, using agreementChecked as the
        // current state.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreementBox.setChecked(!agreementChecked);
            }
        });
        agreementBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                agreementChecked =b;
            }
        });
    }
    /**
     * Returns true once the agreement is accepted. Otherwise it shows a non-cancelable dialog,
     * built on first need and reused, and returns false so the caller aborts. Choosing agree only
     * ticks the box, so the user must tap the login button again.
     */
    private boolean checkAgreement(){
        if (agreementChecked)
            return true;
        if (agreementDialog ==null){
            agreementDialog = new AlertDialog.Builder(LoginComponentAct.this)
                    .setTitle("提示")
                    .setMessage("请先阅读并同意《注册协议》和《隐私协议》")
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            agreementBox.setChecked(true);
                            agreementChecked = true;
                        }
                    })
                    .setNegativeButton("取消", null)
                    .setCancelable(false).create();
        }
        agreementDialog.show();
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Sending a code needs only a phone number matching phoneRegex, not the agreement. A
        // non-matching number only shows a toast.
        if (id == AppResource.IdRes.btn_send_sms_code) {
            String phone = phoneInput.getText().toString().trim();
            if (phone.matches(phoneRegex)) {
                requestSmsCode(phone);
                smsCodeInput.requestFocus();
                // From here a copied six-digit text fills the code field automatically.
                listenClipboard();
            } else {
                showToast("请输入正确的手机号");
            }
        } else if (id == AppResource.IdRes.btn_login_sms) {
            if (!checkAgreement())
                return;
            String phone = phoneInput.getText().toString().trim();
            String code = smsCodeInput.getText().toString().trim();
            // A phone that is not 11 characters or an empty code is ignored without a message.
            // This path checks only the length, not phoneRegex.
            if (phone.length() != 11 || TextUtils.isEmpty(code)) {
                return;
            }
            loginWithSms(phone, code);
        } else if (id == AppResource.IdRes.tv_switch_password_login) {
            viewPager.setCurrentItem(1, true);
        } else if (id == AppResource.IdRes.tv_switch_sms_login) {
            viewPager.setCurrentItem(0, true);
        }else if (id == AppResource.IdRes.iv_login_qq) {
            if (!checkAgreement())
                return;
            // The two third-party buttons differ only in the type number passed to
            // ThirdPartyLogin.login, 2 here and 1 below, and both report back through
            // loginCallback.
            ThirdPartyLogin.getInstance().login(this, 2, loginCallback);
        }else if (id == AppResource.IdRes.iv_login_wechat) {
            if (!checkAgreement())
                return;
            ThirdPartyLogin.getInstance().login(this, 1, loginCallback);
        }
    }

    /**
     * Calls onFinish directly to reset the button label, clickability and countdownUiEnabled
     * before a new request.
     */
    private void requestSmsCode(final String phone) {
        countDownTimer.onFinish();
        // Must come after onFinish, which sets lastRequestedPhone to null.
        lastRequestedPhone = phone;
        Map<String, Object> params = new HashMap<>();
        params.put("tel", phone);
        params.put("type", 2);

        RequestFormat format = new RequestFormat();
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_sendCode, format.formatGet(params),
                new ZXHttpResponseV2<StringRes>() {
                    @Override
                    public void onSuccess(StringRes obj) {
                        handleSendCodeResponse(obj);
                    }
                    @Override
                    public void onFailure(String code, String msg) {
                        // Re-enable on failure so user can retry
                        setSendCodeEnabled(true);
                    }
                    // The countdown starts only after the server accepts the request. Until then
                    // the button stays unclickable from the call at the end of requestSmsCode, and
                    // a failure makes it clickable again.
                    public void handleSendCodeResponse(StringRes response) {
                        if (countDownTimer != null) {
                            countDownTimer.start();
                        }
                    }
                });

        // Disable button immediately on request; the countdown re-enables it when it finishes.
        setSendCodeEnabled(false);
    }

    /**
     * Posts phone and code to the mobile-login endpoint. A failure is shown as a toast, and the
     * screen stays open for another try.
     */
    private void loginWithSms(String phone, String code) {
        Map<String, Object> params = new HashMap<>();
        params.put("tel", phone);
        params.put("code", code);
        RequestFormat format = new RequestFormat();
        TbHttpUtils.getHttpApi().postFormData(ZXApi.get_mobileLogin, format.formatGet(params),
                new ZXHttpResponseV2<UserInfoRes>() {
                    @Override
                    public void onSuccess(UserInfoRes obj) {
                        handleLoginResponse(obj);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // Known server codes are turned into short messages. Any other code shows
                        // the generic retry text.
                        String modifyMessage = "请稍后再试";
                        switch (code){
                            case "4000405":
                                modifyMessage = "手机号已注册";
                                break;
                            case "4000407":
                                modifyMessage = "请绑定手机号";
                                break;
                            case "4000406":
                                modifyMessage = "验证码错误";
                                break;
                            case "4000502":
                                modifyMessage = "验证失败";
                            default:
                                break;
                        }
                        showToast(modifyMessage);
                    }

                    public void handleLoginResponse(UserInfoRes result) {
                        // A null result, a non-positive user id or an empty signature all count as
                        // failure and show the same retry toast.
                        if (result == null || result.getData().getUserId() <= 0) {
                            showToast("请稍后再试");
                            return;
                        }
                        String clientSignature = result.getData().getClientSignature();
                        if (clientSignature == null || clientSignature.isEmpty()) {
                            showToast("请稍后再试");
                            return;
                        }
                        PreferenceHelper.getInstance().putLong("lzx.utils_login_time", System.currentTimeMillis());
                        PreferenceHelper.getInstance().putString("lzx.utils_login_signature", clientSignature);
                        LZXReadSDKRute.updateClientUserInfo(clientSignature);
                        showToast("登录成功");
                        finish();
                    }
                });
    }

    /**
     * Switches clickability, not the enabled state, and swaps between the two send-code
     * backgrounds to show which applies.
     */
    private void setSendCodeEnabled(boolean enabled) {
        sendCodeButton.setClickable(enabled);
        if (enabled) {
            sendCodeButton.setBackgroundDrawable(getResources().getDrawable(AppResource.DrawableRes.select_send_code_bg));
        }else
            sendCodeButton.setBackgroundDrawable(getResources().getDrawable(AppResource.DrawableRes.shape_send_code_bg));
    }

    /**
     * Pages come straight from pageViews. Each page View is also its own key object, so
     * isViewFromObject compares by identity.
     */
    class LoginPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Override
    public boolean openSwipeBack() {
        return false;
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
    /**
     * Receives LoginEvent on the main thread. An empty code is reported as a failed login.
     * Otherwise the code goes to ThirdPartyLogin.onWeChatCode with type 1, the same number the
     * second third-party button uses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(LoginEvent event) {
        if (TextUtils.isEmpty(event.getCode())) {
            Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
        } else {
            ThirdPartyLogin.getInstance().onWeChatCode(this, 1, event.getCode());
        }
    }

    /**
     * Request 11101 is forwarded to ThirdPartyLogin. A RESULT_OK from BindPhoneActivity closes
     * this screen as well, and any other result leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the third-party login flow
        if (requestCode == 11101) {
            ThirdPartyLogin.getInstance().onActivityResult(requestCode, resultCode, data);
        } else if (requestCode == BindPhoneActivity.REQUEST_CODE&& resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The listener stays registered for the life of the screen. It reads only the first clipboard
     * item and fills the code field when its text is exactly six digits.
     */
    private void listenClipboard(){
        if (clipboardListening)
            return;
        clipboardListening =true;
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipListener =new ClipboardManager.OnPrimaryClipChangedListener(){

            @Override
            public void onPrimaryClipChanged() {
                if (clipboardManager.hasPrimaryClip()&&clipboardManager.getPrimaryClip().getItemCount()>0){
                    CharSequence str =clipboardManager.getPrimaryClip().getItemAt(0).getText();
                    if (str != null && str.toString().matches(smsCodeRegex)){
                        smsCodeInput.setText(str);
                    }
                }
            }
        };
        clipboardManager.addPrimaryClipChangedListener(clipListener);
    }

    /**
     * Cancels the timer so no tick or finish updates the button after destroy. It also removes the
     * EventBus subscription and the clipboard listener if they were registered.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (clipboardManager!=null&& clipListener !=null)
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        super.onDestroy();
    }
}
