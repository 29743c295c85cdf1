/*
 * Maps AeroAppSettingPo objects to rows of the AERO_APP_SETTING_PO SQLite table through the hooks
 * greenDAO's AbstractDao calls. On writes, bindValues copies an entity into a statement. On reads,
 * readKey or readEntity turn a cursor row back into a key or an object. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity. Everything here is positional, so
 * the Properties positions, the createTable column order, the bind indices and the cursor offsets
 * must stay aligned.
 */
package com.vallaren.cloud.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallaren.aero.db.AeroAppSettingPo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "AERO_APP_SETTING_PO".
*/
public class AeroAppSettingPoDao extends AbstractDao<AeroAppSettingPo, Long> {
    public static final String TABLENAME = "AERO_APP_SETTING_PO";
    /**
     * Properties of entity AeroAppSettingPo, one per column.
    */
    public static class Properties {
        /**
         * The first argument is the column position, and the other code depends on it. For
         * example, SyncRidingDataTime is position 5, so it is bound at index 6 and read at offset
         * + 5. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sn = new Property(1, String.class, "sn", false, "SN");
        public final static Property IsSw = new Property(2, boolean.class, "isSw", false, "IS_SW");
        public final static Property SwAutoSyncRidingData = new Property(3, boolean.class, "swAutoSyncRidingData", false, "SW_AUTO_SYNC_RIDING_DATA");
        public final static Property SwAutoSyncTime = new Property(4, boolean.class, "swAutoSyncTime", false, "SW_AUTO_SYNC_TIME");
        public final static Property SyncRidingDataTime = new Property(5, long.class, "syncRidingDataTime", false, "SYNC_RIDING_DATA_TIME");
    }


    public AeroAppSettingPoDao(DaoConfig config) {
        super(config);
    }
    
    public AeroAppSettingPoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, calling this on a database that already has the table makes
        // SQLite raise an error instead of doing nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting a NULL id gets a fresh
        // row id. SN is the only nullable non-key column.
        db.execSQL("CREATE TABLE " + constraint + "\"AERO_APP_SETTING_PO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SN\" TEXT," + // 1: sn
                "\"IS_SW\" INTEGER NOT NULL ," + // 2: isSw
                "\"SW_AUTO_SYNC_RIDING_DATA\" INTEGER NOT NULL ," + // 3: swAutoSyncRidingData
                "\"SW_AUTO_SYNC_TIME\" INTEGER NOT NULL ," + // 4: swAutoSyncTime
                "\"SYNC_RIDING_DATA_TIME\" INTEGER NOT NULL );"); // 5: syncRidingDataTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AERO_APP_SETTING_PO\"";
        db.execSQL(sql);
    }

    @Override
    public boolean hasKey(AeroAppSettingPo entity) {
        // Only null counts as "no key", so an id of 0 still reports true.
        return entity.getId() != null;
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AeroAppSettingPo entity) {
        // Because the statement can be reused for many entities, clearing first makes a skipped
        // null id or sn bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }
        // Booleans are written as 1 or 0 to satisfy the INTEGER NOT NULL columns.
        stmt.bindLong(3, entity.getIsSw() ? 1L: 0L);
        stmt.bindLong(4, entity.getSwAutoSyncRidingData() ? 1L: 0L);
        stmt.bindLong(5, entity.getSwAutoSyncTime() ? 1L: 0L);
        stmt.bindLong(6, entity.getSyncRidingDataTime());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AeroAppSettingPo entity) {
        // This overload serves greenDAO's DatabaseStatement and must stay identical to the
        // SQLiteStatement one above, or the two write paths will store different rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }
        stmt.bindLong(3, entity.getIsSw() ? 1L: 0L);
        stmt.bindLong(4, entity.getSwAutoSyncRidingData() ? 1L: 0L);
        stmt.bindLong(5, entity.getSwAutoSyncTime() ? 1L: 0L);
        stmt.bindLong(6, entity.getSyncRidingDataTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor. The isNull check matters
        // because getLong on a NULL would return 0 rather than null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AeroAppSettingPo readEntity(Cursor cursor, int offset) {
        // The constructor arguments are positional, so they must follow the column positions and
        // the entity constructor's parameter order.
        AeroAppSettingPo entity = new AeroAppSettingPo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sn
            cursor.getShort(offset + 2) != 0, // isSw
            cursor.getShort(offset + 3) != 0, // swAutoSyncRidingData
            cursor.getShort(offset + 4) != 0, // swAutoSyncTime
            cursor.getLong(offset + 5) // syncRidingDataTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AeroAppSettingPo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIsSw(cursor.getShort(offset + 2) != 0);
        entity.setSwAutoSyncRidingData(cursor.getShort(offset + 3) != 0);
        entity.setSwAutoSyncTime(cursor.getShort(offset + 4) != 0);
        entity.setSyncRidingDataTime(cursor.getLong(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AeroAppSettingPo entity, long rowId) {
        // The row id becomes the entity's id, so an entity inserted with a null id is keyed
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AeroAppSettingPo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true is consistent with the setters that readEntity(cursor, entity, offset)
        // and updateKeyAfterInsert call on existing objects.
        return true;
    }
    
}
