/*
 * Opens the rankings activity from a start request made by a plain activity, then finds the tab
 * fragment for the channel asked for. The first test walks the rank-type list on the male tab and
 * watches the book adapter's first id and size change. It then checks that tapping a book starts
 * an activity carrying that book's id. The second test serves two stub ad configurations, one the
 * renderer does not draw and one timed direct ad, and checks that neither takes a book out of the
 * list. The stub data is reset in a finally block, so later tests see the full data set.
 */
package com.lzx.sdk.reader_business.ui.ranklistact;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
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

import java.lang.reflect.Field;
import java.time.Duration;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.row;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.serveAd;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.serveData;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Rankings: the channel tab asked for, then one list per rank type, each book opening its detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class RankListActActivityTest {

    /**
     * get(0) throws on an empty list, so this is meaningful only once a wait has seen the list
     * filled.
     */
    private static long firstId(RankingListAdapter adapter) {
        return adapter.getData().get(0).getId();
    }

    /** Opens the rankings on the male tab and returns that tab. */
    private static RankItemFragment maleTab() {
        // The jump helper only asks the plain activity to start the rankings. Robolectric records
        // that intent instead of starting it, so the rankings activity is then built from the
        // recorded intent.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RankListActActivity.jumpToRankListAct(RankListActActivityTest.class, from, 1);
        RankListActActivity ranks = Robolectric.buildActivity(RankListActActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // Channel 1 is expected as pager page 1.
        assertEquals(1, ((ViewPager) ranks.findViewById(R.id.vp_rank_list)).getCurrentItem());

        // Keeps the last RankItemFragment whose arguments carry channel 1. If none matches it
        // returns null, and the caller's getView() would then throw.
        RankItemFragment tab = null;
        for (Fragment f : ranks.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankItemFragment && f.getArguments().getInt("channel") == 1) {
                tab = (RankItemFragment) f;
            }
        }
        return tab;
    }

    @Test
    public void theMaleTabRanksBySalesThenByReadsAndFinishedBooks() throws Exception {
        Application app = startApp();
        View page = maleTab().getView();
        RecyclerView types = page.findViewById(R.id.recycler_rank_type);
        final RecyclerView books = page.findViewById(R.id.recycler_rank_list);
        final RankingListAdapter adapter = (RankingListAdapter) books.getAdapter();
        // The sales rank is shown first, with five books led by id 1002.
        waitFor("the sales rank", () -> adapter.getData().size() == 5);
        assertEquals(1002L, firstId(adapter));

        // Row 1 of the type list switches to the reads rank, led by 1001. Row 2 switches to the
        // finished books, of which there are two.
        row(types, 1).performClick();
        waitFor("the reads rank", () -> firstId(adapter) == 1001L);
        row(types, 2).performClick();
        waitFor("the finished books", () -> adapter.getData().size() == 2);

        // Tapping the first finished book starts the detail activity through the application. Its
        // params carry that book's id as the string 1002.
        row(books, 0).findViewById(R.id.irl_rootLayout).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("1002", ((ReceptionParams) detail.getParcelableExtra("params")).getSourceId());
    }

    @Test
    public void anAdThatFailsOrOutlivesItsListTakesOutNoBook() throws Exception {
        startApp();
        try {
            // an ad platform the renderer doesn't draw: the ad fails as its row is bound, and its row goes
            serveAd(16, "{\"status\":1,\"advertisersId\":2,\"isDirect\":0,\"pid\":\"p\"}");
            RankItemFragment failingTab = maleTab();
            // The private adConfigBean field is read by reflection, only to learn when the ad
            // configuration has arrived. Renaming that field breaks this wait.
            Field config = RankItemFragment.class.getDeclaredField("adConfigBean");
            config.setAccessible(true);
            waitFor("the ad config", () -> config.get(failingTab) != null);
            final RecyclerView failingList = failingTab.getView().findViewById(R.id.recycler_rank_list);
            final RankingListAdapter failing = (RankingListAdapter) failingList.getAdapter();
            // Asking for row 0 lays the list out and binds its rows, which is when this ad fails.
            // The data is then back at five items, so only the ad's row was removed.
            waitFor("the failed ad taken out", () -> row(failingList, 0) != null && failing.getData().size() == 5);

            // an ad shown 5 s after the third book; before its time is up, the list changes to two finished books
            serveAd(16, "{\"status\":1,\"advertisersId\":1,\"isDirect\":1,\"residenceTime\":5,\"direct\":["
                    + "{\"index\":1,\"materialId\":1,\"imgUrl\":\"{host}/img/ad/9001.png\"}]}");
            // A fresh rankings activity is opened so that the second ad configuration is read.
            View page = maleTab().getView();
            RecyclerView books = page.findViewById(R.id.recycler_rank_list);
            final RankingListAdapter adapter = (RankingListAdapter) books.getAdapter();
            // Six items means the five books plus the ad.
            waitFor("the ad", () -> adapter.getData().size() == 6);
            // Laying out row 3, the ad's row, binds the ad before the list changes.
            row(books, 3);
            row((RecyclerView) page.findViewById(R.id.recycler_rank_type), 2).performClick();
            // Three items means the two finished books and their ad.
            waitFor("the finished books and their ad", () -> adapter.getData().size() == 3);
            row(books, 2);
            // Advancing the main looper's clock by 6 s passes the ad's 5 s. Its removal must take
            // only the ad, leaving two items with a data type 1 item at index 1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(2, adapter.getData().size());
            assertEquals(1, adapter.getData().get(1).getDataType());
        } finally {
            // Resetting the stub data in finally means a failed assertion does not leave the ad
            // configuration served to later tests.
            serveData(null);
        }
    }
}
