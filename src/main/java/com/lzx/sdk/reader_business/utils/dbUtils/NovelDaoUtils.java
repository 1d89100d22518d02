/*
 * Keeps bookshelf novels in the local greenDAO Novel table. Both insert overloads skip a novel
 * already marked inBookshelf. Otherwise they mark it, stamp the read time, write it with
 * insertOrReplace and post the bookshelf refresh event on EventBus, with optional toasts. The
 * auto-purchase methods read and write one flag of a stored novel by id.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import com.db.reader_main.gen.DaoSession;
import com.db.reader_main.gen.NovelDao;
import com.google.gson.Gson;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 书架书籍的本地存储
 */
public class NovelDaoUtils {
    private static NovelDao novelDao;
    private static DaoSession daoSession;

    private static volatile NovelDaoUtils sInstance = null;

    public static NovelDaoUtils getsInstance() {
        if (sInstance == null) {
            synchronized (NovelDaoUtils.class) {
                if (sInstance == null) {
                    sInstance = new NovelDaoUtils();
                    daoSession = DaoDbHelper.getInstance().getSession();
                    novelDao = daoSession.getNovelDao();
                }
            }
        }
        return sInstance;
    }


    public boolean changedAutoPurchaseState(String bookId, boolean autoPurchase) {
        // bookId must be a decimal number, or Long.valueOf throws NumberFormatException. A missing
        // novel returns false; otherwise the new state is returned, so a false result can mean
        // either case.
        Novel novel = novelDao.load(Long.valueOf(bookId));
        if (novel == null) {
            return false;
        }
        novel.setAutoPurchase(autoPurchase);
        novelDao.update(novel);
        return autoPurchase;
    }

    public boolean getAutoPurchaseState(String bookId) {
        Novel novel = novelDao.load(Long.valueOf(bookId));
        if (novel == null) {
            return false;
        }
        return novel.getAutoPurchase().booleanValue();
    }


    public void insert(String date, boolean showToast) {
        Gson gson = new Gson();
        // Gson parses the JSON into a Novel, whose id picks the stored row to compare against.
        Novel novel = gson.fromJson(date, Novel.class);
        Novel loadNovel = novelDao.load(novel.getId());
        if (loadNovel != null && loadNovel.getInBookshelf()) {
            if (showToast) {
                ToastUtils.showSimple("已在入书架中");
            }
            return;
        }
        // A stored row that is not on the shelf is overwritten with the incoming fields.
        novel.setInBookshelf(true);
        novel.setReadTime(System.currentTimeMillis());
        novelDao.insertOrReplace(novel); //已经存在就进行覆盖
        LzxLog.d("NovelDaoUtils", "加入书架 name = %s ", novel.getTitle());
        EventBus.getDefault().post("BookshelfFragment.event_refresh_bookshelf");
        if (showToast) {
            ToastUtils.showSimple("已加入书架");
        }
    }

    public void insert(Novel novel, boolean showToast) {
        Novel loadNovel = novelDao.load(novel.getId());
        if (loadNovel != null && loadNovel.getInBookshelf()) {
            if (showToast) {
                ToastUtils.showSimple("已在入书架中");
            }
            return;
        }
        // Marks and stamps the caller's own Novel object before writing it.
        novel.setInBookshelf(true);
        novel.setReadTime(System.currentTimeMillis());
        novelDao.insertOrReplace(novel); //已经存在就进行覆盖
        LzxLog.d("NovelDaoUtils", "加入书架 name = %s ", novel.getTitle());
        EventBus.getDefault().post("BookshelfFragment.event_refresh_bookshelf");
        if (showToast) {
            ToastUtils.showSimple("已加入书架");
        }
    }

}
