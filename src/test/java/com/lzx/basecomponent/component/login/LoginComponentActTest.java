/*
 * Tests the host's login screen under Robolectric, playing every outside party itself: the stub
 * ContentServer issues SMS codes and login answers, WXEntryActivityTest.answer delivers WeChat's
 * reply, and the clipboard stands in for copying a code out of a message. A first login attempt
 * raises the agreement dialog, which agree accepts. The saved signature and login time are removed
 * after each test, so one login does not reach into the next. Screens closes the screens it
 * opened; screens built by hand are destroyed by their own tests.
 */
package com.lzx.basecomponent.component.login;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.basecomponent.AppResource;
import com.lzx.basecomponent.component.utils.PreferenceHelper;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.ui.ScreenTestSupport.Screens;
import com.lzx.seaweedread.wxapi.WXEntryActivity;
import com.lzx.seaweedread.wxapi.WXEntryActivityTest;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.ContentServer;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.crashesDuring;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's login: the agreement first, then a phone number, the server's SMS code and its login
 * answer; WeChat with its app's part played here; QQ as far as a phone without its app goes; the
 * agreement pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class LoginComponentActTest {

    private final Screens screens = new Screens();

    @After
    public void forgetTheLogin() {
        screens.close();
        PreferenceHelper.getInstance().remove("lzx.utils_login_signature", "lzx.utils_login_time");
    }

    /**
     * Expects the dialog raised by the last tap; accepting it ticks the agreement box, read after
     * the looper has run the click.
     */
    private static void agree(LoginComponentAct login) {
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.widget.CheckBox) login.findViewById(AppResource.IdRes.rb_login_agreement)).isChecked());
    }

    @Test
    public void signsInWithThePhoneAndTheServersSmsCode() throws Exception {
        startApp();
        // The guest signature is kept to show the phone login leaves the SDK's user as it was.
        String guest = ClientCenter.getClientUserInfo().getClientSignature();
        final LoginComponentAct login = screens.open(LoginComponentAct.class, null).get();
        EditText phone = login.findViewById(AppResource.IdRes.et_phone_number);
        EditText code = login.findViewById(AppResource.IdRes.et_sms_code);

        // A number the screen rejects as malformed, so only a toast follows.
        phone.setText("12345678901");
        login.findViewById(AppResource.IdRes.btn_send_sms_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        phone.setText("13800000002");
        login.findViewById(AppResource.IdRes.btn_send_sms_code).performClick();
        waitFor("the sms code", () -> ContentServer.smsCode("13800000002") != null);
        final String sent = ContentServer.smsCode("13800000002");
        // The send button's text turns into a countdown in seconds, and the button takes no clicks
        // until it ends.
        waitFor("the countdown", () -> ((TextView) login.findViewById(AppResource.IdRes.btn_send_sms_code)).getText().toString().endsWith(" 秒"));
        assertFalse(login.findViewById(AppResource.IdRes.btn_send_sms_code).isClickable());
        // a code copied from the message fills the field
        ((ClipboardManager) login.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("sms", sent));
        assertEquals(sent, code.getText().toString());

        // no login before the agreement is accepted
        login.findViewById(AppResource.IdRes.btn_login_sms).performClick();
        agree(login);
        // Same trick as in the bind test: a code sure to differ from the sent one.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        login.findViewById(AppResource.IdRes.btn_login_sms).performClick();
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // after a wrong try the sent code still signs in
        code.setText(sent);
        login.findViewById(AppResource.IdRes.btn_login_sms).performClick();
        waitFor("the login", login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Signatures issued by the stub server begin with tk.
        assertTrue(PreferenceHelper.getInstance().getString("lzx.utils_login_signature", "").startsWith("tk"));
        assertTrue(PreferenceHelper.getInstance().getLong("lzx.utils_login_time", 0) > 0);
        // the SDK takes the host's user only from a host with its real keys
        assertEquals(guest, ClientCenter.getClientUserInfo().getClientSignature());
    }

    @Test
    public void aCodeSentAfterTheScreenClosedIsLetGo() throws Exception {
        startApp();
        assertEquals(Collections.emptyList(), crashesDuring(() -> {
            // Built by hand, not through Screens, because the test destroys it itself before the
            // server answers.
            ActivityController<LoginComponentAct> screen = Robolectric.buildActivity(LoginComponentAct.class).setup();
            LoginComponentAct login = screen.get();
            ((EditText) login.findViewById(AppResource.IdRes.et_phone_number)).setText("13800000004");
            login.findViewById(AppResource.IdRes.btn_send_sms_code).performClick();
            // the user leaves before the server's answer
            screen.pause().stop().destroy();
            waitFor("the sms code", () -> ContentServer.smsCode("13800000004") != null);
            // Waits until the HTTP response is logged, after the screen is gone; crashesDuring
            // must then report no crash.
            waitFor("the server's answer", () -> !ShadowLog.getLogsForTag("ZXHttpResponse").isEmpty());
        }));
    }

    /** WeChat's app: asked for the user's consent, it answers the app's WXEntryActivity with the user's code. */
    private static void weChatAnswers(LoginComponentAct login) {
        // After the agreement, the tap starts WeChat's app with an auth request for the userinfo
        // scope.
        login.findViewById(AppResource.IdRes.iv_login_wechat).performClick();
        Intent toWeChat = shadowOf(login).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", toWeChat.getStringExtra("_wxapi_sendauth_req_scope"));
        SendAuth.Resp granted = new SendAuth.Resp();
        granted.code = "wx-code-1";
        // Delivers the granted response to WXEntryActivity as WeChat's app would.
        WXEntryActivityTest.answer(WXEntryActivity.class, granted);
    }

    @Test
    public void aFirstWeChatLoginBindsAPhoneThenTheSameLoginSignsIn() throws Exception {
        startApp();
        // Built by hand so it can be destroyed once it has finished.
        ActivityController<LoginComponentAct> first = Robolectric.buildActivity(LoginComponentAct.class).setup();
        LoginComponentAct login = first.get();
        login.findViewById(AppResource.IdRes.iv_login_wechat).performClick();
        agree(login);
        // The first tap only raises the agreement; nothing is started yet.
        assertNull(shadowOf(login).getNextStartedActivity());

        // WeChat's service knows the user, the content server has no account for it yet
        weChatAnswers(login);
        // An account the server does not know sends the user on to bind a phone.
        waitFor("the bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent toBind = shadowOf(login).getNextStartedActivity();
        // The nickname is a fixed prefix plus four hex digits; the value is shown in the failure
        // message.
        assertTrue(toBind.getStringExtra("nickName"), toBind.getStringExtra("nickName").matches("微信用户[0-9a-f]{4}"));
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, toBind).setup().get();
        ((EditText) bind.findViewById(AppResource.IdRes.et_phone_number)).setText("13800000003");
        bind.findViewById(AppResource.IdRes.btn_send_sms_code).performClick();
        waitFor("the sms code", () -> ContentServer.smsCode("13800000003") != null);
        ((EditText) bind.findViewById(AppResource.IdRes.et_sms_code)).setText(ContentServer.smsCode("13800000003"));
        bind.findViewById(AppResource.IdRes.btn_login_sms).performClick();
        waitFor("the bound account", bind::isFinishing);
        // Hands the bind screen's result back to login, which then finishes.
        shadowOf(login).receiveResult(toBind, shadowOf(bind).getResultCode(), null);
        assertTrue(login.isFinishing());
        // as the system does with a finished screen
        first.pause().stop().destroy();
        String signature = PreferenceHelper.getInstance().getString("lzx.utils_login_signature", "");
        // Removing the signature means the second login has to store it again for the comparison
        // below.
        PreferenceHelper.getInstance().remove("lzx.utils_login_signature");

        LoginComponentAct again = screens.open(LoginComponentAct.class, null).get();
        again.findViewById(AppResource.IdRes.iv_login_wechat).performClick();
        agree(again);
        weChatAnswers(again);
        waitFor("the login", again::isFinishing);
        assertTrue(signature.startsWith("tk"));
        // The same WeChat account now signs straight in to the signature saved by the binding.
        assertEquals(signature, PreferenceHelper.getInstance().getString("lzx.utils_login_signature", ""));
    }

    @Test
    public void qqAsksForTheAgreementThenForItsApp() throws Exception {
        startApp();
        LoginComponentAct login = screens.open(LoginComponentAct.class, null).get();
        login.findViewById(AppResource.IdRes.iv_login_qq).performClick();
        agree(login);
        // After the agreement the tap goes on to the QQ app, which is not installed here, so a
        // toast says so and the screen stays.
        login.findViewById(AppResource.IdRes.iv_login_qq).performClick();
        assertEquals("QQ is not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theAgreementLinksOpenTheirPages() throws Exception {
        startApp();
        LoginComponentAct login = screens.open(LoginComponentAct.class, null).get();
        TextView agreement = login.findViewById(AppResource.IdRes.tv_login_agreement);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.getText().length(), ClickableSpan.class);
        // The agreement text holds two links; the second one opens the privacy page.
        assertEquals(2, links.length);
        links[1].onClick(agreement);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());

        WebviewActivity privacy = Robolectric.buildActivity(WebviewActivity.class, page).setup().get();
        // The page's title and the URL its WebView loads both come from the intent the link built.
        assertEquals("隐私协议", privacy.getTitleBar().getCenterBtn().getText().toString());
        WebView web = privacy.findViewById(AppResource.IdRes.webview_common);
        assertEquals(ZXApi.v2_haicao_privacy, shadowOf(web).getLastLoadedUrl());
    }
}
