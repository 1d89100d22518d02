/*
 * Cuts one chapter's text into pages with StaticLayout on a background thread, then on the main
 * thread stores the page list on the chapter and hands the chapter to the listener. setPageParam
 * and setTextParam must run first, because line and character counts come from the sizes they
 * store. The paging state (page number, text position, line count, excluded height, page type and
 * ad configs) sits in fields shared by the worker loop, savePage, calculateExtraLines and the ad
 * checks. Schedulers.single keeps two requests from running at once. Pages give up height to the
 * chapter title and to ad slots.
 */
package com.lzx.sdk.reader_business.utils.read_utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.sdk.R;
import com.lzx.sdk.reader_business.entity.read_entity.ChapterBean;
import com.lzx.sdk.reader_business.entity.read_entity.PageBean;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.ResourcesUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 *  章节分页
 *
 */
public class PagePerformanceManager {
    private static final String TAG = "PagePerformanceManager";
    /**
     * 分页类型
     */
    private static final int PAGE_TYPE_FIRST_PAGE = 1;
    private static final int PAGE_TYPE_LAST_PAGE = 2;
    /**
     * These types track position within the chapter and are separate from the PageBean item types
     * that mark ad pages.
     */
    private static final int PAGE_TYPE_NORMAL = 0;
    /**
     * 页面内容区域
     */
    private float areaWidth;
    private float areaHeight;

    /**
     * 章节标题高度
     */
    private final int gap_large_title_height = ResourcesUtils.getDimensionInt(R.dimen.dp_115);
    /**
     * 章节广告高度
     */
    private final int gap_chapter_ad_height = ResourcesUtils.getDimensionInt(R.dimen.dp_260);
    /**
     * 单行文字个数
     */
    private int textCount;
    /**
     *  文字字距
     */
    private float textLetterSpace = 0;
    /**
     *  行间距
     */
    private float textLineSpace = 0;
    /**
     * 字距系数
     */
    private float spLetterSpace = 0;
    /**
     * 文字大小
     */
    private float textsizePX;

    /**
     * 当前页码
     */
    private int curPageIndex = 1;
    /**
     * 每页总的行数
     */
    private int lineCount;
    /**
     * 当前文字位置
     */
    private int curTextIndex = 0;
    /**
     *  当前页码 占的空间
     */
    private float curExcludeHeight = 0;
    /**
     * 分页类型
     */
    private int pageType = 1;
    /**
     * 广告配置
     */
    AdServerConfig adReadingConfig;
    /**
     * Set on the worker thread at the start of each request, then read by the ad checks and
     * savePage.
     */
    AdServerConfig adIntervalConfig;
    /**
     * 订阅列表
     */
    private final List<Disposable> disposableList = new ArrayList<>();

    /**
     * 销毁
     */
    public void onDestory() {
        for (Disposable disposable : disposableList) {
            if (disposable.isDisposed()) {
                continue;
            }
            disposable.dispose();
        }
        disposableList.clear();
    }

    /**
     * Precondition: the chapter's page list must already hold at least one entry, because savePage
     * inserts each page before the last entry.
     */
    public void reqSingleChapterPageList(ChapterBean chapterBean, AdServerConfig adReadingConfig, AdServerConfig adIntervalConfig) {
        if (TextUtils.isEmpty(chapterBean.getChapterContent())) {
            // 章节内容为空，不分页
            return;
        }
        AdServerConfig readingConfig = adReadingConfig;
        AdServerConfig intervalConfig = adIntervalConfig;

        if (chapterBean.getIsFree() == 2) {
            // 收费章节 - 状态为2的广告配置不使用
            if (adReadingConfig != null && adReadingConfig.getStatus() == 2) {
                readingConfig = null;
            }
            if (adIntervalConfig != null && adIntervalConfig.getStatus() == 2) {
                intervalConfig = null;
            }
        }

        // 这次的页表和正文先取下（章节对象还会被下一次分页改写）；分页共用本类的字段，在一个线程上依次进行
        final LinkedList<PageBean> pageBeans = chapterBean.getPageList();
        final String chapterContent = chapterBean.getChapterContent();
        final AdServerConfig chapterReadingConfig = readingConfig;
        final AdServerConfig chapterIntervalConfig = intervalConfig;
        Observable.create(new ObservableOnSubscribe<LinkedList<PageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<LinkedList<PageBean>> e) throws Exception {
                PagePerformanceManager.this.adReadingConfig = chapterReadingConfig;
                PagePerformanceManager.this.adIntervalConfig = chapterIntervalConfig;
                // 通过StaticLayout进行分页
                // Example: width 1080 / (48 + 4.8) is 20.45, which gives 20 characters for the
                // first-line text.
                textCount = getTextCount(textLetterSpace);


                // 初始 分页类型
                pageType = PAGE_TYPE_FIRST_PAGE;
                // 初始 页码1
                curPageIndex = 1;
                // 初始 文字位置 0
                curTextIndex = 0;
                TextPaint textPaint = new TextPaint();
                textPaint.setTextSize(textsizePX);
                if (Build.VERSION.SDK_INT >= 21) {
                    textPaint.setLetterSpacing(spLetterSpace);
                }
                StaticLayout mStaticLayout = null;
                int pageEndTextIndex;
                //开始分页
                int chapterTextLength = chapterContent.length();
                // Each pass lays out all remaining text from curTextIndex, cuts one page from its
                // first lines and moves curTextIndex to the cut.
                while (curTextIndex < chapterTextLength) {
                    // Both branches use the same width, an extra line spacing of textLineSpace, a
                    // multiplier of 1.0 and include-pad; the Builder needs API 23.
                    if (Build.VERSION.SDK_INT >= 23) {
                        StaticLayout.Builder builder =
                                StaticLayout.Builder.obtain(chapterContent, curTextIndex, chapterTextLength, textPaint, (int) areaWidth);
                        builder.setAlignment(Layout.Alignment.ALIGN_NORMAL)
                                .setLineSpacing(textLineSpace, 1.0f)
                                .setIncludePad(true)
                                .setBreakStrategy(StaticLayout.BREAK_STRATEGY_SIMPLE)
                                .setHyphenationFrequency(StaticLayout.HYPHENATION_FREQUENCY_NONE)
                                .setMaxLines(Integer.MAX_VALUE);
                        mStaticLayout = builder.build();
                    } else {
                        mStaticLayout = new StaticLayout(chapterContent, curTextIndex, chapterTextLength, textPaint, (int) areaWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, textLineSpace, true);
                    }
                    // 如果是第一页 ， 设置章节标题的高度
                    if (curPageIndex == 1) {
                        // Example: areaHeight 1800, title height 300, text 48 px and line space 12
                        // px give (1800 - 300) / 60 = 25 lines.
                        curExcludeHeight = gap_large_title_height;
                        // 获取每页最大 行数
                        lineCount = getLineCount(curExcludeHeight, textLineSpace);
                    }
                    //如果是章节第一页 ，看看有没有设置 插入广告
                    int oldPageType = PageBean.PAGE_TYPE_NORMAL;
                    if (needInsertChapterAd(chapterBean)) {
                        oldPageType = PageBean.PAGE_TYPE_ADVERT_CHAPTER_START;
                        // On a first page that carries a chapter-start ad, both the title height
                        // and the ad height come off the page.
                        curExcludeHeight = gap_large_title_height + gap_chapter_ad_height;
                        // 获取每页最大 行数
                        lineCount = getLineCount(curExcludeHeight, textLineSpace);
                    }
                    //如果是插入页，看要不要插页类广告
                    int subTextIndex = 0;
                    if (needInsertReadingAd(chapterBean)) {
                        oldPageType = PageBean.PAGE_TYPE_ADVERT_NORMAL;
                        // Here lineCount is the line count of each half of a page split around an
                        // ad. Example: areaHeight 1800 and ad height 780 exclude 1290, so (1800 -
                        // 1290) / 60 = 8 lines per half.
                        curExcludeHeight = (areaHeight + gap_chapter_ad_height) / 2f;
                        // 获取每页最大 行数
                        lineCount = getLineCount(curExcludeHeight, textLineSpace);
                    }
                    // 一页可以装完
                    if (mStaticLayout.getLineCount() <= lineCount) {
                        pageType = PAGE_TYPE_LAST_PAGE;
                        pageEndTextIndex = chapterTextLength;
                    } else {
                        if (oldPageType == PageBean.PAGE_TYPE_ADVERT_NORMAL) {
                            //章节内的广告位，特殊处理，将1页变成2页
                            if (mStaticLayout.getLineCount() > lineCount * 2) {
                                //处理插页逻辑，将大于一页的内容，拆成两页
                                int firstPageLineCount = lineCount;
                                int secondPageLineCount = lineCount;
                                subTextIndex = mStaticLayout.getLineStart(firstPageLineCount) - curTextIndex;
                                pageEndTextIndex = mStaticLayout.getLineStart(firstPageLineCount + secondPageLineCount);
                            } else {
                                // Remaining text of at most two halves becomes a plain last page
                                // without the in-page ad.
                                pageType = PAGE_TYPE_LAST_PAGE;
                                oldPageType = PageBean.PAGE_TYPE_NORMAL;
                                pageEndTextIndex = chapterTextLength;
                            }
                        } else {
                            pageEndTextIndex = mStaticLayout.getLineStart(lineCount);
                        }
                    }
                    String pageContent = chapterContent.substring(curTextIndex, pageEndTextIndex);
                    if (oldPageType != PageBean.PAGE_TYPE_ADVERT_NORMAL) {
                        // calculateExtraLines returns 0 when no extra line fits, so the end only
                        // moves forward. It may also raise lineCount, which the following steps
                        // use.
                        int extralEndIndex = calculateExtraLines(pageContent, chapterContent, mStaticLayout, lineCount, 0);
                        if (extralEndIndex > pageEndTextIndex) {
                            pageEndTextIndex = extralEndIndex;
                            pageContent = chapterContent.substring(curTextIndex, pageEndTextIndex);
                        }
                    }
                    if (oldPageType != PageBean.PAGE_TYPE_ADVERT_NORMAL && pageContent.startsWith("\n")) {
                        if (pageEndTextIndex < chapterTextLength) {
                            // A leading newline is dropped, and one more line is taken to make up
                            // for it unless the page already runs to the chapter's end.
                            pageEndTextIndex = mStaticLayout.getLineStart(lineCount + 1);
                        }
                        pageContent = chapterContent.substring(curTextIndex + 1, pageEndTextIndex);
                    }
                    if (pageContent.endsWith("\n\n")) {
                        pageContent = pageContent.substring(0, pageContent.length() - 1);
                    }
                    // Empty or newline-only pages are not saved, but curTextIndex still moves to
                    // the cut, so the loop keeps advancing.
                    if (!(TextUtils.isEmpty(pageContent) || "\n".equals(pageContent))) {
                        // Captured before savePage resets lineCount to the full-page count.
                        int pageLineCount = lineCount;
                        PageBean mPageBean = savePage(chapterBean, pageContent, pageBeans, oldPageType, subTextIndex);
                        // 最后一页，判断有没有书末广告
                        if (pageType == PAGE_TYPE_LAST_PAGE) {
                            // 判断：如果这页，有空行数占的高度小于 100dp - 就不要显示底部的广告
                            checkChapterEndAd(mPageBean, pageLineCount - mStaticLayout.getLineCount());
                        }
                    }
                    // This assignment, not savePage's own increment, decides where the next page
                    // starts. The two differ when a leading newline was dropped or a trailing one
                    // was cut.
                    curTextIndex = pageEndTextIndex;
                }

                // New pages were inserted before the list's last entry, so index size - 2 holds
                // the last page saved in this run, and that page is marked as the chapter end.
                // Every page records size minus 2 as its total page count.
                int totalPage = pageBeans.size();
                int curIndex = 0;
                for (PageBean info : pageBeans) {
                    // 总页数存起来
                    info.setTotalPage(totalPage - 2);
                    //  书末内容读完了
                    if (curIndex == totalPage - 2) {
                        info.setChapterEnd(true);
                    }
                    curIndex++;
                }
                // Only onNext is emitted, never onComplete, so the observer's onComplete does not
                // run; onNext disposes the subscription instead.
                e.onNext(pageBeans);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LinkedList<PageBean>>() {
                    private Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                        disposableList.add(d);
                    }

                    @Override
                    public void onNext(LinkedList<PageBean> pageBeans) {
                        // Content is cleared only when a listener is set, and the new list is
                        // stored on the chapter before the listener is called.
                        if (pageBeans != null && pageBeans.size() > 0) {
                            chapterBean.setPageList(pageBeans);
                            // 加载完成，去掉章节内容
                            if (listener != null) {
                                chapterBean.setChapterContent(null);
                                listener.onPageCutComplete(chapterBean);
                            }
                            LzxLog.i(TAG, "章节正文分页成功");
                        } else {
                            LzxLog.i(TAG, "章节正文分页失败");
                        }
                        mDisposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        LzxLog.i(TAG, "章节正文分页错误");
                    }

                    @Override
                    public void onComplete() {
                        LzxLog.i(TAG, "章节正文分页完成");
                    }
                });
    }

    /**
     * 如果文字过多后续处理
     */
    private int calculateExtraLines(String mExtraPageText, String chapterContent, final StaticLayout mStaticLayout, int lineCount, int splitEndTextIndex) {
        // Counts "\n\n" pairs in the page text and removes one text height per pair from
        // curExcludeHeight, which is 0 on plain pages. If more lines then fit than lineCount, it
        // stores the larger count, recuts the page there and repeats on the longer text.
        int count = 0;
        int foundIndex = 0;
        int nextSearchIndex = 0;
        // 统计空行（段落间隔）个数
        while (foundIndex >= 0) {
            // Searching from one past each match counts overlapping pairs, so "\n\n\n" counts
            // twice; a match at index 0 is not counted.
            foundIndex = mExtraPageText.indexOf("\n\n", nextSearchIndex);
            if (foundIndex > 0) {
                count++;
            }
            nextSearchIndex = foundIndex + 1;
        }
        float exHeight = count * textsizePX;
        // Example: curExcludeHeight 300, 3 pairs and 48 px text leave 156 excluded, so with
        // areaHeight 1800 and 60 px lines the count rises from 25 to 27.
        int exLineCount = getLineCount(curExcludeHeight - exHeight, textLineSpace);
        if (exLineCount > lineCount) {
            this.lineCount = exLineCount;
            // Each recursion strictly raises the line count and only happens while that count is
            // below the layout's line count, so the recursion ends.
            if (exLineCount < mStaticLayout.getLineCount()) {
                splitEndTextIndex = mStaticLayout.getLineStart(exLineCount);
                mExtraPageText = chapterContent.substring(curTextIndex, splitEndTextIndex);
                return calculateExtraLines(mExtraPageText, chapterContent, mStaticLayout, exLineCount, splitEndTextIndex);
            } else {
                return chapterContent.length();
            }
        }
        // Returns the last cut, or the caller's initial 0 when no extra line fits.
        return splitEndTextIndex;
    }

    private PageBean savePage(ChapterBean chapterBean, String pageContent, LinkedList<PageBean> pageBeans, int oldPageType, int subTextIndex) {
        PageBean mPageBean = new PageBean();
        mPageBean.setTitle(chapterBean.getChapter());
        mPageBean.setContent(pageContent);
        mPageBean.setChapterNo(chapterBean.getChapterNo());
        mPageBean.setPageNo(curPageIndex);
        // 显示该页的标题
        if (pageType == PAGE_TYPE_FIRST_PAGE) {
            mPageBean.setChapterStart(true);
            // Reset here so only the first saved page is flagged as the chapter start.
            pageType = PAGE_TYPE_NORMAL;
        }
        // Chapter-start ad pages take the interval config; in-page ad pages take the reading
        // config and the split offset.
        if (oldPageType == PageBean.PAGE_TYPE_ADVERT_CHAPTER_START) {
            mPageBean.setItemTYpe(oldPageType);
            mPageBean.setAdServerConfig(adIntervalConfig);
        } else if (oldPageType == PageBean.PAGE_TYPE_ADVERT_NORMAL) {
            mPageBean.setItemTYpe(oldPageType);
            mPageBean.setAdServerConfig(adReadingConfig);
            mPageBean.setSubTextIndex(subTextIndex);
        }
        // 计算头部文字
        int headerTextCount = textCount > pageContent.length() ? pageContent.length() : textCount;
        // The header text is the first textCount characters, or the whole page if it is shorter.
        String headerText = pageContent.substring(0, headerTextCount);
        mPageBean.setFirstLineContent(headerText);
        mPageBean.setFirstTextIndex(curTextIndex);
        // 更新text下标
        curTextIndex += pageContent.length() - 1;
        // The end index is inclusive. Example: curTextIndex 1000 and 500 characters give 1000 to
        // 1499, and the increment below then moves curTextIndex to 1500.
        mPageBean.setEndTextIndex(curTextIndex);
        // A chapter firstTextIndex of 0 or less leaves pagePos unchanged. Otherwise pagePos
        // becomes the zero-based index of the page that holds that position.
        if ((chapterBean.getFirstTextIndex() > 0)) {
            if (mPageBean.getFirstTextIndex() <= chapterBean.getFirstTextIndex() && mPageBean.getEndTextIndex() >= chapterBean.getFirstTextIndex()) {
                chapterBean.setPagePos(curPageIndex - 1);
            }
        }
        curTextIndex++;
        //添加到列表中，从终点的倒数第二个位置添加
        pageBeans.add(pageBeans.size() - 1, mPageBean);
        //初始状态
        curExcludeHeight = 0;
        // Later pages start with no title or ad height until the ad checks raise it again.
        lineCount = getLineCount(curExcludeHeight, textLineSpace);
        curPageIndex++;
        return mPageBean;
    }

    /**
     * 判断章节插页广告是否需要插
     */
    private boolean needInsertChapterAd(ChapterBean chapterBean) {
        if (adIntervalConfig == null) {
            return false;
        }
        if (curPageIndex == 1) {
            // A negative interval counts as 0, so every chapter qualifies. Example: interval 2
            // gives a modulus of 3, so chapters 0, 3, 6 and 9 get the ad.
            int adInterval = adIntervalConfig.getInterval() >= 0 ? adIntervalConfig.getInterval() : 0;
            adInterval += 1;
            if ((chapterBean.getChapterNo()) % adInterval == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断 页内广告是否需要插
     */
    private boolean needInsertReadingAd(ChapterBean chapterBean) {
        // Page 1 never gets an in-page ad. Example: interval 3 gives a modulus of 4, which puts
        // the ad on pages 4, 8 and 12.
        if (curPageIndex == 1) {
            return false;
        }
        if (adReadingConfig != null) {
            //章节内广告
            int adInterval = adReadingConfig.getInterval() >= 0 ? adReadingConfig.getInterval() : 0;
            adInterval += 1;
            if (curPageIndex % adInterval == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断有没 页末  章节结束广告
     */
    private void checkChapterEndAd(PageBean mPageBean, int emptyLine) {
        // Every last page is typed as a page-end ad page and marked as the chapter end, replacing
        // any item type savePage set; only the ad's visibility depends on free space. Example: 10
        // empty lines at 60 px give 600 px, which shows the ad when dp_100 resolves to 600 px or
        // less.
        int emptyHeight = (int) (emptyLine * (textsizePX + textLineSpace));
        int minEmptyHeight = ResourcesUtils.getDimensionInt(R.dimen.dp_100);
        mPageBean.setItemTYpe(PageBean.PAGE_TYPE_ADVERT_PAGE_END);
        if (emptyHeight >= minEmptyHeight) {
            mPageBean.setVisibleChapterEndAd(true);
        } else {
            mPageBean.setVisibleChapterEndAd(false);
        }
        mPageBean.setChapterEnd(true);

    }

    /**
     * 设置屏幕尺寸，用于分页.
     */
    public void setPageParam(int width, int height) {
        areaWidth = width;
        areaHeight = height;
    }

    /**
     * 设置分页文字参数的分页入口
     */
    public void setTextParam(float textSize, float lineSpaceSize, float letterSpaceSize) {
        spLetterSpace = letterSpaceSize;
        // Text size and line space are converted from dp to px. letterSpaceSize is a multiplier of
        // the text size, used both for setLetterSpacing and for the per-character width in
        // getTextCount.
        textsizePX = ResourcesUtils.getDptoPX(textSize);
        textLineSpace = ResourcesUtils.getDptoPX(lineSpaceSize);
        textLetterSpace = textsizePX * letterSpaceSize;
    }

    /**
     * 获取单页的最大行数
     */
    private int getLineCount(float excludHeight, float lineSpace) {
        // 总可用高度 = 屏幕高度 - 排除的高度
        float availableHeight = areaHeight - excludHeight;
        // 单行的高度 = 字的高度  + 行间距
        float everyLineHeight = textsizePX + lineSpace;
        // The result is at least 1, so each cut takes at least one line and paging always
        // advances.
        int curLineCount = (int) (availableHeight / everyLineHeight);
        return curLineCount < 1 ? 1 : curLineCount;
    }

    /**
     * 获取单行字数
     */
    private int getTextCount(float letterSpace) {
        // Treats every character as text size plus letter space wide, and truncates the result.
        return (int) (areaWidth / (textsizePX + letterSpace));
    }

    /**
     * Read on the main thread in onNext; when it is null, the pages are still stored but the
     * chapter content is kept.
     */
    private PagePerformanceListener listener;

    public void setPagePerformanceListener(PagePerformanceListener listener) {
        this.listener = listener;
    }

    public interface PagePerformanceListener {

        /**
         * 分页完成
         */
        void onPageCutComplete(ChapterBean chapterBean);
    }
}
