/*
 * Migrates the local database schema on upgrade instead of running DevOpenHelper's
 * drop-and-recreate of every table. Each step is guarded by the version that introduced it, so an
 * install at any older version runs every later step in order and keeps its data.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import android.content.Context;

import com.db.reader_main.gen.DaoMaster;
import com.db.reader_main.gen.FloatScreenConfigDbDao;
import com.db.reader_main.gen.NovelActionBeanDao;
import com.db.reader_main.gen.ReadBookMarkBeanDao;
import com.lzx.sdk.reader_business.utils.LzxLog;
import com.lzx.sdk.reader_business.utils.StringHandler;

import org.greenrobot.greendao.database.Database;

public class UpdateDbHelpter extends DaoMaster.DevOpenHelper {
    private static final String TAG = "UpdateDbHelpter";

    public UpdateDbHelpter(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LzxLog.iSimple("UpdateDbHelpter oldVersion=%s newVersion=%s", oldVersion, newVersion);
        // Steps are cumulative: from version 1445, only the IS_RECOMMEND, action table, float
        // screen table, bookmark table and READ_PROGRESS steps run. SQLite rejects adding a column
        // that already exists, so each threshold must match the version whose schema first had
        // that column.
        if (oldVersion < 30) {
            String alterUpdateScript_NOVEL_SP_COPYRIGHT_NOTICE = StringHandler.append("ALTER TABLE", " NOVEL", " ADD ", "COPYRIGHT_NOTICE", " TEXT ");
            db.execSQL(alterUpdateScript_NOVEL_SP_COPYRIGHT_NOTICE);
            String alterUpdateScript_COLL_BOOK_SP_COPYRIGHT_NOTICE = StringHandler.append("ALTER TABLE", " COLL_BOOK_BEAN", " ADD ", "COPYRIGHT_NOTICE", " TEXT ");
            db.execSQL(alterUpdateScript_COLL_BOOK_SP_COPYRIGHT_NOTICE);
        }
        if (oldVersion < 1436) {
            String alterUpdate_SP_UPDATE_TIME = StringHandler.append("ALTER TABLE", " NOVEL_HISTORY_BEAN", " ADD ", "UPDATE_TIME", " INTEGER DEFAULT(0)");
            db.execSQL(alterUpdate_SP_UPDATE_TIME);
        }

        if (oldVersion < 1440) {
            String alterUpdate_AUTO_PURCHASE = StringHandler.append("ALTER TABLE", " NOVEL", " ADD ", "AUTO_PURCHASE", " BOOLEAN");
            db.execSQL(alterUpdate_AUTO_PURCHASE);
        }

        if (oldVersion < 1450) {
            String alterUpdate_SP_IS_RECOMMEND = StringHandler.append("ALTER TABLE", " NOVEL", " ADD ", "IS_RECOMMEND", " BOOLEAN");
            db.execSQL(alterUpdate_SP_IS_RECOMMEND);
        }

        if (oldVersion < 1461) {
            // Passing true makes createTable use IF NOT EXISTS, so a table that is already present
            // is left as it is.
            NovelActionBeanDao.createTable(db, true);
        }

        if (oldVersion < 1462) {
            FloatScreenConfigDbDao.createTable(db, true);
        }

        if (oldVersion < 1480) {
            ReadBookMarkBeanDao.createTable(db, true);
        }

        if (oldVersion < 1490) {
            // Rows that existed before the upgrade get -1 in the new reading progress column.
            String alterUpdate_SP_READ_PROGRESS = StringHandler.append("ALTER TABLE", " NOVEL", " ADD ", "READ_PROGRESS", " INTEGER DEFAULT(-1) ");
            db.execSQL(alterUpdate_SP_READ_PROGRESS);
        }
    }
}
