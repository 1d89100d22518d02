/*
 * Puts a CatalogFragment into a test activity that implements ReaderPageBinder and records each
 * callback as a string. The fragment is fed three chapters with ids 101 to 103, the third not
 * free. The tests lay the list out, tap rows and compare the recorded calls. A tap must report the
 * chapter's index in reading order, both in list order and after the sort box reverses the list.
 * Tapping the chapter already selected must report nothing.
 */
package com.lzx.sdk.reader_business.ui.read_ui.fragment;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.SignedHost;
import com.lzx.sdk.reader_business.entity.read_entity.ChapterBean;
import com.lzx.sdk.reader_business.ui.ScreenTestSupport;
import com.lzx.sdk.reader_business.ui.read_ui.ReaderPageBinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader's catalog: tapping a chapter opens it, in list order and in reversed order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class CatalogFragmentTest {

    /**
     * The host is the binder the fragment calls back. calls keeps the callbacks in order, so a
     * test can compare them as one string.
     */
    public static class Host extends FragmentActivity implements ReaderPageBinder {
        final List<String> calls = new ArrayList<>();

        public void onSelectedChapter(int index) {
            calls.add("chapter " + index);
        }

        public void onOrderChanged(boolean reverse) {
            calls.add("reverse " + reverse);
        }
    }

    private Host host;
    private CatalogFragment catalog;

    @Before
    public void setUp() {
        // SignedHost.init() runs before the activity is built, in place of the startApp() used by
        // the other screens' tests.
        SignedHost.init();
        host = Robolectric.buildActivity(Host.class).setup().get();
        catalog = new CatalogFragment();
        // commitNow() attaches the fragment synchronously, so its view exists when setNewDatas
        // runs below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, catalog).commitNow();
        List<ChapterBean> chapters = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            ChapterBean chapter = new ChapterBean();
            chapter.setId(100 + i);
            chapter.setChapter("第" + i + "章");
            // Chapter 3 gets isFree 0, and it is the row whose pay status is expected to be
            // visible.
            chapter.setIsFree(i == 3 ? 0 : 1);
            chapters.add(chapter);
        }
        catalog.setNewDatas(chapters);
    }

    /** Lays the list out and returns its row at the given adapter position. */
    private View row(int position) {
        // The list is laid out again on each call, so a row is looked up fresh after any change.
        return ScreenTestSupport.row((RecyclerView) catalog.getView().findViewById(R.id.fsr_recyclerView), position);
    }

    private String title(View row) {
        return ((TextView) row.findViewById(R.id.ic_tv_chapterName)).getText().toString();
    }

    @Test
    public void tappedChapterIsOpenedByItsIndexInReadingOrder() {
        // Titles are numbered from 1, while adapter positions start at 0.
        assertEquals("1. 第1章", title(row(0)));
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.ic_tv_chapterPayStatus).getVisibility());

        row(1).findViewById(R.id.ic_rootLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 1, the second chapter, is reported as chapter 1, so the index passed is zero-based.
        assertEquals("[chapter 1]", host.calls.toString());
        // the chapter shown as selected is not opened again by a second tap
        row(1).findViewById(R.id.ic_rootLayout).performClick();
        assertEquals("[chapter 1]", host.calls.toString());
    }

    @Test
    public void inReversedOrderTheTappedRowStillOpensItsReadingOrderIndex() {
        ((CheckBox) catalog.getView().findViewById(R.id.fsr_iv_sort)).setChecked(true);
        // Idling the main looper lets the reversal run. The host logs reverse true before any
        // chapter.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3. 第3章", title(row(0)));

        row(0).findViewById(R.id.ic_rootLayout).performClick();
        // In reversed order, row 0 is the third chapter, and it is still reported by its
        // reading-order index 2.
        assertEquals("[reverse true, chapter 2]", host.calls.toString());
        // The last row now holds the first chapter.
        assertTrue(title(row(2)).startsWith("1. "));
    }
}
