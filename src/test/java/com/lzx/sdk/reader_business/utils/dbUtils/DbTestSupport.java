package com.lzx.sdk.reader_business.utils.dbUtils;

import com.lzx.reception.LZXReadSDKRute;
import com.lzx.sdk.reader_business.utils.read_utils.BookCacheManager;
import com.lzx.sdk.reader_business.utils.read_utils.RWFileUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Each Robolectric test has its own application and files, while the database singletons are
 * static: forget them so the next use opens this test's database.
 */
public final class DbTestSupport {
    public static final String DB_NAME = "lzx_reader.db";

    private DbTestSupport() {
    }

    public static void freshSdk() throws Exception {
        for (Class<?> c : new Class<?>[]{DaoDbHelper.class, GreenDaoHelpter.class, NovelDaoUtils.class,
                ReadMarkDbUtils.class, NovelActionDbUtils.class, RegionDbUtils.class,
                FloatingScreenConfigDbUtils.class, BookRecordHelper.class, CollBookHelper.class}) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        LZXReadSDKRute.init(RuntimeEnvironment.getApplication(), "test_app", "test_channel", false);
        // the reader's chapter cache, too: its place was fixed in the first test's files when the class loaded
        BookCacheManager.BOOK_CACHE_PATH = RWFileUtils.getCachePath() + File.separator + "book_cache" + File.separator;
    }
}
