/*
 * Sends WeChat response objects to the app's wxapi activities the way the WeChat SDK delivers
 * them. It records what those activities post on the default EventBus. The test registers itself
 * before each test and unregisters after, so events collects, in posting order, every LoginEvent
 * code and String posted during one test.
 */
package com.lzx.seaweedread.wxapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.basecomponent.component.bean.LoginEvent;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat's answers, as WeChat sends them through its SDK to the app's wxapi pages: login codes and payment results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class WXEntryActivityTest {

    /**
     * Filled by both subscribers. Its toString, such as "[wx-code-1]", is what the tests compare.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLogin(LoginEvent event) {
        events.add(event.getCode());
    }

    /**
     * Receives any String posted on the default bus, which is how the payment page's results
     * arrive here.
     */
    @Subscribe
    public void onPay(String event) {
        events.add(event);
    }

    /** The page WeChat opens with its answer. */
    public static <T extends Activity> T answer(Class<T> page, BaseResp resp) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        // The response is written into a bundle, and MMessageActV2.send builds the intent for the
        // target class. Under Robolectric that start is only recorded, so the intent is taken from
        // the application's shadow and the activity is built from it.
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = page.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        // the WeChat app marks what it sends
        Intent intent = shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // setup drives the page through create, start and resume; the tests expect it to have
        // finished by the time it returns.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    @Test
    public void aGrantedLoginPostsItsCodeAndACancelNothing() {
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertTrue(answer(WXEntryActivity.class, cancelled).isFinishing());
        // A cancelled login posts nothing, so the list is still empty when the granted answer
        // follows.
        assertEquals(0, events.size());

        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ErrCode.ERR_OK;
        granted.code = "wx-code-1";
        assertTrue(answer(WXEntryActivity.class, granted).isFinishing());
        assertEquals("[wx-code-1]", events.toString());
    }

    @Test
    public void paymentResultsBecomeTheRechargePagesEvents() {
        // Success, user cancel and a general error, in that order; the pay page maps each to its
        // own event string in the same order.
        int[] codes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM};
        for (int code : codes) {
            PayResp resp = new PayResp();
            resp.errCode = code;
            assertTrue(answer(WXPayEntryActivity.class, resp).isFinishing());
        }
        assertEquals("[com.lzx.inner_event_wxpay_native_success, com.lzx.inner_event_wxpay_native_cancel, "
                + "com.lzx.inner_event_wxpay_native_failed]", events.toString());
    }
}
