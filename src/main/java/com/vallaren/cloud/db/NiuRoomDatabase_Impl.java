/*
 * Room's implementation of NiuRoomDatabase, backed by a single statis_record table. It creates the
 * DAO lazily, tells the invalidation tracker which table to watch, and declares no auto
 * migrations. It also builds the open delegate that creates, drops and validates the schema at
 * version 5. Room calls the delegate when opening. Validation compares the table as read from the
 * database against the expected column set and reports any mismatch instead of continuing.
 */
package com.vallaren.cloud.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.vallaren.cloud.statistic.StatisRecordDao;
import com.vallaren.cloud.statistic.StatisRecordDaoImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NiuRoomDatabase_Impl extends NiuRoomDatabase {
  /**
   * volatile so the unlocked read in getStatisRecordDao sees a fully built DAO.
   */
  private volatile StatisRecordDao _statisRecordDao;

  @Override
  public void clearAllTables() {
    // statis_record is the only table, so this empties all of the database's data.
    super.performClear(false, "statis_record");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables or views, so both maps are empty and only statis_record is
    // watched for changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "statis_record");
  }

  @Override
  public StatisRecordDao getStatisRecordDao() {
    // Once the DAO is built, this path returns without locking. The synchronized block rechecks,
    // so concurrent first calls still create only one DAO.
    if (_statisRecordDao != null) {
      return _statisRecordDao;
    } else {
      synchronized(this) {
        if(_statisRecordDao == null) {
          _statisRecordDao = new StatisRecordDaoImpl(this);
        }
        return _statisRecordDao;
      }
    }
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The list is empty because no automatic migrations are declared; the required spec set below
    // is empty for the same reason.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so its entry is an empty list.
    _typeConvertersMap.put(StatisRecordDao.class, StatisRecordDaoImpl.emptyClassList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // The arguments are the schema version followed by the identity hash and the legacy identity
    // hash that Room checks against the stored hash.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(5, "54857ee4c66e963d0deeb1c3b5aad2af", "641fd97787d7d4fcd52c7d1b56f32e9e") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // id is an autoincrement primary key and time must be non-null; every other column is
        // nullable text.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `statis_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `ty` TEXT, `url` TEXT, `vid` TEXT, `rf` TEXT, `sid` TEXT, `c1` TEXT, `c2` TEXT, `c3` TEXT, `c4` TEXT, `uid` TEXT, `time` INTEGER NOT NULL)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the same identity hash given to the delegate, so a later open can tell whether
        // the schema changed. INSERT OR REPLACE keeps a single row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '54857ee4c66e963d0deeb1c3b5aad2af')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `statis_record`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Lets the invalidation tracker set up its change tracking on each connection that is
        // opened.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // The expected shape must mirror createAllTables: id has primary key position 1 and time
        // is the only not-null column. A change to one without the other fails validation.
        final HashMap<String, TableInfo.Column> _columnsStatisRecord = new HashMap<String, TableInfo.Column>(12);
        _columnsStatisRecord.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisRecord.put("ty", new TableInfo.Column("ty", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisRecord.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisRecord.put("vid", new TableInfo.Column("vid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisRecord.put("rf", new TableInfo.Column("rf", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisRecord.put("sid", new TableInfo.Column("sid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisRecord.put("c1", new TableInfo.Column("c1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisRecord.put("c2", new TableInfo.Column("c2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisRecord.put("c3", new TableInfo.Column("c3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisRecord.put("c4", new TableInfo.Column("c4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisRecord.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStatisRecord.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStatisRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStatisRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStatisRecord = new TableInfo("statis_record", _columnsStatisRecord, _foreignKeysStatisRecord, _indicesStatisRecord);
        final TableInfo _existingStatisRecord = TableInfo.read(connection, "statis_record");
        // TableInfo equality covers columns, foreign keys and indices. On a mismatch, the message
        // prints both the expected and the found shapes so the difference can be read.
        if (!_infoStatisRecord.equals(_existingStatisRecord)) {
          return new RoomOpenDelegate.ValidationResult(false, "statis_record(com.vallaren.cloud.statistic.bean.StatisRecord).\n"
                  + " Expected:\n" + _infoStatisRecord + "\n"
                  + " Found:\n" + _existingStatisRecord);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }
}
