package com.lzx.sdk.reader_business.ui.noveldetial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.share.SDKShareBroadCastReceiver;
import com.lzx.sdk.reader_business.ui.dialog.CpWebDialog;
import com.lzx.sdk.reader_business.ui.dialog.ShareDialog;
import com.lzx.sdk.reader_business.ui.read_ui.dialog.OffShelfDialog;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.read;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.signIn;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The book detail page: the book and its recommendations from the server, collecting it, the
 * off-shelf path, adding it to the shelf, its copyright page and sharing it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class NovelDetialActivityTest {

    /**
     * Plain activity the starter launches from, rebuilt for each test.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        startApp();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Activity open(String novelId) {
        NovelDetialActivity.jumpToNovelDetialActivity(NovelDetialActivityTest.class, host, novelId);
        // The starter only starts an intent, so reading it back and building the activity from it
        // keeps the starter's extras.
        return Robolectric.buildActivity(NovelDetialActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private Activity openAndWait(String novelId, final String title) throws Exception {
        Activity detail = open(novelId);
        final TextView shown = detail.findViewById(R.id.tv_novel_detial_title);
        // The title fills in once the server answers, so polling on it shows the book has loaded
        // before the test reads other fields.
        waitFor("the book", () -> title.equals(shown.getText().toString()));
        return detail;
    }

    @Test
    public void showsTheBookAndItsRecommendations() throws Exception {
        Activity detail = openAndWait("1001", "青云剑录");
        assertEquals("沈砚", ((TextView) detail.findViewById(R.id.tv_novel_detial_author)).getText().toString());
        final RecyclerView list = detail.findViewById(R.id.and_recyclerview);
        // header + recommendations + footer
        waitFor("the recommendations", () -> list.getAdapter().getItemCount() > 2);
    }

    @Test
    public void aBookTakenOffShelfOpensTheOffShelfDialog() throws Exception {
        // Book 1012 is expected to bring up the off-shelf dialog instead of a title, so the plain
        // open is used.
        open("1012");
        waitFor("the off-shelf dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof OffShelfDialog && dialog.isShowing();
        });
    }

    /** The server's collection of the signed-in reader, as its collection page asks for it. */
    private static String collection() throws Exception {
        // Reads the collection for the cached uid of the reader the test signed in.
        return read(ZXApi.v2_get_query_selectCollectList + "?uid=" + ClientAuthorizeUtils.getINSTANCE().getCacheUid());
    }

    @Test
    public void aSignedInReaderCollectsAndUncollectsTheBook() throws Exception {
        String guest = signIn("host-user-11", "书友", 1);
        try {
            // Each wait needs the control to be clickable again and the server's list to be in the
            // new state, so the second tap is not made before the first has finished.
            final View collect = openAndWait("1006", "长宁宫词").findViewById(R.id.hnd_collection);

            collect.performClick();
            waitFor("the collected book", () -> collect.isClickable() && collection().contains("\"id\":1006"));
            collect.performClick();
            waitFor("the uncollected book", () -> collect.isClickable() && !collection().contains("\"id\":1006"));
        } finally {
            signIn(guest, null, null);
        }
    }

    @Test
    public void addingToTheShelfStoresTheBookAndMarksTheButton() throws Exception {
        Activity detail = openAndWait("1001", "青云剑录");
        TextView add = detail.findViewById(R.id.btn_novel_detial_add_to_bookshelf);
        assertEquals("加入书架", add.getText().toString());
        add.performClick();
        // No wait is needed because the tap must already have stored the book with id 1001 in the
        // local database, marked as on the shelf.
        assertTrue(GreenDaoHelpter.getInstance().getDaoSession().getNovelDao().load(1001L).getInBookshelf());
        assertEquals("已添加书架", add.getText().toString());
        // The button is left disabled, so the book cannot be added a second time.
        assertFalse(add.isEnabled());
    }

    @Test
    public void theCopyrightLinkOpensTheSignedCopyrightPage() throws Exception {
        Activity detail = openAndWait("1001", "青云剑录");
        detail.findViewById(R.id.tv_copyright).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof CpWebDialog && page.isShowing());
        String url = shadowOf((WebView) page.findViewById(R.id.dc_wv)).getLastLoadedUrl();
        assertTrue(url, url.contains("/h5/copyright") && url.contains("novelId=1001"));
    }

    @Test
    public void sharingIsOfferedWhereTheChannelSharesAndSendsTheBookToTheHost() throws Exception {
        // Under the channel set by startApp the share control is hidden.
        assertEquals(View.GONE, openAndWait("1001", "青云剑录").findViewById(R.id.hnd_share).getVisibility());
        // The current channel is saved so the finally block can initialise the SDK with it again.
        String channel = SdkRute.getChannel();
        // a channel of the app's own (ClientCenter.isNonSdk) shares through the host
        LZXReadSDKRute.init(RuntimeEnvironment.getApplication(), "YOUR_APP_KEY", "lkzm01002", false);
        try {
            Activity detail = openAndWait("1001", "青云剑录");
            View share = detail.findViewById(R.id.hnd_share);
            assertEquals(View.VISIBLE, share.getVisibility());
            share.performClick();
            // Sharing opens a dialog of targets, and choosing WeChat sends a broadcast to the
            // host.
            Dialog targets = ShadowDialog.getLatestDialog();
            assertTrue(targets instanceof ShareDialog);
            targets.findViewById(R.id.dsk_rb_wx).performClick();
            waitFor("the share broadcast", () -> shares().size() == 1);
            Intent sent = shares().get(0);
            // The broadcast's type extra must be 201, and its JSON extra must name book 1001.
            assertEquals(201, sent.getIntExtra("type", 0));
            assertTrue(sent.getStringExtra("extra"), sent.getStringExtra("extra").contains("\"novelId\":\"1001\""));
        } finally {
            LZXReadSDKRute.init(RuntimeEnvironment.getApplication(), "YOUR_APP_KEY", channel, false);
        }
    }

    /**
     * Copies the broadcasts the application sent and keeps only those with the share action, so
     * the recorded list stays untouched and other broadcasts don't count.
     */
    private static List<Intent> shares() {
        List<Intent> sent = new ArrayList<>(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
        sent.removeIf(intent -> !SDKShareBroadCastReceiver.ACTION_SHARE.equals(intent.getAction()));
        return sent;
    }
}
