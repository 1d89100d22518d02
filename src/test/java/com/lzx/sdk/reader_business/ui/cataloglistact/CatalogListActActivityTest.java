/*
 * Tests the chapter catalog opened from a detail screen for novel 1001. It waits for the server's
 * four chapters and checks the count line, one title and the paid marks. It then taps a chapter
 * and expects ReadPageActivity with that chapter number. After the sort toggle reverses the list,
 * the top row is chapter 4 and opens as chapter 4.
 */
package com.lzx.sdk.reader_business.ui.cataloglistact;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.read_ui.readingpage.ReadPageActivity;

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

/** The detail's chapter catalog: the server's chapters with their paid marks; a tapped chapter opens in the reader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class CatalogListActActivityTest {

    /**
     * Returns the text of a row's chapter-name view, which includes the number prefix, as in "2.
     * ...".
     */
    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.ic_tv_chapterName)).getText().toString();
    }

    @Test
    public void theChaptersAreListedAndATappedOneOpensInTheReaderInEitherOrder() throws Exception {
        startApp();
        Activity detail = Robolectric.setupActivity(Activity.class);
        // NovelDetialActivity.class is passed as the caller class, while a plain activity does the
        // actual starting.
        CatalogListActActivity.jumpToCatalogListActActivity(NovelDetialActivity.class, detail, "1001", "青云剑录", "", 0);
        final Activity catalog = Robolectric.buildActivity(CatalogListActActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        final RecyclerView list = catalog.findViewById(R.id.sr_recyclerView);
        waitFor("the chapters", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("更新中  共4章", ((TextView) catalog.findViewById(R.id.ac_tv_count)).getText().toString());
        // In the first order, adapter position 1 holds the second chapter, so each position is one
        // less than its chapter number.
        assertEquals("2. 第二章 上山", title(row(list, 1)));
        // the first two chapters are free, the rest paid
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.ic_tv_chapterPayStatus).getVisibility());
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.ic_tv_chapterPayStatus).getVisibility());

        row(list, 1).performClick();
        Intent read = shadowOf(catalog).getNextStartedActivity();
        assertEquals(ReadPageActivity.class.getName(), read.getComponent().getClassName());
        // The reader is given the chapter number, 2 for position 1, not the position.
        assertEquals(2, read.getIntExtra("chapter", 0));

        // The sort toggle reverses the order, so position 0 now holds chapter 4.
        catalog.findViewById(R.id.ac_cb_sort).performClick();
        assertEquals("4. 第四章 藏经阁", title(row(list, 0)));
        row(list, 0).performClick();
        // After sorting, the number still comes from the row's chapter and not from its position:
        // position 0 opens chapter 4.
        assertEquals(4, shadowOf(catalog).getNextStartedActivity().getIntExtra("chapter", 0));
    }
}
