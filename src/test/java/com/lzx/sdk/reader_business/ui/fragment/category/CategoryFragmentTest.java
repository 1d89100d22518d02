/*
 * Checks the category page built by CategoryFragment.newInstance with empty ReceptionParams,
 * hosted in a bare FragmentActivity. It waits for the third-level list to appear with two
 * sub-categories and clicks the second. It then builds NovelListActivity from the recorded Intent,
 * waits for its single book, and checks the source id that tapping it sends.
 */
package com.lzx.sdk.reader_business.ui.fragment.category;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.NovelListAdapter2;
import com.lzx.sdk.reader_business.ui.novellist.NovelListActivity;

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

/** The older category page (no caller in the app): channel tabs, categories, sub-categories, then the books of one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class CategoryFragmentTest {

    @Test
    public void aSubCategoryListsItsBooks() throws Exception {
        Application app = startApp();
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be looked up while the test
        // waits.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CategoryFragment.newInstance(new ReceptionParams())).commitNow();
        // The third-level list may not exist yet, so the null check comes before the cast and the
        // item count.
        waitFor("the first category's sub-categories", () -> host.findViewById(R.id.recycler_category_L3) != null
                && ((RecyclerView) host.findViewById(R.id.recycler_category_L3)).getAdapter().getItemCount() == 2);
        // The whole row is clicked here, not a child view, unlike the book row below.
        row((RecyclerView) host.findViewById(R.id.recycler_category_L3), 1).performClick();

        Intent open = shadowOf(app).getNextStartedActivity();
        // The extra key is spelled classIfyName, and the value is the second sub-category's name.
        assertEquals("异界大陆", open.getStringExtra("classIfyName"));
        NovelListActivity books = Robolectric.buildActivity(NovelListActivity.class, open).setup().get();
        RecyclerView list = books.findViewById(R.id.recycler_novel_list);
        final NovelListAdapter2 adapter = (NovelListAdapter2) list.getAdapter();
        // This sub-category has exactly one book in the test data.
        waitFor("the sub-category's books", () -> adapter.getData().size() == 1);
        row(list, 0).findViewById(R.id.fl_item_novel_root).performClick();
        // Book 1002 is passed on as the String source id inside the ReceptionParams parcel.
        assertEquals("1002", ((ReceptionParams) shadowOf(app).getNextStartedActivity().getParcelableExtra("params")).getSourceId());
    }
}
