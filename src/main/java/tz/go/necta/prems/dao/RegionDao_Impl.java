/*
 * Implements the region reads and writes over a RoomDatabase. Three adapters built once in the
 * constructor hold the insert-or-ignore, insert-or-replace and update statements, and each write
 * method wraps its adapter call in a transaction. insertOrUpdate wraps the parent's sequence of
 * insertAll, getRegionByRemoteId and update in one outer transaction. Single-row reads acquire a
 * pooled RoomSQLiteQuery, map the cursor into a Region column by column, then close the cursor and
 * release the statement. getAll instead keeps its statement for the life of the returned LiveData
 * and recomputes the list whenever the regions table is invalidated.
 */
package tz.go.necta.prems.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import tz.go.necta.prems.model.Region;

/**
 * Room-style implementation of RegionDao over the regions table. Each write runs in its own
 * transaction.
 */
@SuppressWarnings("unchecked")
public final class RegionDao_Impl extends RegionDao {
  /**
   * Every query and transaction in this class goes through this one database, and all three
   * adapters are bound to it in the constructor.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Region> __insertionAdapterOfRegion;

  /**
   * Writes the same six columns with the same binding as the adapter above; only the conflict
   * clause differs.
   */
  private final EntityInsertionAdapter<Region> __insertionAdapterOfRegion_1;

  private final EntityDeletionOrUpdateAdapter<Region> __updateAdapterOfRegion;

  public RegionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Used by insertAll. A row whose remote_id is already stored is skipped, and its slot in the
    // returned id list is -1.
    this.__insertionAdapterOfRegion = new EntityInsertionAdapter<Region>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an entity not yet saved writes NULL into id
        // rather than 0.
        return "INSERT OR IGNORE INTO `regions`(`id`,`remote_id`,`number`,`name`,`created`,`modified`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Region value) {
        // Parameter numbers follow the column list of createQuery: id, remote_id, number, name,
        // created, modified. bindString does not take null, so each text field branches to
        // bindNull.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        if (value.getNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNumber());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModified());
        }
      }
    };
    // Used by insert. A row whose remote_id is already stored replaces it.
    this.__insertionAdapterOfRegion_1 = new EntityInsertionAdapter<Region>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `regions`(`id`,`remote_id`,`number`,`name`,`created`,`modified`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Region value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        if (value.getNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNumber());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModified());
        }
      }
    };
    // Matches on the local id, so each entity must carry the id of its stored row.
    this.__updateAdapterOfRegion = new EntityDeletionOrUpdateAdapter<Region>(__db) {
      @Override
      public String createQuery() {
        // The seven parameters are the six SET columns followed by the WHERE id. OR ABORT makes a
        // constraint failure throw, which leaves update's transaction unmarked, so it rolls back.
        return "UPDATE OR ABORT `regions` SET `id` = ?,`remote_id` = ?,`number` = ?,`name` = ?,`created` = ?,`modified` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Region value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        if (value.getNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNumber());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getCreated() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getModified());
        }
        // The same id fills both SET id and WHERE id. For a region with id 4 the statement reads
        // SET id = 4 ... WHERE id = 4, so the key never changes. An id that matches no row updates
        // nothing.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public List<Long> insertAll(List<Region> regions) {
    // setTransactionSuccessful is reached only if the batch insert returns without throwing.
    // endTransaction in finally then commits, or rolls back every row of the batch.
    __db.beginTransaction();
    try {
      // The list holds one id per input region, in input order.
      List<Long> _result = __insertionAdapterOfRegion.insertAndReturnIdsList(regions);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(Region region) {
    // Uses the same commit-or-roll-back pattern as insertAll, for a single row.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfRegion_1.insertAndReturnId(region);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<Region> regions) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the update statement once per region inside this transaction, so one
      // failure rolls back the whole list. An empty list changes nothing.
      __updateAdapterOfRegion.handleMultiple(regions);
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
  public void insertOrUpdate(List<Region> regions) {
    // insertAll and update begin their own transactions inside this one. These nested calls join
    // the outer transaction, which is marked successful only after the whole super call returns.
    __db.beginTransaction();
    try {
      super.insertOrUpdate(regions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<Region>> getAll() {
    final String _sql = "SELECT * FROM regions";
    // The statement is acquired once and reused by every recompute, so it is released in finalize
    // rather than after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<Region>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Region> compute() {
        // The observer is registered on the first compute only, and as a weak observer it does not
        // keep this LiveData alive. A write to regions calls invalidate, which runs compute again
        // on the query executor.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("regions") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Each column index is looked up by name and throws if the column is absent, so the
          // mapping does not depend on the table's column order.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
          final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
          // The list is sized to the row count so it does not grow while it is filled.
          final List<Region> _result = new ArrayList<Region>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Region _item;
            _item = new Region();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            _item.setRemoteId(_tmpRemoteId);
            final String _tmpNumber;
            // A NULL text column comes back as null, which matches the null branches in the
            // binders.
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            _item.setNumber(_tmpNumber);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpCreated;
            _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
            _item.setCreated(_tmpCreated);
            final String _tmpModified;
            _tmpModified = _cursor.getString(_cursorIndexOfModified);
            _item.setModified(_tmpModified);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each compute, even if mapping throws, while the statement
          // stays open for the next recompute.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public Region getRegionByRemoteId(int remoteId) {
    final String _sql = "SELECT * FROM regions WHERE remote_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // remoteId is the only bound argument. LIMIT 1 means at most one row is mapped, even if
    // several rows share the id.
    _statement.bindLong(_argIndex, remoteId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final Region _result;
      if(_cursor.moveToFirst()) {
        _result = new Region();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpRemoteId;
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        _result.setRemoteId(_tmpRemoteId);
        final String _tmpNumber;
        _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
        _result.setNumber(_tmpNumber);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _result.setCreated(_tmpCreated);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        _result.setModified(_tmpModified);
      } else {
        // No match yields null. The parent's insertOrUpdate calls this only for rows the insert
        // ignored, where a stored row is expected.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike in getAll, this statement is used only once, so it is returned to the pool here.
      _statement.release();
    }
  }

  @Override
  public String lastSync() {
    // MAX compares modified as text, so the format must sort chronologically. It is null when
    // the table is empty.
    final String _sql = "SELECT MAX(modified) AS last_sync FROM regions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // An aggregate without GROUP BY yields one row even on an empty table, so this branch is
      // normally taken. The else branch only covers a cursor with no rows.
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
