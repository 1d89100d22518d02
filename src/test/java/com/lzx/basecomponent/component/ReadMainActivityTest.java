/*
 * Tests the host's main screen under Robolectric against the stub ContentServer. Before and after
 * each test the preference keys in KEYS are removed, so every start looks like a first run with no
 * saved consent, intro choices or login. Work that finishes later (server answers, uploads, push
 * calls) is awaited with waitFor, which polls a condition. Broadcasts and clicks that post work
 * are delivered by idling the main looper. consent finds the privacy dialog among the shown
 * dialogs. logged checks what the push library wrote to the log, which is the only trace of its
 * calls here.
 */
package com.lzx.basecomponent.component;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lzx.basecomponent.AppContextHolder;
import com.lzx.basecomponent.AppResource;
import com.lzx.basecomponent.component.utils.PermissionDialog;
import com.lzx.basecomponent.component.utils.PreferenceHelper;
import com.lzx.sdk.reader_business.entity.ShareBean;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.share.SDKShareBroadCastReceiver;
import com.lzx.sdk.reader_business.ui.ScreenTestSupport.Screens;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;
import com.lzx.seaweedread.CustomApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import stubserver.ContentServer;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.crashesDuring;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's main screen around the SDK's tabs: the privacy consent and the permissions on a first
 * run, the intro upload, leaving with two backs, the update offer, push, and what the SDK
 * broadcasts to the host (registered, logged out, sharing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class ReadMainActivityTest {

    /**
     * The three runtime permissions; the first test grants them in advance, and the refusal test
     * expects a request for exactly three.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Preference keys the tests read or set; clearing them before and after each test keeps one
     * test's consent, intro or login from reaching the next.
     */
    private static final String[] KEYS = {"lzx.utils_show_permission", "lzx.utils_intro_gender", "lzx.utils_intro_list",
            "lzx.utils_upload_intro_guest", "lzx.utils_login_time", "lzx.utils_login_signature"};

    /**
     * The application startApp returns; permissions, the package name and activities started from
     * it are read through its shadow.
     */
    private Application app;

    /**
     * Opens the screens for the tests and closes all of them in uninstall.
     */
    private final Screens screens = new Screens();

    @Before
    public void install() throws Exception {
        // Cleared before startApp, so the app starts with no saved state under these keys.
        PreferenceHelper.getInstance().remove(KEYS);
        app = startApp();
    }

    @After
    public void uninstall() {
        screens.close();
        PreferenceHelper.getInstance().remove(KEYS);
        // Switches push back on, because the push test turns it off and that key is not among
        // KEYS.
        SharedPreUtils.getInstance().putBoolean("lzx.utils_key_push_notification", true);
    }

    private ReadMainActivity start() {
        return screens.open(ReadMainActivity.class, null).get();
    }

    /**
     * Returns the first PermissionDialog still showing among all dialogs shown so far, or null
     * when none is; dialogs already dismissed fail isShowing and are skipped.
     */
    private static PermissionDialog consent() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PermissionDialog && dialog.isShowing()) {
                return (PermissionDialog) dialog;
            }
        }
        return null;
    }

    /**
     * True when any message logged under tag contains text.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void consentAndPermissionsSendTheIntroChoicesThatTagThePush() throws Exception {
        // Intro choices stored as if picked earlier; gender 2 is what later shows up as the sex_2
        // push tag.
        PreferenceHelper.getInstance().putInt("lzx.utils_intro_gender", 2);
        PreferenceHelper.getInstance().putString("lzx.utils_intro_list", "21");
        shadowOf(app).grantPermissions(PERMISSIONS);
        start();
        PermissionDialog consent = consent();
        // Confirming hides the dialog and stores show_permission as false, which is what lets the
        // next start skip it.
        consent.findViewById(AppResource.IdRes.btn_dialog_permission_confirm).performClick();
        assertFalse(consent.isShowing());
        assertFalse(PreferenceHelper.getInstance().getBoolean("lzx.utils_show_permission", true));
        // The intro upload is asynchronous; the guest-upload flag turning false marks it done.
        waitFor("the intro upload", () -> !PreferenceHelper.getInstance().getBoolean("lzx.utils_upload_intro_guest", true));

        // the next start asks no consent, and the server tags the push with the chosen gender
        start();
        assertEquals(null, consent());
        waitFor("the push tags", () -> logged("JPushInterface", "sex_2"));
    }

    @Test
    public void theStartGoesOnWhenTheServerHasNoPushTags() throws Exception {
        // The stub server answers the push-tags request with no tags; the start has to neither
        // crash nor close the screen.
        ContentServer.answerNoPushTags();
        assertEquals(Collections.emptyList(), crashesDuring(() -> {
            ReadMainActivity activity = start();
            // No event marks the tags answer, so the test waits a fixed second after the start.
            final long settled = System.currentTimeMillis() + 1000;
            waitFor("the tags answer", () -> System.currentTimeMillis() > settled);
            assertFalse(activity.isFinishing());
            // The consent still showing shows the screen kept running past the empty answer.
            assertTrue(consent().isShowing());
        }));
    }

    @Test
    public void refusedPermissionsLeadToTheAppSettings() {
        ReadMainActivity main = start();
        // With no permissions granted, confirming the consent asks the system for them.
        consent().findViewById(AppResource.IdRes.btn_dialog_permission_confirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(3, request.requestedPermissions.length);
        // Takes the permission request's own intent off the queue, so the next one read is the
        // settings screen.
        shadowOf(main).getNextStartedActivityForResult(); // the system's permission request
        // Denies all three as the system would answer; the screen then shows a support-library
        // AlertDialog pointing to the settings.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        android.support.v7.app.AlertDialog help = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, which starts the settings screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent opens this package's details page through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // After a refusal the consent flag stays true, so the consent is asked again on the next
        // start.
        assertTrue(PreferenceHelper.getInstance().getBoolean("lzx.utils_show_permission", true));
    }

    @Test
    public void declinedConsentIsTheFirstOfTwoBacksThatLeave() {
        ReadMainActivity main = start();
        // Cancelling the consent counts as the first back: a toast warns and the screen stays
        // open.
        consent().findViewById(AppResource.IdRes.btn_dialog_permission_cancel).performClick();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // a second back more than three seconds later only warns again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // A back right after the previous one finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(application = CustomApplication.class) // it sets up FileDownloader
    public void anOlderInstallDownloadsTheServersReleaseAndHandsItToTheInstaller() throws Exception {
        // The installed version is set below the server's v1.0, so an update is offered.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        // the system binds FileDownloader's service (Robolectric binds none by itself)
        Class<? extends Service> download = FileDownloadService.SeparateProcessService.class;
        // The binder of a service created here is returned for FileDownloadService's
        // separate-process component, so the download runs inside this test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, download),
                Robolectric.buildService(download).create().get().onBind(new Intent(app, download)));
        // The finally block unbinds the downloader even when an assertion fails.
        try {
            start();
            waitFor("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本", shadowOf(offer).getTitle().toString());
            // The message begins with the server's version and a newline.
            assertTrue(shadowOf(offer).getMessage().toString().startsWith("v1.0\n"));
            // not mandatory: it may wait
            assertEquals("稍后", offer.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

            // Accepting downloads the package and then starts the installer from the app's
            // context.
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The package is handed over through the FileProvider authority with read permission
            // granted, not as a plain file URI.
            assertEquals("com.lzx.seaweedread.lzxsdk.fileprovider", install.getData().getAuthority());
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertFalse(offer.isShowing());
        } finally {
            FileDownloader.getImpl().unBindService();
        }
    }

    @Test
    public void pushIsSwitchedByThePreferenceAndANotificationOpensItsScreen() {
        // Push is switched off before the screen opens; the start then calls stopPush, which the
        // log records.
        SharedPreUtils.getInstance().putBoolean("lzx.utils_key_push_notification", false);
        ActivityController<ReadMainActivity> controller = screens.open(ReadMainActivity.class, null);
        assertTrue(logged("JPushInterface", "stopPush"));

        Bundle push = new Bundle();
        // Shaped like a JPush notification bundle: a notification id and a JSON extra, which the
        // test expects to open the book's detail screen.
        push.putInt("cn.jpush.android.NOTIFICATION_ID", 7);
        push.putString("cn.jpush.android.EXTRA", "{\"actionType\":20,\"actionValue\":\"1001\",\"title\":\"青云剑录\"}");
        // Delivered through newIntent, as when a notification is tapped while the screen is
        // already open.
        controller.newIntent(new Intent(app, ReadMainActivity.class).putExtra("jpush", push));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(NovelDetialActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** The other two, login needed and paying, are followed through the host by MineFragmentTest and RechargePresenterTest. */
    @Test
    public void theSdksBroadcastsReachTheHost() throws Exception {
        start();
        // the SDK logged the user out: the host forgets the saved login
        PreferenceHelper.getInstance().putString("lzx.utils_login_signature", "host-user-1");
        PreferenceHelper.getInstance().putLong("lzx.utils_login_time", System.currentTimeMillis());
        // The logout is broadcast; idling the main looper delivers it to the main screen's
        // receiver.
        UserHelpter.getINSTANCE().notifyUserLogout(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PreferenceHelper.getInstance().getString("lzx.utils_login_signature", ""));
        assertEquals(0, PreferenceHelper.getInstance().getLong("lzx.utils_login_time", 0));

        // the server registered this device's reader: its uid becomes the push alias
        UserHelpter.getINSTANCE().clearUserDataInSp();
        // One-element array, so the anonymous listener can hand the uid to the lambda below.
        final String[] uid = new String[1];
        ClientAuthorizeUtils.getINSTANCE().fetchUid(false, new ClientAuthorizeListener() {
            @Override
            public void onSuccess(String id) {
                uid[0] = id;
            }

            @Override
            public void onFailed(String message) {
            }

            @Override
            public void onPermissionMissing() {
            }
        });
        waitFor("the registration", () -> uid[0] != null);
        // Delivers what the registration broadcast, so the host sets the push alias.
        shadowOf(Looper.getMainLooper()).idle();
        // The alias log line carries the uid fetched above.
        assertTrue(logged("JPushInterface", "setAlias 1 " + uid[0]));
    }

    @Test
    public void sharingNeedsTheChosenApp() {
        start();
        ShareBean book = new ShareBean();
        book.setNovelId("1001");
        book.setNovelName("青云剑录");
        // Neither app is installed under Robolectric, so each share target gets its own
        // install-first toast: 201 the WeChat one, 205 the QQ one.
        SDKShareBroadCastReceiver.sendShareBroad(app, book, 201);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        SDKShareBroadCastReceiver.sendShareBroad(app, book, 205);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先安装QQ", ShadowToast.getTextOfLatestToast());
    }
}
