/*
 * Carries share content as a Serializable object, so it can be passed where Java serialization is
 * needed. Every field is a String, including the ids.
 */
package com.lzx.sdk.reader_business.entity;

import java.io.Serializable;

/**
 * 分享内容，随分享广播交给宿主。
 */
public class ShareBean implements Serializable {
    /**
     * Held as a String, not a number, so numeric ids must be converted by whoever fills or reads
     * it.
     */
    private String novelId;
    private String novelName;
    private String coverUrl;
    private String desc;
    private String chapterId;
    private String chapterName;
    /**
     * Copied verbatim: this class neither computes nor checks the sign.
     */
    private String sign;
    private String uid;

    public String getNovelId() {
        return novelId;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public String getNovelName() {
        return novelName;
    }

    public void setNovelName(String novelName) {
        this.novelName = novelName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
