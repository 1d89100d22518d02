/*
 * Mutable comment record: text, creation time, avatar, praise state and count, rating, and
 * nikcName.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 书籍评论。
 */
public class CommentBean {
    private String content;
    private long createDate;
    private String headCover;
    private Integer isPraised;
    private String praiseCount;
    private float ratingScore;
    private String nikcName;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * createDate has a setter but no getter, so outside code can write it but never read it back.
     */
    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getHeadCover() {
        return headCover;
    }

    public void setHeadCover(String headCover) {
        this.headCover = headCover;
    }

    /**
     * Boxed, so null means the praise state was never set, which differs from any numeric value.
     */
    public Integer getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(Integer isPraised) {
        this.isPraised = isPraised;
    }

    /**
     * praiseCount is held as a string, so callers must parse it before any arithmetic.
     */
    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    /**
     * Defaults to 0.0 when never set.
     */
    public float getRatingScore() {
        return ratingScore;
    }

    public void setRatingScore(float ratingScore) {
        this.ratingScore = ratingScore;
    }

    public String getNikcName() {
        return nikcName;
    }

    public void setNikcName(String nikcName) {
        this.nikcName = nikcName;
    }
}
