/*
 * Tests the settings screen for a signed-in reader. setUp signs a reader in and saves the current
 * channel; tearDown signs the earlier identity back in and re-initialises the SDK on that channel,
 * so changing the channel inside one test does not leak into the next. On the default channel, the
 * test fills the cache with a chapter file, clears it through the confirm dialog and opens
 * auto-purchase. On channel "lkzm01002", the test checks the push switch, the About page and
 * logout.
 */
package com.lzx.sdk.reader_business.ui.setting;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.ui.AboutUsAct;
import com.lzx.sdk.reader_business.ui.setting.autopurchasesetting.AutoPurchaseSettingActivity;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;
import com.lzx.sdk.reader_business.utils.read_utils.RWFileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.signIn;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: the cache, auto-purchase; on the app's own channels also push, About and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class SettingActivityTest {

    private Application app;
    /**
     * Whatever signIn returned for this sign-in; tearDown hands it back to signIn to restore that
     * identity.
     */
    private String guest;
    /**
     * The channel in force before the test, saved so tearDown can restore it after one test
     * re-initialises the SDK.
     */
    private String channel;

    @Before
    public void setUp() throws Exception {
        app = startApp();
        guest = signIn("host-user-12", "书友", 1);
        channel = SdkRute.getChannel();
    }

    @After
    public void tearDown() {
        signIn(guest, null, null);
        // Puts the saved channel back, because onTheAppsOwnChannelPushAboutAndLogoutShow switches
        // to another one.
        SdkRute.init(app, "YOUR_APP_KEY", channel, false);
    }

    private static TextView cacheSize(SettingActivity settings) {
        return settings.findViewById(R.id.as_tv_cacheSize);
    }

    @Test
    public void clearingTheCacheDeletesTheSavedChaptersAndAutoPurchaseOpens() throws Exception {
        // a chapter the reader keeps (BookCacheManager's place under the cache folder)
        File chapter = new File(RWFileUtils.getCachePath(), "book_cache/1001/1.zx");
        chapter.getParentFile().mkdirs();
        // A non-empty file makes the cache size non-zero when the screen opens.
        Files.write(chapter.toPath(), "第一章 断剑".getBytes(StandardCharsets.UTF_8));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The size label ends with a byte unit, so some cache was counted.
        assertTrue(cacheSize(settings).getText().toString().endsWith("B"));
        // These two rows are hidden on the default channel.
        assertEquals(View.GONE, settings.findViewById(R.id.as_ll_notification).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.as_ll_aboutUs).getVisibility());

        settings.findViewById(R.id.as_ll_clearCache).performClick();
        // The dialog is shown from posted work, so the looper is idled before the dialog is
        // fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // the tap's own message only: the files go in the background, the main thread left free
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The test polls up to 100 times at 50 ms each, at most about 5 seconds, for the
        // background delete.
        for (int i = 0; i < 100 && chapter.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(chapter.exists());
        // The label then reads "无缓存".
        waitFor("the cache cleared", () -> "无缓存".contentEquals(cacheSize(settings).getText()));
        // nothing left to clear: the row no longer answers
        settings.findViewById(R.id.as_ll_clearCache).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        settings.findViewById(R.id.as_ll_auto_purchase_setting).performClick();
        // Only the class of the started intent is checked; the auto-purchase page is not built
        // here.
        assertEquals(AutoPurchaseSettingActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onTheAppsOwnChannelPushAboutAndLogoutShow() throws Exception {
        // Re-initialises on the channel whose extra rows this test expects to be visible.
        SdkRute.init(app, "YOUR_APP_KEY", "lkzm01002", false);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        Switch push = settings.findViewById(R.id.sw_setting_notification);
        // The switch starts visible and on.
        assertTrue(push.isShown() && push.isChecked());
        push.performClick();
        // Passing true as the default means a missing key would fail this check, so the tap must
        // have written false.
        assertFalse(SharedPreUtils.getInstance().getBoolean("lzx.utils_key_push_notification", true));
        // A second tap turns push back on.
        push.performClick();

        settings.findViewById(R.id.as_ll_aboutUs).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        AboutUsAct page = Robolectric.buildActivity(AboutUsAct.class, about).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.web_about_us)).getLastLoadedUrl();
        // The loaded URL is passed as the failure message, and it must carry the About path with a
        // version query.
        assertTrue(url, url.contains("/about/haicao_about.html?version="));

        final View logout = settings.findViewById(R.id.btn_logout);
        // The button appears only after some later work, so the test waits until it is shown.
        waitFor("the logout button", logout::isShown);
        logout.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming logout finishes the settings activity.
        waitFor("the logout", settings::isFinishing);
        boolean told = false;
        // Scans every broadcast the app sent; once a logout action is seen, |= keeps told true.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            told |= "com.lzx.reception_event_onuser_logout".equals(sent.getAction());
        }
        assertTrue("the host is told of the logout", told);
    }
}
