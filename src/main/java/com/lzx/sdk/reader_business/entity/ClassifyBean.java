/*
 * Category record with id, name, cover and count. Only select has a setter, so it is the one field
 * changed at runtime to mark the item chosen in the UI.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 分类（三级分类与引导页共用）。
 */
public class ClassifyBean {
    private int id;
    private String classifyName;
    private String coverUrl;
    private int count;
    // 界面选中状态：1 选中，0 未选中
    private int select;
    // 一级分类所属频道：1 男生，2 女生
    private int parentId;

    public int getId() {
        return id;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getCount() {
        return count;
    }

    public int getSelect() {
        return select;
    }

    /**
     * Stores the value as given; nothing here limits it to 0 or 1.
     */
    public void setSelect(int select) {
        this.select = select;
    }

    public int getParentId() {
        return parentId;
    }
}
