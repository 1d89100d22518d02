package com.lzx.sdk.reader_business.utils;

/**
 * sdk 与宿主共用同一个 "reader_sp" 文件，直接使用 basecomponent 的实现
 */
public class SharedPreUtils {

    public static com.lzx.basecomponent.component.utils.SharedPreUtils getInstance() {
        return com.lzx.basecomponent.component.utils.SharedPreUtils.getInstance();
    }
}
