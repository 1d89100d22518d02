/*
 * Both public methods pass fixed key/value pairs to sign. sign URL-encodes the values into the
 * query but hashes the raw values in argument order, followed by a seconds timestamp and the key
 * from LzxKeys.
 */
package com.lzx.sdk.reader_business.utils;

import android.net.Uri;

import com.lzx.sdk.icore.LzxKeys;

/**
 * 链接签名：参数 + 时间戳 t + sign（参数值与时间戳依次拼接后加密钥的 MD5）
 */
public class SignUtils {

    private static final SignUtils INSTANCE = new SignUtils();

    private SignUtils() {
    }

    public static SignUtils getInstance() {
        return INSTANCE;
    }

    /**
     * 版权方链接的参数，以 "?" 开头拼在版权方地址后
     */
    public String getCopyrightUrlSign(String uid, String novelId, String title, String chapterId, String chapterName, String copyright) {
        return "?" + sign("uid", uid, "novelId", novelId, "title", title, "chapterId", chapterId,
                "chapterName", chapterName, "copyright", copyright);
    }

    /**
     * 分享链接的参数，拼在分享地址的 "?" 之后
     */
    public String getShareUrlSign(String novelId, String chapterId) {
        return sign("novelId", novelId, "chapterId", chapterId);
    }

    private String sign(String... keyValues) {
        // Timestamp in seconds, not milliseconds.
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        StringBuilder query = new StringBuilder();
        StringBuilder plain = new StringBuilder();
        // Arguments come as key, value pairs; an odd count would index past the end of the array.
        for (int i = 0; i < keyValues.length; i += 2) {
            // A null value is both sent and hashed as empty.
            String value = keyValues[i + 1] == null ? "" : keyValues[i + 1];
            query.append(keyValues[i]).append('=').append(Uri.encode(value)).append('&');
            plain.append(value);
        }
        plain.append(t).append(LzxKeys.screctKey());
        // For example, novelId 12 and chapterId 34 at t=1000 give
        // novelId=12&chapterId=34&t=1000&sign= followed by the MD5 of "12341000" plus the key.
        return query.append("t=").append(t).append("&sign=").append(MD5.EncoderByMd5(plain.toString())).toString();
    }
}
