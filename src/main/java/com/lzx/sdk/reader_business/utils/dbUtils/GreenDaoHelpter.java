/*
 * A stateless singleton: getDaoSession asks DaoDbHelper each time, so a first call here may be the
 * one that opens the database.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import com.db.reader_main.gen.DaoSession;

/**
 * 页面中取 DaoSession 的入口，与 DaoDbHelper 共用同一个 session。
 */
public class GreenDaoHelpter {
    private static volatile GreenDaoHelpter sInstance;

    public static GreenDaoHelpter getInstance() {
        if (sInstance == null) {
            synchronized (GreenDaoHelpter.class) {
                if (sInstance == null) {
                    sInstance = new GreenDaoHelpter();
                }
            }
        }
        return sInstance;
    }

    public DaoSession getDaoSession() {
        // Same object that DaoDbHelper.getSession returns to the DAO helpers.
        return DaoDbHelper.getInstance().getSession();
    }
}
