/*
 * Opens the recharge screen for a signed-in reader under Robolectric and follows each pay method
 * to its outcome. These are the H5 cashier dialog, native WeChat handed off through the host
 * activity and answered by the WeChat entry activity, and native Alipay. setUp signs in, starts
 * RechargeAct through its own starter from a plain activity, and waits until both lists hold four
 * rows. signOut destroys the screen and signs back in as the identity it replaced. Tests that need
 * the host build ReadMainActivity themselves and destroy it at the end.
 * ContentServer.markLatestRechargePaid decides whether the server reports the order paid.
 */
package com.lzx.sdk.reader_business.ui.fragment.recharge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.basecomponent.component.ReadMainActivity;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.pay.WXPayDialog;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.ui.ExtraWebViewAct;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.ScreenTestSupport.Screens;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;
import com.lzx.seaweedread.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.ContentServer;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.row;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.signIn;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recharge: the server's amounts and pay methods; an H5 payment opens the order's cashier page, a
 * native one goes through the host app to WeChat or Alipay.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class RechargePresenterTest {

    /**
     * Identity signIn returned in setUp, restored in signOut.
     */
    private String guest;
    /**
     * Controller kept so signOut can take the screen through pause, stop and destroy.
     */
    private ActivityController<RechargeAct> page;
    /**
     * The created RechargeAct, whose views the tests query and whose finishing marks a completed
     * payment.
     */
    private Activity recharge;

    @Before
    public void setUp() throws Exception {
        startApp();
        guest = signIn("host-user-9", "书友", 1);
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        // The starter only starts an intent from the given activity, so the test reads that intent
        // back and builds the screen from it, keeping the starter's extras.
        RechargeAct.jumpToRechargeAct(RechargePresenterTest.class, mine);
        page = Robolectric.buildActivity(RechargeAct.class, shadowOf(mine).getNextStartedActivity()).setup();
        recharge = page.get();
        final RecyclerView amounts = recharge.findViewById(R.id.recycler_recharge);
        final RecyclerView methods = recharge.findViewById(R.id.recycler_pay);
        // Both lists fill from the server asynchronously; the tests pick pay methods 1, 2 and 3
        // from the second list.
        waitFor("the amounts and pay methods", () -> amounts.getAdapter().getItemCount() == 4
                && methods.getAdapter().getItemCount() == 4);
    }

    @After
    public void signOut() {
        // its pay events subscription ends with it
        page.pause().stop().destroy();
        // Runs after the screen is destroyed and signs back in as the identity setUp replaced.
        signIn(guest, null, null);
    }

    private void tapMethod(int method) {
        // the pay buttons drop taps within 0.8 s (of boot, here)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView methods = recharge.findViewById(R.id.recycler_pay);
        // The click goes to the row's root layout at the given adapter position.
        row(methods, method).findViewById(R.id.ll_item_pay_root).performClick();
    }

    /**
     * Taps a pay method, waits until the newest dialog is a showing instance of the expected
     * class, and checks that its WebView loaded the order's H5 cashier page; the assertion message
     * carries the actual URL.
     */
    private Dialog pay(int method, final Class<? extends Dialog> dialogType) throws Exception {
        tapMethod(method);
        waitFor("the cashier", () -> dialogType.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String page = shadowOf((WebView) dialog.findViewById(R.id.dp_webview)).getLastLoadedUrl();
        assertTrue(page, page.contains("/pay/h5.html?orderNo="));
        return dialog;
    }

    @Test
    public void wechatH5PaysThePreselectedAmountAndRefreshesTheBalance() throws Exception {
        // Method 1 is WeChat H5, which shows a WXPayDialog.
        Dialog cashier = pay(1, WXPayDialog.class);
        // billing is a stand-in: only a test may mark the order paid
        ContentServer.markLatestRechargePaid(ClientAuthorizeUtils.getINSTANCE().getCacheUid());
        // After done is tapped, the test waits for the screen to finish and then checks the
        // refreshed user money, 3300 once the preselected amount is paid.
        cashier.findViewById(R.id.dp_tv_done).performClick();
        waitFor("the new balance", recharge::isFinishing);
        assertEquals("3300", UserHelpter.getINSTANCE().getUserMoney());
    }

    /** Native pay goes to the host app (ReadMainActivity), which hands the order to WeChat; returns that order. */
    private String orderHandedToWechat(final ReadMainActivity host) throws Exception {
        // WeChat is installed
        PackageInfo wechat = new PackageInfo();
        // Registers a package under WeChat's name with a pay-entry class in its meta-data, so the
        // host's package manager reports WeChat as installed.
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.pay.Entry");
        shadowOf(host.getPackageManager()).installPackage(wechat);
        // Method 2 is native WeChat.
        tapMethod(2);
        // A one-element array lets the lambda record the order, because a lambda can only capture
        // effectively final locals.
        final String[] order = new String[1];
        waitFor("WeChat's pay screen", () -> {
            // Each poll takes one started intent from the host. Intents for other packages are
            // consumed and skipped until one addressed to WeChat arrives, and its prepay id extra
            // is the order.
            Intent next = shadowOf(host).getNextStartedActivity();
            if (next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) {
                order[0] = next.getStringExtra("_wxapi_payreq_prepayid");
            }
            return order[0] != null;
        });
        return order[0];
    }

    /** WeChat answers WXPayEntryActivity: paid. */
    private void wechatAnswersSuccess() {
        // Builds the entry activity WeChat would start and feeds it a response with errCode 0,
        // WeChat's success code; the entry activity must finish itself after handling it.
        WXPayEntryActivity answer = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = 0;
        answer.onResp(resp);
        assertTrue(answer.isFinishing());
    }

    @Test
    public void wechatNativePayIsHandedToWechatAndItsAnswerRefreshesTheBalance() throws Exception {
        ActivityController<ReadMainActivity> hostApp = Robolectric.buildActivity(ReadMainActivity.class).setup();
        String order = orderHandedToWechat(hostApp.get());
        // markLatestRechargePaid returns the order it marked, so this equality shows that the
        // order WeChat received is the latest recharge on the server.
        assertEquals(order, ContentServer.markLatestRechargePaid(ClientAuthorizeUtils.getINSTANCE().getCacheUid()));
        wechatAnswersSuccess();
        waitFor("the new balance", recharge::isFinishing);
        assertEquals("3300", UserHelpter.getINSTANCE().getUserMoney());
        hostApp.pause().stop().destroy();
    }

    @Test
    public void wechatsSuccessForAnOrderTheServerSaysIsUnpaidKeepsTheScreen() throws Exception {
        ActivityController<ReadMainActivity> hostApp = Robolectric.buildActivity(ReadMainActivity.class).setup();
        // The order is never marked paid here, so after WeChat reports success the server still
        // says unpaid, a toast says so, and the screen stays open.
        orderHandedToWechat(hostApp.get());
        wechatAnswersSuccess();
        waitFor("the server's answer", () -> "支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());
        hostApp.pause().stop().destroy();
    }

    @Test
    public void rechargeClosesTheOlderOfTwoStackedH5Pages() {
        // A separate Screens holds the two H5 pages and the recharge screen so that close() ends
        // them all.
        Screens screens = new Screens();
        Intent h5 = new Intent(recharge, ExtraWebViewAct.class).putExtra("url", "http://127.0.0.1/h5/event/reading-month.html");
        Activity older = screens.open(ExtraWebViewAct.class, h5).get();
        Activity newer = screens.open(ExtraWebViewAct.class, h5).get();
        // Starting recharge from the newer page, with ExtraWebViewAct as the caller, must finish
        // the older page and leave the newer one running.
        RechargeAct.jumpToRechargeAct(ExtraWebViewAct.class, newer);
        screens.open(RechargeAct.class, shadowOf(newer).getNextStartedActivity());
        assertTrue(older.isFinishing());
        assertFalse(newer.isFinishing());
        screens.close();
    }

    @Test
    public void alipayNativePayGoesToTheHostWhoseBillingAnswersUnpaid() throws Exception {
        ActivityController<ReadMainActivity> hostApp = Robolectric.buildActivity(ReadMainActivity.class).setup();
        // Method 3 is native Alipay. With the host built, the unpaid answer ends in a failure
        // toast, and the screen does not finish.
        tapMethod(3);
        waitFor("Alipay's answer", () -> "支付宝支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());
        hostApp.pause().stop().destroy();
    }
}
