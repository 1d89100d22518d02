package com.lzx.sdk.reader_business.entity;

/**
 * 旧版首页的广告位，只作为 View 的 tag 交给点击处理。
 */
public class AdvertBean {
}
