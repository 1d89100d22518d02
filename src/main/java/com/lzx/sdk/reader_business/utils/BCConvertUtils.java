/*
 * Converts text between ASCII printable characters and their fullwidth forms by the fixed offset
 * of 65248, with the space pair handled on its own. It also tests characters against CJK
 * punctuation blocks or the fullwidth range, and indents a paragraph by trimming it and prefixing
 * two fullwidth spaces.
 */
package com.lzx.sdk.reader_business.utils;

import android.os.Build;

/**
 * 全角半角转换帮助类
 * <p/>
 * 全角空格为12288，半角空格为32
 * 其他字符半角(33-126)与全角(65281-65374)的对应关系是：均相差65248
 * <p/>
 */
public class BCConvertUtils {
    /**
     * 全角空格的值，它没有遵从与ASCII的相对偏移，必须单独处理
     */
    static final char SBC_SPACE = 12288;
    /**
     * 半角空格的值，在ASCII中为32(Decimal)
     */
    static final char DBC_SPACE = ' ';
    /**
     * ASCII表中可见字符从!开始，偏移位值为33(Decimal)
     */
    static final char DBC_CHAR_START = 33;
    /**
     * ASCII表中可见字符到~结束，偏移位值为126(Decimal) 是可见字符最后一个
     */
    static final char DBC_CHAR_END = 126;
    /**
     * 全角对应于ASCII表的可见字符从！开始，偏移值为65281
     */
    static final char SBC_CHAR_START = 65281;
    /**
     * 全角对应于ASCII表的可见字符到～结束，偏移值为65374
     */
    static final char SBC_CHAR_END = 65374;
    /**
     * ASCII可见字符与对应全角字符间的偏移量
     */
    static final int CONVERT_STEP = 65248;

    /**
     * 半角转全角
     */
    public static String half2full(String input) {

        // A null input comes back as null; characters outside space and 33 to 126 are copied
        // unchanged, e.g. 'A' (65) becomes 65313 while a Chinese character stays as it is.
        if (input == null) {
            return input;
        }
        StringBuilder sb = new StringBuilder(input.length());
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == DBC_SPACE) {// 如果是半角空格，直接用全角空格替代
                sb.append(SBC_SPACE);
            } else if (c[i] >= DBC_CHAR_START && c[i] <= DBC_CHAR_END) {
                // 字符是ASCII可见字符就进行范围内的偏移
                sb.append((char) (c[i] + CONVERT_STEP));
            } else { // 不对ASCII可见范围以外的字符做任何改变
                sb.append(c[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 全角转半角
     */
    public static String full2half(String input) {
        if (input == null) {
            return input;
        }
        StringBuilder sb = new StringBuilder(input.length());
        char c[] = input.toCharArray();
        for (int i = 0; i < input.length(); i++) {

            // The fullwidth range 65281 to 65374 shifts down by 65248, e.g. 65281 becomes 33 '!';
            // the fullwidth space 12288 lies outside that range, so it needs the separate branch.
            if (c[i] >= SBC_CHAR_START && c[i] <= SBC_CHAR_END) {

                sb.append((char) (c[i] - CONVERT_STEP));
            } else if (c[i] == SBC_SPACE) {
                sb.append(DBC_SPACE);
            } else {

                sb.append(c[i]);
            }
        }
        return sb.toString();
    }


    /**
     * 判断char是否是中文标点
     *
     * @param c char
     * @return 如何是中文标点 true, 否则false
     */
    public static boolean isChinesePunctuation(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        // VERTICAL_FORMS is tested only on KitKat and newer, and older devices test the other four
        // blocks; HALFWIDTH_AND_FULLWIDTH_FORMS also holds fullwidth letters and digits, so those
        // count as punctuation here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                    || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS
                    || ub == Character.UnicodeBlock.VERTICAL_FORMS) {
                return true;
            }
        } else {
            if (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
                    || ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_FORMS) {
                return true;
            }
        }

        return false;
    }

    /**
     * 缩进
     */
    public static String textIndent(String orginal) {
        // Any char at or below ' ' (control characters included) and the fullwidth space count as
        // blank on both ends; a null argument throws on length().
        int start = 0;// 用来记录字符串中从左边开始非空格字符串的位置
        int end = orginal.length();// 用来记录从右往左非空字符的位置

        // /开始从左边逐个比对是否是空格，记录非空的起始位置
        while (start < end && (orginal.charAt(start) <= DBC_SPACE || orginal.charAt(start) == SBC_SPACE)) {
            start = start + 1;
        }

        // 从右边开始逐个比对是否是空格
        while (start < end && (orginal.charAt(end - 1) <= DBC_SPACE || orginal.charAt(end - 1) == SBC_SPACE)) {
            end = end - 1;
        }

        // Substring only when something was trimmed, otherwise the original is reused; an
        // all-blank input yields just the two fullwidth spaces, e.g. "  abc\n" becomes two
        // fullwidth spaces followed by "abc".
        return SBC_SPACE + "" + SBC_SPACE + ((start > 0 || end < orginal.length()) ? orginal.substring(start, end) : orginal);
    }

    /*判断是否是全角的标点符号*/
    public static boolean isFUllPunctuation(char c) {
        // True for the whole fullwidth ASCII range, so fullwidth letters and digits pass as well
        // as punctuation.
        return c >= SBC_CHAR_START && c <= SBC_CHAR_END;
    }

}
