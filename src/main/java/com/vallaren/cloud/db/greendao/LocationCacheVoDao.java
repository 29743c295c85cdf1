/*
 * Maps LocationCacheVo objects, each holding lat, lng, name, address and language strings plus an
 * update time, to rows of the LOCATION_CACHE_VO SQLite table for greenDAO's AbstractDao. The
 * Properties ordinals, the CREATE TABLE order, the 1-based bind slots and the cursor offsets must
 * stay aligned: ordinal n is bound at n + 1 and read at offset + n. An insert binds the entity and
 * then copies the SQLite row id into it. A load reads a key or a full entity from a cursor row.
 */
package com.vallaren.cloud.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallaren.cloud.db.vo.LocationCacheVo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCATION_CACHE_VO".
*/
public class LocationCacheVoDao extends AbstractDao<LocationCacheVo, Long> {

    /**
     * Must match the table name written out literally in createTable and dropTable.
     */
    public static final String TABLENAME = "LOCATION_CACHE_VO";

    /**
     * Properties of entity LocationCacheVo.
     */
    public static class Properties {
        /**
         * Only id is the primary key. lat and lng are Strings, so they are stored as TEXT and
         * compare as text, not as numbers, in SQL queries.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Lat = new Property(1, String.class, "lat", false, "LAT");
        public final static Property Lng = new Property(2, String.class, "lng", false, "LNG");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Address = new Property(4, String.class, "address", false, "ADDRESS");
        public final static Property Language = new Property(5, String.class, "language", false, "LANGUAGE");
        /**
         * updateTime is a primitive long, so its column is the only one declared NOT NULL.
         */
        public final static Property UpdateTime = new Property(6, long.class, "updateTime", false, "UPDATE_TIME");
    }


    public LocationCacheVoDao(DaoConfig config) {
        super(config);
    }
    
    public LocationCacheVoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true gives CREATE TABLE IF NOT EXISTS, so repeated creation does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION_CACHE_VO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LAT\" TEXT," + // 1: lat
                "\"LNG\" TEXT," + // 2: lng
                "\"NAME\" TEXT," + // 3: name
                "\"ADDRESS\" TEXT," + // 4: address
                "\"LANGUAGE\" TEXT," + // 5: language
                "\"UPDATE_TIME\" INTEGER NOT NULL );"); // 6: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists false makes dropping a missing table throw from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION_CACHE_VO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocationCacheVo entity) {
        // Cleared first so that skipped null strings end up NULL rather than holding the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving slot 1 unbound for a null id lets SQLite assign the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(2, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(3, lng);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(6, language);
        }
        // Always bound, since updateTime is primitive and its column is NOT NULL.
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocationCacheVo entity) {
        // Must mirror the SQLiteStatement overload slot for slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String lat = entity.getLat();
        if (lat != null) {
            stmt.bindString(2, lat);
        }
 
        String lng = entity.getLng();
        if (lng != null) {
            stmt.bindString(3, lng);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(5, address);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(6, language);
        }
        stmt.bindLong(7, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column at offset is NULL, and the stored key otherwise.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocationCacheVo readEntity(Cursor cursor, int offset) {
        // Offset is the cursor index of this entity's first column; with offset 0, id comes from
        // column 0 and updateTime from column 6. The constructor's argument order must match the
        // Properties ordinals.
        LocationCacheVo entity = new LocationCacheVo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // lat
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lng
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // address
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // language
            cursor.getLong(offset + 6) // updateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocationCacheVo entity, int offset) {
        // Refreshes an existing entity in place from the same positions as the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLat(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLng(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLanguage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateTime(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LocationCacheVo entity, long rowId) {
        // Writes the SQLite row id into the entity after an insert, so a later update or delete
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocationCacheVo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocationCacheVo entity) {
        // Dereferences entity, so it must be non-null; an entity not yet inserted reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Marks this entity type as changeable through setters, which updateKeyAfterInsert uses.
        return true;
    }
    
}
