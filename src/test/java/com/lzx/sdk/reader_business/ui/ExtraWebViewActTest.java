/*
 * Follows one H5 page from routing to its script bridge. A MultiBlockBean with action type 2 and a
 * link is dispatched from a plain activity, and the intent it starts builds ExtraWebViewAct, whose
 * web view must load that link. The test then calls the openMobile bridge's postMessage to open a
 * novel detail and posts the user-info refresh event, first as a guest and then as a signed-in
 * user. Last, it starts a page of another host and checks that the bridge starts no screen after
 * that.
 */
package com.lzx.sdk.reader_business.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.signIn;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** An H5 page the router opens: it loads the link, its page script opens SDK screens, and it learns the uid on sign-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class ExtraWebViewActTest {

    @Test
    public void theRoutedPageLoadsAndItsScriptOpensScreensAndGetsTheUid() throws Exception {
        Application app = startApp();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MultiBlockBean menu = new MultiBlockBean();
        menu.setActionType(2);
        menu.setActionValue("http://127.0.0.1/h5/event/reading-month.html");
        menu.setTitle("读书月");
        MultiBlockDispatchUtils.getInstance().dispatch(from, menu, ExtraWebViewActTest.class);
        // The dispatcher only starts an intent from the given activity. Building the page from
        // that intent gives it the same extras it gets in the app.
        ExtraWebViewAct page = Robolectric.buildActivity(ExtraWebViewAct.class, shadowOf(from).getNextStartedActivity()).setup().get();
        final ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview_ad));
        assertEquals("http://127.0.0.1/h5/event/reading-month.html", web.getLastLoadedUrl());

        Object bridge = web.getJavascriptInterface("openMobile");
        // The bridge's class is not known to the test, so postMessage is found by reflection.
        // setAccessible allows the call even when that class is not public.
        Method postMessage = bridge.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(bridge, "{\"actionType\":20,\"actionValue\":\"1001\"}");
        // The detail intent is looked for on the application's shadow rather than the page's.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NovelDetialActivity.class.getName(), detail.getComponent().getClassName());
        // Action type 20 with value "1001" must arrive as the detail's source id in its "params"
        // extra.
        assertEquals("1001", ((ReceptionParams) detail.getParcelableExtra("params")).getSourceId());

        // a guest's page is not told; a signed-in user's uid is handed to the page's setUid
        EventBus.getDefault().post("event_refresh_userinfo");
        // The last loaded URL is still the page link, so nothing was run in the page while the
        // user was a guest.
        assertEquals("http://127.0.0.1/h5/event/reading-month.html", web.getLastLoadedUrl());
        String previous = signIn("web-reader-signature", "读者", 1);
        try {
            EventBus.getDefault().post("event_refresh_userinfo");
            // This is polled because the uid is not there at once after sign-in. The page receives
            // it as a loaded javascript: URL that calls setUid.
            waitFor("the uid", () -> web.getLastLoadedUrl().startsWith("javascript:setUid('"));
        } finally {
            // Puts back the earlier signature even if the wait times out.
            signIn(previous, null, null);
        }

        // a page of another site the user goes on to can't open screens through it
        web.getWebViewClient().onPageStarted((WebView) page.findViewById(R.id.webview_ad), "http://ads.example/landing.html", null);
        postMessage.invoke(bridge, "{\"actionType\":20,\"actionValue\":\"1001\"}");
        // Null means this message started no screen at all.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
