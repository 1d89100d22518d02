/*
 * Registers the ten DAO classes of this database under schema version 1490, and creates or drops
 * all their tables in one call each. A DaoMaster wraps an open Database, builds one DaoConfig per
 * registered DAO, and hands those configs to each DaoSession it creates. OpenHelper builds every
 * table when the database file is first created, and DevOpenHelper answers a version change by
 * dropping every table and rebuilding them. The table order in createAllTables and dropAllTables
 * has no dependencies between tables, but each list must name the same DAOs as the constructor.
 */
package com.db.reader_main.gen;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 1490): knows all DAOs. Written by hand in the shape greenDAO's
 * generator gives it; a schema change needs a new step in UpdateDbHelpter.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to the open helper; raising it makes existing databases
     * go through onUpgrade on their next open.
     */
    public static final int SCHEMA_VERSION = 1490;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Called from onCreate with ifNotExists false, so creation fails if any of these tables
        // already exists.
        NovelDao.createTable(db, ifNotExists);
        NovelHistoryBeanDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        SearchNovelBeanDao.createTable(db, ifNotExists);
        RegionBeanDao.createTable(db, ifNotExists);
        NovelActionBeanDao.createTable(db, ifNotExists);
        FloatScreenConfigDbDao.createTable(db, ifNotExists);
        ReadBookMarkBeanDao.createTable(db, ifNotExists);
        CollBookBeanDao.createTable(db, ifNotExists);
        BookRecordBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, a table that is already gone is skipped instead of raising an error.
        NovelDao.dropTable(db, ifExists);
        NovelHistoryBeanDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        SearchNovelBeanDao.dropTable(db, ifExists);
        RegionBeanDao.dropTable(db, ifExists);
        NovelActionBeanDao.dropTable(db, ifExists);
        FloatScreenConfigDbDao.dropTable(db, ifExists);
        ReadBookMarkBeanDao.dropTable(db, ifExists);
        CollBookBeanDao.dropTable(db, ifExists);
        BookRecordBeanDao.dropTable(db, ifExists);
    }

    /**
     * Each registered class gets a DaoConfig in daoConfigMap; DaoSession looks every DAO up there,
     * so a DAO left out here fails when a session is built.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(NovelDao.class);
        registerDaoClass(NovelHistoryBeanDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(SearchNovelBeanDao.class);
        registerDaoClass(RegionBeanDao.class);
        registerDaoClass(NovelActionBeanDao.class);
        registerDaoClass(FloatScreenConfigDbDao.class);
        registerDaoClass(ReadBookMarkBeanDao.class);
        registerDaoClass(CollBookBeanDao.class);
        registerDaoClass(BookRecordBeanDao.class);
    }

    public DaoSession newSession() {
        // Session scope means the session keeps one object per key for each entity type for as
        // long as that session lives.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The schema version given here is what triggers onCreate or onUpgrade when the
            // database is opened.
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every table is dropped and rebuilt, so all stored rows are lost on any version
            // change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
