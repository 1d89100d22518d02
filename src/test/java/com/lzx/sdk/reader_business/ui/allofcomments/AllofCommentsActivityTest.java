/*
 * Tests the all-comments page on its sample data, with nothing waited for from the server. After
 * setup, the hot-comment header holds 10 items and the main list is empty. onRefresh fills the
 * list with 10, and laying the list out tall enough to show its end loads 10 more. The
 * write-comment button then starts PublishCommentActivity.
 */
package com.lzx.sdk.reader_business.ui.allofcomments;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.publishcomment.PublishCommentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** All comments (sample data): hot comments in the header; a pull fills the list, its end loads more. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class AllofCommentsActivityTest {

    @Test
    public void hotCommentsThenPullAndLoadMore() throws Exception {
        startApp();
        AllofCommentsActivity page = Robolectric.buildActivity(AllofCommentsActivity.class).setup().get();
        RecyclerView hot = page.findViewById(R.id.hac_rv);
        assertEquals(10, hot.getAdapter().getItemCount());
        RecyclerView list = page.findViewById(R.id.aac_rv);
        BaseQuickAdapter comments = (BaseQuickAdapter) list.getAdapter();
        assertEquals(0, comments.getData().size());

        // Called directly, as the pull-to-refresh listener would call it, and checked at once, so
        // this load completes synchronously.
        page.onRefresh();
        assertEquals(10, comments.getData().size());
        // the list's end shows: the next ten come
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        // A height of 20000 pixels fits all ten rows, so the last row is bound and the adapter's
        // load-more is set off.
        list.layout(0, 0, 720, 20000);
        // Runs the posted load-more work before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, comments.getData().size());

        page.findViewById(R.id.aac_rb_writeComment).performClick();
        assertEquals(PublishCommentActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
