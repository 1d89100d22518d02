/*
 * Lists the app's ad slots, each tied to a fixed integer code. The codes run from 1 to 33 in
 * declaration order with no gaps, so each code is the constant's ordinal plus one.
 */
package com.lzx.ad_zoom.terms;

/**
 * 广告位
 */
public enum AdSpacePosition {

    SPLASH(1),  //开屏广告

    FLOW_READING(2),//阅读页面-原生信息流
    FLOW_READEND(3),//阅读页面-章末的信息流

    VIDEO_CONFIG(4),   //视频置换广告
    /**
     * Deprecated but still holds code 5, so the numbering of the slots after it stays unchanged.
     */
    @Deprecated BANNER_BOOKSHOP(5),//首页-banner

    BANNER_BOOKSHLEF(6),  //书架-中部 banner 广告
    FLOAT_BOOKSHOP(7),//首页-悬浮广告

    BANNER_MINE(8),           //个人中心-banner 广告
    FLOAT_MINE(9),            //我的-悬浮广告
    BANNER_NOVELDETAIL(10),


    VIDEO_READ_FOOTER(11),        //视频广告 章末
    VIDEO_MINE(12),              // 我的-视频广告

    FLOW_BOOKSHOP_1(13),          //首页-原生信息流 1
    FLOW_BOOKSHOP_BANNER_1(14),   //首页banner1
    FLOW_BLOCKDETAIL(15),
    FLOW_RANK(16),

    FLOW_CATEGORY3(17),

    BANNER_SEARCH_NORMALPAGE(18),//搜索结果页面的广告

    FLOW_BOOKSHOP_2(19),
    FLOW_BOOKSHOP_BANNER_2(20),

    FLOW_BOOKSHOP_3(21),
    FLOW_BOOKSHOP_BANNER_3(22),

    FLOW_BOOKSHOP_4(23),
    FLOW_BOOKSHOP_BANNER_4(24),

    FLOW_CHAPTER_INTERVAL(25),//阅读页间隔广告

    FLOW_SINGLE_BOOKSHOP_BANNER(26),
    FLOW_SINGLE_BOOKSHOP(27),

    VIDEO_READPAGE_RIGHT_TOP(28),   //阅读页-右上角视频广告
    VIDEO_READPAGE_PAY_PAGE(29),    //阅读页-付费页面看视频广告
    FLOW_READING_FULL_SCREEN(30),
    FLOW_READPAGE_PAY_PAGE(31),
    BANNER_READ_FOOTER(32),
    FLOW_CHAPTER_HEAD(33);

    /**
     * The slot's code, set once per constant. There is no lookup here from a code back to its
     * constant.
     */
    private int position;

    AdSpacePosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
