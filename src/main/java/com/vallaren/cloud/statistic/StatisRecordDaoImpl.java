/*
 * Implements the statistics record DAO directly on SQLite through Room's connection API. Every
 * method runs its work inside DBUtil.performBlocking on the shared RoomDatabase, passing whether
 * the work is read-only and whether it needs a transaction. Reads prepare a statement, bind
 * arguments, find column positions by name, then step through the rows and fill a new StatisRecord
 * for each one. Writes either use the two adapters built in the constructor, which bind an
 * entity's fields to positional parameters, or prepare a one-off DELETE. Each statement this class
 * prepares itself is closed in a finally block, so a failed bind or step does not leave it open.
 */
package com.vallaren.cloud.statistic;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.vallaren.cloud.statistic.bean.StatisRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds one database handle and two reusable adapters; it must be constructed with the
 * RoomDatabase whose statis_record table it reads and writes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class StatisRecordDaoImpl implements StatisRecordDao {
  // Passed to every performBlocking call below and never reassigned, so all operations of one
  // instance share this database.
  private final RoomDatabase __db;

  // Built once in the constructor and reused for each insert; it binds an entity into the INSERT
  // OR REPLACE statement defined with it.
  private final EntityInsertAdapter<StatisRecord> __insertAdapterOfStatisRecord;

  // Binds only an entity's id into a DELETE by id; deleteRecords runs it once for each record in a
  // list.
  private final EntityDeleteOrUpdateAdapter<StatisRecord> __deleteAdapterOfStatisRecord;

  public StatisRecordDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfStatisRecord = new EntityInsertAdapter<StatisRecord>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final StatisRecord entity) {
        // Bind positions 1 to 12 must follow the column order in createQuery below; moving a
        // column in one place without the other writes values into the wrong columns.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          // getId yields a Long, and the null check above ensures it is never null when it is
          // unboxed for bindLong here.
          statement.bindLong(1, entity.getId());
        }
        // Each nullable text field gets its own null branch, so a missing value is stored as SQL
        // NULL rather than handed to bindText.
        if (entity.getTy() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTy());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUrl());
        }
        if (entity.getVid() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getVid());
        }
        if (entity.getRf() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getRf());
        }
        if (entity.getSid() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getSid());
        }
        if (entity.getC1() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getC1());
        }
        if (entity.getC2() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getC2());
        }
        if (entity.getC3() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getC3());
        }
        if (entity.getC4() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getC4());
        }
        if (entity.getUid() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getUid());
        }
        // time has no null branch; it is read back the same way in every query, as a plain long
        // through getLong.
        statement.bindLong(12, entity.getTime());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // Twelve placeholders, matched in order to the bind positions above. Under OR REPLACE,
        // SQLite deletes a row that conflicts on a unique key and then inserts the new one,
        // instead of failing.
        return "INSERT OR REPLACE INTO `statis_record` (`id`,`ty`,`url`,`vid`,`rf`,`sid`,`c1`,`c2`,`c3`,`c4`,`uid`,`time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfStatisRecord = new EntityDeleteOrUpdateAdapter<StatisRecord>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, final StatisRecord entity) {
        // A record whose id is null binds NULL, and because `id = NULL` is never true in SQL, such
        // a record matches and deletes no row.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `statis_record` WHERE `id` = ?";
      }
    };
  }

  @Override
  public long insert(final StatisRecord record) {
    // Runs as a write (not read-only) inside a transaction; insertAndReturnId returns the row id
    // SQLite reports for the inserted row.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return __insertAdapterOfStatisRecord.insertAndReturnId(_connection, record);
    });
  }

  @Override
  public List<StatisRecord> queryAfterId(final long startId, final int counts) {
    // startId is bound at position 1 and counts at 2. Example: startId 100 and counts 50 return at
    // most 50 rows, all with id greater than 100.
    final String _sql = "SELECT * FROM statis_record WHERE id > ? LIMIT ?";
    // Read-only work with no transaction; the lambda's list becomes the method's return value.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, startId);
        _argIndex = 2;
        // counts is widened to long for bindLong. In SQLite a negative LIMIT means no upper bound,
        // so a negative counts returns every row above startId.
        _stmt.bindLong(_argIndex, counts);
        // Column positions are found by name once, before the loop, so the mapping does not depend
        // on the table's column order; a missing column throws instead of reading the wrong slot.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ty");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfVid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vid");
        final int _columnIndexOfRf = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rf");
        final int _columnIndexOfSid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sid");
        final int _columnIndexOfC1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c1");
        final int _columnIndexOfC2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c2");
        final int _columnIndexOfC3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c3");
        final int _columnIndexOfC4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c4");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final List<StatisRecord> _result = new ArrayList<StatisRecord>();
        // step returns false once the rows run out, so a query that matches nothing yields an
        // empty list, never null.
        while (_stmt.step()) {
          final StatisRecord _item;
          final Long _tmpId;
          // A NULL id becomes a null Long, not 0, so callers can tell a missing id apart from a
          // real one.
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          // Each row gets a fresh object built with the no-argument constructor and filled column
          // by column through setters.
          _item = new StatisRecord();
          _item.setId(_tmpId);
          final String _tmpTy;
          if (_stmt.isNull(_columnIndexOfTy)) {
            _tmpTy = null;
          } else {
            _tmpTy = _stmt.getText(_columnIndexOfTy);
          }
          _item.setTy(_tmpTy);
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          _item.setUrl(_tmpUrl);
          final String _tmpVid;
          if (_stmt.isNull(_columnIndexOfVid)) {
            _tmpVid = null;
          } else {
            _tmpVid = _stmt.getText(_columnIndexOfVid);
          }
          _item.setVid(_tmpVid);
          final String _tmpRf;
          if (_stmt.isNull(_columnIndexOfRf)) {
            _tmpRf = null;
          } else {
            _tmpRf = _stmt.getText(_columnIndexOfRf);
          }
          _item.setRf(_tmpRf);
          final String _tmpSid;
          if (_stmt.isNull(_columnIndexOfSid)) {
            _tmpSid = null;
          } else {
            _tmpSid = _stmt.getText(_columnIndexOfSid);
          }
          _item.setSid(_tmpSid);
          final String _tmpC1;
          if (_stmt.isNull(_columnIndexOfC1)) {
            _tmpC1 = null;
          } else {
            _tmpC1 = _stmt.getText(_columnIndexOfC1);
          }
          _item.setC1(_tmpC1);
          final String _tmpC2;
          if (_stmt.isNull(_columnIndexOfC2)) {
            _tmpC2 = null;
          } else {
            _tmpC2 = _stmt.getText(_columnIndexOfC2);
          }
          _item.setC2(_tmpC2);
          final String _tmpC3;
          if (_stmt.isNull(_columnIndexOfC3)) {
            _tmpC3 = null;
          } else {
            _tmpC3 = _stmt.getText(_columnIndexOfC3);
          }
          _item.setC3(_tmpC3);
          final String _tmpC4;
          if (_stmt.isNull(_columnIndexOfC4)) {
            _tmpC4 = null;
          } else {
            _tmpC4 = _stmt.getText(_columnIndexOfC4);
          }
          _item.setC4(_tmpC4);
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          _item.setUid(_tmpUid);
          final long _tmpTime;
          // time is read with no null check, matching the non-null long that insert binds at
          // position 12.
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          _item.setTime(_tmpTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        // The finally block closes the statement even when a bind, a column lookup or step throws.
        _stmt.close();
      }
    });
  }

  @Override
  public List<StatisRecord> getAll() {
    // Has no parameters to bind, and the whole table is loaded into one list in memory.
    final String _sql = "SELECT * FROM statis_record";
    // Same read-only, non-transactional mode as the other queries.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ty");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfVid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vid");
        final int _columnIndexOfRf = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rf");
        final int _columnIndexOfSid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sid");
        final int _columnIndexOfC1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c1");
        final int _columnIndexOfC2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c2");
        final int _columnIndexOfC3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c3");
        final int _columnIndexOfC4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c4");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final List<StatisRecord> _result = new ArrayList<StatisRecord>();
        // The row mapping here repeats the one in queryAfterId and queryLimit, so any column
        // change must be made in all three and in the insert binding.
        while (_stmt.step()) {
          final StatisRecord _item;
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _item = new StatisRecord();
          _item.setId(_tmpId);
          final String _tmpTy;
          if (_stmt.isNull(_columnIndexOfTy)) {
            _tmpTy = null;
          } else {
            _tmpTy = _stmt.getText(_columnIndexOfTy);
          }
          _item.setTy(_tmpTy);
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          _item.setUrl(_tmpUrl);
          final String _tmpVid;
          if (_stmt.isNull(_columnIndexOfVid)) {
            _tmpVid = null;
          } else {
            _tmpVid = _stmt.getText(_columnIndexOfVid);
          }
          _item.setVid(_tmpVid);
          final String _tmpRf;
          if (_stmt.isNull(_columnIndexOfRf)) {
            _tmpRf = null;
          } else {
            _tmpRf = _stmt.getText(_columnIndexOfRf);
          }
          _item.setRf(_tmpRf);
          final String _tmpSid;
          if (_stmt.isNull(_columnIndexOfSid)) {
            _tmpSid = null;
          } else {
            _tmpSid = _stmt.getText(_columnIndexOfSid);
          }
          _item.setSid(_tmpSid);
          final String _tmpC1;
          if (_stmt.isNull(_columnIndexOfC1)) {
            _tmpC1 = null;
          } else {
            _tmpC1 = _stmt.getText(_columnIndexOfC1);
          }
          _item.setC1(_tmpC1);
          final String _tmpC2;
          if (_stmt.isNull(_columnIndexOfC2)) {
            _tmpC2 = null;
          } else {
            _tmpC2 = _stmt.getText(_columnIndexOfC2);
          }
          _item.setC2(_tmpC2);
          final String _tmpC3;
          if (_stmt.isNull(_columnIndexOfC3)) {
            _tmpC3 = null;
          } else {
            _tmpC3 = _stmt.getText(_columnIndexOfC3);
          }
          _item.setC3(_tmpC3);
          final String _tmpC4;
          if (_stmt.isNull(_columnIndexOfC4)) {
            _tmpC4 = null;
          } else {
            _tmpC4 = _stmt.getText(_columnIndexOfC4);
          }
          _item.setC4(_tmpC4);
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          _item.setUid(_tmpUid);
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          _item.setTime(_tmpTime);
          _result.add(_item);
        }
        // An empty table yields an empty list.
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<StatisRecord> queryLimit(final int counts) {
    // One placeholder for counts. Example: counts 20 returns up to 20 rows, and fewer if the table
    // holds less.
    final String _sql = "SELECT * FROM statis_record LIMIT ?";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // As in queryAfterId, a negative counts lifts the limit and returns the whole table.
        _stmt.bindLong(_argIndex, counts);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTy = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ty");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfVid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "vid");
        final int _columnIndexOfRf = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rf");
        final int _columnIndexOfSid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sid");
        final int _columnIndexOfC1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c1");
        final int _columnIndexOfC2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c2");
        final int _columnIndexOfC3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c3");
        final int _columnIndexOfC4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "c4");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final List<StatisRecord> _result = new ArrayList<StatisRecord>();
        // The loop and mapping match the other two read methods.
        while (_stmt.step()) {
          final StatisRecord _item;
          final Long _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId);
          }
          _item = new StatisRecord();
          _item.setId(_tmpId);
          final String _tmpTy;
          if (_stmt.isNull(_columnIndexOfTy)) {
            _tmpTy = null;
          } else {
            _tmpTy = _stmt.getText(_columnIndexOfTy);
          }
          _item.setTy(_tmpTy);
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          _item.setUrl(_tmpUrl);
          final String _tmpVid;
          if (_stmt.isNull(_columnIndexOfVid)) {
            _tmpVid = null;
          } else {
            _tmpVid = _stmt.getText(_columnIndexOfVid);
          }
          _item.setVid(_tmpVid);
          final String _tmpRf;
          if (_stmt.isNull(_columnIndexOfRf)) {
            _tmpRf = null;
          } else {
            _tmpRf = _stmt.getText(_columnIndexOfRf);
          }
          _item.setRf(_tmpRf);
          final String _tmpSid;
          if (_stmt.isNull(_columnIndexOfSid)) {
            _tmpSid = null;
          } else {
            _tmpSid = _stmt.getText(_columnIndexOfSid);
          }
          _item.setSid(_tmpSid);
          final String _tmpC1;
          if (_stmt.isNull(_columnIndexOfC1)) {
            _tmpC1 = null;
          } else {
            _tmpC1 = _stmt.getText(_columnIndexOfC1);
          }
          _item.setC1(_tmpC1);
          final String _tmpC2;
          if (_stmt.isNull(_columnIndexOfC2)) {
            _tmpC2 = null;
          } else {
            _tmpC2 = _stmt.getText(_columnIndexOfC2);
          }
          _item.setC2(_tmpC2);
          final String _tmpC3;
          if (_stmt.isNull(_columnIndexOfC3)) {
            _tmpC3 = null;
          } else {
            _tmpC3 = _stmt.getText(_columnIndexOfC3);
          }
          _item.setC3(_tmpC3);
          final String _tmpC4;
          if (_stmt.isNull(_columnIndexOfC4)) {
            _tmpC4 = null;
          } else {
            _tmpC4 = _stmt.getText(_columnIndexOfC4);
          }
          _item.setC4(_tmpC4);
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          _item.setUid(_tmpUid);
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          _item.setTime(_tmpTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteUpToId(final long id) {
    // Removes every row whose id is at or below the argument. Example: with rows 148, 150 and 152,
    // id 150 removes 148 and 150 and keeps 152.
    final String _sql = "DELETE FROM statis_record WHERE id <= ?";
    // Runs as a write inside a transaction; the lambda returns null, so the caller is not told how
    // many rows were removed.
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // A single step runs the DELETE; it yields no result rows, so nothing is left to read.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public void deleteRecords(final List<? extends StatisRecord> records) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // handleMultiple binds and runs the id-based DELETE for each record, all inside this one
      // transaction; an empty list runs no statement.
      __deleteAdapterOfStatisRecord.handleMultiple(_connection, records);
      return null;
    });
  }

  @Override
  public void deleteById(final long id) {
    // Matches at most the rows whose id equals the argument; an id with no row deletes nothing and
    // raises no error.
    final String _sql = "DELETE FROM statis_record WHERE id = ? ";
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        // One step executes the delete; as with deleteUpToId, no row count reaches the caller.
        _stmt.step();
        return null;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the shared immutable empty list from Collections, so any attempt to add to it throws
  // UnsupportedOperationException.
  @NonNull
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
