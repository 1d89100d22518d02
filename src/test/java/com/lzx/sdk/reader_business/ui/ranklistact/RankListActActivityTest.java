package com.lzx.sdk.reader_business.ui.ranklistact;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.RankingListAdapter;
import com.lzx.sdk.reader_business.ui.ranklistact.rankitem.RankItemFragment;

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

/** Rankings: the channel tab asked for, then one list per rank type, each book opening its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class RankListActActivityTest {

    private static long firstId(RankingListAdapter adapter) {
        return adapter.getData().get(0).getId();
    }

    @Test
    public void theMaleTabRanksBySalesThenByReadsAndFinishedBooks() throws Exception {
        Application app = startApp();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RankListActActivity.jumpToRankListAct(RankListActActivityTest.class, from, 1);
        RankListActActivity ranks = Robolectric.buildActivity(RankListActActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) ranks.findViewById(R.id.vp_rank_list)).getCurrentItem());

        View page = null;
        for (Fragment f : ranks.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankItemFragment && f.getArguments().getInt("channel") == 1) {
                page = f.getView();
            }
        }
        RecyclerView types = page.findViewById(R.id.recycler_rank_type);
        final RecyclerView books = page.findViewById(R.id.recycler_rank_list);
        final RankingListAdapter adapter = (RankingListAdapter) books.getAdapter();
        waitFor("the sales rank", () -> adapter.getData().size() == 5);
        assertEquals(1002L, firstId(adapter));

        row(types, 1).performClick();
        waitFor("the reads rank", () -> firstId(adapter) == 1001L);
        row(types, 2).performClick();
        waitFor("the finished books", () -> adapter.getData().size() == 2);

        row(books, 0).findViewById(R.id.irl_rootLayout).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("1002", ((ReceptionParams) detail.getParcelableExtra("params")).getSourceId());
    }
}
