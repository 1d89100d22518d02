/*
 * Drives the category page from the SDK's fragment factory to a book's detail launch, under
 * Robolectric. The category fragment is hosted in a bare FragmentActivity, and the test clicks a
 * channel row and then a category row once the adapters report the expected counts. Each launch is
 * only recorded as an Intent on the shadow application, so the test builds the next activity from
 * that Intent itself. Inside the tab page it finds the sub-category fragment by its request
 * argument, waits for the order by heat to settle, switches to newest, and checks which book id
 * reaches the detail Intent.
 */
package com.lzx.sdk.reader_business.ui.category3;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.LZXReadSDKRute;
import com.lzx.reception.ReceptionParams;
import com.lzx.reception.SourceType;
import com.lzx.reception.SpecificType;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.NovelListAdapter2;
import com.lzx.sdk.reader_business.http.request_entity.CategoryNovelListReq;
import com.lzx.sdk.reader_business.ui.category3.category3.Category3Fragment;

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

/** Browsing by category: channel, then category, then its sub-category tabs by heat or newest, then a book. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class CategoryBrowseTest {

    /**
     * Takes the id of the adapter's first item; it throws IndexOutOfBoundsException while the data
     * is empty, so callers use it only inside a wait or after a size check.
     */
    private static long firstId(NovelListAdapter2 adapter) {
        return adapter.getData().get(0).getId();
    }

    @Test
    public void femaleThenAncientThenFantasyListsItsBooksByHeatOrNewest() throws Exception {
        Application app = startApp();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                LZXReadSDKRute.createSpecificFragment(SpecificType.TYPE_CATEGORY, false, true, SourceType.TYPE_1)).commitNow();
        final RecyclerView channels = host.findViewById(R.id.fc2_recyclerView_lv1);
        final RecyclerView categories = host.findViewById(R.id.fc2_recyclerView_lv2);
        // The category count goes from 4 for the channel shown first to 2 after channel row 1 is
        // clicked, and that change is how the test knows the click reloaded the list.
        waitFor("the male categories", () -> categories.getAdapter().getItemCount() == 4);
        row(channels, 1).findViewById(R.id.icl_v_root).performClick();
        waitFor("the female categories", () -> categories.getAdapter().getItemCount() == 2);
        row(categories, 0).findViewById(R.id.icl2_v_root).performClick();

        // Pops the Intent that the category row's click recorded on the shadow application; the
        // assertion on categoryName shows which category row 0 was.
        Intent ancient = shadowOf(app).getNextStartedActivity();
        assertEquals("古言", ancient.getStringExtra("categoryName"));
        // Building the activity from the captured Intent hands it the same extras the click put
        // there.
        Category3Activity tabs = Robolectric.buildActivity(Category3Activity.class, ancient).setup().get();
        final ViewPager pager = tabs.findViewById(R.id.ac3_viewPager);
        // The adapter stays null until the tabs arrive, so it is checked before getCount is
        // called.
        waitFor("the sub-category tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        Fragment fantasy = null;
        // The fragment is chosen by the classifyId in its parcelled request (212), not by pager
        // position, so the lookup holds whatever order the fragment manager lists fragments in.
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof Category3Fragment && ((CategoryNovelListReq) f.getArguments().getParcelable("CategoryNovelListReq")).getClassifyId() == 212) {
                fantasy = f;
            }
        }
        // If no fragment matched, fantasy is still null here and the test fails with a
        // NullPointerException.
        final RecyclerView books = fantasy.getView().findViewById(R.id.fc3_RecyclerView);
        final NovelListAdapter2 adapter = (NovelListAdapter2) books.getAdapter();
        // the tab loads twice (selected, then shown): both answers land before the order changes
        final long settled = System.currentTimeMillis() + 1000;
        // The size and first-id checks only count after the one-second deadline, so an early
        // answer that already looks right cannot end the wait before the second load replaces it.
        waitFor("the hottest first", () -> System.currentTimeMillis() > settled
                && adapter.getData().size() == 2 && firstId(adapter) == 1007L);
        // The newest checkbox reloads the list in the other order, which puts book 1010 first.
        tabs.findViewById(R.id.fc3_cb_newest).performClick();
        waitFor("the newest first", () -> firstId(adapter) == 1010L);

        // The first row is clicked after the reorder, so the detail Intent has to carry 1010
        // rather than the hottest book, 1007.
        row(books, 0).findViewById(R.id.fl_item_novel_root).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("1010", ((ReceptionParams) detail.getParcelableExtra("params")).getSourceId());
    }
}
