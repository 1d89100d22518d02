/*
 * Checks the floating promo on the rankings page. Opening RankListActActivity shows a PopupWindow,
 * which the test picks up from the shadow application. The test gives the popup's picture a size,
 * taps its centre, and expects the popup to close and a book detail Intent for book 1001. It then
 * checks the stored show count for config 7001. Opening the page again must not add a new popup,
 * since the config allows one showing per day.
 */
package com.lzx.sdk.reader_business.ui.floatingscreen;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.ranklistact.RankListActActivity;
import com.lzx.sdk.reader_business.utils.dbUtils.FloatingScreenConfigDbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** A page's floating promo screen (the rankings page's, shown once a day): its picture opens what it promotes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class FloatingScreenTest {

    @Test
    public void theRankPagesPromoShowsOnceAndItsPictureOpensTheBook() throws Exception {
        final Application app = startApp();
        // No Intent is given; the promo appears only after the page loads, hence the wait below.
        Robolectric.buildActivity(RankListActActivity.class).setup();
        waitFor("the promo", () -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        PopupWindow promo = shadowOf(app).getLatestPopupWindow();

        // a tap below the close corner of the 600 x 800 picture is in its event area (action 20, book 1001)
        View picture = promo.getContentView().findViewById(R.id.lpsf_iv);
        // Measuring with EXACTLY specs built from the picture's own layout params, then laying it
        // out at 0,0, gives it a real size, so the centre tap below has non-zero coordinates.
        picture.measure(View.MeasureSpec.makeMeasureSpec(picture.getLayoutParams().width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(picture.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        picture.layout(0, 0, picture.getMeasuredWidth(), picture.getMeasuredHeight());
        // The tap lands at half the width and half the height, away from the close corner.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, picture.getWidth() / 2f, picture.getHeight() / 2f, 0));
        // Tapping the event area closes the popup as well as starting the book page.
        assertFalse(promo.isShowing());
        Intent book = shadowOf(app).getNextStartedActivity();
        assertEquals(NovelDetialActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("1001", ((ReceptionParams) book.getParcelableExtra("params")).getSourceId());

        // shown as often as the config allows (once) within the day
        assertEquals(1, FloatingScreenConfigDbUtils.getsInstance().queryRecord(7001).getShowCount());
        final RankListActActivity again = Robolectric.buildActivity(RankListActActivity.class).setup().get();
        final RecyclerView books = again.findViewById(R.id.recycler_rank_list);
        // Waiting until the second page has its rankings gives it the same chance to pop the promo
        // that the first page had.
        waitFor("the rankings", () -> books.getAdapter().getItemCount() > 1);
        // The latest popup is still the first one, so the second visit opened no new promo.
        assertSame(promo, shadowOf(app).getLatestPopupWindow());
    }
}
