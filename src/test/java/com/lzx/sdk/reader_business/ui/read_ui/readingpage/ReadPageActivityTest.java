/*
 * Drives ReadPageActivity end to end under Robolectric against the stub content server. Each test
 * asks ReaderPageConfig to open a novel from a plain caller activity, then builds the reader from
 * the recorded intent. It advances the main looper and lets the server answer until a given
 * chapter and page is shown. Helpers find the shown page through ReadLayoutManagerV2, open the
 * menu with a tap in the middle of the window, and collect page text. Reading settings are saved
 * before each test and restored after it, and sign-ins and served data are reset in finally
 * blocks. The screen qualifiers set on each test decide how many pages a chapter takes.
 */
package com.lzx.sdk.reader_business.ui.read_ui.readingpage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lzx.basecomponent.AppContextHolder;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.list.ReadingPageAdapter;
import com.lzx.sdk.reader_business.custom_view.recyclerviewWithv2.ReadLayoutManagerV2;
import com.lzx.sdk.reader_business.custom_view.recyclerviewWithv2.ReadRecyclerViewV2;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.read_entity.PageBean;
import com.lzx.sdk.reader_business.http.contact.ZXApi;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.read_ui.dialog.BackDialog;
import com.lzx.sdk.reader_business.ui.read_ui.dialog.BuyNovelDialog;
import com.lzx.sdk.reader_business.ui.read_ui.dialog.MenuDialogVer2;
import com.lzx.sdk.reader_business.ui.read_ui.dialog.OffShelfDialog;
import com.lzx.sdk.reader_business.ui.read_ui.dialog.ReaderSettingDialogVer2;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;
import com.lzx.sdk.reader_business.utils.dbUtils.ReadMarkDbUtils;
import com.lzx.sdk.reader_business.utils.read_utils.BookCacheManager;
import com.lzx.sdk.reader_business.utils.read_utils.ReaderSettingManager;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.ContentServer;

import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.read;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.serveData;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.signIn;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.startApp;
import static com.lzx.sdk.reader_business.ui.ScreenTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reading screen, opened through ReaderPageConfig with the stub server's novel 1001 (chapters of
 * two paragraphs; chapters 3 and 4 cost 10 shells each): pages, its menu, settings, bookmarks,
 * buying, the exit prompt and the chapter-end ad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ReadPageActivityTest {

    /**
     * caller is the activity ReaderPageConfig starts the reader from, and open() reads the intent
     * recorded on it.
     */
    private Activity caller;
    private int textSize, background, pageMode;
    private boolean defaultTextSize;

    @Before
    public void setUp() throws Exception {
        startApp();
        caller = Robolectric.setupActivity(Activity.class);
        ReaderSettingManager settings = ReaderSettingManager.getInstance();
        // Each setting is read before the test can change it, so restoreSettings can write the
        // same value back.
        textSize = settings.getTextSize();
        defaultTextSize = settings.isDefaultTextSize();
        background = settings.getReadBgTheme();
        pageMode = settings.getPageMode();
    }

    /** The reading settings live in the app's shared preferences, which outlast a test. */
    @After
    public void restoreSettings() {
        ReaderSettingManager settings = ReaderSettingManager.getInstance();
        settings.setTextSize(textSize);
        settings.setDefaultTextSize(defaultTextSize);
        settings.setReadBackground(background);
        settings.setPageMode(pageMode);
    }

    @Test
    public void opensTheChapterAskedForAndShowsItsText() throws Exception {
        // The last argument is a zero-based chapter index: 0 opens chapter 1, 1 opens chapter 2
        // and 2 opens chapter 3.
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 0);
        ActivityController<ReadPageActivity> reader = open();
        // Checking both the PageBean and the views shows the text was bound to the screen and not
        // only paged.
        PageBean page = waitForPage(reader, 1, 1);
        assertTrue(page.getContent().startsWith("暴雨过后，陆川在河滩上捡到半截铁剑"));
        assertTrue(shownText(reader).contains("暴雨过后，陆川在河滩上捡到半截铁剑"));
    }

    @Test
    @Config(qualifiers = "w200dp-h200dp-xhdpi") // a small screen: a chapter takes several pages
    public void turningPastTheLastPageOfAChapterOpensTheNextAndBackItsLastPage() throws Exception {
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 0);
        ActivityController<ReadPageActivity> reader = open();
        PageBean shown = waitForPage(reader, 1, 1);
        // Turns one page at a time, waiting each turn for the next page number, until the page
        // marked as the chapter end.
        while (!shown.isChapterEnd()) {
            recycler(reader).nextPage(false);
            shown = waitForPage(reader, 1, shown.getPageNo() + 1);
        }
        // One more turn past the end must open page 1 of chapter 2. prevPage then must return to
        // that last page of chapter 1, not to its first page.
        recycler(reader).nextPage(false);
        PageBean page = waitForPage(reader, 2, 1);
        assertTrue(page.getContent().startsWith("三年里，陆川每"));
        assertTrue(shownText(reader).contains("三年里，陆川每"));
        recycler(reader).prevPage(false);
        assertEquals(shown.getContent(), waitForPage(reader, 1, shown.getPageNo()).getContent());
    }

    @Test
    @Config(qualifiers = "w360dp-h200dp-xhdpi") // a low screen: a chapter takes two pages
    public void reopeningTheBookReturnsToThePageLastRead() throws Exception {
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 1);
        ActivityController<ReadPageActivity> reader = open();
        waitForPage(reader, 2, 1);
        recycler(reader).nextPage(false);
        PageBean second = waitForPage(reader, 2, 2);
        // The first reader is taken fully through pause, stop and destroy before the book is
        // opened again.
        reader.pause().stop().destroy();

        // With no chapter index, the reader is expected to open where reading stopped, here
        // chapter 2 page 2.
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001");
        ActivityController<ReadPageActivity> again = open();
        // the chapter now comes from the reader's cache
        assertEquals(second.getContent(), waitForPage(again, 2, 2).getContent());
    }

    @Test
    public void theMenuAddsTheBookToTheShelfAndTurnsToTheNextChapter() throws Exception {
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 0);
        ActivityController<ReadPageActivity> reader = open();
        waitForPage(reader, 1, 1);
        MenuDialogVer2 menu = showMenu(reader);
        // Chapter 1 of 4 is shown as 1/4, and previous chapter is disabled on the first chapter.
        assertEquals("1/4", ((TextView) menu.findViewById(R.id.arp_tv_pageProgress_tip)).getText().toString());
        assertFalse(menu.findViewById(R.id.arp_tv_previousChapter).isEnabled());

        menu.findViewById(R.id.arp_tv_add_bookshelf).performClick();
        // The shelf state is read straight from the GreenDao novel table by id 1001.
        Novel onShelf = GreenDaoHelpter.getInstance().getDaoSession().getNovelDao().load(1001L);
        assertTrue(onShelf.getInBookshelf());
        assertEquals(View.GONE, menu.findViewById(R.id.arp_tv_add_bookshelf).getVisibility());

        menu.findViewById(R.id.arp_tv_nextChapter).performClick();
        waitForPage(reader, 2, 1);
        // the shelf shows how far the book is read
        assertEquals(2, GreenDaoHelpter.getInstance().getDaoSession().getNovelDao().load(1001L).getReadProgress());
    }

    @Test
    public void textSizeBackgroundNightAndPageModeApplyToTheOpenBook() throws Exception {
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 0);
        final ActivityController<ReadPageActivity> reader = open();
        waitForPage(reader, 1, 1);
        // The pixel text size is taken before any change, so the new size can be checked as a
        // ratio.
        float before = contentTextSize(reader);
        MenuDialogVer2 menu = showMenu(reader);
        menu.findViewById(R.id.read_setting_tv_font_plus).performClick();
        menu.findViewById(R.id.drs_rb_readBg_2).performClick();
        // One plus step raises the stored size by exactly 1, and background button 2 stores theme
        // 2.
        assertEquals(textSize + 1, ReaderSettingManager.getInstance().getTextSize());
        assertEquals(2, ReaderSettingManager.getInstance().getReadBgTheme());
        waitFor("the larger text", () -> contentTextSize(reader) > before);
        // The shown size must scale with the setting. For example, if the size goes from 16 to 17,
        // a 32 px text must become 32 * 17 / 16 = 34 px, within 0.01.
        assertEquals(before * (textSize + 1) / textSize, contentTextSize(reader), 0.01f);

        // Each tap toggles night mode and swaps the button's label, so two taps bring the first
        // label back.
        menu.findViewById(R.id.arp_tv_nightMode).performClick();
        assertEquals("日间", ((TextView) menu.findViewById(R.id.arp_tv_nightMode)).getText().toString());
        menu.findViewById(R.id.arp_tv_nightMode).performClick();
        assertEquals("夜间", ((TextView) menu.findViewById(R.id.arp_tv_nightMode)).getText().toString());

        menu.findViewById(R.id.arp_tv_option).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings instanceof ReaderSettingDialogVer2);
        // Cover page mode is chosen here, so a tap on the right half turns the page.
        settings.findViewById(R.id.drs_rb_cover).performClick();
        settings.dismiss();
        // in cover mode a tap on the right half turns the page: past chapter 1's only page
        touch(reader, 0.9f, 0.5f);
        waitForPage(reader, 2, 1);
    }

    @Test
    public void tenQuickTapsOnALargerTextLeaveTheChapterWholeOnThePageRead() throws Exception {
        // a long chapter 2 in the reader's cache, as after reading it: each cutting of it takes a while
        final StringBuilder chapter = new StringBuilder();
        for (int i = 1; i <= 40; i++) {
            chapter.append(i).append("、陆川每天天不亮就背着断剑跑上后山，砍柴、挑水、练那套老道随手教的步法。\n");
        }
        // This is cached under novel 1001 and chapter id 100102, so opening chapter index 1 reads
        // this text instead of the server's.
        BookCacheManager.getInstance().saveChapterContent("1001", "100102", chapter.toString());
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 1);
        final ActivityController<ReadPageActivity> reader = open();
        waitForPage(reader, 2, 1);
        recycler(reader).nextPage(false);
        // read is the text index where page 2 begins, a position inside the chapter.
        final int read = waitForPage(reader, 2, 2).getFirstTextIndex();
        View plus = showMenu(reader).findViewById(R.id.read_setting_tv_font_plus);
        // Ten clicks in a row start cuttings that overlap, and only the final layout should be
        // left.
        for (int i = 0; i < 10; i++) {
            plus.performClick();
        }
        final long cut = System.currentTimeMillis() + 1000; // every cutting has ended by then
        // After the second has passed, the joined page text with whitespace removed must equal the
        // chapter with whitespace removed. That shows no text was lost or doubled. The shown page
        // must also still span index read.
        waitFor("the chapter cut whole", () -> System.currentTimeMillis() > cut
                && chapter.toString().replaceAll("\\s", "").equals(chapterText(reader))
                && shownPage(reader).getFirstTextIndex() <= read && read <= shownPage(reader).getEndTextIndex());
    }

    @Test
    @Config(qualifiers = "w200dp-h200dp-xhdpi")
    public void aBookmarkFromTheMoreMenuIsListedOpensItsPageAndIsDeleted() throws Exception {
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 1);
        ActivityController<ReadPageActivity> reader = open();
        // the chapter's last page, past its line break
        PageBean marked = waitForPage(reader, 2, 1);
        while (!marked.isChapterEnd()) {
            recycler(reader).nextPage(false);
            marked = waitForPage(reader, 2, marked.getPageNo() + 1);
        }
        PopupWindow more = showMore(reader);
        // sharing is offered only by the channels that share (ClientCenter.isNonSdk)
        assertEquals(View.GONE, more.getContentView().findViewById(R.id.prpm_tv_share).getVisibility());
        // Marking chapter 2's last page must store exactly one mark for novel 1001.
        more.getContentView().findViewById(R.id.prpm_tv_bookmark).performClick();
        assertEquals(1, ReadMarkDbUtils.getsInstance().queryMarks("1001").size());

        // Moving back to chapter 1 first shows that opening the mark really moves the reader.
        showMenu(reader).findViewById(R.id.arp_tv_previousChapter).performClick();
        waitForPage(reader, 1, 1);
        // The category button opens the drawer, and the bookmark tab then shows the marks list.
        showMenu(reader).findViewById(R.id.arp_tv_category).performClick();
        reader.get().findViewById(R.id.rpa_tab_mark).performClick();
        // Idling lets the tab switch finish before the shown list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView marks = visibleList(reader);
        assertEquals(1, marks.getAdapter().getItemCount());
        // the chapter shown from the server is now opened from the reader's cache
        marks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.irm_rl_root).performClick();
        // Opening the mark returns to chapter 2 at the marked page number.
        waitForPage(reader, 2, marked.getPageNo());

        more = showMore(reader);
        TextView bookmark = more.getContentView().findViewById(R.id.prpm_tv_bookmark);
        // On a marked page the bookmark entry offers deletion. Tapping it removes the mark from
        // the database and from the open list.
        assertEquals("删除书签", bookmark.getText().toString());
        bookmark.performClick();
        assertEquals(0, ReadMarkDbUtils.getsInstance().queryMarks("1001").size());
        assertEquals(0, marks.getAdapter().getItemCount());
    }

    @Test
    public void aGuestIsAskedToLogInAndAReaderWithoutShellsToRecharge() throws Exception {
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 2);
        ActivityController<ReadPageActivity> reader = open();
        // Chapter 3 is paid, so its page 1 is the buy page.
        assertEquals(PageBean.PAGE_TYPE_BUY, waitForPage(reader, 3, 1).getItemType());
        // A guest tapping single purchase gets an AlertDialog, which must be showing.
        shownView(reader).findViewById(R.id.irb_single_purchase).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof AlertDialog && login.isShowing());
        reader.pause().stop().destroy();

        // The value signIn returns is signed in again in finally, so the next test starts as
        // before.
        String guest = signIn("host-user-31", "书友", 1);
        try {
            ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 2);
            reader = open();
            waitForPage(reader, 3, 1);
            TextView buy = shownView(reader).findViewById(R.id.irb_single_purchase);
            // With no shells, the single purchase button offers recharge and purchase. Tapping it
            // starts RechargeAct.
            assertEquals("充值并购买", buy.getText().toString());
            buy.performClick();
            assertEquals(RechargeAct.class.getName(), shadowOf(reader.get()).getNextStartedActivity().getComponent().getClassName());
        } finally {
            signIn(guest, null, null);
        }
    }

    @Test
    public void aSignedInReaderBuysAChapterThenTheRestInABatch() throws Exception {
        String guest = signIn("host-user-32", "书友", 1);
        try {
            // The wallet is credited to 3300 shells, and chapters 3 and 4 cost 10 each.
            shells(3300);
            ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 2);
            ActivityController<ReadPageActivity> reader = open();
            waitForPage(reader, 3, 1);
            shownView(reader).findViewById(R.id.irb_single_purchase).performClick();
            // Once bought, chapter 3's page 1 is no longer the buy page and holds the chapter's
            // text.
            PageBean bought = waitForPage(reader, 3, 1, false);
            assertTrue(bought.getContent().startsWith("试剑石"));

            showMenu(reader).findViewById(R.id.arp_tv_nextChapter).performClick();
            // Chapter 4 is still unpaid, so its page 1 is the buy page.
            waitForPage(reader, 4, 1, true);
            shownView(reader).findViewById(R.id.irb_bulk_purchase).performClick();
            final Dialog batch = ShadowDialog.getLatestDialog();
            assertTrue(batch instanceof BuyNovelDialog);
            final TextView buy = batch.findViewById(R.id.btn_buy_novel_buy);
            // The batch dialog's button shows its buy label only once the price has loaded.
            waitFor("the batch price", () -> "购买".equals(buy.getText().toString()));
            buy.performClick();
            waitForPage(reader, 4, 1, false);
            // 3300 - 10 for chapter 3 - 10 for chapter 4 = 3280.
            waitFor("the balance", () -> "3280".equals(UserHelpter.getINSTANCE().getUserMoney()));
        } finally {
            signIn(guest, null, null);
        }
    }

    @Test
    public void aBookSoldWholeIsBoughtWholeFromItsFirstPaidChapter() throws Exception {
        String guest = signIn("host-user-33", "书友", 1);
        try {
            shells(3300);
            // novel 1002 is sold whole for 120 shells
            ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1002", 2);
            ActivityController<ReadPageActivity> reader = open();
            waitForPage(reader, 3, 1, true);
            TextView buy = shownView(reader).findViewById(R.id.irb_single_purchase);
            assertEquals("购买全本", buy.getText().toString());
            // A whole-book sale hides the bulk button but keeps its space, since it is INVISIBLE
            // rather than GONE.
            assertEquals(View.INVISIBLE, shownView(reader).findViewById(R.id.irb_bulk_purchase).getVisibility());
            buy.performClick();
            assertTrue(waitForPage(reader, 3, 1, false).getContent().startsWith("雨季来得比往年早"));
            showMenu(reader).findViewById(R.id.arp_tv_nextChapter).performClick();
            waitForPage(reader, 4, 1, false);
            // 3300 - 120 for the whole book = 3180. Chapter 4 then opens with no buy page and
            // costs nothing more.
            waitFor("the balance", () -> "3180".equals(UserHelpter.getINSTANCE().getUserMoney()));
        } finally {
            signIn(guest, null, null);
        }
    }

    @Test
    public void leavingOffersTheShelfAndOtherBooks() throws Exception {
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 0);
        ActivityController<ReadPageActivity> reader = open();
        waitForPage(reader, 1, 1);
        // Back shows the BackDialog instead of leaving at once.
        reader.get().onBackPressed();
        final Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof BackDialog);
        // The add button both shelves the book and finishes the reader.
        prompt.findViewById(R.id.btn_back_dialog_add).performClick();
        assertTrue(GreenDaoHelpter.getInstance().getDaoSession().getNovelDao().load(1001L).getInBookshelf());
        assertTrue(reader.get().isFinishing());

        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 0);
        reader = open();
        waitForPage(reader, 1, 1);
        reader.get().onBackPressed();
        final Dialog again = ShadowDialog.getLatestDialog();
        // on the shelf already: the button just goes on reading
        assertEquals("继续阅读", ((TextView) again.findViewById(R.id.btn_back_dialog_add)).getText().toString());
        final TextView first = again.findViewById(R.id.tv_back_dialog_title1);
        // Waits for the first recommendation to get a non-empty title other than the one named.
        waitFor("the recommendations", () -> first.getText().length() > 0 && !"青云剑录".contentEquals(first.getText()));
        // Tapping a recommendation starts NovelDetialActivity and finishes the reader.
        again.findViewById(R.id.rl_back_dialog_1).performClick();
        Intent detail = shadowOf(reader.get()).getNextStartedActivity();
        assertEquals(NovelDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(reader.get().isFinishing());
    }

    @Test
    public void leavingWithOnlyOneOrTwoBooksToRecommendStillShowsThePrompt() throws Exception {
        // The stub data is filtered down to novel 1001 alone.
        serveOnly(1001L);
        try {
            ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 0);
            ActivityController<ReadPageActivity> alone = open();
            waitForPage(alone, 1, 1);
            // the recommendations hold just the book being read
            alone.get().onBackPressed();
            Dialog prompt = ShadowDialog.getLatestDialog();
            // a second reader's opening outlasts the prompt's one request
            ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 0);
            ActivityController<ReadPageActivity> reader = open();
            waitForPage(reader, 1, 1);
            // The prompt is closed, so the next back press on the first reader has to show it
            // again.
            prompt.findViewById(R.id.iv_back_dialog_close).performClick();
            // shown again, it picks from the one book it was answered
            alone.get().onBackPressed();
            assertTrue(prompt.isShowing());

            // Once 1002 is also served, the second reader's prompt must list it as its first
            // title.
            serveOnly(1001L, 1002L);
            reader.get().onBackPressed();
            final TextView first = ShadowDialog.getLatestDialog().findViewById(R.id.tv_back_dialog_title1);
            waitFor("the recommendation", () -> "万界行商".contentEquals(first.getText()));
        } finally {
            // serveOnly() with no ids brings back the full data set for later tests.
            serveOnly();
        }
    }

    @Test
    public void aBookTakenOffShelfOpensTheOffShelfDialog() throws Exception {
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1012");
        open();
        // Novel 1012 is expected to open the OffShelfDialog and keep it showing.
        waitFor("the off-shelf dialog", () -> ShadowDialog.getLatestDialog() instanceof OffShelfDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi") // a tall screen: the chapter's one page keeps 100dp free under its text
    public void theLastPageOfAChapterShowsTheChapterEndAd() throws Exception {
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 0);
        final ActivityController<ReadPageActivity> reader = open();
        PageBean last = waitForPage(reader, 1, 1);
        // Chapter 1's only page is typed as the chapter-end ad page. With room on the tall screen,
        // its ad is visible and the ad container gets a child view.
        assertEquals(PageBean.PAGE_TYPE_ADVERT_PAGE_END, last.getItemType());
        assertTrue(last.isVisibleChapterEndAd());
        waitFor("the ad", () -> ((ViewGroup) shownView(reader).findViewById(R.id.irpea_chapter_end_ad)).getChildCount() > 0);
    }

    @Test
    public void aLastPageWithoutRoomHidesTheChapterEndAd() throws Exception {
        // the chapter ad on top and the title leave less than 100dp under the text
        ReaderPageConfig.jumpToReadPage(ReadPageActivityTest.class, caller, "1001", 0);
        // At the class's default 640dp height the page keeps that type but hides the ad.
        PageBean last = waitForPage(open(), 1, 1);
        assertEquals(PageBean.PAGE_TYPE_ADVERT_PAGE_END, last.getItemType());
        assertFalse(last.isVisibleChapterEndAd());
    }

    /** Credits the signed-in reader's wallet as a paid recharge does, and lets the app see the balance. */
    private static void shells(final int expected) throws Exception {
        String uid = ClientAuthorizeUtils.getINSTANCE().getUidSync();
        // A save-record request for 30 makes a recharge for the uid. The server marks it paid, and
        // a refetch of the user brings the new balance.
        read(ZXApi.v2_get_saveRecord + "?uid=" + uid + "&money=30");
        ContentServer.markLatestRechargePaid(uid);
        UserHelpter.getINSTANCE().reFetchUserInfo();
        // expected is the balance the caller waits for, such as 3300.
        waitFor("the balance", () -> String.valueOf(expected).equals(UserHelpter.getINSTANCE().getUserMoney()));
    }

    /** The stub server's data set with only these novels, or the whole of it when none are named. */
    private static void serveOnly(Long... ids) throws Exception {
        // null asks serveData for the whole data set. Otherwise the lambda keeps only the novels
        // whose id is among ids.
        serveData(ids.length == 0 ? null : data -> {
            JsonArray kept = new JsonArray();
            for (JsonElement novel : data.getAsJsonArray("novels")) {
                // Arrays.asList over Long... holds Long values and contains() uses Long.equals,
                // which is why callers pass long literals such as 1001L.
                if (Arrays.asList(ids).contains(novel.getAsJsonObject().get("id").getAsLong())) {
                    kept.add(novel);
                }
            }
            // The filtered array replaces novels in the data object that is served.
            data.add("novels", kept);
        });
    }

    /** A finger tap at fractions of the reader's window. */
    private static void touch(ActivityController<ReadPageActivity> reader, float x, float y) {
        View window = reader.get().getWindow().getDecorView();
        // Down and up are sent 50 ms apart at the same point, then the looper is idled so the
        // click handlers run.
        long now = SystemClock.uptimeMillis();
        // Coordinates are fractions of the decor view. For example, 0.9 on a 720 px wide window is
        // 648 px.
        reader.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * window.getWidth(), y * window.getHeight(), 0));
        reader.get().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x * window.getWidth(), y * window.getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap in the middle of the page opens the menu. */
    private static MenuDialogVer2 showMenu(ActivityController<ReadPageActivity> reader) {
        touch(reader, 0.5f, 0.5f);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof MenuDialogVer2 && menu.isShowing());
        return (MenuDialogVer2) menu;
    }

    private static PopupWindow showMore(ActivityController<ReadPageActivity> reader) {
        // The more button opens a popup, found as the application's latest popup window.
        showMenu(reader).findViewById(R.id.arp_rb_more).performClick();
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(more.isShowing());
        return more;
    }

    /** The list of the drawer's tab shown (catalog or bookmarks). */
    private static RecyclerView visibleList(ActivityController<ReadPageActivity> reader) {
        for (android.support.v4.app.Fragment f : reader.get().getSupportFragmentManager().getFragments()) {
            // The first fragment that is not hidden is taken as the tab shown. Its list is
            // measured and laid out at 600 by 1200 px by hand so that its rows exist.
            if (!f.isHidden()) {
                RecyclerView list = f.getView().findViewById(R.id.fsr_recyclerView);
                list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 600, 1200);
                return list;
            }
        }
        // Reached only when every fragment is hidden.
        throw new AssertionError("no tab shown");
    }

    private float contentTextSize(ActivityController<ReadPageActivity> reader) {
        return ((TextView) shownView(reader).findViewById(R.id.irpea_chapter_content)).getTextSize();
    }

    private View shownView(ActivityController<ReadPageActivity> reader) {
        // findViewHolderForAdapterPosition returns null when the page has no bound view, and this
        // line then throws.
        return recycler(reader).findViewHolderForAdapterPosition(shownPosition(reader)).itemView;
    }

    private ActivityController<ReadPageActivity> open() {
        // Takes the caller's next recorded start, which must target ReadPageActivity, and builds
        // and sets up the reader from it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(ReadPageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReadPageActivity.class, intent).setup();
    }

    private ReadRecyclerViewV2 recycler(ActivityController<ReadPageActivity> reader) {
        // The page list is the first child of the page container.
        return (ReadRecyclerViewV2) ((ViewGroup) reader.get().findViewById(R.id.rpa_page_container)).getChildAt(0);
    }

    /** The page the list stands on, counted as ReadRecyclerViewV2 counts it when turning. */
    private int shownPosition(ActivityController<ReadPageActivity> reader) {
        ReadLayoutManagerV2 layoutManager = (ReadLayoutManagerV2) recycler(reader).getLayoutManager();
        // The layout manager's reverse flag is cleared first, so the page is counted forward. This
        // changes the manager's state as well as reading it.
        layoutManager.setReverse(false);
        return layoutManager.computeCurrentPage();
    }

    private PageBean shownPage(ActivityController<ReadPageActivity> reader) {
        return ((ReadingPageAdapter) recycler(reader).getAdapter()).getItem(shownPosition(reader));
    }

    /** Lets the app's clock (page turns animate) and the server answer until the page shown is page pageNo of chapter chapterNo. */
    private PageBean waitForPage(ActivityController<ReadPageActivity> reader, int chapterNo, int pageNo) throws Exception {
        return waitForPage(reader, chapterNo, pageNo, null);
    }

    /** As above, and the page is (true) or is not (false) the page that sells the chapter. */
    private PageBean waitForPage(ActivityController<ReadPageActivity> reader, int chapterNo, int pageNo, Boolean buyPage) throws Exception {
        // Matches when the shown page has this chapter and page number and, when buyPage is given,
        // when its PAGE_TYPE_BUY type agrees with it. A null buyPage skips the type check.
        waitFor("chapter " + chapterNo + " page " + pageNo, () -> {
            PageBean page = shownPage(reader);
            return page != null && page.getChapterNo() == chapterNo && page.getPageNo() == pageNo
                    && (buyPage == null || buyPage == (page.getItemType() == PageBean.PAGE_TYPE_BUY));
        });
        // The page is read again after the wait, so the one returned is the page shown at that
        // moment.
        return shownPage(reader);
    }

    /** The text of the chapter's pages in turn, without line breaks. */
    private String chapterText(ActivityController<ReadPageActivity> reader) {
        StringBuilder text = new StringBuilder();
        for (PageBean page : ((ReadingPageAdapter) recycler(reader).getAdapter()).getData()) {
            // Pages with a page number of 0 or less add no text, so only numbered pages are
            // counted.
            text.append(page.getPageNo() > 0 ? page.getContent() : "");
        }
        // Whitespace is removed, so pages cut at other line breaks still compare equal to the
        // chapter.
        return text.toString().replaceAll("\\s", "");
    }

    /** The text the views of the page shown hold. */
    private String shownText(ActivityController<ReadPageActivity> reader) {
        StringBuilder text = new StringBuilder();
        collect(recycler(reader).findViewHolderForAdapterPosition(shownPosition(reader)).itemView, text);
        return text.toString();
    }

    private void collect(View view, StringBuilder text) {
        // Visible TextViews add their text. ViewGroups are walked depth-first in child order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
