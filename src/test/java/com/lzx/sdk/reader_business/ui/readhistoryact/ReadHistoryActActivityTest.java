/*
 * Runs the reading-history screen end to end under Robolectric. A plain activity opens book "1006"
 * in the reader, and the test waits for that book's NovelHistoryBean row to appear in the GreenDao
 * database before destroying the reader. The same activity then dispatches the history menu
 * action, and the test builds ReadHistoryActActivity from the intent that was captured. The test
 * checks the single row and checks that tapping it starts ReadPageActivity for "1006". Finally the
 * title bar's right button and the confirm dialog empty the list, the hint and the table, in that
 * order.
 */
package com.lzx.sdk.reader_business.ui.readhistoryact;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.MultiBlockBean;
import com.lzx.sdk.reader_business.ui.read_ui.readingpage.ReadPageActivity;
import com.lzx.sdk.reader_business.ui.read_ui.readingpage.ReaderPageConfig;
import com.lzx.sdk.reader_business.utils.MultiBlockDispatchUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.row;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** "阅读足迹" (the mine menu's action 12): the books opened in the reader, reopened from here, cleared on request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class ReadHistoryActActivityTest {

    @Test
    public void aBookReadIsListedReopensAndIsCleared() throws Exception {
        startApp();
        Activity mine = Robolectric.setupActivity(Activity.class);
        ReaderPageConfig.jumpToReadPage(ReadHistoryActActivityTest.class, mine, "1006");
        // getNextStartedActivity pops the intent that jumpToReadPage started from mine, so the
        // reader receives the book id; setup drives it through create, start and resume.
        ActivityController<ReadPageActivity> reader = Robolectric.buildActivity(ReadPageActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
        // The history row is not yet present when setup returns, so the test polls the DAO for key
        // 1006 until the reader has written it.
        waitFor("the book's record", () -> GreenDaoHelpter.getInstance().getDaoSession().getNovelHistoryBeanDao().load(1006L) != null);
        // The reader's lifecycle is ended before the history screen is built.
        reader.pause().stop().destroy();

        // This menu entry carries the same action type the mine menu uses for history, and
        // dispatch starts the next activity from mine.
        MultiBlockBean menu = new MultiBlockBean();
        menu.setActionType(MultiBlockDispatchUtils.ACTION_HISTORY);
        menu.setTitle("阅读足迹");
        MultiBlockDispatchUtils.getInstance().dispatch(mine, menu, ReadHistoryActActivityTest.class);
        ReadHistoryActActivity history = Robolectric.buildActivity(ReadHistoryActActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        RecyclerView list = history.findViewById(R.id.arh_recyclerView);
        // One row, because 1006 is the only book opened in this test.
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).performClick();
        Intent read = shadowOf(history).getNextStartedActivity();
        assertEquals(ReadPageActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("1006", read.getStringExtra("novelId"));

        // The right button asks for confirmation; the positive button performs the clear.
        history.getTitleBar().getRightBtn().performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Work that was posted to the main looper runs before the adapter, the hint and the table
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((BaseQuickAdapter) list.getAdapter()).getData().size());
        assertEquals(View.VISIBLE, history.findViewById(R.id.ll_read_history_hint).getVisibility());
        assertEquals(0, GreenDaoHelpter.getInstance().getDaoSession().getNovelHistoryBeanDao().count());
    }
}
