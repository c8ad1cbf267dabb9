/*
 * Maps District objects to and from rows of the districts table in a RoomDatabase. The constructor
 * builds four statement adapters: two inserts with different conflict handling, a delete, and an
 * update. Each binds the entity's fields in column order. Every write method wraps one adapter
 * call, or the parent's insertOrUpdate, in a begin, mark-successful, end sequence. getAll returns
 * LiveData that queries again whenever the table changes. getDistrictByRemoteId and lastSync run
 * once on the calling thread and close their cursor and release their statement before returning.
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

import tz.go.necta.prems.model.District;

/**
 * Room-style implementation of DistrictDao over the districts table. Each write runs in its own
 * transaction.
 */
@SuppressWarnings("unchecked")
public final class DistrictDao_Impl extends DistrictDao {
  /**
   * Every statement and transaction in this class runs against this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<District> __insertionAdapterOfDistrict;

  private final EntityInsertionAdapter<District> __insertionAdapterOfDistrict_1;

  private final EntityDeletionOrUpdateAdapter<District> __deletionAdapterOfDistrict;

  private final EntityDeletionOrUpdateAdapter<District> __updateAdapterOfDistrict;

  public DistrictDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Used by insertAll. A row whose remote_id is already stored is skipped, and its slot in the
    // returned id list is -1.
    this.__insertionAdapterOfDistrict = new EntityInsertionAdapter<District>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a District whose id is 0 leaves the choice
        // of key to the table, while any other id is written as given.
        return "INSERT OR IGNORE INTO `districts`(`id`,`remote_id`,`number`,`name`,`region_id`,`created`,`modified`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, District value) {
        // Parameter positions follow the column list: 1 id, 2 remote_id, 3 number, 4 name, 5
        // region_id, 6 created, 7 modified.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        // Null strings need bindNull, because bindString rejects null.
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
        stmt.bindLong(5, value.getRegionId());
        if (value.getCreated() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModified());
        }
      }
    };
    // Used by insert. A row whose remote_id is already stored replaces it.
    this.__insertionAdapterOfDistrict_1 = new EntityInsertionAdapter<District>(__db) {
      @Override
      public String createQuery() {
        // Binding is the same as in the ignore variant; only the conflict clause differs. REPLACE
        // deletes the clashing row before inserting, so when the clash is on remote_id and the
        // given id is 0, the data ends up under a fresh local id.
        return "INSERT OR REPLACE INTO `districts`(`id`,`remote_id`,`number`,`name`,`region_id`,`created`,`modified`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, District value) {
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
        stmt.bindLong(5, value.getRegionId());
        if (value.getCreated() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModified());
        }
      }
    };
    this.__deletionAdapterOfDistrict = new EntityDeletionOrUpdateAdapter<District>(__db) {
      @Override
      public String createQuery() {
        // Only the local id is used, so a District carrying id 0 or an id not stored deletes
        // nothing.
        return "DELETE FROM `districts` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, District value) {
        stmt.bindLong(1, value.getId());
      }
    };
    // Matches on the local id, so each entity must carry the id of its stored row.
    this.__updateAdapterOfDistrict = new EntityDeletionOrUpdateAdapter<District>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash, such as an already stored remote_id, fail the
        // statement with an exception. The enclosing transaction then ends without being marked
        // successful and rolls back.
        return "UPDATE OR ABORT `districts` SET `id` = ?,`remote_id` = ?,`number` = ?,`name` = ?,`region_id` = ?,`created` = ?,`modified` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, District value) {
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
        stmt.bindLong(5, value.getRegionId());
        if (value.getCreated() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getModified());
        }
        // The eighth parameter is the WHERE id, bound to the same value as parameter 1, so the
        // row's id itself never changes.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public List<Long> insertAll(List<District> districts) {
    // The transaction begins before the try and ends in finally. If the adapter call throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row written so far.
    __db.beginTransaction();
    try {
      // The returned ids line up with the input list by position.
      List<Long> _result = __insertionAdapterOfDistrict.insertAndReturnIdsList(districts);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insert(District district) {
    __db.beginTransaction();
    try {
      // Returns the id of the row now holding the data, which after a REPLACE may differ from the
      // one it replaced.
      long _result = __insertionAdapterOfDistrict_1.insertAndReturnId(district);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(District district) {
    __db.beginTransaction();
    try {
      // A district with no matching id changes nothing and raises no error.
      __deletionAdapterOfDistrict.handle(district);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<District> districts) {
    __db.beginTransaction();
    try {
      // All the districts update in one transaction, so a failure part-way also undoes the rows
      // updated before it.
      __updateAdapterOfDistrict.handleMultiple(districts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(District district) {
    __db.beginTransaction();
    try {
      __updateAdapterOfDistrict.handle(district);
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
  public void insertOrUpdate(List<District> districts) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(districts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<District>> getAll() {
    final String _sql = "SELECT * FROM districts";
    // The query has no arguments and the same statement is reused by every recompute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new ComputableLiveData<List<District>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<District> compute() {
        // The observer is registered on the first compute, which runs once the LiveData becomes
        // active. The tracker holds it only weakly, so the _observer field keeps it reachable.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("districts") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // Any change to districts marks the data stale, and ComputableLiveData then
              // recomputes on the query executor and posts the new list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are found by name, so the table's column order does not matter, and a missing
          // column throws.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
          final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfRegionId = _cursor.getColumnIndexOrThrow("region_id");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
          // Sized from the row count; an empty table yields an empty list, never null.
          final List<District> _result = new ArrayList<District>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final District _item;
            _item = new District();
            final int _tmpId;
            // Cursor.getInt on a NULL value gives 0, so a missing number reads back as 0.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            _item.setRemoteId(_tmpRemoteId);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            _item.setNumber(_tmpNumber);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final int _tmpRegionId;
            _tmpRegionId = _cursor.getInt(_cursorIndexOfRegionId);
            _item.setRegionId(_tmpRegionId);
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
  public District getDistrictByRemoteId(int remoteId) {
    // LIMIT 1 means at most one district comes back even if several rows share the remote id.
    final String _sql = "SELECT * FROM districts WHERE remote_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Statement argument positions start at 1.
    _statement.bindLong(_argIndex, remoteId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
      final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfRegionId = _cursor.getColumnIndexOrThrow("region_id");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final District _result;
      // When no row matches, the result is null, so callers must check it before use.
      if(_cursor.moveToFirst()) {
        _result = new District();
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
        final int _tmpRegionId;
        _tmpRegionId = _cursor.getInt(_cursorIndexOfRegionId);
        _result.setRegionId(_tmpRegionId);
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
      // Released here because this statement serves a single query, unlike the one in getAll,
      // which lives as long as its LiveData.
      _statement.release();
    }
  }

  @Override
  public String lastSync() {
    // MAX compares modified as text, so the format must sort chronologically. It is null when
    // the table is empty.
    final String _sql = "SELECT MAX(modified) AS last_sync FROM districts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // An aggregate query always yields one row, so moveToFirst succeeds and column 0 is read
        // as last_sync.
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
