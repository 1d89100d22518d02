/*
 * Stores NovelActionBean rows through greenDAO and looks them up by page position, novel id and,
 * optionally, block id. insertData writes a batch, deleteWithPagePosition clears all rows at one
 * page position, and queryData fetches a single row. The DAO is bound on the first getsInstance
 * call.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import com.db.reader_main.gen.DaoSession;
import com.db.reader_main.gen.NovelActionBeanDao;
import com.lzx.sdk.reader_business.entity.NovelActionBean;
import com.lzx.sdk.reader_business.utils.LzxLog;

import java.util.List;

public class NovelActionDbUtils {

    private static NovelActionBeanDao novelDao;
    private static DaoSession daoSession;

    private static volatile NovelActionDbUtils sInstance = null;

    public static NovelActionDbUtils getsInstance() {
        if (sInstance == null) {
            synchronized (NovelActionDbUtils.class) {
                if (sInstance == null) {
                    sInstance = new NovelActionDbUtils();
                    daoSession = DaoDbHelper.getInstance().getSession();
                    novelDao = daoSession.getNovelActionBeanDao();
                }
            }
        }
        return sInstance;
    }

    public void insertData(List<NovelActionBean> mNovelActionList) {
        LzxLog.iSimple("NovelAction NovelActionDbUtils insertData ");
        if (mNovelActionList != null && mNovelActionList.size() > 0) {
            LzxLog.iSimple("NovelAction NovelActionDbUtils insertData list.size=%s", mNovelActionList.size());
            // Runs as one transaction and replaces rows that share a key; a null or empty list
            // writes nothing.
            novelDao.insertOrReplaceInTx(mNovelActionList);
        }

    }

    public void deleteWithPagePosition(int pagePosition) {
        // Loads every matching row first, then deletes them in one transaction. The log line is
        // written even when nothing matched.
        List<NovelActionBean> dbData = novelDao.queryBuilder()
                .where(NovelActionBeanDao.Properties.PagePosition.eq(pagePosition))
                .list();
        if (dbData != null && dbData.size() > 0) {
            novelDao.deleteInTx(dbData);
        }
        LzxLog.iSimple("NovelAction NovelActionDbUtils deleteWithPagePosition 数据进行清除");
    }

    public NovelActionBean queryData(int pagePosition, long blockId, long novelId) {
        LzxLog.iSimple("NovelAction NovelActionDbUtils queryData pagePosition=%s blockId=%s novelId=%s", pagePosition, blockId, novelId);
        // A blockId of zero or below means the block is ignored, and only page position and novel
        // id are matched; any positive blockId must match as well. unique returns null on no match
        // and throws when several rows match.
        if (blockId <= 0) {
            NovelActionBean dbData = novelDao.queryBuilder()
                    .where(NovelActionBeanDao.Properties.PagePosition.eq(pagePosition),
                            NovelActionBeanDao.Properties.NovelId.eq(novelId))
                    .unique();
            return dbData;
        } else {
            NovelActionBean dbData = novelDao.queryBuilder()
                    .where(NovelActionBeanDao.Properties.PagePosition.eq(pagePosition),
                            NovelActionBeanDao.Properties.BlockId.eq(blockId),
                            NovelActionBeanDao.Properties.NovelId.eq(novelId))
                    .unique();
            return dbData;
        }
    }
}
