/*
 * Tests the per-book auto-purchase list, which is read from the novel database each time the page
 * is built. With nothing stored, the list's first row carries the empty message. Two novels are
 * then inserted with auto-purchase off and switched on for one of them, and a newly built page
 * must list only that book. Tapping its switch turns the setting off in the database.
 */
package com.lzx.sdk.reader_business.ui.setting.autopurchasesetting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.utils.dbUtils.NovelDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.row;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Auto-purchase per book: the books the reader switched it on for, each switchable off here. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class AutoPurchaseSettingActivityTest {

    /**
     * Builds a new page on each call, so the rows reflect the database at that moment.
     */
    private static RecyclerView list() {
        AutoPurchaseSettingActivity page = Robolectric.buildActivity(AutoPurchaseSettingActivity.class).setup().get();
        return page.findViewById(R.id.aas_recyclerView);
    }

    @Test
    public void booksWithAutoPurchaseAreListedAndSwitchedOff() throws Exception {
        startApp();
        // the empty page first
        ViewGroup empty = (ViewGroup) row(list(), 0);
        // The empty row's text sits two view levels down.
        assertEquals("暂无开启自动购买的书籍", ((TextView) ((ViewGroup) empty.getChildAt(0)).getChildAt(0)).getText().toString());

        // two books on the shelf; the reader switched auto-purchase on for one
        for (long id : new long[]{1002, 1003}) {
            Novel novel = new Novel();
            novel.setId(id);
            novel.setTitle(id == 1002 ? "万界行商" : "夜巡长安");
            // Both books start with auto-purchase off, so only the later state change can make a
            // book appear in the list.
            novel.setAutoPurchase(false);
            NovelDaoUtils.getsInstance().insert(novel, false);
        }
        // Only 1002 is switched on, so 1003 must stay off the list.
        NovelDaoUtils.getsInstance().changedAutoPurchaseState("1002", true);

        RecyclerView list = list();
        // One row: 1002 is the only book with auto-purchase on.
        assertEquals(1, list.getAdapter().getItemCount());
        View row = row(list, 0);
        assertEquals("万界行商", ((TextView) row.findViewById(R.id.iap_tv_novelName)).getText().toString());
        Switch on = row.findViewById(R.id.iap_switch);
        assertTrue(on.isChecked());
        on.performClick();
        // The switch writes straight through to the database for 1002.
        assertFalse(NovelDaoUtils.getsInstance().getAutoPurchaseState("1002"));
    }
}
