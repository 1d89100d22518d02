/*
 * Maps SearchNovelBean objects to SEARCH_NOVEL_BEAN through greenDAO's AbstractDao. Unlike the
 * other tables here, its key is a primitive long that is always bound, so each insert stores the
 * entity's own id and SQLite never chooses one. bindValues, readKey and readEntity share the
 * column layout fixed by the Properties ordinals, and hasKey cannot be used for this entity.
 */
package com.db.reader_main.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lzx.sdk.reader_business.entity.SearchNovelBean;

/** 
 * DAO for table "SEARCH_NOVEL_BEAN".
*/
public class SearchNovelBeanDao extends AbstractDao<SearchNovelBean, Long> {

    public static final String TABLENAME = "SEARCH_NOVEL_BEAN";

    /**
     * Properties of entity SearchNovelBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key type is primitive long rather than Long, which removes the null checks on id in
         * binding and reading.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property CoverUrl = new Property(3, String.class, "coverUrl", false, "COVER_URL");
        public final static Property Desc = new Property(4, String.class, "desc", false, "DESC");
        public final static Property CTime = new Property(5, long.class, "cTime", false, "C_TIME");
    }


    public SearchNovelBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared NOT NULL, and the quoted column names let DESC, an SQL keyword, serve as
        // a column name.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_NOVEL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"AUTHOR\" TEXT," + // 2: author
                "\"COVER_URL\" TEXT," + // 3: coverUrl
                "\"DESC\" TEXT," + // 4: desc
                "\"C_TIME\" INTEGER NOT NULL );"); // 5: cTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_NOVEL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchNovelBean entity) {
        // Clears all parameters so that a null title, author, coverUrl or desc is written as NULL.
        stmt.clearBindings();
 
        // The id is bound on every insert, so a second row with the same id breaks the primary key
        // constraint.
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
 
        // cTime is a primitive long and always bound, matching its NOT NULL column.
        stmt.bindLong(6, entity.getcTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchNovelBean entity) {
        // Keep this identical to the DatabaseStatement overload above.
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(3, author);
        }
 
        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(4, coverUrl);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(5, desc);
        }
 
        stmt.bindLong(6, entity.getcTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because _id is NOT NULL; the result is boxed into a Long.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public SearchNovelBean readEntity(Cursor cursor, int offset) {
        // With offset 0 the id is column 0 and cTime column 5; the four text columns in between
        // may yield null.
        SearchNovelBean entity = new SearchNovelBean( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // author
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // coverUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // desc
            cursor.getLong(offset + 5) // cTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchNovelBean entity, int offset) {
        // Refreshes an existing instance, including its id, from the row at offset.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoverUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setcTime(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchNovelBean entity, long rowId) {
        // Because id is always bound, rowId equals the id the entity already held, so this only
        // confirms it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchNovelBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchNovelBean entity) {
        // Every call throws, whatever entity is passed, so callers must not ask whether this
        // entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
