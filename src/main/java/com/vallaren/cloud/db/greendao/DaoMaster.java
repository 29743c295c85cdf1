package com.vallaren.cloud.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 26): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes the open helper upgrade existing databases; with
     * DropTablesOpenHelper that deletes every stored row.
     */
    public static final int SCHEMA_VERSION = 26;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Keep this list in step with dropAllTables and the registerDaoClass calls, since
        // DaoSession looks each DAO up by class.
        LocationCacheVoDao.createTable(db, ifNotExists);
        LocalRideTrackPoDao.createTable(db, ifNotExists);
        GoTrackPoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        LocationCacheVoDao.dropTable(db, ifExists);
        LocalRideTrackPoDao.dropTable(db, ifExists);
        GoTrackPoDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all tables on upgrade!
     */
    public static class DropTablesOpenHelper extends CreateTablesOpenHelper {
        public DropTablesOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so a table that an older schema never had does not make the drop
            // throw; all rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }

        public DropTablesOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
    }

    /**
     * Opens every database at SCHEMA_VERSION and defines no onUpgrade of its own.
     */
    public static abstract class CreateTablesOpenHelper extends DatabaseOpenHelper {
        public CreateTablesOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Creates without IF NOT EXISTS, so a table that is already present makes this throw.
            createAllTables(db, false);
        }

        public CreateTablesOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
    }

    /** Creates a new {@link DaoMaster}. */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /** Creates a new {@link DaoMaster}. */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO that DaoSession clones a config for must be registered here, or its map lookup
        // returns null.
        registerDaoClass(LocationCacheVoDao.class);
        registerDaoClass(LocalRideTrackPoDao.class);
        registerDaoClass(GoTrackPoDao.class);
    }

    /** Creates a {@link DaoSession} with the session identity scope. */
    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /** Creates a {@link DaoSession} with the given identity scope type. */
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Opens the database with a helper that drops all tables on upgrade and returns a new session. */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new helper and master; any schema version change wipes the stored
        // data.
        Database db = new DropTablesOpenHelper(context, name).getWritableDb();
        DaoMaster master = new DaoMaster(db);
        return master.newSession();
    }

}
