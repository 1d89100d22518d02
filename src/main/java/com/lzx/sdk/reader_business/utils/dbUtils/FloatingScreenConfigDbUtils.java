/*
 * Keeps a per-config display counter for floating-screen configurations in a greenDAO table.
 * recordOnShowCountAddition creates or increments the row for a config id, queryRecord looks that
 * row up, and resetRecord sets a stored row back to zero. Each change also stamps the row with the
 * current time. The DAO comes from the DaoDbHelper session on the first getsInstance call, so
 * every method is reached through getsInstance.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import com.db.reader_main.gen.DaoSession;
import com.db.reader_main.gen.FloatScreenConfigDbDao;
import com.lzx.sdk.reader_business.entity.FloatScreenConfigDb;
import com.lzx.sdk.reader_business.entity.FloatingScreenConfigBean;
import com.lzx.sdk.reader_business.utils.LzxLog;

public class FloatingScreenConfigDbUtils {

    private static FloatScreenConfigDbDao fsDao;
    private static DaoSession daoSession;

    private static volatile FloatingScreenConfigDbUtils sInstance = null;

    /**
     * Double-checked locking on the volatile sInstance creates the single instance at most once.
     */
    public static FloatingScreenConfigDbUtils getsInstance() {
        if (sInstance == null) {
            synchronized (FloatingScreenConfigDbUtils.class) {
                if (sInstance == null) {
                    sInstance = new FloatingScreenConfigDbUtils();
                    daoSession = DaoDbHelper.getInstance().getSession();
                    fsDao = daoSession.getFloatScreenConfigDbDao();
                }
            }
        }
        return sInstance;
    }
    /**
     * 重置记录
     */
    public void resetRecord(FloatScreenConfigDb db) {
        if (db == null) {
            return;
        }

        db.setShowCount(0);
        db.setTime(System.currentTimeMillis());
        // update writes an existing row by its key, so db should come from the table, for example
        // from queryRecord.
        fsDao.update(db);
        LzxLog.iSimple("FloatingScreenConfigDbUtils resetRecord 重制次数 db=%s", db.toString());
    }

    /**
     * 展示计数更新
     */
    public void recordOnShowCountAddition(FloatingScreenConfigBean configOutputBean) {
        LzxLog.iSimple("FloatingScreenConfigDbUtils recordOnShowCountAddition configId=%s", configOutputBean.getId());
        if (configOutputBean.getShowType() != 2) {//强制展示不记录次数
            // A missing row is inserted with count 1, and an existing count of 3 becomes 4.
            FloatScreenConfigDb record = queryRecord(configOutputBean.getId());
            if (record == null) {
                LzxLog.iSimple("FloatingScreenConfigDbUtils recordOnShowCountAddition 新增记录 configId=%s", configOutputBean.getId());
                record = new FloatScreenConfigDb();
                record.setShowCount(1);
                record.setConfigId(configOutputBean.getId());
                record.setTime(System.currentTimeMillis());
                fsDao.insert(record);
            } else {
                record.setShowCount(record.getShowCount() + 1);
                record.setTime(System.currentTimeMillis());
                fsDao.update(record);
            }
            LzxLog.iSimple("FloatingScreenConfigDbUtils recordOnShowCountAddition 当前展示次数 record =%s", record.toString());
        } else {
            LzxLog.iSimple("FloatingScreenConfigDbUtils recordOnShowCountAddition  强制展示 不记录次数");
        }
    }

    /**
     * 查询展示记录
     */
    public FloatScreenConfigDb queryRecord(int configId) {
        FloatScreenConfigDb dbData = fsDao.queryBuilder()
                .where(FloatScreenConfigDbDao.Properties.ConfigId.eq(configId))
                .unique();
        return dbData;
    }
}
