/*
 * Tests the block list screen, opened the way the app opens it: through jumpToBlocklListActivity
 * from a plain activity. The first test waits for block 1's six books, opens the first one's
 * detail, and checks that an unknown block shows the empty hint. The second test serves an ad
 * configuration for position 15 and checks that a failing ad row and an expiring one each remove
 * only their own row.
 */
package com.lzx.sdk.reader_business.ui.blocklist;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.NovelListAdapter2;
import com.lzx.sdk.reader_business.entity.Novel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.row;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.serveAd;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.serveData;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A block's "more" list: the block's books, page by page, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class BlockListActivityTest {

    /**
     * Builds the screen from the intent the jump method starts, so it gets the same extras as in
     * the app.
     */
    private static BlockListActivity open(String blockId, String title) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        BlockListActivity.jumpToBlocklListActivity(BlockListActivityTest.class, from, blockId, title, 0);
        return Robolectric.buildActivity(BlockListActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void listsTheBlocksBooksAndOpensOne() throws Exception {
        Application app = startApp();
        BlockListActivity list = open("1", "主编力荐");
        RecyclerView recycler = list.findViewById(R.id.recycler_novel_list);
        final NovelListAdapter2 adapter = (NovelListAdapter2) recycler.getAdapter();
        waitFor("the block's books", () -> adapter.getData().size() == 6);
        Novel first = adapter.getData().get(0);
        // In the server's data, book 1006 comes first in block 1.
        assertEquals(1006L, (long) first.getId());
        assertEquals(View.GONE, list.findViewById(R.id.tv_novel_list_hint).getVisibility());

        row(recycler, 0).findViewById(R.id.fl_item_novel_root).performClick();
        // The detail is started from the application, so its intent is read from the app's shadow.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("1006", ((ReceptionParams) detail.getParcelableExtra("params")).getSourceId());

        // a block the server doesn't know shows the empty hint
        final BlockListActivity none = open("999", "无");
        // Block 999 has no books on the server, so the test only waits for the hint to become
        // visible.
        waitFor("the empty hint", () -> none.findViewById(R.id.tv_novel_list_hint).getVisibility() == View.VISIBLE);
    }

    @Test
    public void adsThatFailOrCloseTakeOutOnlyTheirOwnRows() throws Exception {
        startApp();
        // ads before the 1st and the 4th book, each shown 5 s; the first has no picture, so it fails as its row is bound
        serveAd(15, "{\"status\":1,\"advertisersId\":1,\"isDirect\":1,\"residenceTime\":5,\"direct\":["
                + "{\"index\":1,\"materialId\":1,\"imgUrl\":\"\"},{\"index\":4,\"materialId\":2,\"imgUrl\":\"{host}/img/ad/9001.png\"}]}");
        try {
            RecyclerView recycler = open("1", "主编力荐").findViewById(R.id.recycler_novel_list);
            final NovelListAdapter2 adapter = (NovelListAdapter2) recycler.getAdapter();
            // Six books plus two ad rows, minus the one that failed, gives 7 rows.
            waitFor("the failed ad gone, the other shown", () -> adapter.getData().size() == 7);
            List<Novel> books = new ArrayList<>(adapter.getData());
            // The shown ad is at the fourth row (index 3) and becomes index 2 once the failed row
            // above it is gone. Removing it from the copy leaves the list that is expected after
            // it expires.
            assertEquals(2, books.remove(2).getDataType());

            // its time up, the shown ad goes, though it has moved up a row since it was bound
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            // Six seconds of looper time pass the ad's residenceTime of 5. An adapter equal to the
            // copy means only the ad row went.
            assertEquals(books, adapter.getData());
        } finally {
            // serveData(null) clears the lzx.stub.data property and resets the server, so later
            // tests get the usual data even if this one fails.
            serveData(null);
        }
    }
}
