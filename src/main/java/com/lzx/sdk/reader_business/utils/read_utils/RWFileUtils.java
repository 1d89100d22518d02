/*
 * File helpers for the reader: they find the cache root from the host app context, create folders
 * and empty files on demand, and delete trees recursively. getFile and deleteFile both lock on the
 * RWFileUtils class, so a create and a delete never run at the same time.
 */
package com.lzx.sdk.reader_business.utils.read_utils;

import android.os.Environment;

import com.lzx.sdk.reader_business.sdk_center.SdkRute;
import com.lzx.sdk.reader_business.utils.LzxLog;

import java.io.File;
import java.io.IOException;

/**
 * Description :  阅读文件相关的工具类
 */
public class RWFileUtils {
    private static final String TAG = "RWFileUtils";

    public static final String SUFFIX_TXT = ".txt";
    public static final String SUFFIX_PDF = ".pdf";
    /**
     * Same suffix that BookCacheManager appends to chapter cache files.
     */
    public static final String SUFFIX_WY = ".zx";
    public static final String SUFFIX_EPUB = ".epub";

    /**
     * The mkdirs result is not checked, so the File is returned whether or not the folder now
     * exists.
     */
    public static File getFolder(String filePath) {
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * If createNewFile throws, the error is printed and the File is still returned, so a caller
     * can get a path that does not exist.
     */
    public synchronized static File getFile(String filePath) {
        File tfile = new File(filePath);
        try {
            if (!tfile.exists()) {
                // 1，保证上级目录存在
                getFolder(tfile.getParent());
                // 2，保证文件存在
                tfile.createNewFile();

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tfile;
    }

    public static String getCachePath() {
        String rootPath = "";
        // Mounted external storage only decides which branch runs; both branches resolve to the
        // app's internal cache or files folder. A fixed path built from the package name is used
        // only when both context folders are null.
        if (isSdCardExist()) {
            File file = SdkRute.getHostAppContext().getCacheDir();
            if (file != null) {
                rootPath = file.getAbsolutePath();
            } else {
                File filesDir = SdkRute.getHostAppContext().getFilesDir();
                if (filesDir != null) {
                    rootPath = filesDir.getAbsolutePath();
                } else {
                    File rootFile = new File("/data/user/0/" + SdkRute.getHostAppContext().getPackageName() + "/cache");
                    if (!rootFile.exists()) {
                        rootFile.mkdirs();
                    }
                    rootPath = rootFile.getAbsolutePath();
                }
            }
        } else {
            rootPath = SdkRute.getHostAppContext().getFilesDir().getAbsolutePath();
        }
        LzxLog.iSimple(" AdZoomFileUtils rootPath=%s", rootPath);
        return rootPath;
    }


    public static boolean isSdCardExist() {
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除文件
     *
     * @param path
     */
    public static void deleteFile(String path) {
        synchronized (RWFileUtils.class) {
            File file = new File(path);
            // 若文件路径不存在
            if (!file.exists()) {
                return;
            }
            if (file.isDirectory()) {
                // 获取路径下的所有子文件及文件夹
                File[] files = file.listFiles();
                // Children are deleted first so the folder is empty when its own delete runs. The
                // class lock is reentrant, so the recursive calls do not block.
                for (File f : files) {
                    // 递归删除文件及文件夹
                    deleteFile(f.getPath());
                }
            }
            file.delete();
        }

    }


}
