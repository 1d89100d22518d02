/*
 * Stores chapter text as one file per chapter, at <cache root>/book_cache/<bookId>/<chapterId>.zx,
 * and reads it back. getInstance hands out one shared instance. saveChapterContent and
 * loadChapterContent both resolve the path through getBookFile, which creates any missing folders
 * and the file itself. isChapterCached checks the same path without creating anything.
 */
package com.lzx.sdk.reader_business.utils.read_utils;

import com.lzx.sdk.reader_business.utils.LzxLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 小说缓存管理
 */
public class BookCacheManager {
    private static final String TAG = "BookCacheManager";
    private static volatile BookCacheManager sInstance = null;

    /**
     * Resolved once when the class loads, so the host app context that RWFileUtils.getCachePath
     * reads must be available before this class is first used.
     */
    public static String BOOK_CACHE_PATH = RWFileUtils.getCachePath() + File.separator + "book_cache" + File.separator;   //小说缓存路径，单独存放
    /**
     * Double-checked locking; sInstance is volatile so another thread never sees a half-built
     * instance.
     */
    public static BookCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (BookCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new BookCacheManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 章节内容持久化
     *
     * @param bookId    小说id
     * @param chapterId 章节id
     * @param content   章节内容
     */
    public void saveChapterContent(String bookId, String chapterId, String content) {
        BufferedWriter mBufferedWriter = null;
        File filePath = getBookFile(bookId, chapterId);
        try {
            mBufferedWriter = new BufferedWriter(new FileWriter(filePath));
            mBufferedWriter.write(content);
            mBufferedWriter.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Closed and nulled here so the partly written file can be deleted with no writer open
            // on it, and the close in finally then does nothing.
            close(mBufferedWriter);
            mBufferedWriter = null;
            if (filePath.exists() && !filePath.delete()) {
                LzxLog.i(TAG, "saveChapterContent delete partial file failed");
            }
        } finally {
            close(mBufferedWriter);
        }
    }

    /**
     * 加载章节的内容
     *
     * @param bookId    小说id
     * @param chapterId 本地章节id
     * @return 章节内容，文件不存在或读取失败时为null
     */
    public String loadChapterContent(String bookId, String chapterId) {
        File filePath = getBookFile(bookId, chapterId);
        if (!filePath.exists()) {
            LzxLog.i(TAG, "loadChapterContent file not exists");
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            String line = "";
            StringBuffer mStringBuffer = new StringBuffer();
            while ((line = reader.readLine()) != null) {
                // Every line, including the last, gets "\r\n", so "a\nb" reads back as
                // "a\r\nb\r\n" and an empty file gives "".
                mStringBuffer.append(line + "\r\n");
            }
            reader.close();
            return mStringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LzxLog.i(TAG, "loadChapterContent file load failed");
            return null;
        } finally {
            close(reader);
        }

    }

    public boolean isChapterCached(String bookId, String chapterId) {
        File bookFile = new File(BOOK_CACHE_PATH + bookId + File.separator + chapterId + SUFFIX);
        // A zero-length file, such as the empty one getBookFile creates before anything is
        // written, does not count as cached.
        return bookFile.exists() && bookFile.length() > 0;
    }

    private File getBookFile(String bookId, String chapterId) {
        return RWFileUtils.getFile(BOOK_CACHE_PATH + bookId + File.separator + chapterId + SUFFIX);
    }

    private static final String SUFFIX = ".zx";

    /**
     * Null-tolerant close; a failure while closing is printed and not rethrown.
     */
    private void close(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
