/*
 * Room's concrete database for the drafts. It creates publish_draft on first open, checks on every
 * open that the table on disk has the expected columns, and hands out one DraftDao_Impl built
 * lazily under a lock. The invalidation tracker covers publish_draft alone, which is what lets the
 * DAO's paging source reload after a change. No migrations or auto-migrations are declared.
 */
package com.vallaren.cloud.modules.community.room;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database of the community drafts: one table, publish_draft, at schema version 3.
 */
public final class NiuRoomDatabase_Impl extends NiuRoomDatabase {
  /**
   * volatile lets the unlocked first check in draftDao see a DAO built by another thread.
   */
  private volatile DraftDao _draftDao;

  @Override
  public void clearAllTables() {
    // Deletes every draft row; false matches the schema having no foreign keys.
    super.performClear(false, "publish_draft");
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because there are no FTS shadow tables and no views to map onto
    // publish_draft.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "publish_draft");
  }

  /**
   * Double-checked locking: once the DAO exists it is returned without the lock, and the second
   * check inside synchronized keeps two threads from each building one.
   */
  @Override
  public DraftDao draftDao() {
    if (_draftDao != null) {
      return _draftDao;
    } else {
      synchronized(this) {
        if(_draftDao == null) {
          _draftDao = new DraftDao_Impl(this);
        }
        return _draftDao;
      }
    }
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations, so the list is empty and each call gets a new one.
    return new ArrayList<Migration>();
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The converters are built by the DAO itself, so none has to be provided to the builder.
    _typeConvertersMap.put(DraftDao.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 3 with the same identity hash given twice; Room compares the hash stored in
    // room_master_table with it when the database opens.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(3, "3fdaab75587eb5293dc57db2d9a8960f", "3fdaab75587eb5293dc57db2d9a8960f") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Column types and NOT NULL flags here must agree with onValidateSchema and with
        // DraftDao_Impl's binds. AUTOINCREMENT keeps the ids of deleted drafts from being handed
        // out again.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `publish_draft` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `time` INTEGER NOT NULL, `artDetId` INTEGER NOT NULL, `coverImage` TEXT, `content` TEXT NOT NULL, `medias` TEXT NOT NULL, `articleDetailBean` TEXT, `topicBeans` TEXT NOT NULL, `group_id` INTEGER NOT NULL, `group_name` TEXT NOT NULL, `activityTimeStart` TEXT, `activityTimeEnd` TEXT, `activityAddress` TEXT, `activityPerson` TEXT)");
        // Room's own bookkeeping table, created next to the data table.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row holding this schema's hash, even if creation runs
        // again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3fdaab75587eb5293dc57db2d9a8960f')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the data table is dropped here; room_master_table is left to Room.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `publish_draft`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts the invalidation tracker on every open, which the paging source's observer
        // depends on to hear about writes.
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes FTS sync triggers before a migration runs; with no FTS tables there are none to
        // remove.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Builds the expected description of publish_draft and compares it with the one read from
      // disk. Any difference fails the open, and both descriptions go into the message.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(15);
        // Arguments: name, type, NOT NULL, primary-key position (1 for id, 0 for every other
        // column), default value and origin.
        _columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("artDetId", new TableInfo.Column("artDetId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // coverImage passes false for NOT NULL, matching the nullable TEXT column and the null
        // bind in DraftDao_Impl.
        _columns.put("coverImage", new TableInfo.Column("coverImage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("content", new TableInfo.Column("content", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("medias", new TableInfo.Column("medias", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("articleDetailBean", new TableInfo.Column("articleDetailBean", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("topicBeans", new TableInfo.Column("topicBeans", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("group_id", new TableInfo.Column("group_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("group_name", new TableInfo.Column("group_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("activityTimeStart", new TableInfo.Column("activityTimeStart", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("activityTimeEnd", new TableInfo.Column("activityTimeEnd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("activityAddress", new TableInfo.Column("activityAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("activityPerson", new TableInfo.Column("activityPerson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected table has no foreign keys and no indices.
        final TableInfo _info = new TableInfo("publish_draft", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the columns of publish_draft as they actually exist on disk.
        final TableInfo _existing = TableInfo.read(connection, "publish_draft");
        if (!_info.equals(_existing)) {
          return new RoomOpenDelegate.ValidationResult(false, "publish_draft(com.vallaren.cloud.modules.community.bbs.bean.PublishBean).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        // A match lets the open go on.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }
}
