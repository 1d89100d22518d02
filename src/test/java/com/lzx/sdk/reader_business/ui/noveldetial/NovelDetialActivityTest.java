package com.lzx.sdk.reader_business.ui.noveldetial;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.ui.read_ui.dialog.OffShelfDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The book detail page: the book and its recommendations from the server, and the off-shelf path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class NovelDetialActivityTest {

    private Activity host;

    @Before
    public void setUp() throws Exception {
        startApp();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Activity open(String novelId) {
        NovelDetialActivity.jumpToNovelDetialActivity(NovelDetialActivityTest.class, host, novelId);
        return Robolectric.buildActivity(NovelDetialActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheBookAndItsRecommendations() throws Exception {
        final Activity detail = open("1001");
        final TextView title = detail.findViewById(R.id.tv_novel_detial_title);
        waitFor("the book", () -> "青云剑录".equals(title.getText().toString()));
        assertEquals("沈砚", ((TextView) detail.findViewById(R.id.tv_novel_detial_author)).getText().toString());
        final RecyclerView list = detail.findViewById(R.id.and_recyclerview);
        // header + recommendations + footer
        waitFor("the recommendations", () -> list.getAdapter().getItemCount() > 2);
    }

    @Test
    public void aBookTakenOffShelfOpensTheOffShelfDialog() throws Exception {
        open("1012");
        waitFor("the off-shelf dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof OffShelfDialog && dialog.isShowing();
        });
    }
}
