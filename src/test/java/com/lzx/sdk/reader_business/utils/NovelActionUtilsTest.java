package com.lzx.sdk.reader_business.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.reception.ReceptionParams;
import com.lzx.sdk.reader_business.ui.CommonFragmentAct;
import com.lzx.sdk.reader_business.ui.fragment.homeblocks.columitem.ColumItemFragment;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.read_ui.readingpage.ReadPageActivity;
import com.lzx.sdk.reader_business.utils.dbUtils.NovelActionDbUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bookstore's open-book policy: the server's config (block 1 opens novel 1011 at its first
 * chapter) decides between the reader and the detail page when a book in a block is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class NovelActionUtilsTest {

    @Test
    public void aConfiguredBookOpensInTheReaderAndAnyOtherInItsDetail() throws Exception {
        startApp();
        // a fresh install: no policy fetched yet (the app's preferences outlast a test, its database not)
        SharedPreUtils.getInstance().putString("lzx.utils_key_novel_action_config_md5" + NovelActionUtils.PAGE_POSITION_BOOKSTORE, "");
        // the bookstore fetches its policy as it opens
        Activity bookstore = Robolectric.buildActivity(CommonFragmentAct.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("lzxreader://open?pageType=2"))).setup().get();
        waitFor("the bookstore's config", () -> NovelActionDbUtils.getsInstance().queryData(1, 1, 1011) != null);

        NovelDetialActivity.jumpToNovelDetialActivity(ColumItemFragment.class, bookstore, 1011L, 1L, NovelActionUtils.PAGE_POSITION_BOOKSTORE);
        Intent reader = shadowOf(bookstore).getNextStartedActivity();
        assertEquals(ReadPageActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals(1, reader.getIntExtra("chapter", -1));

        // today's rank is a block without an id: page and book alone decide
        NovelDetialActivity.jumpToNovelDetialActivity(ColumItemFragment.class, bookstore, 1011L, null, NovelActionUtils.PAGE_POSITION_BOOKSTORE);
        assertEquals(ReadPageActivity.class.getName(), shadowOf(bookstore).getNextStartedActivity().getComponent().getClassName());

        NovelDetialActivity.jumpToNovelDetialActivity(ColumItemFragment.class, bookstore, 1001L, null, NovelActionUtils.PAGE_POSITION_BOOKSTORE);
        Intent detail = shadowOf(bookstore).getNextStartedActivity();
        assertEquals(NovelDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", ((ReceptionParams) detail.getParcelableExtra("params")).getSourceId());
    }
}
