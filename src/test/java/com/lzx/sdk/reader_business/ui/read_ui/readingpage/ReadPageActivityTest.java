package com.lzx.sdk.reader_business.ui.read_ui.readingpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.SignedHost;
import com.lzx.sdk.reader_business.adapter.list.ReadingPageAdapter;
import com.lzx.sdk.reader_business.custom_view.recyclerviewWithv2.ReadLayoutManagerV2;
import com.lzx.sdk.reader_business.custom_view.recyclerviewWithv2.ReadRecyclerViewV2;
import com.lzx.sdk.reader_business.entity.read_entity.PageBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reading screen, opened through ReaderPageConfig with the stub server's novel 1001 (chapters of two paragraphs). */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ReadPageActivityTest {

    private Activity caller;

    @Before
    public void setUp() {
        ContentServer.start(Integer.getInteger("lzx.stub.port", 18080));
        ContentServer.reset();
        SignedHost.init();
        caller = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void opensTheChapterAskedForAndShowsItsText() {
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 0);
        ActivityController<ReadPageActivity> reader = open();
        PageBean page = waitForPage(reader, 1, 1);
        assertTrue(page.getContent().startsWith("暴雨过后，陆川在河滩上捡到半截铁剑"));
        assertTrue(shownText(reader).contains("暴雨过后，陆川在河滩上捡到半截铁剑"));
    }

    @Test
    public void turningPastTheLastPageOfAChapterOpensTheNext() {
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 0);
        ActivityController<ReadPageActivity> reader = open();
        PageBean shown = waitForPage(reader, 1, 1);
        while (!shown.isChapterEnd()) {
            recycler(reader).nextPage(false);
            shown = waitForPage(reader, 1, shown.getPageNo() + 1);
        }
        recycler(reader).nextPage(false);
        PageBean page = waitForPage(reader, 2, 1);
        assertTrue(page.getContent().startsWith("三年里，陆川每天天不亮"));
        assertTrue(shownText(reader).contains("三年里，陆川每天天不亮"));
    }

    @Test
    @Config(qualifiers = "w360dp-h200dp-xhdpi") // a low screen: a chapter takes two pages
    public void reopeningTheBookReturnsToThePageLastRead() {
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 1);
        ActivityController<ReadPageActivity> reader = open();
        waitForPage(reader, 2, 1);
        recycler(reader).nextPage(false);
        PageBean second = waitForPage(reader, 2, 2);
        reader.pause().stop().destroy();

        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001");
        ActivityController<ReadPageActivity> again = open();
        // the chapter now comes from the reader's cache, which gives its lines back with "\r\n"
        assertEquals(second.getContent().trim(), waitForPage(again, 2, 2).getContent().replace("\r", "").trim());
    }

    private ActivityController<ReadPageActivity> open() {
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ReadPageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReadPageActivity.class, intent).setup();
    }

    private ReadRecyclerViewV2 recycler(ActivityController<ReadPageActivity> reader) {
        return (ReadRecyclerViewV2) ((ViewGroup) reader.get().findViewById(R.id.rpa_page_container)).getChildAt(0);
    }

    /** The page the list stands on, counted as ReadRecyclerViewV2 counts it when turning. */
    private int shownPosition(ActivityController<ReadPageActivity> reader) {
        ReadLayoutManagerV2 layoutManager = (ReadLayoutManagerV2) recycler(reader).getLayoutManager();
        layoutManager.setReverse(false);
        return layoutManager.computeCurrentPage();
    }

    private PageBean shownPage(ActivityController<ReadPageActivity> reader) {
        return ((ReadingPageAdapter) recycler(reader).getAdapter()).getItem(shownPosition(reader));
    }

    /** Lets the app's clock and the server answer until the page shown is page pageNo of chapter chapterNo. */
    private PageBean waitForPage(ActivityController<ReadPageActivity> reader, int chapterNo, int pageNo) {
        PageBean page = null;
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            page = shownPage(reader);
            if (page != null && page.getChapterNo() == chapterNo && page.getPageNo() == pageNo) {
                return page;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("shows " + (page == null ? null : "chapter " + page.getChapterNo() + " page " + page.getPageNo()
                + " (page type " + page.getItemType() + ", loading state " + page.getPreloadState() + " " + page.getPreloadErrorCode() + ")"));
    }

    /** The text the views of the page shown hold. */
    private String shownText(ActivityController<ReadPageActivity> reader) {
        StringBuilder text = new StringBuilder();
        collect(recycler(reader).findViewHolderForAdapterPosition(shownPosition(reader)).itemView, text);
        return text.toString();
    }

    private void collect(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
