/*
 * Implements the school writes and lookups over a RoomDatabase. Two adapters are built in the
 * constructor: an insert-or-ignore for insertAll and an update keyed on the local id.
 * insertOrUpdate wraps the parent's sequence of insertAll, getSchool and update in one outer
 * transaction, so the batch is written whole or not at all. getSchool and lastSync each acquire a
 * pooled statement and read at most one row, then close the cursor and release the statement
 * before returning.
 */
package tz.go.necta.prems.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import tz.go.necta.prems.model.School;

/**
 * Room-style implementation of SchoolDao over the schools table. Each write runs in its own
 * transaction.
 */
@SuppressWarnings("unchecked")
public final class SchoolDao_Impl extends SchoolDao {
  /**
   * All queries and transactions here use this one database, and both adapters are bound to it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<School> __insertionAdapterOfSchool;

  private final EntityDeletionOrUpdateAdapter<School> __updateAdapterOfSchool;

  public SchoolDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Used by insertAll. A row whose remote_id is already stored is skipped, and its slot in the
    // returned id list is -1.
    this.__insertionAdapterOfSchool = new EntityInsertionAdapter<School>(__db) {
      @Override
      public String createQuery() {
        // A bound id of 0 becomes NULL through nullif, so a new school does not write 0 into id.
        // district_id and remote_id are bound as longs and have no null branch.
        return "INSERT OR IGNORE INTO `schools`(`id`,`district_id`,`remote_id`,`name`,`number`,`ownership`,`created`,`modified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, School value) {
        // Parameters 1 to 8 follow the column list of createQuery: id, district_id, remote_id,
        // name, number, ownership, created, modified. Text fields take bindNull when they are
        // null, because bindString does not take null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDistrictId());
        stmt.bindLong(3, value.getRemoteId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNumber());
        }
        if (value.getOwnership() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOwnership());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModified());
        }
      }
    };
    // Matches on the local id, so each entity must carry the id of its stored row.
    this.__updateAdapterOfSchool = new EntityDeletionOrUpdateAdapter<School>(__db) {
      @Override
      public String createQuery() {
        // There are nine parameters: the eight SET columns, then the WHERE id. OR ABORT makes a
        // constraint failure throw, so update's transaction ends without being marked successful
        // and rolls back.
        return "UPDATE OR ABORT `schools` SET `id` = ?,`district_id` = ?,`remote_id` = ?,`name` = ?,`number` = ?,`ownership` = ?,`created` = ?,`modified` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, School value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getDistrictId());
        stmt.bindLong(3, value.getRemoteId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getNumber());
        }
        if (value.getOwnership() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getOwnership());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModified());
        }
        // Parameter 9 repeats the id from parameter 1. A school with id 12 updates only the row
        // WHERE id = 12 and keeps that key, while an id with no row changes nothing.
        stmt.bindLong(9, value.getId());
      }
    };
  }

  @Override
  public List<Long> insertAll(List<School> schools) {
    // The success mark is set only after the whole batch has been inserted. If any row throws,
    // endTransaction in finally rolls back all of them.
    __db.beginTransaction();
    try {
      List<Long> _result = __insertionAdapterOfSchool.insertAndReturnIdsList(schools);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<School> schools) {
    __db.beginTransaction();
    try {
      // The statement runs once per school, all within this transaction. An empty list runs
      // nothing and commits an empty transaction.
      __updateAdapterOfSchool.handleMultiple(schools);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent logic in one transaction, so its inserts and follow-up updates commit or roll
   * back together.
   */
  @Override
  public void insertOrUpdate(List<School> schools) {
    __db.beginTransaction();
    try {
      // The parent's inserts and updates run inside this transaction, and the nested transactions
      // of insertAll and update join it. If anything throws, nothing is committed.
      super.insertOrUpdate(schools);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public School getSchool(int remoteId) {
    // Returns null when the school has not been synced yet.
    final String _sql = "SELECT * FROM schools WHERE remote_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // remoteId is the only argument, and LIMIT 1 caps the result at one row.
    _statement.bindLong(_argIndex, remoteId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      // Each column index is looked up by name and throws if the column is absent, so the mapping
      // does not depend on the table's column order.
      final int _cursorIndexOfDistrictId = _cursor.getColumnIndexOrThrow("district_id");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfOwnership = _cursor.getColumnIndexOrThrow("ownership");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final School _result;
      if(_cursor.moveToFirst()) {
        _result = new School();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpDistrictId;
        _tmpDistrictId = _cursor.getInt(_cursorIndexOfDistrictId);
        _result.setDistrictId(_tmpDistrictId);
        final int _tmpRemoteId;
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        _result.setRemoteId(_tmpRemoteId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _result.setNumber(_tmpNumber);
        final String _tmpOwnership;
        _tmpOwnership = _cursor.getString(_cursorIndexOfOwnership);
        _result.setOwnership(_tmpOwnership);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _result.setCreated(_tmpCreated);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        _result.setModified(_tmpModified);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The cursor closes and the statement goes back to the pool even when mapping throws.
      _statement.release();
    }
  }

  @Override
  public String lastSync() {
    // MAX compares modified as text, so the format must sort chronologically. It is null when
    // the table is empty.
    final String _sql = "SELECT MAX(modified) AS last_sync FROM schools";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // MAX without GROUP BY yields one row even on an empty table, so the first row is read. The
      // else branch covers only a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
