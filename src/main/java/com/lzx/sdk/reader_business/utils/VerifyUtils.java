/*
 * Null or empty is never a URL; otherwise Android's WEB_URL pattern must match the whole string.
 */
package com.lzx.sdk.reader_business.utils;

import android.text.TextUtils;
import android.util.Patterns;

public class VerifyUtils {

    public static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }
}
