/*
 * Drives PagePerformanceManager's page cutting on a fixed screen configuration. setUp builds a
 * chapter of 100 numbered paragraphs, and chapter wraps it in a ChapterBean whose page list
 * already holds two placeholder pages. cut runs the cut, waits for the listener and returns the
 * pages between the placeholders. The tests check page numbering, continuous text indexes and full
 * coverage of the text, that a saved first text index selects the page containing it, and where
 * reading-ad pages go.
 */
package com.lzx.sdk.reader_business.utils.read_utils;

import com.google.gson.Gson;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.sdk.reader_business.SignedHost;
import com.lzx.sdk.reader_business.entity.read_entity.ChapterBean;
import com.lzx.sdk.reader_business.entity.read_entity.PageBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Cutting a chapter into the reader's pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.lzx.basecomponent.BaseApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PagePerformanceManagerTest {

    private String text;

    @Before
    public void setUp() {
        SignedHost.init();
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 100; i++) {
            // Each paragraph starts with two full-width spaces and ends with a line break; the
            // number makes "第30段" occur exactly once.
            sb.append("　　第").append(i).append("段，少年推开院门，看见满天星斗落在井里，井水清凉，映着远山和灯火。\n");
        }
        text = sb.toString();
    }

    private ChapterBean chapter(int firstTextIndex, int isFree) {
        ChapterBean chapter = new ChapterBean();
        chapter.setChapter("第一章 星井");
        chapter.setChapterNo(1);
        chapter.setIsFree(isFree);
        chapter.setChapterContent(text);
        chapter.setFirstTextIndex(firstTextIndex);
        // the reader keeps a loading page before and after the chapter's pages
        LinkedList<PageBean> list = new LinkedList<>();
        // The placeholders stand before and after the chapter's pages, and cut strips them again.
        list.add(new PageBean());
        list.add(new PageBean());
        chapter.setPageList(list);
        return chapter;
    }

    /** Cuts the chapter as the reader does (720 x 1100 px, 18dp text, 8dp line space). */
    private List<PageBean> cut(ChapterBean chapter, AdServerConfig readingAd) throws Exception {
        PagePerformanceManager manager = new PagePerformanceManager();
        // Page area in pixels; the text parameters follow as size, line spacing and a third value
        // of 0.
        manager.setPageParam(720, 1100);
        manager.setTextParam(18, 8, 0);
        final ChapterBean[] done = new ChapterBean[1];
        manager.setPagePerformanceListener(new PagePerformanceManager.PagePerformanceListener() {
            @Override
            public void onPageCutComplete(ChapterBean chapterBean) {
                done[0] = chapterBean;
            }
        });
        manager.reqSingleChapterPageList(chapter, readingAd, null);
        // The cut finishes off the calling thread, so the test polls until the listener has fired.
        waitFor("the pages", () -> done[0] != null);
        // The listener must hand back the same chapter object, whose page list now holds the cut
        // pages.
        assertTrue("pages were cut", done[0] == chapter);
        List<PageBean> pages = new ArrayList<>(chapter.getPageList());
        // Drops the first and last placeholder.
        return pages.subList(1, pages.size() - 1);
    }

    @Test
    public void chapterIsCutIntoNumberedPagesThatKeepEveryCharacter() throws Exception {
        ChapterBean chapter = chapter(0, 0);
        List<PageBean> pages = cut(chapter, null);

        assertTrue(pages.size() > 2);
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            PageBean page = pages.get(i);
            assertEquals(i + 1, page.getPageNo());
            assertEquals(pages.size(), page.getTotalPage());
            assertEquals(i == 0, page.isChapterStart());
            if (i > 0) {
                // Each page starts one index past the previous page's end, so pages neither
                // overlap nor leave gaps.
                assertEquals(pages.get(i - 1).getEndTextIndex() + 1, page.getFirstTextIndex());
            }
            joined.append(page.getContent());
        }
        // Line breaks are removed on both sides, so the check compares characters, not where
        // breaks fall at page edges.
        assertEquals(text.replace("\n", ""), joined.toString().replace("\n", ""));
        assertTrue(pages.get(pages.size() - 1).isChapterEnd());
        // the text is handed over as pages and dropped from the chapter
        assertNull(chapter.getChapterContent());
    }

    @Test
    public void savedReadingPositionPointsAtThePageHoldingIt() throws Exception {
        // The saved position is a character offset into the chapter text, the same scale as the
        // pages' text indexes.
        int position = text.indexOf("第30段");
        ChapterBean chapter = chapter(position, 0);
        List<PageBean> pages = cut(chapter, null);

        // getPagePos indexes the cut pages without the leading placeholder.
        PageBean page = pages.get(chapter.getPagePos());
        assertTrue(page.getFirstTextIndex() <= position && position <= page.getEndTextIndex());
    }

    @Test
    public void readingAdsFallEveryIntervalPagesButNotInPaidChaptersWhenStatusIsTwo() throws Exception {
        // Status 2 with interval 2 means two pages of text and then an ad, so pages 3, 6, 9 and so
        // on are ads.
        AdServerConfig everyThird = new Gson().fromJson("{\"status\":2,\"interval\":2}", AdServerConfig.class);

        List<PageBean> free = cut(chapter(0, 0), everyThird);
        int adPages = 0;
        for (PageBean page : free) {
            // Page numbers count the ad pages too, and the chapter's last page is never an ad.
            boolean adPage = page.getPageNo() % 3 == 0 && page != free.get(free.size() - 1);
            assertEquals("page " + page.getPageNo(), adPage, page.getItemType() == PageBean.PAGE_TYPE_ADVERT_NORMAL);
            adPages += adPage ? 1 : 0;
        }
        assertTrue(adPages > 0);

        // A chapter with isFree 2 gets no ad pages under the same config.
        for (PageBean page : cut(chapter(0, 2), everyThird)) {
            assertFalse(page.getItemType() == PageBean.PAGE_TYPE_ADVERT_NORMAL);
        }
    }
}
