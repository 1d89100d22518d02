/*
 * Signs a reader in, adds two books to their favourites directly through the server's add-collect
 * endpoint, and opens the favourites screen through its starter. It then checks listing, opening
 * and deletion. After the deletion the test reads the server again to confirm that book 1003 is
 * gone. The finally block signs back in as the identity signIn returned, even when an assertion
 * fails.
 */
package com.lzx.sdk.reader_business.ui.novelcollect;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.read;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.row;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.signIn;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** "我的收藏" (no path of the app opens it; its own starter does): the signed-in reader's server favourites, opened or deleted here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class NovelCollectActivityTest {

    /**
     * Fetches the raw collection list for a uid, as the favourites page requests it; callers only
     * search its text for an id.
     */
    private static String collection(String uid) throws Exception {
        return read(ZXApi.v2_get_query_selectCollectList + "?uid=" + uid);
    }

    @Test
    public void theFavouritesAreListedOpenTheirDetailAndAreDeleted() throws Exception {
        startApp();
        String guest = signIn("host-user-51", "书友", 2);
        try {
            // The uid the server keys favourites by, read after the reader signs in.
            final String uid = ClientAuthorizeUtils.getINSTANCE().getUidSync();
            read(ZXApi.get_addCollect + "?uid=" + uid + "&novelId=1006");
            // Book 1003 is added after 1006, so with the newest first it takes row 0.
            read(ZXApi.get_addCollect + "?uid=" + uid + "&novelId=1003");
            Activity mine = Robolectric.setupActivity(Activity.class);
            NovelCollectActivity.jumpToNovelCollectAct(NovelCollectActivityTest.class, mine, "我的收藏");
            final NovelCollectActivity favourites = Robolectric.buildActivity(NovelCollectActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
            final RecyclerView list = favourites.findViewById(R.id.recycler_bookshelf);
            waitFor("the favourites", () -> list.getAdapter().getItemCount() == 2);
            // the newest first
            row(list, 0).findViewById(R.id.ic_rootlayout).performClick();
            // Opening a favourite starts the detail screen from the favourites activity itself.
            Intent detail = shadowOf(favourites).getNextStartedActivity();
            assertEquals(NovelDetialActivity.class.getName(), detail.getComponent().getClassName());

            // After the title bar's right button, tapping row 0 and then delete removes book 1003
            // from both the list and the server, and the bottom bar is hidden again.
            favourites.getTitleBar().getRightBtn().performClick();
            row(list, 0).findViewById(R.id.ic_rootlayout).performClick();
            favourites.findViewById(R.id.rb_bookshelf_delete).performClick();
            waitFor("the deletion", () -> list.getAdapter().getItemCount() == 1);
            assertFalse(collection(uid).contains("\"id\":1003"));
            assertEquals(View.GONE, favourites.findViewById(R.id.ll_bookshelf_bottom_bar).getVisibility());
        } finally {
            signIn(guest, null, null);
        }
    }
}
