/*
 * Checks the schema upgrade path. setUp writes an SQLite file under the SDK's database name with
 * the tables and columns of schema 29, puts book 1006 in its novel, history, collection and
 * reading-record tables, and stamps version 29. The test then opens the database through
 * DaoDbHelper, which upgrades it to DaoMaster.SCHEMA_VERSION. It checks that the old rows read
 * back with defaults in the columns they lacked, that history sorts by the new update time, and
 * that tables the old file never had accept writes.
 */
package com.lzx.sdk.reader_business.utils.dbUtils;

import android.database.sqlite.SQLiteDatabase;

import com.db.reader_main.gen.DaoMaster;
import com.db.reader_main.gen.NovelDao;
import com.db.reader_main.gen.NovelHistoryBeanDao;
import com.lzx.sdk.reader_business.entity.FloatingScreenConfigBean;
import com.lzx.sdk.reader_business.entity.Novel;
import com.lzx.sdk.reader_business.entity.NovelHistoryBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** A database written by an old version (before schema 30) is upgraded in place, keeping its rows. */
@RunWith(RobolectricTestRunner.class)
public class DbUpgradeTest {

    @Before
    public void setUp() throws Exception {
        // Runs first so the helpers forget any earlier database and open the file written below.
        DbTestSupport.freshSdk();
        File file = RuntimeEnvironment.getApplication().getDatabasePath(DbTestSupport.DB_NAME);
        // The databases directory of a fresh application may not exist yet, and
        // openOrCreateDatabase needs it.
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Only the old columns are created; the values read later for the missing columns show
        // what the upgrade fills in.
        db.execSQL("CREATE TABLE \"NOVEL\" (\"_id\" INTEGER PRIMARY KEY ,\"TITLE\" TEXT,\"AUTHOR\" TEXT,\"DESC\" TEXT,"
                + "\"COVER_URL\" TEXT,\"STATUS\" INTEGER,\"IN_BOOKSHELF\" INTEGER NOT NULL,\"READ_TIME\" INTEGER NOT NULL,"
                + "\"NEED_SAVE\" INTEGER NOT NULL,\"CHAPTER_COUNT\" INTEGER NOT NULL )");
        db.execSQL("CREATE TABLE \"NOVEL_HISTORY_BEAN\" (\"_id\" INTEGER PRIMARY KEY ,\"TITLE\" TEXT,\"AUTHOR\" TEXT,"
                + "\"COVER_URL\" TEXT,\"INTRODUCTION\" TEXT,\"IS_FINISH\" INTEGER NOT NULL )");
        db.execSQL("CREATE TABLE \"SEARCH_HISTORY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT)");
        db.execSQL("CREATE TABLE \"SEARCH_NOVEL_BEAN\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,\"TITLE\" TEXT,"
                + "\"AUTHOR\" TEXT,\"COVER_URL\" TEXT,\"DESC\" TEXT,\"C_TIME\" INTEGER NOT NULL )");
        db.execSQL("CREATE TABLE \"REGION_BEAN\" (\"_id\" INTEGER PRIMARY KEY ,\"NAME\" TEXT,\"PARENT_ID\" INTEGER NOT NULL,"
                + "\"LEVEL\" INTEGER NOT NULL )");
        db.execSQL("CREATE TABLE \"COLL_BOOK_BEAN\" (\"ID\" TEXT PRIMARY KEY NOT NULL )");
        db.execSQL("CREATE TABLE \"BOOK_RECORD_BEAN\" (\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ,\"CHAPTER\" INTEGER NOT NULL,"
                + "\"PAGE_POS\" INTEGER NOT NULL )");
        // Values follow the column order: id 1006, title, author, description, cover, status 1, on
        // the shelf, read time 1000, no pending save, 30 chapters.
        db.execSQL("INSERT INTO NOVEL VALUES (1006, '山海', '甲', '简介', 'c', 1, 1, 1000, 0, 30)");
        db.execSQL("INSERT INTO NOVEL_HISTORY_BEAN VALUES (1006, '山海', '甲', 'c', '简介', 0)");
        db.execSQL("INSERT INTO COLL_BOOK_BEAN VALUES ('1006')");
        db.execSQL("INSERT INTO BOOK_RECORD_BEAN VALUES ('1006', 8, 2)");
        // A version below the current schema is what makes the helper run its upgrade on open;
        // closing releases the file for that open.
        db.setVersion(29);
        db.close();
    }

    @Test
    public void oldRowsStayAndNewColumnsAndTablesAreThere() {
        NovelDao novelDao = DaoDbHelper.getInstance().getSession().getNovelDao();
        // The stamped version must now match the schema the generated DAOs expect.
        assertEquals(DaoMaster.SCHEMA_VERSION,
                ((SQLiteDatabase) DaoDbHelper.getInstance().getSession().getDatabase().getRawDatabase()).getVersion());

        List<Novel> shelf = novelDao.queryBuilder().where(NovelDao.Properties.InBookshelf.eq(true)).list();
        assertEquals(1, shelf.size());
        Novel old = shelf.get(0);
        assertEquals("山海", old.getTitle());
        // The old chapter count of 30 survives the copy.
        assertEquals(30, old.getChapterCount());
        // the shelf fills -1 from the old reading record
        assertEquals(-1, old.getReadProgress());
        assertEquals(8, BookRecordHelper.getsInstance().findBookRecordById("1006").getChapter());
        // Columns added by the upgrade read as false for the old book.
        assertFalse(old.getIsRecommend());
        assertFalse(NovelDaoUtils.getsInstance().getAutoPurchaseState("1006"));
        assertNotNull(CollBookHelper.getsInstance().findBookById("1006"));

        // reading history: the old row has no time, so a newly read book comes first
        NovelHistoryBean read = new NovelHistoryBean(1001L, "新书", "乙", "c", "简介", 1, System.currentTimeMillis());
        DaoDbHelper.getInstance().getSession().getNovelHistoryBeanDao().insertOrReplace(read);
        List<NovelHistoryBean> history = GreenDaoHelpter.getInstance().getDaoSession().getNovelHistoryBeanDao()
                .queryBuilder().orderDesc(NovelHistoryBeanDao.Properties.UpdateTime).list();
        assertEquals(2, history.size());
        assertEquals(1001L, (long) history.get(0).getId());
        // The old row comes back with update time 0, so descending order puts it after any timed
        // row.
        assertEquals(0L, history.get(1).getUpdateTime());

        // tables added by the later versions work
        assertNotNull(ReadMarkDbUtils.getsInstance().insertOrUpdateMark("1006", 1, "第一章", "开头", 0));
        FloatingScreenConfigBean config = new FloatingScreenConfigBean();
        config.setId(1111);
        config.setShowType(1);
        FloatingScreenConfigDbUtils.getsInstance().recordOnShowCountAddition(config);
        assertEquals(1, FloatingScreenConfigDbUtils.getsInstance().queryRecord(1111).getShowCount());
        // No assertion: this only has to run against the new action table.
        NovelActionDbUtils.getsInstance().deleteWithPagePosition(1);
        // The auto purchase column added by the upgrade can be switched on for the old book.
        assertTrue(NovelDaoUtils.getsInstance().changedAutoPurchaseState("1006", true));
    }
}
