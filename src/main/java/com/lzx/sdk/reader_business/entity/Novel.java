/*
 * Book record used both for server book data and for bookshelf rows. The first fourteen fields
 * match the full constructor. A second group holds list and detail data with getters only.
 * Transient fields carry UI state (data type, ad render config, checked) that Java serialization
 * skips. getItemType returns dataType, so a multi-type list adapter shows 1 as a book and 2 as an
 * ad.
 */
package com.lzx.sdk.reader_business.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lzx.ad_zoom.terms.AdRenderConfig;

/**
 * 书籍。服务器的书籍信息都解析到这里；书架上的书存在 NOVEL 表中（只存前 14 个字段，见 NovelDao）。
 * id 为 -9999 的是书架末尾“进入书架/添加书籍”的占位项。
 */
public class Novel implements MultiItemEntity {
    /**
     * Boxed Long, so it can be null; compare it with equals, because -9999 lies outside the
     * small-value box cache and two boxes of it are different objects under ==.
     */
    private Long id;
    private String title;
    private String author;
    private String desc;
    private String coverUrl;
    private Integer status;
    private boolean inBookshelf;
    private long readTime;
    // 是否需要同步到服务器书架，从服务器书架拉下来的为 false
    private boolean needSave = true;
    private int chapterCount;
    private String copyrightNotice;
    /**
     * Boxed so that null can be told apart from false; getAutoPurchase folds null into false.
     */
    private Boolean autoPurchase;
    // 推荐到书架上的书
    private boolean isRecommend;
    // 读到第几章：-1 旧版本数据，0 未读
    private int readProgress;

    // 列表/榜单中的书籍编号，非 0 时优先于 id
    private long novelId;
    private String introduction;
    private String classifyName;
    // 排行榜分类：1 精选 2 男生 3 女生
    private int type;
    // 1 完结
    private int isFinish;
    /**
     * Boxed Long that is null when absent; check before unboxing.
     */
    private Long textCount;
    // 1 已收藏
    private Integer collectStatus;
    private String score;
    private String copyright;
    private String sourceUrl;
    private String theFirstChapterId;
    private String theFirstChapterName;
    private String theLatestChapterName;
    private int thirdNovelClassifyId;
    // 0 按章购买 1 全本购买
    private int paymentType;
    private String discount;
    /**
     * Boxed Integer that may be null; check before unboxing.
     */
    private Integer totalPrice;

    // 1 书籍 2 广告
    private transient int dataType = 1;
    private transient AdRenderConfig renderConfig;
    // 书架编辑时的选中状态
    private transient boolean checked;

    /**
     * Sets only the fourteen leading fields. The list and detail fields keep null or 0, so novelId
     * stays 0 and id is the one to use.
     */
    public Novel(Long id, String title, String author, String desc, String coverUrl, Integer status, boolean inBookshelf,
            long readTime, boolean needSave, int chapterCount, String copyrightNotice, Boolean autoPurchase,
            boolean isRecommend, int readProgress) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.desc = desc;
        this.coverUrl = coverUrl;
        this.status = status;
        this.inBookshelf = inBookshelf;
        this.readTime = readTime;
        this.needSave = needSave;
        this.chapterCount = chapterCount;
        this.copyrightNotice = copyrightNotice;
        this.autoPurchase = autoPurchase;
        this.isRecommend = isRecommend;
        this.readProgress = readProgress;
    }

    /**
     * Leaves needSave true and dataType 1 from their initialisers; every other field is null, 0 or
     * false.
     */
    public Novel() {
    }

    @Override
    public int getItemType() {
        // Returns dataType, so setDataType(2) makes a multi-type adapter treat this item as an ad
        // row.
        return dataType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public boolean getInBookshelf() {
        return inBookshelf;
    }

    public void setInBookshelf(boolean inBookshelf) {
        this.inBookshelf = inBookshelf;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public boolean isNeedSave() {
        return needSave;
    }

    public void setNeedSave(boolean needSave) {
        this.needSave = needSave;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public String getCopyrightNotice() {
        return copyrightNotice;
    }

    public void setCopyrightNotice(String copyrightNotice) {
        this.copyrightNotice = copyrightNotice;
    }

    /**
     * 升级前的老数据此列为空，按未开启处理
     */
    public Boolean getAutoPurchase() {
        // Returns false for both null and FALSE, and true only for TRUE; because the boolean
        // result is autoboxed, this getter never returns null.
        return autoPurchase != null && autoPurchase;
    }

    public void setAutoPurchase(Boolean autoPurchase) {
        this.autoPurchase = autoPurchase;
    }

    public boolean getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getReadProgress() {
        return readProgress;
    }

    public void setReadProgress(int readProgress) {
        this.readProgress = readProgress;
    }

    /**
     * Reads 0 when absent, since the field is a primitive long.
     */
    public long getNovelId() {
        return novelId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public int getType() {
        return type;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public Long getTextCount() {
        return textCount;
    }

    public Integer getCollectStatus() {
        return collectStatus;
    }

    public String getScore() {
        return score;
    }

    public String getCopyright() {
        return copyright;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getTheFirstChapterId() {
        return theFirstChapterId;
    }

    public String getTheFirstChapterName() {
        return theFirstChapterName;
    }

    public String getTheLatestChapterName() {
        return theLatestChapterName;
    }

    public int getThirdNovelClassifyId() {
        return thirdNovelClassifyId;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getDiscount() {
        return discount;
    }

    public Integer getTotalPrice() {
        return totalPrice;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public AdRenderConfig getRenderConfig() {
        return renderConfig;
    }

    public void setRenderConfig(AdRenderConfig renderConfig) {
        this.renderConfig = renderConfig;
    }

    /**
     * Edit-mode selection is transient, so it is lost in Java serialization and starts false on
     * every new instance.
     */
    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
