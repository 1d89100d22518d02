/*
 * Gson-filled direct-ad material holding a picture URL, a landing URL and a slot index.
 */
package com.lzx.ad_zoom.terms;

/**
 * 直投广告物料；index 为在列表中插入的位置（从 1 开始），按 index 升序排列。
 */
public class DirectAdBean implements Comparable<DirectAdBean> {
    private int index;
    private long materialId;
    private String imgUrl;
    private String landingUrl;

    public int getIndex() {
        return index;
    }

    public long getMaterialId() {
        return materialId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    @Override
    public int compareTo(DirectAdBean o) {
        // Compares the indices without subtraction, so sorting beans with indices 8, 1, 5 orders
        // them 1, 5, 8; equal indices compare as 0.
        return index < o.index ? -1 : (index == o.index ? 0 : 1);
    }
}
