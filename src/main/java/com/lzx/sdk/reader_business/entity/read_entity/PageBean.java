/*
 * Describes one entry in a paged reader list, implementing the adapter library's MultiItemEntity
 * so getItemType picks a layout from the PAGE_TYPE constants. Besides title and text it carries
 * chapter and page position, text index markers, and price fields used on buy pages. It also holds
 * preload type and state for placeholder pages and an ad config, status and container for ad
 * pages. It is a plain mutable holder with no validation; only adStatus is volatile.
 */
package com.lzx.sdk.reader_business.entity.read_entity;

import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzx.ad_zoom.terms.AdServerConfig;
import com.lzx.sdk.reader_business.entity.Novel;

public class PageBean implements MultiItemEntity {
    /**
     * Defaults to PAGE_TYPE_NORMAL, so a page built without calling setItemTYpe is treated as
     * chapter text.
     */
    private int itemTYpe = PAGE_TYPE_NORMAL;
    private String title;
    private String content;
    private AdServerConfig adServerConfig;

    private boolean isChapterStart = false;
    private boolean isChapterEnd = false;
    private boolean visibleChapterEndAd = false;
    private int chapterNo;
    private int pageNo;

    /**
     * -1 means not yet assigned; each of the three index fields starts there until a setter runs.
     */
    private int firstTextIndex = -1;
    private int endTextIndex = -1;
    private int subTextIndex = -1;

    private int totalPrice;
    private int paymentType;
    private String firstLineContent;
    private int totalPage;
    private int price;

    /**
     * A new page starts as loading the next chapter; set the type to PRElOAD_TYPE_PRE_CHAPTER or
     * PRElOAD_TYPE_NOVEL for the other cases.
     */
    private int preloadType = PRElOAD_TYPE_NEXT_CHAPTER;
    private int preloadState = PRElOAD_STATE_LOADING;
    private Novel novel;
    private String preloadErrorCode;


    /**
     * Volatile, so a status written on one thread is seen by reads on other threads without
     * locking; it starts at EXPECTING.
     */
    private volatile AdStatus adStatus = AdStatus.EXPECTING;

    /**
     * Holds a view reference, so the container stays reachable for as long as this bean is
     * referenced.
     */
    private ViewGroup adContainer;

    /**
     * 预期 加载中 成功
     */
    public enum AdStatus {
        /**
         * Nothing here enforces transitions between these values; setAdStatus accepts any of them
         * in any order.
         */
        EXPECTING, LOADING, SUCCESS
    }

    /**
     * Item type values 0 to 8 are handed to the adapter through getItemType. They must stay
     * distinct, because each value selects its own layout.
     */
    public static final int PAGE_TYPE_COVER = 0;
    public static final int PAGE_TYPE_NORMAL = 1;//章节正文
    public static final int PAGE_TYPE_BUY = 2;//购买页
    public static final int PAGE_TYPE_ADVERT_CHAPTER_INTERVAL = 3;//章节间隔广告
    public static final int PAGE_TYPE_ADVERT_FULL_SCREEN = 4;//全屏广告
    public static final int PAGE_TYPE_PRELOAD = 5;//预加载
    public static final int PAGE_TYPE_ADVERT_PAGE_END = 6;//章节尾页
    public static final int PAGE_TYPE_ADVERT_NORMAL = 7;//普通广告
    public static final int PAGE_TYPE_ADVERT_CHAPTER_START = 8;//章节开头广告


    /**
     * Values for preloadType, read together with the PAGE_TYPE_PRELOAD item type.
     */
    public static final int PRElOAD_TYPE_PRE_CHAPTER = 0;//上一章
    public static final int PRElOAD_TYPE_NEXT_CHAPTER = 1;//下一章
    public static final int PRElOAD_TYPE_NOVEL = 2;//加载当前小说信息


    /**
     * Values for preloadState; the default is PRElOAD_STATE_LOADING.
     */
    public static final int PRElOAD_STATE_LOADING = 0;//加载中
    public static final int PRElOAD_STATE_RELOAD = 1;//加载失败,重试
    public static final int PRElOAD_STATE_END = 2;//加载结束


    /**
     * Returns whatever setItemTYpe last stored, with no range check against the PAGE_TYPE
     * constants.
     */
    @Override
    public int getItemType() {
        return itemTYpe;
    }

    public AdServerConfig getAdServerConfig() {
        return adServerConfig;
    }

    public void setAdServerConfig(AdServerConfig adServerConfig) {
        this.adServerConfig = adServerConfig;
    }

    public void setItemTYpe(int itemTYpe) {
        this.itemTYpe = itemTYpe;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Stays false unless set, independently of isChapterEnd.
     */
    public boolean isVisibleChapterEndAd() {
        return visibleChapterEndAd;
    }

    public void setVisibleChapterEndAd(boolean visibleChapterEndAd) {
        this.visibleChapterEndAd = visibleChapterEndAd;
    }

    public Novel getNovel() {
        return novel;
    }

    public void setNovel(Novel novel) {
        this.novel = novel;
    }

    public boolean isChapterStart() {
        return isChapterStart;
    }

    public void setChapterStart(boolean chapterStart) {
        isChapterStart = chapterStart;
    }

    public boolean isChapterEnd() {
        return isChapterEnd;
    }

    public void setChapterEnd(boolean chapterEnd) {
        isChapterEnd = chapterEnd;
    }

    public int getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(int chapterNo) {
        this.chapterNo = chapterNo;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPreloadType() {
        return preloadType;
    }

    public void setPreloadType(int preloadType) {
        this.preloadType = preloadType;
    }

    public int getPreloadState() {
        return preloadState;
    }

    public void setPreloadState(int preloadState) {
        this.preloadState = preloadState;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getFirstLineContent() {
        return firstLineContent;
    }

    public void setFirstLineContent(String firstLineContent) {
        this.firstLineContent = firstLineContent;
    }

    public int getFirstTextIndex() {
        return firstTextIndex;
    }

    public void setFirstTextIndex(int firstTextIndex) {
        this.firstTextIndex = firstTextIndex;
    }

    public int getEndTextIndex() {
        return endTextIndex;
    }

    public void setEndTextIndex(int endTextIndex) {
        this.endTextIndex = endTextIndex;
    }

    public String getPreloadErrorCode() {
        return preloadErrorCode;
    }

    public void setPreloadErrorCode(String preloadErrorCode) {
        this.preloadErrorCode = preloadErrorCode;
    }

    public int getSubTextIndex() {
        return subTextIndex;
    }

    public void setSubTextIndex(int subTextIndex) {
        this.subTextIndex = subTextIndex;
    }

    public AdStatus getAdStatus() {
        return adStatus;
    }

    /**
     * Each call is a single volatile write; reading the status and then setting it is not atomic
     * as a pair.
     */
    public void setAdStatus(AdStatus adStatus) {
        this.adStatus = adStatus;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public void setAdContainer(ViewGroup adContainer) {
        this.adContainer = adContainer;
    }
}
