/*
 * Maps NovelActionBean objects to the NOVEL_ACTION_BEAN table through greenDAO's AbstractDao,
 * keyed by a database-assigned long id with four non-null numeric columns: page position, block
 * id, novel id and action type. bindValues fills parameters 1 to 5 in column order, readKey and
 * readEntity read offsets 0 to 4 back, and updateKeyAfterInsert stores the new row id in the
 * entity. The int and long fields are read with getInt or getLong to match the Java field width,
 * while all are stored as SQLite INTEGER.
 */
package com.db.reader_main.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lzx.sdk.reader_business.entity.NovelActionBean;

/** 
 * DAO for table "NOVEL_ACTION_BEAN".
*/
public class NovelActionBeanDao extends AbstractDao<NovelActionBean, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "NOVEL_ACTION_BEAN";

    /**
     * Properties of entity NovelActionBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A Long key so an entity not yet saved can carry a null id and have one assigned on
         * insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PagePosition = new Property(1, int.class, "pagePosition", false, "PAGE_POSITION");
        /**
         * blockId and novelId are longs, so they are read with getLong; getInt would cut values
         * above the int range.
         */
        public final static Property BlockId = new Property(2, long.class, "blockId", false, "BLOCK_ID");
        public final static Property NovelId = new Property(3, long.class, "novelId", false, "NOVEL_ID");
        public final static Property ActionType = new Property(4, int.class, "actionType", false, "ACTION_TYPE");
    }


    public NovelActionBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order fixes the Properties ordinals, bind indexes 1 to 5 and cursor offsets 0 to
        // 4.
        db.execSQL("CREATE TABLE " + constraint + "\"NOVEL_ACTION_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PAGE_POSITION\" INTEGER NOT NULL," + // 1: pagePosition
                "\"BLOCK_ID\" INTEGER NOT NULL," + // 2: blockId
                "\"NOVEL_ID\" INTEGER NOT NULL," + // 3: novelId
                "\"ACTION_TYPE\" INTEGER NOT NULL );"); // 4: actionType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOVEL_ACTION_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NovelActionBean entity) {
        // Clearing first makes a null id bind as NULL instead of a value left from an earlier row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT assigns a fresh id that is never
        // reused.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // The four value columns are NOT NULL and always bound; the two int fields are widened to
        // long.
        stmt.bindLong(2, entity.getPagePosition());
 
        stmt.bindLong(3, entity.getBlockId());
 
        stmt.bindLong(4, entity.getNovelId());
 
        stmt.bindLong(5, entity.getActionType());
    }

    /**
     * Same binding for the platform SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NovelActionBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getPagePosition());
 
        stmt.bindLong(3, entity.getBlockId());
 
        stmt.bindLong(4, entity.getNovelId());
 
        stmt.bindLong(5, entity.getActionType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key cell becomes a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NovelActionBean readEntity(Cursor cursor, int offset) {
        // With offset 0 the fields come from columns 0 to 4 in the order of the CREATE statement.
        NovelActionBean entity = new NovelActionBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pagePosition
            cursor.getLong(offset + 2), // blockId
            cursor.getLong(offset + 3), // novelId
            cursor.getInt(offset + 4) // actionType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NovelActionBean entity, int offset) {
        // Refills an existing entity with the same offsets and getter types as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPagePosition(cursor.getInt(offset + 1));
        entity.setBlockId(cursor.getLong(offset + 2));
        entity.setNovelId(cursor.getLong(offset + 3));
        entity.setActionType(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NovelActionBean entity, long rowId) {
        // Copies the row id SQLite chose into the entity so later updates and deletes can find the
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NovelActionBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NovelActionBean entity) {
        // The entity must not be null, since getId is called on it directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
