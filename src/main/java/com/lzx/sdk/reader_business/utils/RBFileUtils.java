/*
 * Measures and clears the reader cache directory whose path comes from RWFileUtils, and formats
 * byte counts as short display text.
 */
package com.lzx.sdk.reader_business.utils;

import com.lzx.sdk.reader_business.utils.read_utils.RWFileUtils;

import java.io.File;
import java.util.Locale;

/**
 * 缓存目录的大小统计与清理
 */
public class RBFileUtils {

    public static String getCachePath() {
        return RWFileUtils.getCachePath();
    }

    /**
     * 缓存目录下所有文件的字节数
     */
    public static long getCacheSize() {
        return folderSize(new File(getCachePath()));
    }

    /**
     * Recurses into directories and sums file lengths. A missing path is neither a file nor
     * listable, so it counts as 0, and an unreadable directory adds nothing.
     */
    private static long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += folderSize(f);
            }
        }
        return size;
    }

    /**
     * 字节数的显示文本, 如 0B, 512B, 1.5KB, 1.2MB, 1.00GB
     */
    public static String getFileSize(long size) {
        // Each tier divides as float and rounds to one decimal place, or two for GB: 1536 gives
        // 1.5KB and 1258291 gives 1.2MB. Locale.US keeps the dot as the separator, and a negative
        // size falls into this first branch.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
    }

    public static void deleteFile(String path) {
        RWFileUtils.deleteFile(path);
    }
}
