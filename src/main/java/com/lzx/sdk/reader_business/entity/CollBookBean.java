package com.lzx.sdk.reader_business.entity;

/**
 * 旧版阅读器缓存的书籍。
 */
public class CollBookBean {
    private String id;
    private String copyrightNotice;

    public CollBookBean(String id, String copyrightNotice) {
        this.id = id;
        this.copyrightNotice = copyrightNotice;
    }

    /**
     * Both fields stay null until the setters run.
     */
    public CollBookBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCopyrightNotice() {
        return copyrightNotice;
    }

    public void setCopyrightNotice(String copyrightNotice) {
        this.copyrightNotice = copyrightNotice;
    }
}
