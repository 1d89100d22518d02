package com.lzx.basecomponent.data.common;

import com.lzx.sdk.reader_business.http.contact.ZXApi;

/**
 * 常量
 */
public class Keys {

    /**
     * 分享落地页，其后直接拼接签名参数
     */
    public static final String SHARE_URL_HAICAO = ZXApi.v2_haicao_share + "?";
}
