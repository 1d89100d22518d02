/*
 * Maps FloatScreenConfigDb objects to the FLOAT_SCREEN_CONFIG_DB table through greenDAO's
 * AbstractDao, keyed by a database-assigned long id with three non-null numeric columns for config
 * id, show count and time. bindValues writes parameters 1 to 4, readKey and readEntity read the
 * same columns from a cursor offset, and updateKeyAfterInsert copies the new row id back into the
 * entity. An entity saved without an id therefore comes back from insert holding the id SQLite
 * chose.
 */
package com.db.reader_main.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.lzx.sdk.reader_business.entity.FloatScreenConfigDb;

/** 
 * DAO for table "FLOAT_SCREEN_CONFIG_DB".
*/
public class FloatScreenConfigDbDao extends AbstractDao<FloatScreenConfigDb, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "FLOAT_SCREEN_CONFIG_DB";

    /**
     * Properties of entity FloatScreenConfigDb.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, not ID, and its Long type lets an unsaved entity carry a
         * null id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ConfigId = new Property(1, int.class, "configId", false, "CONFIG_ID");
        public final static Property ShowCount = new Property(2, int.class, "showCount", false, "SHOW_COUNT");
        /**
         * time is a long, so it is bound with bindLong and read with getLong to keep its full
         * 64-bit range.
         */
        public final static Property Time = new Property(3, long.class, "time", false, "TIME");
    }


    public FloatScreenConfigDbDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after the highest
        // row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"FLOAT_SCREEN_CONFIG_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONFIG_ID\" INTEGER NOT NULL," + // 1: configId
                "\"SHOW_COUNT\" INTEGER NOT NULL," + // 2: showCount
                "\"TIME\" INTEGER NOT NULL );"); // 3: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FLOAT_SCREEN_CONFIG_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FloatScreenConfigDb entity) {
        // Clearing first makes a null id bind as NULL rather than keep an id from an earlier row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // configId and showCount are ints widened to long; the columns are NOT NULL and always
        // bound.
        stmt.bindLong(2, entity.getConfigId());
 
        stmt.bindLong(3, entity.getShowCount());
 
        stmt.bindLong(4, entity.getTime());
    }

    /**
     * Same binding for the platform SQLiteStatement; keep both overloads identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FloatScreenConfigDb entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        stmt.bindLong(2, entity.getConfigId());
 
        stmt.bindLong(3, entity.getShowCount());
 
        stmt.bindLong(4, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key cell becomes a null Long rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FloatScreenConfigDb readEntity(Cursor cursor, int offset) {
        // Offsets run 0 to 3 in the order of the CREATE statement; with offset 2, id is column 2
        // and time is column 5.
        FloatScreenConfigDb entity = new FloatScreenConfigDb( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // configId
            cursor.getInt(offset + 2), // showCount
            cursor.getLong(offset + 3) // time
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FloatScreenConfigDb entity, int offset) {
        // Refills an existing entity with the same offsets as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConfigId(cursor.getInt(offset + 1));
        entity.setShowCount(cursor.getInt(offset + 2));
        entity.setTime(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FloatScreenConfigDb entity, long rowId) {
        // Writes the assigned row id into the entity; inserting an entity with a null id that
        // SQLite stores as row 7 leaves getId returning 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FloatScreenConfigDb entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FloatScreenConfigDb entity) {
        // The entity must not be null, since getId is called on it directly.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
