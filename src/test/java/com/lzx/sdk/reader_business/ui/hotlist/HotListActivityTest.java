/*
 * Dispatches a menu item with action type 19 from a plain activity and checks that it starts the
 * hot list. The list must load eleven books from the server in order of reads, and tapping a row
 * must open that book's detail. The test builds HotListActivity from the intent the dispatch
 * started, then polls the RankingListAdapter until its data arrives.
 */
package com.lzx.sdk.reader_business.ui.hotlist;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.RankingListAdapter;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.row;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The hot list a menu opens (action 19): every channel's books by reads, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class HotListActivityTest {

    @Test
    public void listsTheMostReadBooksAndOpensOne() throws Exception {
        Application app = startApp();
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        MultiBlockBean menu = new MultiBlockBean();
        // Action type 19 is what routes the dispatch to the hot list.
        menu.setActionType(19);
        menu.setTitle("热门榜单");
        MultiBlockDispatchUtils.getInstance().dispatch(mine, menu, HotListActivityTest.class);
        // The dispatch only starts an intent from the plain activity, and the test builds the list
        // screen from that intent.
        HotListActivity hot = Robolectric.buildActivity(HotListActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();

        RecyclerView list = hot.findViewById(R.id.recycler_novel_list);
        final RankingListAdapter adapter = (RankingListAdapter) list.getAdapter();
        // Eleven is the number of books the server returns; the first three ids then fix the
        // expected order.
        waitFor("the hot books", () -> adapter.getData().size() == 11);
        long[] ids = new long[3];
        for (int i = 0; i < 3; i++) {
            ids[i] = adapter.getData().get(i).getId();
        }
        assertEquals("[1006, 1001, 1008]", java.util.Arrays.toString(ids));

        // Row 1 holds book 1001, the second by reads, so the detail intent's params must carry
        // 1001 as the source id.
        row(list, 1).findViewById(R.id.irl_rootLayout).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("1001", ((ReceptionParams) detail.getParcelableExtra("params")).getSourceId());
    }
}
