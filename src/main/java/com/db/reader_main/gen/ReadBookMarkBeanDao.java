/*
 * Maps ReadBookMarkBean objects to rows of READ_BOOK_MARK_BEAN through greenDAO's AbstractDao,
 * with a nullable Long id as key. Each row holds a book id, a chapter position and name, a first
 * text index, the mark text and an update time. Writes go through bindValues, reads through
 * readKey and the two readEntity methods, and updateKeyAfterInsert stores the assigned rowid in
 * the entity. All of these index columns by Property ordinal, so the four places must agree
 * whenever the layout changes.
 */
package com.db.reader_main.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lzx.sdk.reader_business.entity.read_entity.ReadBookMarkBean;

/** 
 * DAO for table "READ_BOOK_MARK_BEAN".
*/
public class ReadBookMarkBeanDao extends AbstractDao<ReadBookMarkBean, Long> {

    /**
     * The SQL in createTable and dropTable repeats this name literally, so renaming the table
     * means editing those strings too.
     */
    public static final String TABLENAME = "READ_BOOK_MARK_BEAN";

    /**
     * Properties of entity ReadBookMarkBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 2, ChapterPosition, is bound at index 3 and read from cursor column offset + 2;
         * every property follows this ordinal-plus-one rule for binding.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, String.class, "bookId", false, "BOOK_ID");
        public final static Property ChapterPosition = new Property(2, int.class, "chapterPosition", false, "CHAPTER_POSITION");
        public final static Property ChapterName = new Property(3, String.class, "chapterName", false, "CHAPTER_NAME");
        public final static Property FirstTextIndex = new Property(4, int.class, "firstTextIndex", false, "FIRST_TEXT_INDEX");
        public final static Property MarkText = new Property(5, String.class, "markText", false, "MARK_TEXT");
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public ReadBookMarkBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any id the table has used, so ids of
        // deleted bookmarks are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_BOOK_MARK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_ID\" TEXT," + // 1: bookId
                "\"CHAPTER_POSITION\" INTEGER NOT NULL," + // 2: chapterPosition
                "\"CHAPTER_NAME\" TEXT," + // 3: chapterName
                "\"FIRST_TEXT_INDEX\" INTEGER NOT NULL," + // 4: firstTextIndex
                "\"MARK_TEXT\" TEXT," + // 5: markText
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 6: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_BOOK_MARK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadBookMarkBean entity) {
        // Without this reset, a null bookId, chapterName or markText would keep whatever an
        // earlier bind left at that index instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so the insert lets SQLite pick the next AUTOINCREMENT value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        // The int is widened to long for bindLong; a chapter position of 4 is written as 4 at
        // parameter 3.
        stmt.bindLong(3, entity.getChapterPosition());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
 
        stmt.bindLong(5, entity.getFirstTextIndex());
 
        String markText = entity.getMarkText();
        if (markText != null) {
            stmt.bindString(6, markText);
        }
 
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadBookMarkBean entity) {
        // Mirror of the DatabaseStatement overload for a raw SQLiteStatement, so a change to one
        // must be repeated in the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(2, bookId);
        }
 
        stmt.bindLong(3, entity.getChapterPosition());
 
        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(4, chapterName);
        }
 
        stmt.bindLong(5, entity.getFirstTextIndex());
 
        String markText = entity.getMarkText();
        if (markText != null) {
            stmt.bindString(6, markText);
        }
 
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, which can happen only when the column at
        // offset is not this table's _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ReadBookMarkBean readEntity(Cursor cursor, int offset) {
        // Only the three int and long fields skip the isNull check, since their columns are
        // declared NOT NULL.
        ReadBookMarkBean entity = new ReadBookMarkBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookId
            cursor.getInt(offset + 2), // chapterPosition
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterName
            cursor.getInt(offset + 4), // firstTextIndex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // markText
            cursor.getLong(offset + 6) // updateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ReadBookMarkBean entity, int offset) {
        // Refills an existing instance field by field from the row at offset, in the same order
        // the constructor call above uses.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterPosition(cursor.getInt(offset + 2));
        entity.setChapterName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFirstTextIndex(cursor.getInt(offset + 4));
        entity.setMarkText(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ReadBookMarkBean entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so a later update or delete of the
        // same object targets the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ReadBookMarkBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReadBookMarkBean entity) {
        // Calling this with a null entity throws a NullPointerException, unlike getKey, which
        // returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
