/*
 * Creates and migrates the greenDAO schema for the database that DbManager opens. A downgrade
 * drops every table and recreates them. An upgrade either wipes everything for old versions or
 * drops only selected tables. Both paths end in onCreate, which creates whatever tables are
 * missing.
 */
package com.vallaren.cloud.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.vallaren.cloud.db.greendao.DaoMaster;
import com.vallaren.cloud.db.greendao.GoTrackPoDao;
import com.vallaren.cloud.db.greendao.LocalRideTrackPoDao;
import com.vallaren.log.NiuLog;

import org.greenrobot.greendao.database.Database;

class DbOpenHelper extends DaoMaster.CreateTablesOpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    public DbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        NiuLog.info("greenDAO", "DbOpenHelper, Downgrade schema from version " + oldVersion + " to " + newVersion);
        // wrap turns the platform SQLiteDatabase into greenDAO's Database, so the generated
        // dropAllTables can run on it.
        DaoMaster.dropAllTables(wrap(db), true);
        onCreate(db);
    }

    @Override
    public void onCreate(final Database db) {
        NiuLog.info("greenDAO", "Creating tables for schema version 26");
        DaoMaster.createAllTables(db, true);
    }

    @Override
    public void onUpgrade(final Database db, int oldVersion, int newVersion) {
        NiuLog.info("greenDAO", "DbOpenHelper, Upgrading schema from version " + oldVersion + " to " + newVersion);
        // Worked cases: from 15, every table is dropped; from 19, GoTrackPo and LocalRideTrackPo
        // are dropped; from 20, only LocalRideTrackPo is dropped; from 24, nothing is dropped.
        if (oldVersion <= 15) {
            NiuLog.warn("greenDAO", "by dropping all tables");
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
            return;
        }

        // 从19版本升级时丢弃GoTrackPo表
        if (oldVersion == 19) {
            GoTrackPoDao.dropTable(db, true);
        }

        // 低于23版本时丢弃LocalRideTrackPo表
        if (oldVersion < 23) {
            LocalRideTrackPoDao.dropTable(db, true);
        }

        // Creation passes true, so only missing tables are added, and tables not dropped above
        // keep their rows.
        onCreate(db);
    }

}
