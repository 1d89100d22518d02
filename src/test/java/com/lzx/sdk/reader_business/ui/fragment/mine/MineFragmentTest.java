/*
 * Drives the host's main screen under Robolectric to its Mine tab and checks what the tab shows
 * and which screen each tap starts, first for a guest and then for a signed-in reader whose
 * profile changes. Each test builds the screen through mine(), which starts the app, stores the
 * consent flag and switches tabs. opened() then reads the next activity the application started.
 * The Screens helper holds the opened activities, and signOut closes them, signs back in as the
 * identity a test replaced, and clears the consent flag, so the tests do not depend on their
 * order.
 */
package com.lzx.sdk.reader_business.ui.fragment.mine;

import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.basecomponent.component.ReadMainActivity;
import com.lzx.basecomponent.component.login.LoginComponentAct;
import com.lzx.basecomponent.component.utils.PreferenceHelper;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.ScreenTestSupport.Screens;
import com.lzx.sdk.reader_business.ui.readhistoryact.ReadHistoryActActivity;
import com.lzx.sdk.reader_business.ui.setting.SettingActivity;
import com.lzx.sdk.reader_business.ui.userinfo.UserInfoActivity;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.signIn;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab of the main screen: the reader's header, the server's menu, and where a guest is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class MineFragmentTest {

    /**
     * Identity returned by signIn in a test that signs in; it stays null for a guest-only test,
     * which tells signOut not to sign back in.
     */
    private String guest;
    /**
     * Application started by mine(), kept so opened() can read the activities it started.
     */
    private Application app;

    /**
     * Tracks every activity this test opens through it, so signOut can close them after each test.
     */
    private final Screens screens = new Screens();

    @After
    public void signOut() {
        screens.close();
        if (guest != null) {
            signIn(guest, null, null);
        }
        // Removes the consent value mine() stored, so the next test starts from the preferences as
        // they were.
        PreferenceHelper.getInstance().remove("lzx.utils_show_permission");
    }

    /** The host's main screen on its Mine tab (consent given earlier). */
    private ReadMainActivity mine() throws Exception {
        app = startApp();
        // Stores false under the consent key before the main screen opens, which the test treats
        // as consent given earlier.
        PreferenceHelper.getInstance().putBoolean("lzx.utils_show_permission", false);
        ReadMainActivity main = screens.open(ReadMainActivity.class, null).get();
        // Taps the Mine tab and then runs the main looper's queued work, so the tab's fragment is
        // attached before the caller looks up its views.
        main.findViewById(R.id.rb_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Reads the shown text of a view on the main screen; the cast fails if the id belongs to a
     * view that is not a TextView.
     */
    private static String text(ReadMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String opened() {
        // Runs queued main-thread work first, since a click may start its activity from a posted
        // task; getNextStartedActivity also takes the intent off Robolectric's list, so each call
        // sees the next start.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aGuestSeesTheServersMenuAndIsSentToTheHostsLogin() throws Exception {
        final ReadMainActivity main = mine();
        final android.support.v7.widget.RecyclerView menu = main.findViewById(R.id.fm_recyclerview);
        // The menu arrives from the server asynchronously, so the test polls for it rather than
        // asserting once.
        waitFor("the menu", () -> menu.getAdapter().getItemCount() == 5); // the header and four entries
        assertEquals("立即登录", text(main, R.id.fm_tv_userName));
        assertEquals("---", text(main, R.id.fm_tv_account_balance));

        // A guest who taps the avatar is sent to the host's login screen.
        main.findViewById(R.id.fm_iv_userIcon).performClick();
        assertEquals(LoginComponentAct.class.getName(), opened());

        // Recharge first asks in a dialog, and only its positive button leads on to login.
        main.findViewById(R.id.fm_tv_recharge).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginComponentAct.class.getName(), opened());

        // Position 0 is the header, so position 2 is the second menu entry.
        menu.findViewHolderForAdapterPosition(2).itemView.performClick(); // 阅读足迹
        assertEquals(ReadHistoryActActivity.class.getName(), opened());
        ((com.rg.ui.basetitle.TBaseTitleBar) main.findViewById(R.id.fm_titleBar)).getRightBtn().performClick();
        assertEquals(SettingActivity.class.getName(), opened());
    }

    @Test
    public void aSignedInReaderSeesTheirProfileAsItChanges() throws Exception {
        ReadMainActivity main = mine();
        // The reader signs in after the tab is shown, and the header keeps the guest view until
        // the SDK announces the new user, which the next line simulates.
        guest = signIn("host-user-21", "书友21", 1);
        // the SDK's user-refresh event, as after the host's update
        EventBus.getDefault().post(UserHelpter.EVENT_REFRESH_USERINFO);
        waitFor("the reader's profile", () -> "书友21".equals(text(main, R.id.fm_tv_userName)));
        assertEquals("余额:0贝壳", text(main, R.id.fm_tv_account_balance));

        // the SDK's user-info broadcast, as after a logout or another user
        signIn("host-user-22", "书友22", 2);
        // A second sign-in is also silent until notifyUpdateUserInfo sends the SDK's broadcast
        // through the application.
        UserHelpter.getINSTANCE().notifyUpdateUserInfo(app);
        waitFor("the other reader's profile", () -> "书友22".equals(text(main, R.id.fm_tv_userName)));

        // Once a reader is signed in, the avatar leads to the profile screen instead of login.
        main.findViewById(R.id.fm_iv_userIcon).performClick();
        assertEquals(UserInfoActivity.class.getName(), opened());
    }
}
