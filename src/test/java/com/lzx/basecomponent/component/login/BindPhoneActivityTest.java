/*
 * Starts the bind screen for result from a plain activity, builds it from the recorded intent, and
 * plays the SMS round trip against the stub ContentServer, which keeps the last code it sent to
 * each number. A wrong code is tried before the right one. Success is read from the finished
 * screen's result code and the saved login signature.
 */
package com.lzx.basecomponent.component.login;

import android.app.Activity;
import android.widget.EditText;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.basecomponent.component.utils.PreferenceHelper;
import com.lzx.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.ContentServer;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a phone to a new WeChat account: SMS code, then the account is registered and signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class BindPhoneActivityTest {

    @Test
    public void bindsThePhoneWithTheRightCodeOnly() throws Exception {
        startApp();
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        // The arguments go into the intent recorded on login's shadow, and the bind screen is
        // built from that intent.
        BindPhoneActivity.start(login, 1, "wx-open-1", "微信书友", "2", "");
        final BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class,
                shadowOf(login).getNextStartedActivityForResult().intent).setup().get();

        ((EditText) bind.findViewById(R.id.et_phone_number)).setText("13800000001");
        bind.findViewById(R.id.btn_send_sms_code).performClick();
        // Sending is asynchronous; the stub server exposes the code it issued once it has
        // answered.
        waitFor("the sms code", () -> ContentServer.smsCode("13800000001") != null);
        String code = ContentServer.smsCode("13800000001");

        EditText codeInput = bind.findViewById(R.id.et_sms_code);
        // Picks a code that surely differs from the real one: 111111 when the server sent 000000,
        // otherwise 000000.
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.btn_login_sms).performClick();
        waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the screen open for another try.
        assertFalse(bind.isFinishing());

        codeInput.setText(code);
        bind.findViewById(R.id.btn_login_sms).performClick();
        // Success finishes the screen, which is awaited because the answer arrives later.
        waitFor("the bound account", bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertTrue(PreferenceHelper.getInstance().getString("lzx.utils_login_signature", "").length() > 0);
    }
}
