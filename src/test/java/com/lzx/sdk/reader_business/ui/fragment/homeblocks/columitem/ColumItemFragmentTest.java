/*
 * Tests the first column fragment of the bookstore as the bottom-tab main fragment builds it.
 * openFirstColumn hosts that fragment in a bare FragmentActivity and polls until the
 * ColumItemFragment with columnId 1 shows more than two items. It then stores the shared list and
 * adapter fields, which each test reads and which some tests replace by reopening after changing
 * the served data or ads. Adapter position 0 is a header, so block i sits at row i + 1; row
 * scrolls there first so the view is laid out. Tests that change served data or ads reset it with
 * serveData(null) in finally.
 */
package com.lzx.sdk.reader_business.ui.fragment.homeblocks.columitem;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.reception.SourceType;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.HomeMultiAdapter;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.TopicBlock;
import com.lzx.sdk.reader_business.ui.ScreenTestSupport;
import com.lzx.sdk.reader_business.ui.blocklist.BlockListActivity;
import com.lzx.sdk.reader_business.ui.ranklistact.RankListActActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.serveAd;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.serveData;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The bookstore tab's first column: the today's-rank block the SDK adds, the server's blocks and menus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class ColumItemFragmentTest {

    /**
     * These fields are set by openFirstColumn and replaced whenever a test reopens the column.
     */
    private Application app;
    private RecyclerView list;
    private HomeMultiAdapter adapter;

    @Before
    public void setUp() throws Exception {
        app = startApp();
        openFirstColumn();
    }

    private void openFirstColumn() throws Exception {
        // Clearing list first stops the poll from passing on the list left over from an earlier
        // opening.
        list = null;
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LZXReadSDKRute.createReadMainFragmentBottom(SourceType.TYPE_1)).commitNow();
        waitFor("the first column's blocks", () -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // columnId is read as a field of the fragment; the test sits in the same package.
                if (f instanceof ColumItemFragment && ((ColumItemFragment) f).columnId == 1) {
                    list = f.getView().findViewById(R.id.fc_recyvleView);
                }
            }
            // More than two items means the header plus at least two blocks.
            return list != null && list.getAdapter().getItemCount() > 2;
        });
        adapter = (HomeMultiAdapter) list.getAdapter();
    }

    /** The laid-out row at this adapter position (the header is row 0, block i is row i + 1). */
    private static View row(RecyclerView list, int position) {
        // Scrolling first makes RecyclerView bind and lay out the row before it is looked up.
        list.scrollToPosition(position);
        return ScreenTestSupport.row(list, position);
    }

    private Intent tap(int block, int viewId) {
        // The block index is shifted by one because the header takes position 0.
        row(list, block + 1).findViewById(viewId).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theRankBlockOpensItsBooksAndItsFullList() {
        TopicBlock rank = adapter.getData().get(0);
        // Template 19999 is the rank block's template, and it sits first among the data items.
        assertEquals(19999, rank.getTemplate());
        Intent full = tap(0, R.id.tv_item_type_rank_topic_more);
        assertEquals(RankListActActivity.class.getName(), full.getComponent().getClassName());
        // The default of -1 separates a missing extra from the expected position 0.
        assertEquals(0, full.getIntExtra(RankListActActivity.RANK_COLUM_POS, -1));
        assertEquals("完整榜单", ((TextView) row(list, 1).findViewById(R.id.tv_item_type_rank_topic_more)).getText().toString());

        View first = row(list, 1).findViewById(R.id.rl_item_type_rank_1);
        // The first rank slot carries its Novel as the view tag, which lets the test learn the
        // expected id without knowing the data.
        Novel novel = (Novel) first.getTag();
        Intent book = tap(0, R.id.rl_item_type_rank_1);
        assertEquals(String.valueOf(novel.getId()), ((ReceptionParams) book.getParcelableExtra("params")).getSourceId());
    }

    @Test
    public void rankBlocksAreBoundWithoutMenusAndHideTheSlotsLeftEmpty() throws Exception {
        // eight books on sale, and ahead of the column's blocks a rank block of the server's own, without menu entries
        serveData(data -> {
            // Novels above id 1008 are dropped so only the rest stay on sale; the loop runs
            // backwards so each removal leaves the indices still to be visited unchanged.
            JsonArray novels = data.getAsJsonArray("novels");
            for (int i = novels.size() - 1; i >= 0; i--) {
                if (novels.get(i).getAsJsonObject().get("id").getAsLong() > 1008) {
                    novels.remove(i);
                }
            }
            // Block 99 is added as a rank template of type 2 holding books 1001 and 1002.
            data.getAsJsonArray("blocks").add(new Gson().fromJson(
                    "{\"id\":99,\"title\":\"人气榜\",\"template\":19999,\"type\":2,\"novelIds\":[1001,1002]}", JsonObject.class));
            JsonObject column = data.getAsJsonArray("columns").get(0).getAsJsonObject();
            // A new array with 99 first, followed by the column's old block ids, replaces the
            // column's blocks so block 99 comes ahead of them.
            JsonArray blocks = new JsonArray();
            blocks.add(99);
            blocks.addAll(column.getAsJsonArray("blocks"));
            column.add("blocks", blocks);
        });
        try {
            // The column is reopened so it loads the data changed above.
            openFirstColumn();
            // Row 1 is the SDK's rank block; with the trimmed books, slot 8 is still filled and
            // slot 9 is hidden.
            assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.rl_item_type_rank_8).getVisibility());
            assertEquals(View.GONE, row(list, 1).findViewById(R.id.rl_item_type_rank_9).getVisibility());
            // Row 2 holds block 99, bound with its own title.
            assertEquals("人气榜", ((TextView) row(list, 2).findViewById(R.id.tv_item_type_rank_topic_title)).getText().toString());
        } finally {
            // Passing null goes back to the default data, even when an assertion failed.
            serveData(null);
        }
    }

    @Test
    public void flowAdsLeaveWhenTheirTimeIsUpThoughTheRowsAboveMoved() throws Exception {
        // ads before the column's 1st and 2nd block, each shown 5 s
        serveAd(13, "{\"status\":1,\"advertisersId\":1,\"isDirect\":1,\"residenceTime\":5,\"direct\":["
                + "{\"index\":1,\"materialId\":1,\"imgUrl\":\"{host}/img/ad/9001.png\"},"
                + "{\"index\":3,\"materialId\":2,\"imgUrl\":\"{host}/img/ad/9001.png\"}]}");
        try {
            openFirstColumn();
            // Data index 2 turning into template -10001 marks an ad inserted among the blocks.
            waitFor("the two ads", () -> adapter.getData().get(2).getTemplate() == -10001);
            // Rows 1 and 3 are laid out so they are bound before the clock moves.
            row(list, 1);
            row(list, 3);
            // Advances the main looper's clock 6 seconds, past the 5-second residence time,
            // running the delayed tasks due by then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            for (TopicBlock block : adapter.getData()) {
                // No item may still carry the ad template once the time has passed.
                assertNotEquals(-10001, block.getTemplate());
            }
        } finally {
            // serveData(null) runs in finally so the next test gets the default served data.
            serveData(null);
        }
    }

    @Test
    public void aBlocksMoreOpensItsListAndTheRankMenuTheColumnsRank() {
        TopicBlock picks = adapter.getData().get(1);
        assertEquals("主编力荐", picks.getTitle());
        Intent more = tap(1, R.id.ihnb_tv_more);
        assertEquals(BlockListActivity.class.getName(), more.getComponent().getClassName());
        // The block id goes in as the String "1", together with the block's title.
        assertEquals("1", more.getStringExtra("blockId"));
        assertEquals("主编力荐", more.getStringExtra("blockTitle"));

        // The first cell of the menu grid in header row 0 must open the rank list.
        row((RecyclerView) row(list, 0).findViewById(R.id.hci_Rv), 0).performClick();
        Intent rank = shadowOf(app).getNextStartedActivity();
        assertEquals(RankListActActivity.class.getName(), rank.getComponent().getClassName());
    }
}
