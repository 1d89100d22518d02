/*
 * A single helper over the CollBookBean DAO from the shared DaoDbHelper session. Lookups run on
 * the caller's thread, and deletions run on RxJava's io scheduler.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import com.db.reader_main.gen.CollBookBeanDao;
import com.lzx.sdk.reader_business.entity.CollBookBean;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

/**
 * 旧版阅读器缓存的书籍，书籍移出书架时一并删除。
 */
public class CollBookHelper {
    private static volatile CollBookHelper sInstance;
    private static CollBookBeanDao collBookBeanDao;

    public static CollBookHelper getsInstance() {
        if (sInstance == null) {
            synchronized (CollBookHelper.class) {
                if (sInstance == null) {
                    sInstance = new CollBookHelper();
                    collBookBeanDao = DaoDbHelper.getInstance().getSession().getCollBookBeanDao();
                }
            }
        }
        return sInstance;
    }

    /**
     * 没有缓存时返回 null
     */
    public CollBookBean findBookById(String bookId) {
        // load runs synchronously on the caller's thread.
        return collBookBeanDao.load(bookId);
    }

    /**
     * 在 io 线程中删除，调用方不等待结果
     */
    public void removeBookInRx(final CollBookBean bean) {
        // Fire-and-forget: the Completable is subscribed with no callbacks, so the caller cannot
        // tell when or whether the row was deleted, and a lookup right after may still find it.
        Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                collBookBeanDao.delete(bean);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }
}
