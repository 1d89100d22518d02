/*
 * Runs the profile page for a signed-in reader against the server reached through
 * ScreenTestSupport. Each test signs a reader in, builds UserInfoActivity and waits for the
 * server's nickname to appear. The tests then edit the nickname through a dialog, return a picked
 * PNG from a content uri until the server's profile names an avatar path, or pick the first
 * province and city from regions loaded into the database. signOut restores the earlier identity
 * and resets the region timestamp after each test.
 */
package com.lzx.sdk.reader_business.ui.userinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.RegionDbUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.read;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.signIn;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The profile page of a signed-in reader: shows the server's profile and saves an edited nickname. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class UserInfoActivityTest {

    /**
     * Holds the value signIn returned in the test that ran, so signOut can hand it back.
     */
    private String guest;

    @After
    public void signOut() {
        // Restores the earlier identity; the two nulls go with it.
        signIn(guest, null, null);
        // the preferences outlive this test's database
        SharedPreUtils.getInstance().putLong("lzx.utils_region_data_time", 0);
    }

    @Test
    public void showsAndEditsTheProfile() throws Exception {
        startApp();
        guest = signIn("host-user-7", "书友", 2);
        final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        final TextView name = activity.findViewById(R.id.aui_tv_name);
        waitFor("the profile", () -> "书友".equals(name.getText().toString()));
        // The reader was signed in with 2, and the page shows that reader's sex as "女".
        assertEquals("女", ((TextView) activity.findViewById(R.id.aui_tv_sex)).getText().toString());

        activity.findViewById(R.id.aui_rl_name).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The nickname dialog's own view is the EditText.
        EditText input = (EditText) shadowOf(dialog).getView();
        input.setText("新昵称");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label changes only after the save, so the test waits for the new nickname.
        waitFor("the saved nickname", () -> "新昵称".equals(name.getText().toString()));
    }

    @Test
    public void aPickedPictureIsUploadedAsTheAvatar() throws Exception {
        startApp();
        guest = signIn("host-user-11", "书友", 1);
        final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        final TextView name = activity.findViewById(R.id.aui_tv_name);
        waitFor("the profile", () -> "书友".equals(name.getText().toString()));

        activity.findViewById(R.id.aui_rl_avatar).performClick();
        // The avatar row starts an activity for a result; its intent is kept so the result can be
        // matched to it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 64×64 bitmap is compressed as PNG; for PNG the quality argument has no effect.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picture = Uri.parse("content://media/external/images/media/1");
        // Reading the uri through the content resolver yields these PNG bytes.
        shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the picked uri as a successful result to the request that was captured.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        final String uid = ClientAuthorizeUtils.getINSTANCE().getCacheUid();
        // Polls this uid's query-user-info response until it holds an avatar image path.
        waitFor("the avatar on the server", () -> read(ZXApi.get_queryUserInfo + "?uid=" + uid).contains("/img/avatar/"));
    }

    @Test
    public void picksTheAreaFromTheServersRegions() throws Exception {
        startApp();
        guest = signIn("host-user-8", "书友", 1);
        // this test's database has no regions yet
        SharedPreUtils.getInstance().putLong("lzx.utils_region_data_time", 0);
        final UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // The page loads regions on its own; the test waits until the database no longer needs a
        // refresh.
        waitFor("the regions", () -> !RegionDbUtils.getsInstance().needRefreshRegions());

        activity.findViewById(R.id.aui_rl_area).performClick();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final RecyclerView provinces = dialog.findViewById(R.id.rv_user_region_list1);
        final RecyclerView cities = dialog.findViewById(R.id.rv_user_region_list2);
        waitFor("the provinces", () -> provinces.getChildCount() > 0);
        // Tapping the first province fills the city list, so the cities are awaited afterwards.
        provinces.getChildAt(0).findViewById(R.id.tv_item_category_button).performClick();
        waitFor("the cities", () -> cities.getChildCount() > 0);
        cities.getChildAt(0).findViewById(R.id.tv_item_category_button).performClick();

        // The first province and the first city both read "北京市", joined by a space.
        assertEquals("北京市 北京市", ((TextView) activity.findViewById(R.id.aui_tv_area)).getText().toString());
        // Picking the city also closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
