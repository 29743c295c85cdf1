/*
 * Maps LocalRideTrackPo objects to rows of the LOCAL_RIDE_TRACK_PO SQLite table for greenDAO's
 * AbstractDao, which calls these methods to insert, update, load and key entities. Each column has
 * one ordinal, and four lists must agree on it: Properties, the CREATE TABLE column order, the
 * 1-based bind positions (ordinal + 1) and the cursor offsets (offset + ordinal). On insert,
 * bindValues fills a statement from an entity and updateKeyAfterInsert writes the new row id back
 * into it. On load, readKey and readEntity turn a cursor row into a key or an entity. Object-typed
 * fields may be SQL NULL, while primitive fields map to NOT NULL columns.
 */
package com.vallaren.cloud.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vallaren.cloud.modules.ride.bean.LocalRideTrackPo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCAL_RIDE_TRACK_PO".
*/
public class LocalRideTrackPoDao extends AbstractDao<LocalRideTrackPo, Long> {

    /**
     * Table name exposed to greenDAO; createTable and dropTable spell the same name as a literal,
     * so a rename has to change all three places.
     */
    public static final String TABLENAME = "LOCAL_RIDE_TRACK_PO";

    /**
     * Properties of entity LocalRideTrackPo.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal fixes both the bind slot and the cursor position, so Id
         * (ordinal 0) is bound at 1 and read at offset + 0. Only Id is flagged as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TrackId = new Property(1, String.class, "trackId", false, "TRACK_ID");
        /**
         * Primitive-typed properties such as this int map to NOT NULL columns and are never
         * null-checked; only the Long and String properties can hold NULL.
         */
        public final static Property RideState = new Property(2, int.class, "rideState", false, "RIDE_STATE");
        public final static Property Sn = new Property(3, String.class, "sn", false, "SN");
        public final static Property Left_angle_max = new Property(4, int.class, "left_angle_max", false, "LEFT_ANGLE_MAX");
        public final static Property Right_angle_max = new Property(5, int.class, "right_angle_max", false, "RIGHT_ANGLE_MAX");
        /**
         * Float properties live in REAL columns: bindValues widens them with bindDouble, and
         * readEntity narrows them back with getFloat.
         */
        public final static Property V_max = new Property(6, float.class, "v_max", false, "V_MAX");
        public final static Property V_ave = new Property(7, float.class, "v_ave", false, "V_AVE");
        public final static Property MaxSlope = new Property(8, int.class, "maxSlope", false, "MAX_SLOPE");
        public final static Property Duration = new Property(9, long.class, "duration", false, "DURATION");
        public final static Property Start_time = new Property(10, long.class, "start_time", false, "START_TIME");
        public final static Property Stop_time = new Property(11, long.class, "stop_time", false, "STOP_TIME");
        public final static Property Total_coast_time = new Property(12, long.class, "total_coast_time", false, "TOTAL_COAST_TIME");
        public final static Property Mileage = new Property(13, float.class, "mileage", false, "MILEAGE");
        public final static Property Rising_distance = new Property(14, float.class, "rising_distance", false, "RISING_DISTANCE");
        public final static Property Decline_distance = new Property(15, float.class, "decline_distance", false, "DECLINE_DISTANCE");
        public final static Property ColorMode = new Property(16, String.class, "colorMode", false, "COLOR_MODE");
        public final static Property Temperature = new Property(17, String.class, "temperature", false, "TEMPERATURE");
        public final static Property Bat_soc_consumption = new Property(18, float.class, "bat_soc_consumption", false, "BAT_SOC_CONSUMPTION");
        public final static Property Bat_soc_consumption2 = new Property(19, float.class, "bat_soc_consumption2", false, "BAT_SOC_CONSUMPTION2");
        public final static Property StartBattery = new Property(20, int.class, "startBattery", false, "START_BATTERY");
        /**
         * Kept as an int column rather than a boolean, so any int value stored here reads back
         * unchanged.
         */
        public final static Property HasStartBattery = new Property(21, int.class, "hasStartBattery", false, "HAS_START_BATTERY");
        public final static Property PauseTimestamp = new Property(22, long.class, "pauseTimestamp", false, "PAUSE_TIMESTAMP");
        public final static Property ResumeTimestamp = new Property(23, long.class, "resumeTimestamp", false, "RESUME_TIMESTAMP");
        public final static Property TrackFilePath = new Property(24, String.class, "trackFilePath", false, "TRACK_FILE_PATH");
        public final static Property PointFilePath = new Property(25, String.class, "pointFilePath", false, "POINT_FILE_PATH");
        public final static Property UploadRetryCount = new Property(26, int.class, "uploadRetryCount", false, "UPLOAD_RETRY_COUNT");
        public final static Property RidePointCount = new Property(27, int.class, "ridePointCount", false, "RIDE_POINT_COUNT");
        public final static Property LastElevation = new Property(28, float.class, "lastElevation", false, "LAST_ELEVATION");
    }


    /**
     * Creates the DAO from its DaoConfig alone, with no owning DaoSession.
     */
    public LocalRideTrackPoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also passes the owning DaoSession to AbstractDao.
     */
    public LocalRideTrackPoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS
        // "LOCAL_RIDE_TRACK_PO" (...), so running it on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, because readEntity reads by
        // position. _id is an INTEGER PRIMARY KEY, so an insert that leaves it unbound lets SQLite
        // pick the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_RIDE_TRACK_PO\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TRACK_ID\" TEXT," + // 1: trackId
                "\"RIDE_STATE\" INTEGER NOT NULL ," + // 2: rideState
                "\"SN\" TEXT," + // 3: sn
                "\"LEFT_ANGLE_MAX\" INTEGER NOT NULL ," + // 4: left_angle_max
                "\"RIGHT_ANGLE_MAX\" INTEGER NOT NULL ," + // 5: right_angle_max
                "\"V_MAX\" REAL NOT NULL ," + // 6: v_max
                "\"V_AVE\" REAL NOT NULL ," + // 7: v_ave
                "\"MAX_SLOPE\" INTEGER NOT NULL ," + // 8: maxSlope
                "\"DURATION\" INTEGER NOT NULL ," + // 9: duration
                "\"START_TIME\" INTEGER NOT NULL ," + // 10: start_time
                "\"STOP_TIME\" INTEGER NOT NULL ," + // 11: stop_time
                "\"TOTAL_COAST_TIME\" INTEGER NOT NULL ," + // 12: total_coast_time
                "\"MILEAGE\" REAL NOT NULL ," + // 13: mileage
                "\"RISING_DISTANCE\" REAL NOT NULL ," + // 14: rising_distance
                "\"DECLINE_DISTANCE\" REAL NOT NULL ," + // 15: decline_distance
                "\"COLOR_MODE\" TEXT," + // 16: colorMode
                "\"TEMPERATURE\" TEXT," + // 17: temperature
                "\"BAT_SOC_CONSUMPTION\" REAL NOT NULL ," + // 18: bat_soc_consumption
                "\"BAT_SOC_CONSUMPTION2\" REAL NOT NULL ," + // 19: bat_soc_consumption2
                "\"START_BATTERY\" INTEGER NOT NULL ," + // 20: startBattery
                "\"HAS_START_BATTERY\" INTEGER NOT NULL ," + // 21: hasStartBattery
                "\"PAUSE_TIMESTAMP\" INTEGER NOT NULL ," + // 22: pauseTimestamp
                "\"RESUME_TIMESTAMP\" INTEGER NOT NULL ," + // 23: resumeTimestamp
                "\"TRACK_FILE_PATH\" TEXT," + // 24: trackFilePath
                "\"POINT_FILE_PATH\" TEXT," + // 25: pointFilePath
                "\"UPLOAD_RETRY_COUNT\" INTEGER NOT NULL ," + // 26: uploadRetryCount
                "\"RIDE_POINT_COUNT\" INTEGER NOT NULL ," + // 27: ridePointCount
                "\"LAST_ELEVATION\" REAL NOT NULL );"); // 28: lastElevation
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "LOCAL_RIDE_TRACK_PO"; with false, dropping a
        // missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_RIDE_TRACK_PO\"";
        db.execSQL(sql);
    }

    /**
     * Fills an Android SQLiteStatement with one entity's values in column order. Positions are
     * 1-based, so ordinal n goes to slot n + 1; for example lastElevation, ordinal 28, is bound at
     * 29.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalRideTrackPo entity) {
        // Clearing first matters because null object fields are skipped below. Without it, a
        // reused statement would keep the previous entity's value in that slot instead of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so the INTEGER PRIMARY KEY receives NULL and SQLite
        // assigns a fresh row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String trackId = entity.getTrackId();
        if (trackId != null) {
            stmt.bindString(2, trackId);
        }
        // Primitive getters are bound unconditionally, which keeps every NOT NULL column filled.
        stmt.bindLong(3, entity.getRideState());
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(4, sn);
        }
        stmt.bindLong(5, entity.getLeft_angle_max());
        stmt.bindLong(6, entity.getRight_angle_max());
        // The float is widened to double for binding; for example, 12.5f is stored as the REAL
        // 12.5.
        stmt.bindDouble(7, entity.getV_max());
        stmt.bindDouble(8, entity.getV_ave());
        stmt.bindLong(9, entity.getMaxSlope());
        stmt.bindLong(10, entity.getDuration());
        stmt.bindLong(11, entity.getStart_time());
        stmt.bindLong(12, entity.getStop_time());
        stmt.bindLong(13, entity.getTotal_coast_time());
        stmt.bindDouble(14, entity.getMileage());
        stmt.bindDouble(15, entity.getRising_distance());
        stmt.bindDouble(16, entity.getDecline_distance());
 
        String colorMode = entity.getColorMode();
        if (colorMode != null) {
            stmt.bindString(17, colorMode);
        }
 
        String temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindString(18, temperature);
        }
        stmt.bindDouble(19, entity.getBat_soc_consumption());
        stmt.bindDouble(20, entity.getBat_soc_consumption2());
        // startBattery and hasStartBattery are plain ints bound as longs, so 0 is stored as 0 and
        // never as NULL.
        stmt.bindLong(21, entity.getStartBattery());
        stmt.bindLong(22, entity.getHasStartBattery());
        stmt.bindLong(23, entity.getPauseTimestamp());
        stmt.bindLong(24, entity.getResumeTimestamp());
 
        String trackFilePath = entity.getTrackFilePath();
        if (trackFilePath != null) {
            stmt.bindString(25, trackFilePath);
        }
 
        String pointFilePath = entity.getPointFilePath();
        if (pointFilePath != null) {
            stmt.bindString(26, pointFilePath);
        }
        stmt.bindLong(27, entity.getUploadRetryCount());
        stmt.bindLong(28, entity.getRidePointCount());
        stmt.bindDouble(29, entity.getLastElevation());
    }

    /**
     * Binds exactly the same slots as the SQLiteStatement overload, but through greenDAO's
     * Database wrapper. The two must stay identical, or the stored row would depend on which
     * statement type AbstractDao uses.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalRideTrackPo entity) {
        // Needed for the same reason as in the other overload: skipped null strings must leave
        // their slots NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String trackId = entity.getTrackId();
        if (trackId != null) {
            stmt.bindString(2, trackId);
        }
        stmt.bindLong(3, entity.getRideState());
 
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(4, sn);
        }
        stmt.bindLong(5, entity.getLeft_angle_max());
        stmt.bindLong(6, entity.getRight_angle_max());
        stmt.bindDouble(7, entity.getV_max());
        stmt.bindDouble(8, entity.getV_ave());
        stmt.bindLong(9, entity.getMaxSlope());
        stmt.bindLong(10, entity.getDuration());
        stmt.bindLong(11, entity.getStart_time());
        stmt.bindLong(12, entity.getStop_time());
        stmt.bindLong(13, entity.getTotal_coast_time());
        stmt.bindDouble(14, entity.getMileage());
        stmt.bindDouble(15, entity.getRising_distance());
        stmt.bindDouble(16, entity.getDecline_distance());
 
        String colorMode = entity.getColorMode();
        if (colorMode != null) {
            stmt.bindString(17, colorMode);
        }
 
        String temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindString(18, temperature);
        }
        stmt.bindDouble(19, entity.getBat_soc_consumption());
        stmt.bindDouble(20, entity.getBat_soc_consumption2());
        stmt.bindLong(21, entity.getStartBattery());
        stmt.bindLong(22, entity.getHasStartBattery());
        stmt.bindLong(23, entity.getPauseTimestamp());
        stmt.bindLong(24, entity.getResumeTimestamp());
 
        String trackFilePath = entity.getTrackFilePath();
        if (trackFilePath != null) {
            stmt.bindString(25, trackFilePath);
        }
 
        String pointFilePath = entity.getPointFilePath();
        if (pointFilePath != null) {
            stmt.bindString(26, pointFilePath);
        }
        // The last three slots, 27 to 29, correspond to ordinals 26 to 28 and to the final three
        // CREATE TABLE columns.
        stmt.bindLong(27, entity.getUploadRetryCount());
        stmt.bindLong(28, entity.getRidePointCount());
        stmt.bindDouble(29, entity.getLastElevation());
    }

    /**
     * Reads the primary key from this entity's first column at offset and returns null when that
     * column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalRideTrackPo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset to offset + 28, passing them in Properties order
        // to a constructor whose argument order must match. Offset is the cursor index of this
        // entity's first column, so with offset 3 the id comes from column 3 and lastElevation
        // from column 31. Nullable columns are checked with isNull so that NULL becomes null, and
        // primitive columns are read directly.
        LocalRideTrackPo entity = new LocalRideTrackPo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // trackId
            cursor.getInt(offset + 2), // rideState
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // sn
            cursor.getInt(offset + 4), // left_angle_max
            cursor.getInt(offset + 5), // right_angle_max
            cursor.getFloat(offset + 6), // v_max
            cursor.getFloat(offset + 7), // v_ave
            cursor.getInt(offset + 8), // maxSlope
            cursor.getLong(offset + 9), // duration
            cursor.getLong(offset + 10), // start_time
            cursor.getLong(offset + 11), // stop_time
            cursor.getLong(offset + 12), // total_coast_time
            cursor.getFloat(offset + 13), // mileage
            cursor.getFloat(offset + 14), // rising_distance
            cursor.getFloat(offset + 15), // decline_distance
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // colorMode
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // temperature
            cursor.getFloat(offset + 18), // bat_soc_consumption
            cursor.getFloat(offset + 19), // bat_soc_consumption2
            cursor.getInt(offset + 20), // startBattery
            cursor.getInt(offset + 21), // hasStartBattery
            cursor.getLong(offset + 22), // pauseTimestamp
            cursor.getLong(offset + 23), // resumeTimestamp
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // trackFilePath
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // pointFilePath
            cursor.getInt(offset + 26), // uploadRetryCount
            cursor.getInt(offset + 27), // ridePointCount
            cursor.getFloat(offset + 28) // lastElevation
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalRideTrackPo entity, int offset) {
        // Overwrites every field of an existing entity from the same positions used by the
        // constructor path. Keep both readEntity methods in step whenever a column changes.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTrackId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRideState(cursor.getInt(offset + 2));
        entity.setSn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLeft_angle_max(cursor.getInt(offset + 4));
        entity.setRight_angle_max(cursor.getInt(offset + 5));
        entity.setV_max(cursor.getFloat(offset + 6));
        entity.setV_ave(cursor.getFloat(offset + 7));
        entity.setMaxSlope(cursor.getInt(offset + 8));
        entity.setDuration(cursor.getLong(offset + 9));
        entity.setStart_time(cursor.getLong(offset + 10));
        entity.setStop_time(cursor.getLong(offset + 11));
        entity.setTotal_coast_time(cursor.getLong(offset + 12));
        entity.setMileage(cursor.getFloat(offset + 13));
        entity.setRising_distance(cursor.getFloat(offset + 14));
        entity.setDecline_distance(cursor.getFloat(offset + 15));
        entity.setColorMode(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTemperature(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBat_soc_consumption(cursor.getFloat(offset + 18));
        entity.setBat_soc_consumption2(cursor.getFloat(offset + 19));
        entity.setStartBattery(cursor.getInt(offset + 20));
        entity.setHasStartBattery(cursor.getInt(offset + 21));
        entity.setPauseTimestamp(cursor.getLong(offset + 22));
        entity.setResumeTimestamp(cursor.getLong(offset + 23));
        entity.setTrackFilePath(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPointFilePath(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setUploadRetryCount(cursor.getInt(offset + 26));
        entity.setRidePointCount(cursor.getInt(offset + 27));
        entity.setLastElevation(cursor.getFloat(offset + 28));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LocalRideTrackPo entity, long rowId) {
        // Runs after an insert: the SQLite row id becomes the entity's id, so an entity inserted
        // with a null id reports hasKey true afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalRideTrackPo entity) {
        // Tolerates null: a null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalRideTrackPo entity) {
        // Unlike getKey, this dereferences entity, so callers must pass a non-null one. An entity
        // that has not been inserted yet (id still null) reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that this entity type can be changed through setters, which
        // updateKeyAfterInsert and the in-place readEntity both rely on.
        return true;
    }
    
}
