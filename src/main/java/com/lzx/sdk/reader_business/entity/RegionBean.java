/*
 * Holds one region row with a name, parent id and level, with full and empty constructors and a
 * setter for every field.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 地区（省/市），id 为服务器的地区 id。
 */
public class RegionBean {
    /**
     * Boxed Long, so it can be null.
     */
    private Long id;
    private String name;
    /**
     * An int while id is a Long, so matching a child to its parent needs a conversion such as
     * id.intValue(); a missing value reads as 0.
     */
    private int parentId;
    private int level;

    public RegionBean(Long id, String name, int parentId, int level) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.level = level;
    }

    public RegionBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
