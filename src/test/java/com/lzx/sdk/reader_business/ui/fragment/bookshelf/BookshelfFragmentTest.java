/*
 * Drives the bookshelf fragment, hosted in CommonFragmentAct, through seeding, deletion, refresh
 * by event, opening a book, and keeping a signed-in reader's shelf in step with the server. Each
 * test opens the shelf through openShelf, which launches the route from a plain activity and
 * rebuilds CommonFragmentAct from the recorded Intent. That call replaces the shared shelf and
 * adapter fields, so a test that reopens the shelf reads the new adapter from then on. Local books
 * are written through the GreenDao NovelDao and server state is read through the API URLs. Sign-in
 * tests restore the previous identity in finally.
 */
package com.lzx.sdk.reader_business.ui.fragment.bookshelf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.BookshelfAdapter;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.ui.CommonFragmentAct;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.read_ui.readingpage.ReadPageActivity;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.read;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.row;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.signIn;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bookshelf (route 107): a new reader's shelf is seeded with the server's picks; edits and adds;
 * a book opens in the reader; a signed-in reader's shelf is kept in step with the server's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class BookshelfFragmentTest {

    /**
     * The shelf activity and its list adapter are set by openShelf and replaced each time it is
     * called.
     */
    private Activity shelf;
    private BookshelfAdapter adapter;

    @Before
    public void setUp() throws Exception {
        startApp();
        // The preference is written as false before every test, so each one starts from the same
        // stored value whatever an earlier test left behind.
        SharedPreUtils.getInstance().putBoolean("lzx.utils_key_has_del_recommend_book", false);
        openShelf();
    }

    private void openShelf() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The route constant picks the shelf fragment; the resulting Intent is read back from the
        // host's shadow.
        CommonFragmentAct.jumpToCommonFragmentAct(host, LZXReadSDKRute.RUTE_BOOKSHELF_ACT);
        shelf = Robolectric.buildActivity(CommonFragmentAct.class, shadowOf(host).getNextStartedActivity()).setup().get();
        adapter = (BookshelfAdapter) ((RecyclerView) shelf.findViewById(R.id.fbs_recyclerView)).getAdapter();
    }

    /**
     * In these tests the last item is the entry with id -9999, which the deletion test expects to
     * stay when every book is gone.
     */
    private long lastId() {
        List<Novel> data = adapter.getData();
        return data.get(data.size() - 1).getId();
    }

    @Test
    public void anEmptyShelfShowsTheRecommendedBooksAndTheBanner() throws Exception {
        // More than one item means the seeded books arrived ahead of the trailing -9999 entry.
        waitFor("the recommended books", () -> adapter.getData().size() > 1);
        assertTrue(adapter.getData().get(0).getIsRecommend());
        assertEquals(-9999L, lastId());
        waitFor("the banner", () -> shelf.findViewById(R.id.hbs_banner).getVisibility() == View.VISIBLE);
    }

    @Test
    public void deletingTheRecommendedBooksLeavesOnlyTheAddTile() throws Exception {
        waitFor("the recommended books", () -> adapter.getData().size() > 1);
        // Edit mode, select-all and delete are clicked in that order, the same sequence a reader
        // would use.
        shelf.findViewById(R.id.fbs_tv_edit).performClick();
        shelf.findViewById(R.id.fbs_cb_select).performClick();
        shelf.findViewById(R.id.fbs_tv_delete).performClick();
        // Only the -9999 entry remains, the bottom bar is hidden, and the NovelDao is empty, so
        // the deletion reached the local database too.
        waitFor("the emptied shelf", () -> adapter.getData().size() == 1);
        assertEquals(-9999L, lastId());
        assertEquals(View.GONE, shelf.findViewById(R.id.fbs_ll_bottom_bar).getVisibility());
        assertEquals(0, GreenDaoHelpter.getInstance().getDaoSession().getNovelDao().loadAll().size());
    }

    @Test
    public void aBookAddedElsewhereAppearsOnTheEvent() throws Exception {
        waitFor("the recommended books", () -> adapter.getData().size() > 1);
        int before = adapter.getData().size();
        Novel novel = new Novel();
        novel.setId(1009L);
        novel.setTitle("总裁的早餐店");
        novel.setInBookshelf(true);
        novel.setReadProgress(0);
        // The read time is set one second ahead of now so the new book is the most recent; the
        // test expects it at index 0.
        novel.setReadTime(System.currentTimeMillis() + 1000);
        GreenDaoHelpter.getInstance().getDaoSession().getNovelDao().insertOrReplace(novel);
        // The book is written straight to the database, and the string event is the only thing
        // that makes the open shelf reload.
        EventBus.getDefault().post("BookshelfFragment.event_refresh_bookshelf");
        waitFor("the added book", () -> adapter.getData().size() == before + 1);
        // The cast to long picks assertEquals(long, long), so the boxed id is not compared as an
        // Object with the long literal 1009L.
        assertEquals(1009L, (long) adapter.getData().get(0).getId());
    }

    @Test
    public void aTappedBookOpensInTheReader() throws Exception {
        waitFor("the recommended books", () -> adapter.getData().size() > 1);
        RecyclerView list = shelf.findViewById(R.id.fbs_recyclerView);
        // adapter position 0 is the banner header
        row(list, 1).findViewById(R.id.ic_rootlayout).performClick();
        Intent read = shadowOf(shelf).getNextStartedActivity();
        assertEquals(ReadPageActivity.class.getName(), read.getComponent().getClassName());
        // The reader Intent carries the id as a String under novelId, and it must match the first
        // data item, the one shown in row 1.
        assertEquals(String.valueOf(adapter.getData().get(0).getId()), read.getStringExtra("novelId"));
    }

    /** The server's shelf of the signed-in reader, as the shelf asks for it. */
    private static String serverShelf(String uid) throws Exception {
        // read is the support helper's HTTP fetch; callers check the body as text for id fields.
        return read(ZXApi.v2_get_bookshelf_query + "?uid=" + uid);
    }

    @Test
    public void aSignedInReadersShelfTakesTheServersBooksAndSendsBackItsOwnAndItsDeletions() throws Exception {
        // signIn returns the identity in use before the call, which the finally block hands back
        // to end the sign-in.
        String guest = signIn("host-user-41", "书友", 2);
        try {
            final String uid = ClientAuthorizeUtils.getINSTANCE().getUidSync();
            // Puts book 1006 on the server's shelf directly, so it exists only remotely until the
            // shelf syncs.
            read(ZXApi.v2_post_bookshelf_save + "?uid=" + uid + "&novelIds=1006");
            // Book 1009 is stored only locally, the opposite case to 1006.
            Novel mine = new Novel();
            mine.setId(1009L);
            mine.setTitle("总裁的早餐店");
            mine.setInBookshelf(true);
            mine.setReadProgress(0);
            mine.setReadTime(System.currentTimeMillis());
            GreenDaoHelpter.getInstance().getDaoSession().getNovelDao().insertOrReplace(mine);

            // Reopening the shelf after both seeds makes it sync as a signed-in reader.
            openShelf();
            // The poll scans every item, because where the server's book lands in the merged list
            // is not fixed.
            waitFor("the server's book", () -> {
                for (Novel n : adapter.getData()) {
                    if (n.getId() == 1006L) return true;
                }
                return false;
            });
            // The match on "id":1009 in the raw JSON shows the local-only book was sent to the
            // server.
            waitFor("the reader's book on the server", () -> serverShelf(uid).contains("\"id\":1009"));

            shelf.findViewById(R.id.fbs_tv_edit).performClick();
            for (Novel n : adapter.getData()) {
                // Check flags are set on the data objects themselves instead of clicking rows,
                // marking only 1006 for the delete click.
                n.setChecked(n.getId() == 1006L);
            }
            shelf.findViewById(R.id.fbs_tv_delete).performClick();
            // After the deletion reaches the server, 1009 must still be there and the local 1006
            // row gone.
            waitFor("the deletion on the server", () -> !serverShelf(uid).contains("\"id\":1006"));
            assertTrue(serverShelf(uid).contains("\"id\":1009"));
            assertNull(GreenDaoHelpter.getInstance().getDaoSession().getNovelDao().load(1006L));
        } finally {
            // Restoring the guest in finally keeps a failed assertion from leaving a signed-in
            // identity behind.
            signIn(guest, null, null);
        }
    }

    @Test
    public void aBookAddedOnItsDetailPageWhileTheShelfIsOpenReachesTheServersShelf() throws Exception {
        // A different host user id from the previous test keeps the two server shelves apart.
        String guest = signIn("host-user-42", "书友", 1);
        try {
            final String uid = ClientAuthorizeUtils.getINSTANCE().getUidSync();
            openShelf();
            waitFor("the recommended books", () -> adapter.getData().size() > 1);
            // The detail page is launched from the shelf activity, so the shelf stays created
            // behind it.
            NovelDetialActivity.jumpToNovelDetialActivity(BookshelfFragmentTest.class, shelf, "1009");
            Activity detail = Robolectric.buildActivity(NovelDetialActivity.class, shadowOf(shelf).getNextStartedActivity()).setup().get();
            final TextView title = detail.findViewById(R.id.tv_novel_detial_title);
            // Waiting for the title means the add-to-shelf click comes after the book's details
            // have loaded.
            waitFor("the book", () -> "总裁的早餐店".equals(title.getText().toString()));
            detail.findViewById(R.id.btn_novel_detial_add_to_bookshelf).performClick();
            // Passes once the book added on the detail page shows up in the server's shelf for
            // this uid.
            waitFor("the book on the server", () -> serverShelf(uid).contains("\"id\":1009"));
        } finally {
            signIn(guest, null, null);
        }
    }
}
