/*
 * Holds one search term with its id, with full and empty constructors and a setter for both
 * fields.
 */
package com.lzx.sdk.reader_business.entity;

/**
 * 搜索历史，id 自增，越新越大。
 */
public class SearchHistory {
    /**
     * Boxed, so a new entry can carry null until an id is assigned.
     */
    private Long id;
    private String name;

    public SearchHistory(Long id, String name) {
        this.id = id;
        this.name = name;
    }

    public SearchHistory() {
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
}
