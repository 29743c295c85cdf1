/*
 * Maps SwRideTrackFilePo objects to the four-column SW_RIDE_TRACK_FILE_PO table for greenDAO's
 * AbstractDao, keyed by a nullable Long "_id". The Properties ordinals, the column order in
 * createTable, the 1-based bind indexes and the cursor offsets in readEntity must all stay in the
 * same order. bindValues writes an entity into a statement, and updateKeyAfterInsert copies the
 * assigned row id back into the entity. readKey and readEntity rebuild entities from cursor rows.
 */
package com.vallaren.cloud.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallaren.aero.db.SwRideTrackFilePo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SW_RIDE_TRACK_FILE_PO".
 */
public class SwRideTrackFilePoDao extends AbstractDao<SwRideTrackFilePo, Long> {

    public static final String TABLENAME = "SW_RIDE_TRACK_FILE_PO";

    /**
     * Properties of entity SwRideTrackFilePo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor column relative to the offset; the bind index is ordinal plus
         * one, so retryCount is parameter 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Sn = new Property(1, String.class, "sn", false, "SN");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property RetryCount = new Property(3, int.class, "retryCount", false, "RETRY_COUNT");
    }

    public SwRideTrackFilePoDao(DaoConfig config) {
        super(config);
    }

    public SwRideTrackFilePoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true. SN and FILE_PATH may hold NULL,
        // while RETRY_COUNT is NOT NULL because it comes from an int field.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SW_RIDE_TRACK_FILE_PO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SN\" TEXT," + // 1: sn
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"RETRY_COUNT\" INTEGER NOT NULL );"); // 3: retryCount
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SW_RIDE_TRACK_FILE_PO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SwRideTrackFilePo entity) {
        // Resets all parameters to NULL, so a null id, sn or filePath is stored as NULL instead of
        // a value left over from a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves "_id" NULL, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        stmt.bindLong(4, entity.getRetryCount());
    }

    /**
     * Must bind exactly like the SQLiteStatement overload above.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SwRideTrackFilePo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
        stmt.bindLong(4, entity.getRetryCount());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL "_id" gives a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public SwRideTrackFilePo readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset; with offset 2, for example, retryCount comes from
        // column 5. Only the integer retryCount is read without an isNull check.
        SwRideTrackFilePo entity = new SwRideTrackFilePo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sn
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
                cursor.getInt(offset + 3) // retryCount
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, SwRideTrackFilePo entity, int offset) {
        // Overwrites every field of the given instance, including its id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRetryCount(cursor.getInt(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(SwRideTrackFilePo entity, long rowId) {
        // Stores the row id from the insert, so hasKey returns true for the entity afterwards.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(SwRideTrackFilePo entity) {
        // Returns null for a null entity rather than throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(SwRideTrackFilePo entity) {
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
