package com.lzx.sdk.reader_business.ui.noveldetial;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.ui.read_ui.dialog.OffShelfDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;
import java.util.Scanner;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.signIn;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The book detail page: the book and its recommendations from the server, collecting it, and the off-shelf path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class NovelDetialActivityTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        startApp();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Activity open(String novelId) {
        NovelDetialActivity.jumpToNovelDetialActivity(NovelDetialActivityTest.class, host, novelId);
        return Robolectric.buildActivity(NovelDetialActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheBookAndItsRecommendations() throws Exception {
        final Activity detail = open("1001");
        final TextView title = detail.findViewById(R.id.tv_novel_detial_title);
        waitFor("the book", () -> "青云剑录".equals(title.getText().toString()));
        assertEquals("沈砚", ((TextView) detail.findViewById(R.id.tv_novel_detial_author)).getText().toString());
        final RecyclerView list = detail.findViewById(R.id.and_recyclerview);
        // header + recommendations + footer
        waitFor("the recommendations", () -> list.getAdapter().getItemCount() > 2);
    }

    @Test
    public void aBookTakenOffShelfOpensTheOffShelfDialog() throws Exception {
        open("1012");
        waitFor("the off-shelf dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof OffShelfDialog && dialog.isShowing();
        });
    }

    /** The server's collection of the signed-in reader, as its collection page asks for it. */
    private static String collection() throws Exception {
        URL url = new URL(ZXApi.v2_get_query_selectCollectList + "?uid=" + ClientAuthorizeUtils.getINSTANCE().getCacheUid());
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void aSignedInReaderCollectsAndUncollectsTheBook() throws Exception {
        String guest = signIn("host-user-11", "书友", 1);
        try {
            Activity detail = open("1006");
            final TextView title = detail.findViewById(R.id.tv_novel_detial_title);
            waitFor("the book", () -> "长宁宫词".equals(title.getText().toString()));
            final View collect = detail.findViewById(R.id.hnd_collection);

            collect.performClick();
            waitFor("the collected book", () -> collect.isClickable() && collection().contains("\"id\":1006"));
            collect.performClick();
            waitFor("the uncollected book", () -> collect.isClickable() && !collection().contains("\"id\":1006"));
        } finally {
            signIn(guest, null, null);
        }
    }
}
