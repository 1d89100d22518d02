/*
 * A volatile, double-checked singleton whose constructor opens the writable database once and
 * builds the DaoSession that the DAO helpers and GreenDaoHelpter share.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import com.db.reader_main.gen.DaoMaster;
import com.db.reader_main.gen.DaoSession;
import com.lzx.sdk.reader_business.sdk_center.SdkRute;

/**
 * 数据库入口：首次使用时用宿主的 Context 打开数据库（升级由 UpdateDbHelpter 处理），
 * 全局只有一个 DaoSession。
 */
public class DaoDbHelper {
    private static final String DB_NAME = "lzx_reader.db";

    private static volatile DaoDbHelper sInstance;
    /**
     * Final and set only in the constructor, so every caller gets the same session.
     */
    private final DaoSession daoSession;

    private DaoDbHelper() {
        UpdateDbHelpter helper = new UpdateDbHelpter(SdkRute.getHostAppContext(), DB_NAME);
        // getWritableDb opens or creates the file, running any upgrade in UpdateDbHelpter, on the
        // first caller's thread and before the session exists.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (DaoDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new DaoDbHelper();
                }
            }
        }
        return sInstance;
    }

    public DaoSession getSession() {
        return daoSession;
    }
}
