/*
 * Tests the account page for a signed-in user against the content server. setUp signs in, builds
 * AccountActivity and waits both for a cached uid and for a balance of "0"; signOut puts back the
 * earlier signature. The tests place recharge orders and a purchase through post, which sends them
 * the way the app does. They then mark recharges paid on the server and read either the balance or
 * the two record lists.
 */
package com.lzx.sdk.reader_business.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.http.contact.RequestFormatV2;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.http.contact.ZXHttpResponseV2;
import com.lzx.sdk.reader_business.http.response_entity.StringRes;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.orderlist.OrderListActivityConsume;
import com.lzx.sdk.reader_business.ui.orderlist.recharge.OrderListActivityRecharge;
import com.tb.rx_retrofit.http_receiver.TbHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubserver.ContentServer;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.row;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.signIn;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account page: the balance, and its ways to recharge and to the purchase and recharge records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class AccountActivityTest {

    /**
     * The signature in use before setUp's signIn, put back after each test.
     */
    private String guest;
    /**
     * Kept as the controller, not the activity, so that a test can step the page through pause,
     * stop, restart and resume.
     */
    private ActivityController<AccountActivity> account;

    @Before
    public void setUp() throws Exception {
        startApp();
        guest = signIn("host-user-11", "书友", 1);
        account = Robolectric.buildActivity(AccountActivity.class).setup();
        // The orders below are sent with the cached uid, so setUp waits until there is one.
        waitFor("the user", () -> !TextUtils.isEmpty(ClientAuthorizeUtils.getINSTANCE().getCacheUid()));
        // A fresh user's balance is expected as "0". contentEquals compares the view's
        // CharSequence without turning it into a String first.
        waitFor("the balance", () -> "0".contentEquals(money().getText()));
    }

    @After
    public void signOut() {
        signIn(guest, null, null);
    }

    private TextView money() {
        return account.get().findViewById(R.id.tv_account_money);
    }

    /**
     * Clicks the view and returns the intent it started, or null if it started none.
     */
    private Intent tap(int id) {
        account.get().findViewById(id).performClick();
        return shadowOf(account.get()).getNextStartedActivity();
    }

    /** As the app does it: a form post to the content server, waited for. */
    private static String post(String url, Map<String, Object> params) throws Exception {
        // A one-element array lets the anonymous callback store the answer, because it can only
        // capture final locals. A null entry means no answer has come yet.
        final String[] answer = new String[1];
        TbHttpUtils.getHttpApi().postFormData(url, new RequestFormatV2().formatGet(params), new ZXHttpResponseV2<StringRes>() {
            @Override
            public void onSuccess(StringRes result) {
                answer[0] = result.getData();
            }

            @Override
            public void onFailure(String errcode, String msg) {
                // A failure also fills the answer, so waitFor ends at once instead of running the
                // full ten seconds.
                answer[0] = "failed " + errcode;
            }
        });
        waitFor(url, () -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void balanceComesBackOnResumeAndTheButtonsOpenRechargeAndBothRecords() throws Exception {
        assertEquals(RechargeAct.class.getName(), tap(R.id.tv_account_recharge).getComponent().getClassName());
        Intent purchases = tap(R.id.ll_account_activity_purchase_history);
        assertEquals(OrderListActivityConsume.class.getName(), purchases.getComponent().getClassName());
        // The purchase list is given type 1, and the recharge list below is given type 2.
        assertEquals(1, purchases.getIntExtra("type", 0));
        Intent recharges = tap(R.id.ll_account_activity_recharge_record);
        assertEquals(OrderListActivityRecharge.class.getName(), recharges.getComponent().getClassName());
        assertEquals(2, recharges.getIntExtra("type", 0));

        // a recharge is credited while the user is away
        Map<String, Object> order = new HashMap<>();
        order.put("uid", ClientAuthorizeUtils.getINSTANCE().getCacheUid());
        // An order of "6" is expected to show as a balance of "600" once it is paid.
        order.put("money", "6");
        order.put("payType", 2);
        post(ZXApi.v2_get_saveRecord, order);
        // Saving the order alone leaves it unpaid; the balance changes only after the server marks
        // the uid's latest recharge as paid.
        ContentServer.markLatestRechargePaid(ClientAuthorizeUtils.getINSTANCE().getCacheUid());
        // The lifecycle is cycled without rebuilding the activity. This checks that the balance
        // reloads when the page comes back, not only during its first setup.
        account.pause().stop().restart().resume();
        waitFor("the new balance", () -> "600".contentEquals(money().getText()));
    }

    @Test
    public void recordsListThePurchasesAndOnlyTheRechargesPaidFor() throws Exception {
        String uid = ClientAuthorizeUtils.getINSTANCE().getCacheUid();
        Map<String, Object> order = new HashMap<>();
        order.put("uid", uid);
        order.put("money", "6");
        order.put("payType", 1);
        post(ZXApi.v2_get_saveRecord, order);
        ContentServer.markLatestRechargePaid(uid);
        order.put("money", "30");
        post(ZXApi.v2_get_saveRecord, order); // left unpaid
        Map<String, Object> buy = new HashMap<>();
        buy.put("uid", uid);
        buy.put("novelId", 1002);
        buy.put("payType", 1);
        // A purchase of novel 1002. The list should show it with that novel's title and a charge
        // of 120.
        post(ZXApi.v2_post_buy_chapter_or_novel, buy);

        // The intent from tapping the purchase entry builds the real list screen, with the type
        // extra it carries.
        Activity purchases = Robolectric.buildActivity(OrderListActivityConsume.class, tap(R.id.ll_account_activity_purchase_history)).setup().get();
        RecyclerView bought = purchases.findViewById(R.id.recycler_novel_list);
        waitFor("the purchases", () -> bought.getAdapter().getItemCount() > 0);
        View row = row(bought, 0);
        assertEquals("万界行商", ((TextView) row.findViewById(R.id.tv_pay_order_title)).getText().toString());
        assertEquals("-120贝壳", ((TextView) row.findViewById(R.id.tv_pay_order_money)).getText().toString());

        Activity recharges = Robolectric.buildActivity(OrderListActivityRecharge.class, tap(R.id.ll_account_activity_recharge_record)).setup().get();
        RecyclerView paid = recharges.findViewById(R.id.recycler_novel_list);
        waitFor("the recharges", () -> paid.getAdapter().getItemCount() > 0);
        row = row(paid, 0);
        assertEquals("支付宝充值", ((TextView) row.findViewById(R.id.tv_recharge_type)).getText().toString());
        // Two recharge orders were saved but only the "6" one was marked paid, so the list holds
        // exactly one row.
        assertEquals(1, ((BaseQuickAdapter) paid.getAdapter()).getData().size());
    }
}
