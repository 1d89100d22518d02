/*
 * Maps Novel objects to the NOVEL table through greenDAO's AbstractDao, keyed by a long id with
 * fourteen columns holding text, integer and boolean fields. bindValues writes parameters 1 to 14
 * and readEntity reads cursor offsets 0 to 13 in the same order, so each property's ordinal is its
 * offset and its bind index minus one. Booleans are stored as INTEGER 0 or 1 and read back as any
 * non-zero value meaning true. Nullable fields bind nothing when null and are checked with isNull
 * when read, so null survives a round trip while the primitive fields never see null.
 */
package com.db.reader_main.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lzx.sdk.reader_business.entity.Novel;

/** 
 * DAO for table "NOVEL".
*/
public class NovelDao extends AbstractDao<Novel, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "NOVEL";

    /**
     * Properties of entity Novel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Long key, so a new Novel can have a null id and get one on insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property CoverUrl = new Property(4, String.class, "coverUrl", false, "COVER_URL");
        /**
         * status is an Integer, not an int, so the row can hold NULL for an unknown status.
         */
        public final static Property Status = new Property(5, Integer.class, "status", false, "STATUS");
        /**
         * inBookshelf, needSave and isRecommend are primitive booleans stored as NOT NULL integers
         * 0 or 1.
         */
        public final static Property InBookshelf = new Property(6, boolean.class, "inBookshelf", false, "IN_BOOKSHELF");
        public final static Property ReadTime = new Property(7, long.class, "readTime", false, "READ_TIME");
        public final static Property NeedSave = new Property(8, boolean.class, "needSave", false, "NEED_SAVE");
        public final static Property ChapterCount = new Property(9, int.class, "chapterCount", false, "CHAPTER_COUNT");
        public final static Property CopyrightNotice = new Property(10, String.class, "copyrightNotice", false, "COPYRIGHT_NOTICE");
        /**
         * autoPurchase is a Boolean with three states: null, true and false, stored as NULL, 1 or
         * 0.
         */
        public final static Property AutoPurchase = new Property(11, Boolean.class, "autoPurchase", false, "AUTO_PURCHASE");
        public final static Property IsRecommend = new Property(12, boolean.class, "isRecommend", false, "IS_RECOMMEND");
        public final static Property ReadProgress = new Property(13, int.class, "readProgress", false, "READ_PROGRESS");
    }


    public NovelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Unlike the tables declared with AUTOINCREMENT, this plain INTEGER PRIMARY KEY lets
        // SQLite reuse the id of a deleted highest row.
        db.execSQL("CREATE TABLE " + constraint + "\"NOVEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"AUTHOR\" TEXT," + // 2: author
                "\"DESC\" TEXT," + // 3: desc
                "\"COVER_URL\" TEXT," + // 4: coverUrl
                "\"STATUS\" INTEGER," + // 5: status
                "\"IN_BOOKSHELF\" INTEGER NOT NULL," + // 6: inBookshelf
                "\"READ_TIME\" INTEGER NOT NULL," + // 7: readTime
                "\"NEED_SAVE\" INTEGER NOT NULL," + // 8: needSave
                "\"CHAPTER_COUNT\" INTEGER NOT NULL," + // 9: chapterCount
                "\"COPYRIGHT_NOTICE\" TEXT," + // 10: copyrightNotice
                "\"AUTO_PURCHASE\" INTEGER," + // 11: autoPurchase
                "\"IS_RECOMMEND\" INTEGER NOT NULL," + // 12: isRecommend
                "\"READ_PROGRESS\" INTEGER NOT NULL );"); // 13: readProgress
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOVEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Novel entity) {
        // Clearing first makes every skipped nullable field bind as NULL rather than a value from
        // the previous row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL so SQLite picks the row id; updateKeyAfterInsert
            // then stores it in the entity.
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            // The Integer is unboxed and widened to long only when present; a null status stays
            // NULL.
            stmt.bindLong(6, status);
        }
 
        // Booleans become 1L or 0L because SQLite has no boolean type.
        stmt.bindLong(7, entity.getInBookshelf() ? 1L: 0L);
 
        stmt.bindLong(8, entity.getReadTime());
 
        // This field's getter is isNeedSave, unlike the get-prefixed getters of the other
        // booleans.
        stmt.bindLong(9, entity.isNeedSave() ? 1L: 0L);
 
        stmt.bindLong(10, entity.getChapterCount());
 
        String copyrightNotice = entity.getCopyrightNotice();
        if (copyrightNotice != null) {
            stmt.bindString(11, copyrightNotice);
        }
 
        Boolean autoPurchase = entity.getAutoPurchase();
        if (autoPurchase != null) {
            // autoPurchase false binds 0, not NULL, so false and unknown stay distinct.
            stmt.bindLong(12, autoPurchase ? 1L: 0L);
        }
 
        stmt.bindLong(13, entity.getIsRecommend() ? 1L: 0L);
 
        // readProgress is the last column, parameter 14 and cursor offset 13.
        stmt.bindLong(14, entity.getReadProgress());
    }

    /**
     * Same binding for the platform SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Novel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(4, desc);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(5, coverUrl);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(6, status);
        }
 
        stmt.bindLong(7, entity.getInBookshelf() ? 1L: 0L);
 
        stmt.bindLong(8, entity.getReadTime());
 
        stmt.bindLong(9, entity.isNeedSave() ? 1L: 0L);
 
        stmt.bindLong(10, entity.getChapterCount());
 
        String copyrightNotice = entity.getCopyrightNotice();
        if (copyrightNotice != null) {
            stmt.bindString(11, copyrightNotice);
        }
 
        Boolean autoPurchase = entity.getAutoPurchase();
        if (autoPurchase != null) {
            stmt.bindLong(12, autoPurchase ? 1L: 0L);
        }
 
        stmt.bindLong(13, entity.getIsRecommend() ? 1L: 0L);
 
        stmt.bindLong(14, entity.getReadProgress());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key cell becomes a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Novel readEntity(Cursor cursor, int offset) {
        // Booleans are read with getShort and compared with 0, so a stored 1 gives true and 0
        // gives false; autoPurchase is checked with isNull first so a NULL cell reads back as null
        // rather than false.
        Novel entity = new Novel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // desc
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // coverUrl
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // status
            cursor.getShort(offset + 6) != 0, // inBookshelf
            cursor.getLong(offset + 7), // readTime
            cursor.getShort(offset + 8) != 0, // needSave
            cursor.getInt(offset + 9), // chapterCount
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // copyrightNotice
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // autoPurchase
            cursor.getShort(offset + 12) != 0, // isRecommend
            cursor.getInt(offset + 13) // readProgress
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Novel entity, int offset) {
        // Refills an existing entity with the same offsets, null checks and boolean conversions as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCoverUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setInBookshelf(cursor.getShort(offset + 6) != 0);
        entity.setReadTime(cursor.getLong(offset + 7));
        entity.setNeedSave(cursor.getShort(offset + 8) != 0);
        entity.setChapterCount(cursor.getInt(offset + 9));
        entity.setCopyrightNotice(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAutoPurchase(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsRecommend(cursor.getShort(offset + 12) != 0);
        entity.setReadProgress(cursor.getInt(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Novel entity, long rowId) {
        // Stores the row id in the entity; inserting a Novel with a null id that SQLite stores as
        // row 42 leaves getId returning 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Novel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Novel entity) {
        // The entity must not be null, since getId is called on it directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
