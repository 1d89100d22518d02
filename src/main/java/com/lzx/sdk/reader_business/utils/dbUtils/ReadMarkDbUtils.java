/*
 * Stores and looks up reading bookmarks in the local greenDAO database through one shared
 * instance. getsInstance must run first, because it is the only place that fills the static DAO
 * every other method uses. A bookmark is keyed by book id, chapter position and the index of its
 * first character. insertOrUpdateMark creates or refreshes one such row. queryMarksWithZoneIndex
 * matches the marks whose first index falls inside a text span, and the delete and isInMarks
 * methods build on it.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import android.text.TextUtils;

import com.db.reader_main.gen.ReadBookMarkBeanDao;
import com.lzx.sdk.reader_business.entity.read_entity.ReadBookMarkBean;
import com.lzx.sdk.reader_business.utils.LzxLog;

import java.util.ArrayList;
import java.util.List;

public class ReadMarkDbUtils {
    private static volatile ReadMarkDbUtils sInstance;
    private static ReadBookMarkBeanDao  markBeanDao;

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock once the
     * instance exists.
     */
    public static ReadMarkDbUtils getsInstance() {
        if (sInstance == null) {
            synchronized (ReadMarkDbUtils.class) {     //try获取锁 避免不同线程两次创建实例
                if (sInstance == null) {
                    sInstance = new ReadMarkDbUtils();
                    markBeanDao = DaoDbHelper.getInstance().getSession().getReadBookMarkBeanDao();
                }
            }
        }
        return sInstance;
    }

    /**
     * 根据实际情况看是 insert or update
     *
     * @param id
     * @param firstTextIndex
     * @return
     */
    public ReadBookMarkBean insertOrUpdateMark(String id, int chapterId, String chapterName,String markText, int firstTextIndex) {
        LzxLog.iSimple(" ReadMarkDbUtils insertOrUpdateMark firstTextIndex=%s chapterPos=%s chapterName=%s" + "markText =%s firstTextIndex=%s", id, chapterId, chapterName,markText, firstTextIndex);
        // An empty book id or a first index of -1 yields null and writes nothing.
        if (TextUtils.isEmpty(id) || firstTextIndex == -1) {
            return null;
        }
        // unique() returns null when no row matches the three-part key and throws if more than one
        // row does.
        ReadBookMarkBean markBean = markBeanDao.queryBuilder()
                .where(ReadBookMarkBeanDao.Properties.BookId.eq(id))
                .where(ReadBookMarkBeanDao.Properties.ChapterPosition.eq(chapterId))
                .where(ReadBookMarkBeanDao.Properties.FirstTextIndex.eq(firstTextIndex))
                .unique();
        if (markBean == null) {
            markBean = new ReadBookMarkBean();
            markBean.setBookId(id);
            markBean.setChapterPosition(chapterId);
            markBean.setChapterName(chapterName);
            markBean.setFirstTextIndex(firstTextIndex);
            markBean.setMarkText(markText);
            markBean.setUpdateTime(System.currentTimeMillis());
            // insert returns the generated row id, which is copied into the bean so callers can
            // later delete it by key.
            long markId = markBeanDao.insert(markBean);
            markBean.setId(markId);
            LzxLog.iSimple(" ReadMarkDbUtils insertOrUpdateMark 新增 id=%s", markId);
        } else {
            // An existing mark keeps its stored chapter name and text, and only its update time
            // changes, which moves it to the front of queryMarks.
            markBean.setUpdateTime(System.currentTimeMillis());
            markBeanDao.update(markBean);
            LzxLog.iSimple(" ReadMarkDbUtils insertOrUpdateMark更新");
        }
        return markBean;
    }

    public void deleteMark(List<ReadBookMarkBean> markBeans) {
        // A null or empty list is a no-op; otherwise each mark is removed by its id, one delete
        // per row.
        if (markBeans == null || markBeans.size() == 0)
            return;
        for (ReadBookMarkBean bookMarkBean : markBeans) {
            deleteMark(bookMarkBean.getId());
        }
    }

    public void deleteMark(Long markId) {
        markBeanDao.deleteByKey(markId);
        LzxLog.iSimple(" ReadMarkDbUtils deleteMark 删除 markId=%s", markId);
    }

    /**
     * Returns how many marks in the span were found and deleted. For marks at first indexes 10, 50
     * and 120 with span 0 to 100, two are deleted and 2 is returned. A failed query counts as 0.
     */
    public int deleteWithZoneIndex(String bookId, int chapterId, int firstTextIndex, int lastTextIndex) {
        List<ReadBookMarkBean> queryResult = queryMarksWithZoneIndex(bookId, chapterId, firstTextIndex, lastTextIndex);
        if (queryResult != null && queryResult.size() > 0) {
            deleteMark(queryResult);
            return queryResult.size();
        } else {
            return 0;
        }
    }

    /**
     * Any exception in the lookup is swallowed and reported as false.
     */
    public boolean isInMarks(String bookId, int chapterId, int firstTextIndex, int lastTextIndex) {
        LzxLog.iSimple("ReadMarkDbUtils isInMarks bookId=%s chapterPos=%s firstTextIndex=%s lastTextIndex=%s",
                bookId, chapterId, firstTextIndex, lastTextIndex);
        List<ReadBookMarkBean> queryResult = null;
        try {
            queryResult = queryMarksWithZoneIndex(bookId, chapterId, firstTextIndex, lastTextIndex);
            LzxLog.iSimple(" ReadMarkDbUtils isInMarks count=%s", queryResult == null ? 0 : queryResult.size());
        } catch (Exception e) {
        } finally {
            return queryResult != null && queryResult.size() > 0;
        }
    }

    /**
     * BETWEEN is inclusive at both ends, so a mark starting exactly at lastTextIndex matches. Any
     * Throwable leaves the result null instead of propagating.
     */
    public List<ReadBookMarkBean> queryMarksWithZoneIndex(String bookId, int chapterId, int firstTextIndex, int lastTextIndex) {
        List<ReadBookMarkBean> bookMarkBeans = null;
        try {
            bookMarkBeans = markBeanDao.queryBuilder().where(ReadBookMarkBeanDao.Properties.BookId.eq(bookId))
                    .where(ReadBookMarkBeanDao.Properties.ChapterPosition.eq(chapterId))
                    .where(ReadBookMarkBeanDao.Properties.FirstTextIndex.between(firstTextIndex, lastTextIndex))
                    .list();

            LzxLog.iSimple(" ReadMarkDbUtils queryMarksWithZoneIndex count=%s", bookMarkBeans == null ? 0 : bookMarkBeans.size());
        } catch (Throwable e) {
        } finally {
            return bookMarkBeans;
        }
    }


    /**
     * Returns all marks of one book, most recently updated first, and an empty list instead of
     * null when nothing matches or the query fails.
     */
    public List<ReadBookMarkBean> queryMarks(String bookId) {
        List<ReadBookMarkBean> bookMarkBeans = null;
        try {
            bookMarkBeans = markBeanDao.queryBuilder().where(ReadBookMarkBeanDao.Properties.BookId.eq(bookId))
                    .orderDesc(ReadBookMarkBeanDao.Properties.UpdateTime)
                    .list();
            LzxLog.iSimple(" ReadMarkDbUtils queryMarks count=%s", bookMarkBeans == null ? 0 : bookMarkBeans.size());
        } catch (Exception e) {
        } catch (Throwable e) {
        } finally {
            return bookMarkBeans == null ? new ArrayList<>() : bookMarkBeans;
        }
    }
}
