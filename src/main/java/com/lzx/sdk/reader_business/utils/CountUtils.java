/*
 * Formats a novel's character count: blank for null or zero, the plain count up to 9999, and
 * otherwise tenths of 万.
 */
package com.lzx.sdk.reader_business.utils;

import java.text.DecimalFormat;

public class CountUtils {

    /**
     * 设置字数字符串
     */
    public static String formatNovelTextCount(Long count) {
        if (null == count || 0 == count) {
            return "";
        } else if (count <= 9999) {
            return String.format(" %s字", count);
        } else {
            double a=count;
            // For example, 12345 gives "1.2万字" and 20000 gives "2.0", which replace turns into
            // "2万字".
            return  (new DecimalFormat("#.0").format(a/ 10000) + "万字").replace(".0", "");
        }
    }
}
