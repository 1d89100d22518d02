/*
 * Maps each ad source to the number the server uses for it.
 */
package com.lzx.ad_zoom.terms;

/**
 * 广告来源平台，prductNo 即服务器配置中的 advertisersId。
 */
public enum AdPrduct {
    DIRECT(1),// 直投
    TT(2),// 穿山甲
    GDT(3);// 广点通

    private final int prductNo;

    AdPrduct(int prductNo) {
        this.prductNo = prductNo;
    }

    public int getPrductNo() {
        return prductNo;
    }

    /**
     * 未知的编号返回 null
     */
    public static AdPrduct valueOfPrductNo(int prductNo) {
        // Scans the three constants in turn; an unmatched number such as 0 yields null, which
        // callers must handle.
        for (AdPrduct prduct : values()) {
            if (prduct.prductNo == prductNo) {
                return prduct;
            }
        }
        return null;
    }
}
