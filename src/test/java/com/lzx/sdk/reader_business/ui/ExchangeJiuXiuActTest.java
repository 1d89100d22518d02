/*
 * Tests the exchange page for a signed-in user and for a guest. Each test builds
 * ExchangeJiuXiuAct, waits for the server's four amount rows and taps the first one. A signed-in
 * user gets an ExchangeDialog and a guest gets an AlertDialog. After the signed-in test, the
 * signature that signIn returned is put back.
 */
package com.lzx.sdk.reader_business.ui;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.pay.ExchangeDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.row;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.signIn;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The host-coin exchange page: the server's amounts, a tapped amount opens the exchange dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class ExchangeJiuXiuActTest {

    /**
     * The signature in place before signIn. It stays null in the guest test, so signOut does
     * nothing there.
     */
    private String guest;

    @After
    public void signOut() {
        if (guest != null) {
            // With a null nickname and gender, this puts back the earlier signature with an empty
            // profile.
            signIn(guest, null, null);
        }
    }

    @Test
    public void aTappedAmountOpensTheExchange() throws Exception {
        startApp();
        guest = signIn("host-user-10", "书友", 1);
        ExchangeJiuXiuAct activity = Robolectric.buildActivity(ExchangeJiuXiuAct.class).setup().get();
        final RecyclerView amounts = activity.findViewById(R.id.recycler_recharge);
        // The amounts arrive over HTTP from the content server, so the count is polled while the
        // main looper runs, for up to ten seconds.
        waitFor("the amounts", () -> amounts.getAdapter().getItemCount() == 4);
        // The pay-method list must stay hidden on this page.
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_pay).getVisibility());

        // row lays the list out on a 720 x 1280 screen first. Without a layout pass there is no
        // view holder at position 0.
        row(amounts, 0).findViewById(R.id.rl_item_recharge_root).performClick();
        // Polled until the newest dialog is an ExchangeDialog, not only any dialog.
        waitFor("the exchange dialog", () -> ShadowDialog.getLatestDialog() instanceof ExchangeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aGuestsTappedAmountAsksToSignIn() throws Exception {
        startApp();
        ExchangeJiuXiuAct activity = Robolectric.buildActivity(ExchangeJiuXiuAct.class).setup().get();
        final RecyclerView amounts = activity.findViewById(R.id.recycler_recharge);
        waitFor("the amounts", () -> amounts.getAdapter().getItemCount() == 4);
        row(amounts, 0).findViewById(R.id.rl_item_recharge_root).performClick();
        // There is no waiting here: the guest's sign-in prompt is expected to show straight after
        // the click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
    }
}
