/*
 * Normalises text for display: append joins parts, trim strips ASCII spaces and then full-width
 * U+3000 spaces from both ends, and typesetting splits text on line breaks. typesetting trims each
 * line with trim, drops blank lines and indents the rest with two full-width spaces. trimNewline
 * separately drops one leading newline and shortens a trailing double newline. All methods are
 * static and keep no state.
 */
package com.lzx.sdk.reader_business.utils;

import android.text.TextUtils;

/**
 * 1.自定义拼接逻辑，避免不必要的字符串AppendTo.
 * 2.自定义版式排版。
 * 3.自定义半身或全身的trim操作。
 */
public final class StringHandler {

    /**
     * 拼接
     */
    public static String append(String... strings) {
        // A null element is appended as the text "null", and no separator goes between parts.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            sb.append(strings[i]);
        }
        return sb.toString();
    }

    /**
     * 自定义排版
     * <p>
     * 1.行与行之间增加一个空行<br>
     * 2.每一行前增加两个全角空格<br>
     *
     * @param t 待排版的文本
     * @return 排好版的文本
     */
    public static String typesetting(String t) {
        if (TextUtils.isEmpty(t)) {
            // Empty or null input yields null, while input made only of blank or space-only lines
            // yields an empty string.
            return null;
        }
        StringBuffer buf = new StringBuffer();
        String tab = "\u3000";
        int n = 0;
        // Turning CR into LF makes a CRLF pair into two breaks, and the n == 0 branch skips the
        // empty segment between them. Example: "a", CR, LF, "b" becomes "a", LF, LF, "b". The loop
        // emits two full-width spaces, "a" and two newlines, skips the empty segment, and leaves
        // "b" for the tail step.
        String tStr = t.replace("\r", "\n");
        n = tStr.indexOf("\n");
        while (tStr != null && tStr.length() > 0 && n >= 0) {
            if (n == 0) {
                tStr = tStr.substring(n + 1);
                n = tStr.indexOf("\n");
                continue;
            }
            String str = tStr.substring(0, n);
            str = trim(str);
            if (!TextUtils.isEmpty(str)) {
                buf.append(tab);
                buf.append(tab);
                buf.append(str);
                buf.append("\n\n");
            }
            tStr = tStr.substring(n + 1);
            n = tStr.indexOf("\n");
        }
        // Text after the last break gets a single trailing newline, not two.
        if (tStr.length() > 0) {
            tStr = trim(tStr);
            if (!TextUtils.isEmpty(tStr)) {
                buf.append(tab);
                buf.append(tab);
                buf.append(tStr);
                buf.append("\n");
            }
        }
        return buf.toString();
    }

    /**
     * 首尾去空
     */
    public static String trim(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // ASCII spaces are stripped first and full-width ones second, one pass each. So a
        // full-width space followed by an ASCII space and "a" leaves " a".
        return trimCnSpace(trimEnSpace(str));
    }

    /**
     * 去掉中文空格
     */
    public static String trimCnSpace(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        int sLen = string.length();
        int si = 0;
        int i = 0;
        for (i = 0; i < sLen; i++) {
            if (string.charAt(i) == '\u3000') {
                si++;
            } else {
                break;
            }
        }
        int size = string.length();
        int ei = 0;
        // The backward scan stops at si, so a string of only full-width spaces gives si equal to
        // its length and an empty result. Example: two full-width spaces, "ab", one full-width
        // space gives si = 2, ei = 1 and substring(2, 4) = "ab". Nothing stripped returns the same
        // instance.
        for (i = size; i > si; i--) {
            if (string.charAt(i - 1) == '\u3000') {
                ei++;
            } else {
                break;
            }
        }
        int start = si > 0 ? si : 0;
        int end = ei < string.length() ? size - ei : size;
        return (start > 0 || end < string.length()) ? string.substring(start, end) : string;
    }

    /**
     * 去掉英文空格
     */
    public static String trimEnSpace(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        int sLen = string.length();
        int si = 0;
        int i = 0;
        for (i = 0; i < sLen; i++) {
            if (string.charAt(i) == ' ') {
                si++;
            } else {
                break;
            }
        }
        int size = string.length();
        int ei = 0;
        for (i = size; i > si; i--) {
            if (string.charAt(i - 1) == ' ') {
                ei++;
            } else {
                break;
            }
        }

        int start = si > 0 ? si : 0;
        int end = ei < string.length() ? size - ei : size;
        return (start > 0 || end < string.length()) ? string.substring(start, end) : string;
    }

    /**
     * 去掉开头的一个换行符，结尾的双换行符去掉一个
     */
    public static String trimNewline(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        // Example: LF, "ab", LF, LF becomes "ab", LF; at most one character is removed at each
        // end.
        String ret = string;
        if (ret.startsWith("\n")) {
            ret = ret.substring(1);
        }
        if (ret.endsWith("\n\n")) {
            ret = ret.substring(0, ret.length() - 1);
        }
        return ret;
    }
}
