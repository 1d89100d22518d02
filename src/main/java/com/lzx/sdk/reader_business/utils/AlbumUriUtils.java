package com.lzx.sdk.reader_business.utils;

import com.lzx.sdk.reader_business.sdk_center.SdkRute;

/**
 * 相册、安装包等文件的 FileProvider
 */
public class AlbumUriUtils {

    /**
     * FileProvider 的 authority，与 AndroidManifest 中的 provider 一致
     */
    public static String getAuthority() {
        return SdkRute.getHostPackageName() + ".lzxsdk.fileprovider";
    }
}
