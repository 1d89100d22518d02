/*
 * Drives the reader through a chain of asynchronous steps: novel info arrives in refreshNovelInfo,
 * which asks for the chapter list; refreshChapterList picks the starting chapter, openChapter
 * requests its text, and the text is either shown at once (paid chapter) or paged by
 * PagePerformanceManager and shown from onPageCutComplete. loadingIndex marks the chapter being
 * fetched, so answers for any other chapter are ignored and no second load starts meanwhile. Ad
 * configs from the presenter are woven into pages when a chapter is paged, and menu, settings,
 * drawers and bookmarks all return to openChapter to move or re-page.
 */
package com.lzx.sdk.reader_business.ui.read_ui.readingpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.db.reader_main.gen.NovelDao;
import com.lzx.ad_zoom.AdZoom;
import com.lzx.ad_zoom.core.docker.IAdRender;
import com.lzx.ad_zoom.core.docker.listener.IRenderListener;
import com.lzx.ad_zoom.terms.AdException;
import com.lzx.ad_zoom.terms.AdPrduct;
import com.lzx.ad_zoom.terms.AdRenderConfig;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.ad_zoom.terms.AdStencilLoadInfo;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.adapter.list.ReadingPageAdapter;
import com.lzx.sdk.reader_business.custom_view.recyclerviewWithv2.ReadLayoutManagerV2;
import com.lzx.sdk.reader_business.custom_view.recyclerviewWithv2.ReadRecyclerViewV2;
import com.lzx.sdk.reader_business.entity.BookRecordBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.NovelHistoryBean;
import com.lzx.sdk.reader_business.entity.ShareBean;
import com.lzx.sdk.reader_business.entity.read_entity.ChapterBean;
import com.lzx.sdk.reader_business.entity.read_entity.PageBean;
import com.lzx.sdk.reader_business.entity.read_entity.ReadBookMarkBean;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeListener;
import com.lzx.sdk.reader_business.sdk_center.ClientAuthorizeUtils;
import com.lzx.sdk.reader_business.sdk_center.ClientCenter;
import com.lzx.sdk.reader_business.sdk_center.RemindListener;
import com.lzx.sdk.reader_business.share.SDKShareBroadCastReceiver;
import com.lzx.sdk.reader_business.ui.RechargeAct;
import com.lzx.sdk.reader_business.ui.dialog.ShareDialog;
import com.lzx.sdk.reader_business.ui.mvp.MVPBaseActivity;
import com.lzx.sdk.reader_business.ui.noveldetial.NovelDetialActivity;
import com.lzx.sdk.reader_business.ui.read_ui.ReaderPageBinder;
import com.lzx.sdk.reader_business.ui.read_ui.dialog.BackDialog;
import com.lzx.sdk.reader_business.ui.read_ui.dialog.BuyNovelDialog;
import com.lzx.sdk.reader_business.ui.read_ui.dialog.MenuDialogVer2;
import com.lzx.sdk.reader_business.ui.read_ui.dialog.OffShelfDialog;
import com.lzx.sdk.reader_business.ui.read_ui.dialog.ReaderSettingDialogVer2;
import com.lzx.sdk.reader_business.ui.read_ui.fragment.CatalogFragment;
import com.lzx.sdk.reader_business.ui.read_ui.fragment.ReadMarkBinder;
import com.lzx.sdk.reader_business.ui.read_ui.fragment.ReadMarkFragment;
import com.lzx.sdk.reader_business.ui.read_ui.popwindow.MenusPopWindow;
import com.lzx.sdk.reader_business.utils.SharedPreUtils;
import com.lzx.sdk.reader_business.utils.SignUtils;
import com.lzx.sdk.reader_business.utils.ToastUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.BookRecordHelper;
import com.lzx.sdk.reader_business.utils.dbUtils.GreenDaoHelpter;
import com.lzx.sdk.reader_business.utils.dbUtils.NovelDaoUtils;
import com.lzx.sdk.reader_business.utils.dbUtils.ReadMarkDbUtils;
import com.lzx.sdk.reader_business.utils.read_utils.BrightnessUtils;
import com.lzx.sdk.reader_business.utils.read_utils.PagePerformanceManager;
import com.lzx.sdk.reader_business.utils.read_utils.ReaderSettingManager;
import com.lzx.sdk.reader_business.utils.user.UserHelpter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 阅读页。adapter 每次只放一章：[封面或上一章预加载页, 正文页..., 下一章预加载页]，
 * 翻到两端的预加载页时加载相邻章节。进度（章节号、页）存在 BookRecordHelper，章节号也写进书架的 Novel。
 */
public class ReadPageActivity extends MVPBaseActivity<ReadPagePageContract.View, ReadPagePagePresenter> implements
        ReadPagePageContract.View, ReaderPageBinder, ReadMarkBinder, MenuDialogVer2.ReadMenuListener,
        ReaderSettingDialogVer2.OnReaderSettingChangeListener, BuyNovelDialog.BuyNovelListener,
        ReadingPageAdapter.ViewClickCallback, PagePerformanceManager.PagePerformanceListener {

    private static final int MAX_REQUEST_TIMES = 3;
    private static final String KEY_NIGHT_MODE = "lzx.utils_key_read_night_mode";
    /**
     * 背景 0-4 与夜间（5）：文字颜色、页面背景、背景色、广告背景
     */
    private static final int[] TEXT_COLORS = {R.color.read_txt_0, R.color.read_txt_1, R.color.read_txt_2, R.color.read_txt_3, R.color.read_txt_4, R.color.read_txt_5};
    /**
     * Index 0 pages use a drawable (and read_bg_ad_0 for ads) instead of BG_COLORS[0], but
     * BG_COLORS[0] still colours the status bar; index 5 is chosen whenever night mode is on.
     */
    private static final int[] BG_COLORS = {R.color.lzxsdk_rp_bg_0, R.color.lzxsdk_rp_bg_1, R.color.lzxsdk_rp_bg_2, R.color.lzxsdk_rp_bg_3, R.color.lzxsdk_rp_bg_4, R.color.lzxsdk_rp_bg_5};

    /**
     * Decimal id from the intent; it is parsed with Long.valueOf for every local Novel lookup.
     */
    private String novelId;
    /**
     * Raw chapter extra; see jumpToReadingPageAct for its values. Only the first
     * refreshChapterList reads it.
     */
    private int chapterArg;
    /**
     * Null until refreshNovelInfo; onBackPressed and the reload button check it before use.
     */
    private Novel novel;
    /**
     * False until the first chapter list arrives; afterwards a new chapter list means a purchase
     * refresh, not a first open.
     */
    private boolean opened;
    /**
     * Zero-based index of the chapter currently in the adapter, -1 before any chapter is shown.
     */
    private int curChapterIndex = -1;
    /**
     * Zero-based index of the chapter being fetched or paged, -1 when idle; responses for any
     * other chapter are dropped and edge-page preloads wait while it is set.
     */
    private int loadingIndex = -1;
    private int curPagePos;
    private boolean autoPurchase;
    private boolean nightMode;
    /**
     * Set only once a measurement ran with a non-zero width, so an early call measures again next
     * time.
     */
    private boolean pageParamSet;
    /**
     * True after each chapter list refresh, so openDrawer hands the catalog the new list only when
     * needed.
     */
    private boolean catalogDirty = true;
    /**
     * Kept from the presenter's ad callbacks and applied when the next chapter is paged.
     */
    private AdServerConfig chapterAdConfig, intervalAdConfig, pageAdConfig, fullPageAdConfig;
    private IAdRender adRender;
    private GestureDetector tapDetector;

    private DrawerLayout drawerLayout;
    private FrameLayout footAdContainer;
    private ReadRecyclerViewV2 readRecyclerView;
    private ReadLayoutManagerV2 layoutManager;
    private ReadingPageAdapter adapter;
    private PagePerformanceManager pagePerformanceManager;
    private CatalogFragment catalogFragment;
    private ReadMarkFragment readMarkFragment;
    private MenuDialogVer2 menuDialog;
    private ReaderSettingDialogVer2 settingDialog;
    private BuyNovelDialog buyNovelDialog;
    private MenusPopWindow menusPopWindow;
    private BackDialog backDialog;

    /**
     * @param chapter -1 接着上次读（没有记录时从封面开始），0 封面，n 第 n 章（目录下标 + 1）
     */
    public static void jumpToReadingPageAct(Class pvClass, Context context, String novelId, int chapter) {
        Intent intent = new Intent(context, ReadPageActivity.class);
        intent.putExtra("novelId", novelId);
        intent.putExtra("chapter", chapter);
        intent.putExtra("pvName", pvClass.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    protected void initIntentData() {
        novelId = getIntent().getStringExtra("novelId");
        chapterArg = getIntent().getIntExtra("chapter", -1);
        autoPurchase = NovelDaoUtils.getsInstance().getAutoPurchaseState(novelId);
        nightMode = SharedPreUtils.getInstance().getBoolean(KEY_NIGHT_MODE, false);
        adRender = AdZoom.getBuilder().buildRender();
        pagePerformanceManager = new PagePerformanceManager();
        pagePerformanceManager.setPagePerformanceListener(this);
        adapter = new ReadingPageAdapter(this, new ArrayList<PageBean>(), this);
        adapter.setAdRender(adRender);
        adapter.setAutoPurchase(autoPurchase);
    }

    @Override
    protected void createdView(Bundle savedInstanceState) {
        setContentLayout(R.layout.lzxsdk_act_read_page);
        drawerLayout = findViewById(R.id.rpa_drawer);
        footAdContainer = findViewById(R.id.rpa_foot_ad);
        readRecyclerView = new ReadRecyclerViewV2(this);
        ((FrameLayout) findViewById(R.id.rpa_page_container)).addView(readRecyclerView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        catalogFragment = new CatalogFragment();
        readMarkFragment = new ReadMarkFragment();
        // Both drawer fragments share one container; the bookmark list starts hidden and the tab
        // listener in initView swaps which one is visible.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.rpa_drawer_container, catalogFragment)
                .add(R.id.rpa_drawer_container, readMarkFragment)
                .hide(readMarkFragment)
                .commit();
    }

    @Override
    protected void initView() {
        hiddenTitleBar();
        // 点击翻页模式下，页面把点在中间的点击交给 ReadRecyclerViewV2.performClick
        readRecyclerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Menu taps are only taken on text pages and page-end ad pages, inside the middle
                // third both ways; e.g. on a 1080x1920 list, x between 360 and 720 and y between
                // 640 and 1280.
                PageBean page = adapter.getItem(curPagePos);
                float w = readRecyclerView.getWidth(), h = readRecyclerView.getHeight();
                if (page != null && (page.getItemType() == PageBean.PAGE_TYPE_NORMAL || page.getItemType() == PageBean.PAGE_TYPE_ADVERT_PAGE_END)
                        && e.getX() > w / 3 && e.getX() < w * 2 / 3 && e.getY() > h / 3 && e.getY() < h * 2 / 3) {
                    showMenu();
                }
                return false;
            }
        });
        // The cast requires ReadRecyclerViewV2 to come with a ReadLayoutManagerV2.
        layoutManager = (ReadLayoutManagerV2) readRecyclerView.getLayoutManager();
        layoutManager.setFlipMode(ReaderSettingManager.getInstance().getPageMode());
        // Both settled page changes and finished flip animations go through onPageShown, which
        // saves progress and starts edge preloads.
        layoutManager.setPageChangeListener(new ReadLayoutManagerV2.PageChangeListener() {
            @Override
            public void onPageChanged(int page) {
                onPageShown(page);
            }
        });
        layoutManager.setFlipFinishListener(new ReadLayoutManagerV2.FlipFinishListener() {
            @Override
            public void onFlipFinished(boolean forward, int visiblePosition) {
                onPageShown(visiblePosition);
            }
        });
        readRecyclerView.setAdapter(adapter);
        // Locked closed so a swipe cannot open the drawer; openDrawer still opens it in code from
        // the menu.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        ((RadioGroup) findViewById(R.id.rpa_drawer_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean catalog = checkedId == R.id.rpa_tab_catalog;
                getSupportFragmentManager().beginTransaction()
                        .show(catalog ? catalogFragment : readMarkFragment)
                        .hide(catalog ? readMarkFragment : catalogFragment)
                        .commit();
            }
        });
        applyTextStyle();
        applyTheme();
        // Calling the settings-close handler once applies the stored keep-screen-on choice at
        // start.
        onClose();
        ReaderSettingManager settings = ReaderSettingManager.getInstance();
        // With automatic brightness the window is left at the system value.
        if (!settings.isBrightnessAuto()) {
            BrightnessUtils.setBrightness(this, settings.getBrightness());
        }
        // The whole-page loading state stays up until the first chapter is shown or a failure
        // replaces it.
        showStatusPage(PageBean.PRElOAD_STATE_LOADING, null);
        // Starts the chain novel info, then chapter list, then chapter text; the pvName extra is
        // passed on as the second argument.
        mPresenter.requestNovelInfo(novelId, getIntent().getStringExtra("pvName"));
        mPresenter.reqAdConfig();
    }

    @Override
    protected void onDestroy() {
        pagePerformanceManager.onDestory();
        mPresenter.release();
        if (menusPopWindow != null) {
            menusPopWindow.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 拖动翻页时页面把触摸都交给列表滚动，点在正文页中间打开菜单在这里判断
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Taps are not looked at while the drawer is open; the event always continues to the
        // normal dispatch.
        if (tapDetector != null && !drawerLayout.isDrawerOpen(Gravity.START)) {
            tapDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    //------------------------------------ 章节与翻页 ------------------------------------

    @Override
    public void refreshNovelInfo(Novel novelInfo) {
        // Every open writes a history row for this novel with the current time; insertOrReplace
        // keeps one row per id.
        novel = novelInfo;
        NovelHistoryBean history = new NovelHistoryBean();
        history.setId(novel.getId());
        history.setTitle(novel.getTitle());
        history.setAuthor(novel.getAuthor());
        history.setCoverUrl(novel.getCoverUrl());
        history.setIntroduction(novel.getIntroduction());
        history.setIsFinish(novel.getIsFinish());
        history.setUpdateTime(System.currentTimeMillis());
        GreenDaoHelpter.getInstance().getDaoSession().getNovelHistoryBeanDao().insertOrReplace(history);
        // The chapter list is requested only after novel is set, so refreshChapterList and later
        // purchases can read the title and prices.
        mPresenter.reqChapterList(novelId, novel.getTitle());
    }

    @Override
    public void refreshChapterList() {
        catalogDirty = true;
        List<ChapterBean> chapters = mPresenter.getChapterList();
        if (opened) {
            // 购买后刷新了目录，重新加载买下的章（自动购买时是正在加载的章）
            openChapter(loadingIndex >= 0 ? loadingIndex : curChapterIndex, 0, 0, true);
            return;
        }
        opened = true;
        // Chapter numbers are 1-based and capped at the last chapter: chapter 50 of a 30-chapter
        // book opens index 29.
        if (chapterArg > 0) {
            openChapter(Math.min(chapterArg, chapters.size()) - 1, 0, 0, false);
            return;
        }
        // Only -1 consults the saved progress; 0 skips it and opens the cover.
        BookRecordBean record = chapterArg < 0 ? BookRecordHelper.getsInstance().findBookRecordById(novelId) : null;
        if (record == null) {
            // No saved progress: chapter 1 with pagePos -1, which showChapter turns into the cover
            // page.
            openChapter(0, -1, 0, false);
        } else {
            // The record stores a 1-based chapter and a 0-based page; with an empty chapter list
            // the index becomes -1 and openChapter ignores it, leaving the loading page.
            openChapter(Math.min(record.getChapter(), chapters.size()) - 1, record.getPagePos(), 0, false);
        }
    }

    /**
     * @param pagePos   要显示的页（0 起），-1 为封面，超出时为最后一页
     * @param textIndex 大于 0 时显示含这个字的页（书签、改字号后）
     */
    private void openChapter(int index, int pagePos, int textIndex, boolean showLoading) {
        List<ChapterBean> chapters = mPresenter.getChapterList();
        // Out-of-range requests, such as previous from index 0 or next from the last chapter, do
        // nothing and leave loadingIndex unchanged.
        if (index < 0 || index >= chapters.size()) {
            return;
        }
        ChapterBean chapter = chapters.get(index);
        // The target page and text index travel on the ChapterBean, so onPageCutComplete reads
        // them back after asynchronous paging.
        chapter.setPagePos(pagePos);
        chapter.setFirstTextIndex(textIndex);
        // Set before the request so the response can be matched and so onPageShown starts no other
        // load meanwhile.
        loadingIndex = index;
        // Without the loading page the current chapter stays readable while the next one loads, as
        // for edge preloads.
        if (showLoading) {
            showStatusPage(PageBean.PRElOAD_STATE_LOADING, null);
        }
        mPresenter.reqChapterDetail(chapter.getId(), novelId, index, 0, MAX_REQUEST_TIMES);
    }

    @Override
    public void refreshChapterContent(ChapterBean chapter) {
        // A chapter that is no longer the one being loaded is discarded; chapterNo is 1-based,
        // loadingIndex 0-based.
        if (chapter.getChapterNo() - 1 != loadingIndex) {
            return;
        }
        LinkedList<PageBean> pages = new LinkedList<>();
        pages.add(edgePage(chapter, true));
        pages.add(edgePage(chapter, false));
        chapter.setPageList(pages);
        // isFree 0 marks a paid chapter not yet readable: the list becomes [leading edge, buy
        // page, trailing edge] and pagePos 0 lands on the buy page, the only numbered page.
        if (chapter.getIsFree() == 0) {
            PageBean buyPage = new PageBean();
            buyPage.setItemTYpe(PageBean.PAGE_TYPE_BUY);
            buyPage.setTitle(chapter.getChapter());
            buyPage.setContent(chapter.getChapterContent());
            buyPage.setChapterNo(chapter.getChapterNo());
            buyPage.setPageNo(1);
            buyPage.setPrice(chapter.getPrice());
            buyPage.setNovel(novel);
            pages.add(1, buyPage);
            showChapter(chapter, pages, 0);
        } else if (TextUtils.isEmpty(chapter.getChapterContent())) {
            onChapterFailed(chapter, "章节内容为空");
        } else {
            // The page size is measured before the first paging; the pages come back later in
            // onPageCutComplete.
            ensurePageParam();
            pagePerformanceManager.reqSingleChapterPageList(chapter, pageAdConfig, chapterAdConfig);
        }
    }

    @Override
    public void onPageCutComplete(ChapterBean chapter) {
        if (chapter.getChapterNo() - 1 != loadingIndex) {
            return;
        }
        // 全屏广告页每隔 interval 页插一页，章节间隔广告页在章末
        LinkedList<PageBean> pages = new LinkedList<>();
        for (PageBean page : chapter.getPageList()) {
            pages.add(page);
            // Pages numbered 0 or less, such as edge pages, are copied without any ad after them.
            if (page.getPageNo() <= 0) {
                continue;
            }
            // A full-screen ad follows every (interval + 1)-th page except a chapter's last; e.g.
            // interval 3 puts one after pages 4, 8, 12, and a negative interval counts as 0,
            // giving one after every page.
            if (fullPageAdConfig != null && !page.isChapterEnd() && page.getPageNo() % (Math.max(fullPageAdConfig.getInterval(), 0) + 1) == 0) {
                pages.add(adPage(PageBean.PAGE_TYPE_ADVERT_FULL_SCREEN, fullPageAdConfig, null));
            }
            // A chapter-interval ad follows the last page of every (interval + 1)-th chapter that
            // has a next one; interval 2 gives chapters 3, 6, 9. Since chapterNo is 1-based,
            // get(chapterNo) is the next chapter, whose title the ad page carries.
            if (intervalAdConfig != null && page.isChapterEnd() && chapter.getChapterNo() < mPresenter.getChapterList().size()
                    && chapter.getChapterNo() % (Math.max(intervalAdConfig.getInterval(), 0) + 1) == 0) {
                pages.add(adPage(PageBean.PAGE_TYPE_ADVERT_CHAPTER_INTERVAL, intervalAdConfig, mPresenter.getChapterList().get(chapter.getChapterNo()).getChapter()));
            }
        }
        showChapter(chapter, pages, chapter.getPagePos());
    }

    private void showChapter(ChapterBean chapter, List<PageBean> pages, int pagePos) {
        // The chapter becomes current and loading ends here, whether it came paged or as a buy
        // page.
        curChapterIndex = chapter.getChapterNo() - 1;
        loadingIndex = -1;
        int target = 0;
        // Target is the last numbered page whose 0-based number is at most pagePos, or the first
        // numbered page if none is; e.g. [edge, p1, p2, ad, p3, edge] gives index 2 for pagePos 1
        // and index 4 for Integer.MAX_VALUE.
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getPageNo() > 0 && (target == 0 || pages.get(i).getPageNo() - 1 <= pagePos)) {
                target = i;
            }
        }
        // pagePos -1 means the cover at index 0, overriding the search.
        if (pagePos < 0) {
            target = 0;
        }
        adapter.setChapterTitle(chapter.getChapter());
        adapter.setNewData(pages);
        layoutManager.jumpToPage(target);
        // Called directly so the landing page is handled at once, saving it as progress.
        onPageShown(target);
        NovelDao novelDao = GreenDaoHelpter.getInstance().getDaoSession().getNovelDao();
        Novel local = novelDao.load(Long.valueOf(novelId));
        // Only a novel already stored locally gets its 1-based read progress and read time
        // updated.
        if (local != null) {
            local.setReadProgress(chapter.getChapterNo());
            local.setReadTime(System.currentTimeMillis());
            novelDao.update(local);
        }
    }

    /**
     * 翻到一页：正文页记进度；两端的预加载页加载上一章（停在末页）或下一章
     */
    private void onPageShown(int position) {
        PageBean page = adapter.getItem(position);
        if (page == null) {
            return;
        }
        curPagePos = position;
        // Only a loading edge page of a chapter, not the whole-novel status page, starts a load,
        // and only while nothing else loads; the last chapter's trailing page is in END state and
        // starts none.
        if (page.getItemType() == PageBean.PAGE_TYPE_PRELOAD && page.getPreloadState() == PageBean.PRElOAD_STATE_LOADING
                && page.getPreloadType() != PageBean.PRElOAD_TYPE_NOVEL && loadingIndex < 0) {
            if (page.getPreloadType() == PageBean.PRElOAD_TYPE_PRE_CHAPTER) {
                // The previous chapter opens at Integer.MAX_VALUE, which showChapter turns into
                // its last page, so flipping backward lands at that chapter's end.
                openChapter(curChapterIndex - 1, Integer.MAX_VALUE, 0, false);
            } else {
                openChapter(curChapterIndex + 1, 0, 0, false);
            }
        } else if (page.getPageNo() > 0) {
            BookRecordBean record = new BookRecordBean();
            record.setBookId(novelId);
            record.setChapter(curChapterIndex + 1);
            record.setPagePos(page.getPageNo() - 1);
            BookRecordHelper.getsInstance().saveRecordBook(record);
        }
    }

    private PageBean edgePage(ChapterBean chapter, boolean leading) {
        PageBean page = new PageBean();
        // Chapter 1 gets the cover instead of a previous-chapter page, so no load before chapter 1
        // is triggered.
        if (leading && chapter.getChapterNo() == 1) {
            page.setItemTYpe(PageBean.PAGE_TYPE_COVER);
            page.setNovel(novel);
        } else {
            page.setItemTYpe(PageBean.PAGE_TYPE_PRELOAD);
            page.setPreloadType(leading ? PageBean.PRElOAD_TYPE_PRE_CHAPTER : PageBean.PRElOAD_TYPE_NEXT_CHAPTER);
            // Only the last chapter's trailing page is marked END; every other preload page keeps
            // PageBean's default state, which onPageShown must see as PRElOAD_STATE_LOADING to
            // load a neighbour.
            if (!leading && chapter.getChapterNo() == mPresenter.getChapterList().size()) {
                page.setPreloadState(PageBean.PRElOAD_STATE_END);
            }
        }
        return page;
    }

    private PageBean adPage(int type, AdServerConfig config, String title) {
        PageBean page = new PageBean();
        page.setItemTYpe(type);
        page.setAdServerConfig(config);
        page.setTitle(title);
        return page;
    }

    /**
     * 整页的加载中/加载失败
     */
    private void showStatusPage(int state, String errorCode) {
        PageBean page = new PageBean();
        page.setItemTYpe(PageBean.PAGE_TYPE_PRELOAD);
        // PRElOAD_TYPE_NOVEL keeps onPageShown from treating this page as an edge to preload from;
        // the adapter content is replaced, though curChapterIndex and loadingIndex stay.
        page.setPreloadType(PageBean.PRElOAD_TYPE_NOVEL);
        page.setPreloadState(state);
        page.setPreloadErrorCode(errorCode);
        List<PageBean> pages = new ArrayList<>();
        pages.add(page);
        adapter.setNewData(pages);
        layoutManager.jumpToPage(0);
    }

    /**
     * 分页区域取正文页布局里正文控件的大小（非章首页）
     */
    private void ensurePageParam() {
        if (pageParamSet) {
            return;
        }
        View page = getLayoutInflater().inflate(R.layout.lzxsdk_item_reading_page, readRecyclerView, false);
        // The first page's chapter title is hidden so the measured area is that of a normal text
        // page.
        page.findViewById(R.id.irp_chapter_title_firstpage).setVisibility(View.GONE);
        page.measure(View.MeasureSpec.makeMeasureSpec(readRecyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(readRecyclerView.getHeight(), View.MeasureSpec.EXACTLY));
        View content = page.findViewById(R.id.irp_chapter_content);
        // The paging area is the content view less its padding, e.g. 1000x1700 measured with 40px
        // padding on every side gives 920x1620.
        pagePerformanceManager.setPageParam(content.getMeasuredWidth() - content.getPaddingLeft() - content.getPaddingRight(),
                content.getMeasuredHeight() - content.getPaddingTop() - content.getPaddingBottom());
        // If the list had no width yet the result is not kept, so the next paging measures again.
        pageParamSet = readRecyclerView.getWidth() > 0;
    }

    @Override
    public void onNovelFailed(String errNo, String msg) {
        // Error "5013" marks an off-shelf novel: the dialog may offer a replacement, and closing
        // it finishes this page either way.
        if ("5013".equals(errNo)) {
            OffShelfDialog offShelfDialog = new OffShelfDialog(this);
            offShelfDialog.setListener(new OffShelfDialog.onBackDialogClickListener() {
                @Override
                public void onClose(String recommendBookId) {
                    if (!TextUtils.isEmpty(recommendBookId)) {
                        NovelDetialActivity.jumpToNovelDetialActivity(ReadPageActivity.class, ReadPageActivity.this, recommendBookId);
                    }
                    finish();
                }
            });
            offShelfDialog.show(msg);
            return;
        }
        ToastUtils.showSimple(msg);
        // After the first chapter list, failures only toast, so the pages already shown stay.
        if (!opened) {
            showStatusPage(PageBean.PRElOAD_STATE_RELOAD, errNo);
        }
    }

    @Override
    public void onChapterFailed(ChapterBean chapter, String msg) {
        // Stale failures are ignored; loadingIndex stays set, so the reload button retries this
        // chapter and edge preloads wait.
        if (chapter.getChapterNo() - 1 != loadingIndex) {
            return;
        }
        showStatusPage(PageBean.PRElOAD_STATE_RELOAD, msg);
    }

    @Override
    public void buyChapterSuccess() {
        if (buyNovelDialog != null && buyNovelDialog.isShowing()) {
            buyNovelDialog.dismiss();
        }
        // User info is refetched, and the chapter list request that follows leads to
        // refreshChapterList, which reopens the bought chapter.
        UserHelpter.getINSTANCE().reFetchUserInfo();
        mPresenter.reqChapterList(novelId, novel.getTitle());
    }

    @Override
    public boolean getAutoPurchaseState() {
        return autoPurchase;
    }

    /**
     * 页面里的点击：重新加载、购买页的购买、批量购买、自动购买
     */
    @Override
    public void onClickView(View view) {
        int id = view.getId();
        if (id == R.id.irp_content_error_ll) {
            // The reload button retries the first step that has no data yet: novel info, then
            // chapter list, then the failed chapter at its stored page and text index.
            if (novel == null) {
                mPresenter.requestNovelInfo(novelId, getIntent().getStringExtra("pvName"));
            } else if (mPresenter.getChapterList().isEmpty()) {
                mPresenter.reqChapterList(novelId, novel.getTitle());
            } else {
                ChapterBean failed = mPresenter.getChapterList().get(loadingIndex);
                openChapter(loadingIndex, failed.getPagePos(), failed.getFirstTextIndex(), true);
            }
            return;
        }
        ChapterBean chapter = mPresenter.getChapterList().get(curChapterIndex);
        // Only the auto-purchase switch works without login; other buy buttons show the login
        // prompt and do nothing else.
        if (id != R.id.irb_auto_purchase && !ClientAuthorizeUtils.getINSTANCE().checkUserOperatorPermission()) {
            // 购买要先登录
            ClientAuthorizeUtils.getINSTANCE().showNofiyClientLoginDialog(this, new RemindListener() {
                @Override
                public void onConfirm() {
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (id == R.id.irb_auto_purchase) {
            autoPurchase = ((CheckBox) view).isChecked();
            NovelDaoUtils.getsInstance().changedAutoPurchaseState(novelId, autoPurchase);
            adapter.setAutoPurchase(autoPurchase);
        } else if (id == R.id.irb_single_purchase) {
            // The button's text tells its mode: the recharge_and_buy text sends the user to
            // recharge instead of buying.
            if (getString(R.string.recharge_and_buy).equals(((TextView) view).getText().toString())) {
                RechargeAct.jumpToRechargeAct(ReadPageActivity.class, this, novelId);
            } else {
                // With paymentType 1 and a total price, the charge is the whole novel's price;
                // otherwise the chapter price.
                mPresenter.reqBuy(chapter, novelId, chapter.getId(), novel.getPaymentType() == 1 && novel.getTotalPrice() != null ? novel.getTotalPrice() : chapter.getPrice());
            }
        } else if (id == R.id.irb_bulk_purchase) {
            if (buyNovelDialog == null) {
                buyNovelDialog = new BuyNovelDialog(this, this);
            }
            buyNovelDialog.showWithRefresh(ClientAuthorizeUtils.getINSTANCE().getCacheUid(), novelId, chapter.getId() + "",
                    chapter.getChapter(), chapter.getPrice() + "", novel.getTotalPrice() + "", novel.getPaymentType());
        }
    }

    /**
     * BuyNovelDialog：4 批量（从 payWay 这一章起 chapterCount 章），1 整本
     */
    @Override
    public void buyNovel(String payWay, int payType, String payMoney, String bookId, int chapterCount) {
        ChapterBean chapter = mPresenter.getChapterList().get(curChapterIndex);
        if (payType == 4) {
            // payWay holds the starting chapter number as a decimal string; chapterCount is sent
            // as a string.
            mPresenter.reqBuyBatch(chapter, bookId, Integer.parseInt(payWay), chapterCount + "");
        } else {
            // A null total price is sent as 0.
            mPresenter.reqBuy(chapter, bookId, chapter.getId(), novel.getTotalPrice() == null ? 0 : novel.getTotalPrice());
        }
    }

    //------------------------------------ 广告 ------------------------------------

    @Override
    public void onChapterAdOpen(AdServerConfig adContent) {
        // Ad configs from here on are only used when the next chapter is paged; pages already
        // shown are not rebuilt.
        chapterAdConfig = adContent;
    }

    @Override
    public void onChapterIntervalAdOpen(AdServerConfig adContent) {
        intervalAdConfig = adContent;
    }

    @Override
    public void onPageEndAdOpen(AdServerConfig adContent) {
        // The page-end ad config goes straight to the adapter rather than being woven in at
        // paging.
        adapter.setAdServerConfig(adContent);
    }

    @Override
    public void onPageAdOpen(AdServerConfig adContent) {
        pageAdConfig = adContent;
    }

    @Override
    public void onFullPageAdOpen(AdServerConfig adContent) {
        fullPageAdConfig = adContent;
    }

    @Override
    public void onFootAdOpen(AdServerConfig adContent) {
        // A DIRECT product renders the first direct entry; other products render from the config
        // alone.
        AdRenderConfig config = adContent.getPriorityAdPrduct() == AdPrduct.DIRECT
                ? new AdRenderConfig(adContent, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong(), adContent.getDirect().get(0))
                : new AdRenderConfig(adContent, ClientCenter.getEnterpoint(), ClientAuthorizeUtils.getINSTANCE().getCacheUidLong());
        // The container is shown before rendering and hidden again when the ad is closed or fails.
        footAdContainer.setVisibility(View.VISIBLE);
        adRender.renderWithStencil(config, new AdStencilLoadInfo(this, footAdContainer), new IRenderListener() {
            @Override
            public void onAdShow(AdRenderConfig config) {
            }

            @Override
            public void onClickClose() {
                footAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onClick(AdRenderConfig config) {
            }

            @Override
            public void onError(AdException e) {
                footAdContainer.setVisibility(View.GONE);
            }
        });
    }

    //------------------------------------ 菜单、设置 ------------------------------------

    private void showMenu() {
        // No menu before the first chapter is shown or while it is already open.
        if (!opened || curChapterIndex < 0 || (menuDialog != null && menuDialog.isShowing())) {
            return;
        }
        if (menuDialog == null) {
            // Built once; title and night label are set only at creation, later toggles update the
            // label in onClick.
            menuDialog = new MenuDialogVer2(this, this, this);
            menuDialog.setBookName(novel.getTitle());
            setNightModeState();
        }
        menuDialog.show();
        // Progress is 1-based; previous and next are disabled on the first and last chapter.
        menuDialog.setProgressBarData(mPresenter.getChapterList().size(), curChapterIndex + 1);
        menuDialog.setViewEnable(R.id.arp_tv_previousChapter, curChapterIndex > 0);
        menuDialog.setViewEnable(R.id.arp_tv_nextChapter, curChapterIndex < mPresenter.getChapterList().size() - 1);
    }

    private void setNightModeState() {
        // The button names the mode it switches to: the day label and icon while night mode is on.
        menuDialog.setNightModeState(nightMode ? "日间" : "夜间",
                getResources().getDrawable(nightMode ? R.drawable.lzxsdk_rp_ic_day : R.drawable.lzxsdk_rp_ic_night));
    }

    /**
     * 菜单按钮
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.arp_back) {
            menuDialog.dismiss();
            onBackPressed();
        } else if (id == R.id.arp_tv_add_bookshelf) {
            addToBookshelf();
            menuDialog.setAddBookshelfGone();
        } else if (id == R.id.arp_tv_previousChapter) {
            menuDialog.dismiss();
            openChapter(curChapterIndex - 1, 0, 0, true);
        } else if (id == R.id.arp_tv_nextChapter) {
            menuDialog.dismiss();
            openChapter(curChapterIndex + 1, 0, 0, true);
        } else if (id == R.id.arp_tv_category) {
            menuDialog.dismiss();
            openDrawer();
        } else if (id == R.id.arp_tv_nightMode) {
            // Night mode is saved and applied at once while the menu stays open.
            nightMode = !nightMode;
            SharedPreUtils.getInstance().putBoolean(KEY_NIGHT_MODE, nightMode);
            setNightModeState();
            applyTheme();
        } else if (id == R.id.arp_tv_option) {
            menuDialog.dismiss();
            if (settingDialog == null) {
                settingDialog = new ReaderSettingDialogVer2(this, this);
            }
            settingDialog.show();
        } else if (id == R.id.arp_rb_more) {
            showMenusPop(v);
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean getIsInBookshelf() {
        // Looked up in the local database on each call, so it reflects adds made through this
        // page.
        Novel local = GreenDaoHelpter.getInstance().getDaoSession().getNovelDao().load(Long.valueOf(novelId));
        return local != null && local.getInBookshelf();
    }

    @Override
    public boolean getIsHideMore() {
        return false;
    }

    private void addToBookshelf() {
        novel.setReadProgress(curChapterIndex + 1);
        novel.setAutoPurchase(autoPurchase);
        NovelDaoUtils.getsInstance().insert(novel, true);
    }

    @Override
    public void setTextSize(int textSize) {
        ReaderSettingManager.getInstance().setTextSize(textSize);
        ReaderSettingManager.getInstance().setDefaultTextSize(textSize == ReaderSettingManager.DEFAULT_TEXT_SIZE);
        applyTextStyle();
        reloadCurrentPage();
    }

    /**
     * 背景已由菜单存进 ReaderSettingManager；夜间模式下仍显示夜间
     */
    @Override
    public void setBgColor(int pos) {
        // pos is not used: applyTheme reads the stored theme, and night mode overrides it with
        // index 5.
        applyTheme();
    }

    @Override
    public void setPageMode(int pos) {
        layoutManager.setFlipMode(pos);
    }

    @Override
    public void setLineSpace(float lineSpace) {
        ReaderSettingManager.getInstance().setLineSpace(lineSpace);
        applyTextStyle();
        reloadCurrentPage();
    }

    /**
     * 设置窗口关闭：常亮设置作用到阅读页
     */
    @Override
    public void onClose() {
        if (ReaderSettingManager.getInstance().isKeepScreenOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 字号 20-100（默认 42）按一半作 dp
     */
    private void applyTextStyle() {
        float textSize = ReaderSettingManager.getInstance().getTextSize() / 2f;
        float lineSpace = ReaderSettingManager.getInstance().getLineSpace();
        // The adapter, which draws pages, and the paging manager get the same size and line space,
        // so pages are cut to fit what is drawn; e.g. size 42 becomes 21.
        adapter.setTextStyle(textSize, lineSpace, 0);
        pagePerformanceManager.setTextParam(textSize, lineSpace, 0);
    }

    private void applyTheme() {
        // Example: night mode gives theme 5 regardless of the stored background; theme 0 gives the
        // drawable page background.
        int theme = nightMode ? 5 : ReaderSettingManager.getInstance().getReadBgTheme();
        int pageBg = theme == 0 ? R.drawable.lzxsdk_read_bg_0 : BG_COLORS[theme];
        adapter.setThemeColors(TEXT_COLORS[theme], pageBg, BG_COLORS[theme], theme == 0 ? R.color.read_bg_ad_0 : BG_COLORS[theme]);
        drawerLayout.setBackgroundResource(pageBg);
        addSetStatus(getResources().getColor(BG_COLORS[theme]));
    }

    /**
     * 改了字号、行距后重新分页，停在当前页的第一个字所在的页
     */
    private void reloadCurrentPage() {
        int pos = curPagePos;
        PageBean page = adapter.getItem(pos);
        // Steps back past ads and edge pages to the nearest numbered page, e.g. from a full-screen
        // ad to the text page before it.
        while (page != null && page.getPageNo() <= 0 && pos > 0) {
            page = adapter.getItem(--pos);
        }
        if (curChapterIndex < 0 || page == null) {
            return;
        }
        // A negative first text index is sent as 0.
        openChapter(curChapterIndex, page.getPageNo() - 1, Math.max(page.getFirstTextIndex(), 0), false);
    }

    //------------------------------------ 书签、分享 ------------------------------------

    private void showMenusPop(View anchor) {
        final PageBean page = adapter.getItem(curPagePos);
        // The popup is only offered on pages with text, which have a first text index of 0 or
        // more.
        if (page == null || page.getFirstTextIndex() < 0) {
            return;
        }
        if (menusPopWindow == null) {
            menusPopWindow = new MenusPopWindow(this);
            // 分享仅在非sdk下显示（同详情页）
            menusPopWindow.setShowShareBtn(ClientCenter.isNonSdk());
        }
        // The listener is set on every call so its callbacks use the page shown now, not the one
        // from the first call.
        menusPopWindow.setListener(new MenusPopWindow.PopWindowMenuListener() {
            @Override
            public void onAddBookMark() {
                ChapterBean chapter = mPresenter.getChapterList().get(curChapterIndex);
                if (readMarkFragment.addMark(novelId, curChapterIndex, chapter.getChapter(), page.getFirstLineContent(), page.getFirstTextIndex())) {
                    ToastUtils.showSimple("已添加书签");
                }
            }

            @Override
            public void onDeleteBookMark() {
                // Deletes bookmarks of this chapter that fall within the page's text range.
                if (readMarkFragment.deleteMarkWithZone(novelId, page.getFirstTextIndex(), page.getEndTextIndex(), curChapterIndex)) {
                    ToastUtils.showSimple("已删除书签");
                }
            }

            @Override
            public void onClickShare() {
                ShareDialog shareDialog = new ShareDialog(ReadPageActivity.this);
                shareDialog.setListener(new ShareDialog.Listener() {
                    @Override
                    public void onChecked(int which) {
                        shareChapter(which);
                    }
                });
                shareDialog.show();
            }
        });
        // The popup offers adding only when no bookmark of this chapter falls in the page's text
        // range; otherwise deleting.
        menusPopWindow.setAddBookMark(!ReadMarkDbUtils.getsInstance().isInMarks(novelId, curChapterIndex, page.getFirstTextIndex(), page.getEndTextIndex()));
        menusPopWindow.showPop(anchor);
    }

    private void shareChapter(final int which) {
        // The chapter is fixed now, before the uid arrives; spaces are stripped from the novel and
        // chapter names, and a failed uid lookup shares nothing.
        final ChapterBean chapter = mPresenter.getChapterList().get(curChapterIndex);
        ClientAuthorizeUtils.getINSTANCE().fetchUid(false, new ClientAuthorizeListener() {
            @Override
            public void onSuccess(String uid) {
                ShareBean shareBean = new ShareBean();
                shareBean.setNovelId(novelId);
                shareBean.setNovelName(novel.getTitle().replace(" ", ""));
                shareBean.setCoverUrl(novel.getCoverUrl());
                shareBean.setDesc(novel.getIntroduction());
                shareBean.setChapterId(chapter.getId() + "");
                shareBean.setChapterName(chapter.getChapter().replace(" ", ""));
                shareBean.setSign(SignUtils.getInstance().getShareUrlSign(novelId, chapter.getId() + ""));
                shareBean.setUid(uid);
                SDKShareBroadCastReceiver.sendShareBroad(ReadPageActivity.this, shareBean, which);
                ToastUtils.showSimple("正在分享...");
            }

            @Override
            public void onFailed(String error) {
            }

            @Override
            public void onPermissionMissing() {
            }
        });
    }

    //------------------------------------ 目录、书签抽屉 ------------------------------------

    private void openDrawer() {
        // The catalog gets the chapter list only after it changed; bookmarks are reloaded on every
        // opening.
        if (catalogDirty) {
            catalogFragment.setNewDatas(mPresenter.getChapterList());
            catalogDirty = false;
        }
        catalogFragment.setNewChapterDot(curChapterIndex);
        readMarkFragment.loadDatas(novelId);
        drawerLayout.openDrawer(Gravity.START);
        catalogFragment.scrollToLockPostition();
    }

    @Override
    public void onSelectedChapter(int index) {
        drawerLayout.closeDrawers();
        openChapter(index, 0, 0, true);
    }

    @Override
    public void onOrderChanged(boolean reverse) {
        // 目录自己倒序显示，选中章节时已换算回正序下标
    }

    @Override
    public void onSelectedBookMark(ReadBookMarkBean bookMark) {
        drawerLayout.closeDrawers();
        openChapter(bookMark.getChapterPosition(), 0, bookMark.getFirstTextIndex(), true);
    }

    //------------------------------------ 退出 ------------------------------------

    @Override
    public void onBackPressed() {
        // Back is taken by the popup first, then closes the drawer; only after that the exit
        // dialog appears.
        if (menusPopWindow != null && menusPopWindow.onBackPressed()) {
            return;
        }
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        if (novel == null) {
            super.onBackPressed();
            return;
        }
        if (backDialog == null) {
            // Created once and bound to the novel at that point; each back shows it with the
            // current bookshelf state.
            backDialog = new BackDialog(this);
            backDialog.setNovel(novel);
            backDialog.setListener(new BackDialog.onBackDialogClickListener() {
                @Override
                public void onClose(String recommendNovelId) {
                    if (!TextUtils.isEmpty(recommendNovelId)) {
                        NovelDetialActivity.jumpToNovelDetialActivity(ReadPageActivity.class, ReadPageActivity.this, recommendNovelId);
                    }
                    finish();
                }

                @Override
                public void onAddBookshelf() {
                    addToBookshelf();
                    finish();
                }
            });
        }
        backDialog.show(getIsInBookshelf());
    }
}
