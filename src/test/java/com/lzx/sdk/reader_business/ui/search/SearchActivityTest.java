/*
 * Exercises the search screen against the app that startApp brings up. On opening, the screen must
 * fill its hot-word and recommendation lists. Typing a keyword reveals the suggestion list, and
 * tapping search replaces the suggestions with results and records the keyword in history. A
 * keyword that matches no book shows the empty hint instead of results.
 */
package com.lzx.sdk.reader_business.ui.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.SearchAdapter;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.SearchHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** Search: hot words and recommendations on opening, suggestions while typing, results and history. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class SearchActivityTest {

    /**
     * A new activity is built for each test, after startApp, so history from one test does not
     * carry over into the other through the view.
     */
    private SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        startApp();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /**
     * Every list on this screen shares the SearchAdapter type; the casts below show that the
     * results hold Novel items and the history holds SearchHistory items.
     */
    private SearchAdapter adapter(int recyclerId) {
        return (SearchAdapter) ((RecyclerView) activity.findViewById(recyclerId)).getAdapter();
    }

    @Test
    public void findsBooksByKeywordAndKeepsTheKeyword() throws Exception {
        // At least four hot words, but exactly four recommendations.
        waitFor("hot words", () -> adapter(R.id.as_rv_hot).getData().size() >= 4);
        waitFor("recommendations", () -> adapter(R.id.as_rv_recommend).getData().size() == 4);

        ((EditText) activity.findViewById(R.id.as_et_search)).setText("剑");
        // Typing alone, with no tap, is enough to show the suggestion list.
        waitFor("suggestions", () -> activity.findViewById(R.id.as_rv_match).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.as_tv_search).performClick();
        waitFor("results", () -> activity.findViewById(R.id.as_rv_result).getVisibility() == View.VISIBLE);
        // The first result for "剑" is "青云剑录".
        assertEquals("青云剑录", ((Novel) adapter(R.id.as_rv_result).getData().get(0)).getTitle());
        // Once results show, the suggestion list is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.as_rv_match).getVisibility());
        // The keyword just searched becomes the first history entry.
        assertEquals("剑", ((SearchHistory) adapter(R.id.as_rv_history).getData().get(0)).getName());
    }

    @Test
    public void aKeywordWithoutBooksShowsTheEmptyHint() throws Exception {
        ((EditText) activity.findViewById(R.id.as_et_search)).setText("不存在的书名");
        activity.findViewById(R.id.as_tv_search).performClick();
        // With no match, the empty hint is shown and the result list stays hidden.
        waitFor("the empty hint", () -> activity.findViewById(R.id.as_tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.as_rv_result).getVisibility());
    }
}
