/*
 * Drives the app's start under Robolectric. The splash activity's clock runs until it finishes,
 * each next activity is built by hand from the recorded intent, and results are read from that
 * intent, the stored preferences or the shown views. Tests cover a first run through the intro,
 * going back and skipping in the intro, a returning reader whose splash shows an ad, and an
 * expired stored login. The listed keys are removed before and after each test, so no test sees
 * another's choices.
 */
package com.lzx.seaweedread;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzx.basecomponent.component.ReadMainActivity;
import com.lzx.basecomponent.component.utils.PermissionDialog;
import com.lzx.basecomponent.component.utils.PreferenceHelper;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.ui.ScreenTestSupport.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as the launcher runs it (the manifest's CustomApplication): the splash, the first
 * run's intro, then the host's main screen with the four tabs and the server's book store.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** What a start writes; the preferences outlive a test, so each test starts and ends as a fresh install. */
    static final String[] START_KEYS = {"lzx.utils_show_intro", "lzx.utils_show_permission", "lzx.utils_intro_gender",
            "lzx.utils_intro_list", "lzx.utils_upload_intro_guest", "lzx.utils_upload_intro_user",
            "lzx.utils_login_time", "lzx.utils_login_signature"};

    private Application app;

    private final Screens screens = new Screens();

    @Before
    public void install() throws Exception {
        // Removed before startApp runs, so the start reads none of the keys a previous test wrote.
        PreferenceHelper.getInstance().remove(START_KEYS);
        app = startApp();
        // Granted up front, so checks for these three permissions succeed during the start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void uninstall() {
        screens.close();
        PreferenceHelper.getInstance().remove(START_KEYS);
    }

    /** Starts the launcher and lets its clock run until it starts the next screen. */
    private Intent splash(long seconds) {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advances the main looper's clock by the given seconds, running the splash's delayed
        // work; the first-run test passes 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        assertTrue(splash.isFinishing());
        // The application's shadow records each startActivity without launching it, so callers
        // build the next activity themselves.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunChoosesThroughTheIntroIntoTheFourTabs() throws Exception {
        Intent next = splash(5);
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        // Reads the private field by reflection and waits until it is set, taken here as the sign
        // that the categories have arrived.
        waitFor("the categories", () -> field(intro, "femaleClassifies") != null);

        intro.findViewById(R.id.cv_intro_gender_female).performClick();
        final RecyclerView classifies = intro.findViewById(R.id.rv_intro_classify);
        // Picking the female card fills the list: two rows here, and four for male in the next
        // test.
        waitFor("the female categories", () -> classifies.getChildCount() == 2);
        View first = classifies.getChildAt(0);
        assertEquals("古言", ((TextView) first.findViewById(R.id.tv_item_intro_classify)).getText().toString());
        first.performClick();
        // One chosen category is enough to enable the confirm button.
        assertTrue(intro.findViewById(R.id.btn_intro_classify_ok).isEnabled());
        intro.findViewById(R.id.btn_intro_classify_ok).performClick();

        // Female is stored as 2 and the first female category as the list "21"; the next test sees
        // male stored as 1.
        assertEquals(2, PreferenceHelper.getInstance().getInt("lzx.utils_intro_gender", 0));
        assertEquals("21", PreferenceHelper.getInstance().getString("lzx.utils_intro_list", ""));
        next = shadowOf(intro).getNextStartedActivity();
        assertEquals(ReadMainActivity.class.getName(), next.getComponent().getClassName());
        ReadMainActivity main = screens.open(ReadMainActivity.class, next).get();
        // On a first run the privacy consent dialog shows over the main screen; the returning
        // reader, with the permission key false, does not see it.
        assertTrue(privacyConsentShown());
        showsTheBookStore(main);
        // the chosen gender opens the day's rank on its tab
        assertTrue(((android.widget.RadioButton) main.findViewById(com.lzx.sdk.R.id.rb_item_type_rank_female)).isChecked());
    }

    @Test
    public void goingBackClearsTheCategoriesAndSkippingKeepsTheGender() throws Exception {
        final IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        waitFor("the categories", () -> field(intro, "maleClassifies") != null);
        intro.findViewById(R.id.cv_intro_gender_female).performClick();
        final RecyclerView classifies = intro.findViewById(R.id.rv_intro_classify);
        waitFor("the female categories", () -> classifies.getChildCount() == 2);
        // Chooses the second female category. Back must then clear it, which shows as the confirm
        // button disabled again.
        classifies.getChildAt(1).performClick();
        intro.findViewById(R.id.rb_intro_classify_back).performClick();
        assertFalse(intro.findViewById(R.id.btn_intro_classify_ok).isEnabled());

        intro.findViewById(R.id.cv_intro_gender_male).performClick();
        waitFor("the male categories", () -> classifies.getChildCount() == 4);
        // Skip stores the gender, an empty category list and the intro as done, and still starts
        // the main screen.
        intro.findViewById(R.id.rb_intro_classify_skip).performClick();
        assertEquals(1, PreferenceHelper.getInstance().getInt("lzx.utils_intro_gender", 0));
        assertEquals("", PreferenceHelper.getInstance().getString("lzx.utils_intro_list", ""));
        assertFalse(PreferenceHelper.getInstance().getBoolean("lzx.utils_show_intro", true));
        assertEquals(ReadMainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReturningReaderSeesTheSplashAdThenTheMainScreen() throws Exception {
        // Both flags false make this a returning reader: no intro and, later, no consent dialog.
        PreferenceHelper.getInstance().putBoolean("lzx.utils_show_intro", false);
        PreferenceHelper.getInstance().putBoolean("lzx.utils_show_permission", false);
        // a login of yesterday is handed to the SDK again; the host check refuses the placeholder keys
        String guest = ClientCenter.getClientUserInfo().getClientSignature();
        // A login one day old, well inside the thirty days the next test checks, so it is kept.
        PreferenceHelper.getInstance().putLong("lzx.utils_login_time", System.currentTimeMillis() - 86400000L);
        PreferenceHelper.getInstance().putString("lzx.utils_login_signature", "host-user-1");

        final SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        final ViewGroup adContainer = splash.findViewById(R.id.fl_splash_container);
        // Time spent in this wait is not counted in the 4900 ms and one-second steps below.
        waitFor("the splash ad", () -> adContainer.getVisibility() == View.VISIBLE && adContainer.getChildCount() == 1);
        assertEquals("host-user-1", PreferenceHelper.getInstance().getString("lzx.utils_login_signature", ""));
        assertEquals(guest, ClientCenter.getClientUserInfo().getClientSignature());

        // the shown ad holds the screen past the five seconds until its own time is up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        // Nothing has started 4900 ms after the ad appears. After one more second, 5900 ms in all,
        // the splash has finished and handed on to the main screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ReadMainActivity.class.getName(), next.getComponent().getClassName());

        ReadMainActivity main = screens.open(ReadMainActivity.class, next).get();
        assertFalse(privacyConsentShown());
        showsTheBookStore(main);
    }

    @Test
    public void aLoginOlderThanThirtyDaysIsForgotten() {
        // 31 * 86400000L is 2,678,400,000 ms, beyond the int range, so the L keeps the product a
        // long; the login is 31 days old.
        PreferenceHelper.getInstance().putLong("lzx.utils_login_time", System.currentTimeMillis() - 31 * 86400000L);
        PreferenceHelper.getInstance().putString("lzx.utils_login_signature", "host-user-1");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Building the splash alone is enough: both keys read back as their defaults, 0 and the
        // empty string.
        assertEquals(0, PreferenceHelper.getInstance().getLong("lzx.utils_login_time", 0));
        assertEquals("", PreferenceHelper.getInstance().getString("lzx.utils_login_signature", ""));
    }

    /** The bottom tabs and the first column of the server's book store with its rank block. */
    private static void showsTheBookStore(final ReadMainActivity main) throws Exception {
        // Each bottom tab is found by its exact shown label. The label is also the assertion
        // message, so a failure names the missing tab.
        for (String tab : new String[]{"书城", "分类", "书架", "我的"}) {
            assertTrue(tab, findText(main.getWindow().getDecorView(), tab) != null);
        }
        assertTrue(((android.widget.RadioButton) main.findViewById(com.lzx.sdk.R.id.rb_bookstore)).isChecked());
        // Polled rather than asserted once, because the store content arrives after the screen has
        // opened.
        waitFor("the book store", () -> findText(main.getWindow().getDecorView(), "今日排行") != null
                && findText(main.getWindow().getDecorView(), "读书月") != null);
        assertFalse(main.isFinishing());
    }

    static boolean privacyConsentShown() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dialogs that were later dismissed, so isShowing picks
            // only those still on screen.
            if (dialog instanceof PermissionDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first search that returns the first shown TextView whose text equals the given string
     * exactly, or null; AppStart's tap uses it too. contentEquals compares against any
     * CharSequence, so styled text matches as well.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the owner's own class, so a field declared in a
        // superclass is not found and NoSuchFieldException is thrown.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
