/*
 * Lazily creates a single helper that, on first use, takes the BookRecordBean DAO from the shared
 * DaoDbHelper session. It then loads and upserts reading records by book id on the caller's
 * thread.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import com.db.reader_main.gen.BookRecordBeanDao;
import com.lzx.sdk.reader_business.entity.BookRecordBean;

/**
 * 阅读记录：阅读页保存/恢复读到的章节与页，书架用它补全老数据的阅读进度。
 */
public class BookRecordHelper {
    /**
     * Volatile, with the double check in getsInstance, so the instance is created only once under
     * the class lock.
     */
    private static volatile BookRecordHelper sInstance;
    private static BookRecordBeanDao bookRecordBeanDao;

    public static BookRecordHelper getsInstance() {
        if (sInstance == null) {
            synchronized (BookRecordHelper.class) {
                if (sInstance == null) {
                    sInstance = new BookRecordHelper();
                    bookRecordBeanDao = DaoDbHelper.getInstance().getSession().getBookRecordBeanDao();
                }
            }
        }
        return sInstance;
    }

    /**
     * 没有记录时返回 null
     */
    public BookRecordBean findBookRecordById(String bookId) {
        // load looks the record up by primary key.
        return bookRecordBeanDao.load(bookId);
    }

    public void saveRecordBook(BookRecordBean record) {
        // insertOrReplace overwrites any row with the same key, so saving a book again replaces
        // its earlier position.
        bookRecordBeanDao.insertOrReplace(record);
    }
}
