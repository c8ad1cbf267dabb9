/*
 * Implements the reservation DAO with Room, mapping TransferReservation rows in the
 * transfer_reservations table to and from SQLite and joining them with schools. The constructor
 * builds one adapter or shared statement per write operation, and each public write wraps its
 * adapter call in a database transaction. Reads acquire a bound RoomSQLiteQuery, copy cursor
 * columns into model objects, and release the cursor and statement in finally blocks.
 * getReservations is the only reactive query: it returns LiveData that re-runs whenever either
 * table it reads is invalidated.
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
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import tz.go.necta.prems.model.School;
import tz.go.necta.prems.model.TransferReservation;

public final class TransferReservationDao_Impl extends TransferReservationDao {
  /**
   * Database shared by every adapter and query; the adapters are bound to it at construction, so
   * this DAO must be built with the same database it will write to.
   */
  private final RoomDatabase db;

  /**
   * Single-row insert that silently skips a row violating a table constraint, used by insert().
   */
  private final EntityInsertionAdapter __insertionAdapterOfTransferReservation;

  /**
   * Insert used by insertReservations(); with ABORT, a conflicting row throws instead of being
   * skipped.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTransferReservation_1;

  /**
   * Deletes by primary key only; no other field of the passed reservation is read.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTransferReservation;

  /**
   * Rewrites every column of the row whose id matches the passed reservation.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTransferReservation;

  /**
   * Reusable statement for deleteAll(); acquire and release must be paired so it can be handed out
   * again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TransferReservationDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfTransferReservation = new EntityInsertionAdapter<TransferReservation>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL rather than 0, so new objects whose id was never
        // set do not all write the same key.
        return "INSERT OR IGNORE INTO `transfer_reservations`(`id`,`remote_id`,`destination_id`,`student_remote_id`,`reserved_by`,`expire_time`,`created`,`modified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransferReservation value) {
        // Bind indexes follow the column order in createQuery(); adding a column means shifting
        // every later index here.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        stmt.bindLong(3, value.getDestinationId());
        stmt.bindLong(4, value.getStudentRemoteId());
        stmt.bindLong(5, value.getReservedBy());
        // The three text columns are nullable, so a null field binds SQL NULL instead of calling
        // bindString with null.
        if (value.getExpireTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExpireTime());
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
    this.__insertionAdapterOfTransferReservation_1 = new EntityInsertionAdapter<TransferReservation>(__db) {
      @Override
      public String createQuery() {
        // Same column list and nullif rule as the IGNORE insert; only the conflict strategy
        // differs.
        return "INSERT OR ABORT INTO `transfer_reservations`(`id`,`remote_id`,`destination_id`,`student_remote_id`,`reserved_by`,`expire_time`,`created`,`modified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransferReservation value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        stmt.bindLong(3, value.getDestinationId());
        stmt.bindLong(4, value.getStudentRemoteId());
        stmt.bindLong(5, value.getReservedBy());
        if (value.getExpireTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExpireTime());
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
    this.__deletionAdapterOfTransferReservation = new EntityDeletionOrUpdateAdapter<TransferReservation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `transfer_reservations` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransferReservation value) {
        // Only the id fills the single placeholder, so a reservation whose id is 0 or unsaved
        // matches no row and deletes nothing.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTransferReservation = new EntityDeletionOrUpdateAdapter<TransferReservation>(__db) {
      @Override
      public String createQuery() {
        // id appears both in SET and in WHERE; both come from the same getter, so the key is
        // written back unchanged.
        return "UPDATE OR ABORT `transfer_reservations` SET `id` = ?,`remote_id` = ?,`destination_id` = ?,`student_remote_id` = ?,`reserved_by` = ?,`expire_time` = ?,`created` = ?,`modified` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransferReservation value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        stmt.bindLong(3, value.getDestinationId());
        stmt.bindLong(4, value.getStudentRemoteId());
        stmt.bindLong(5, value.getReservedBy());
        if (value.getExpireTime() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getExpireTime());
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
        // Index 9 is the WHERE id placeholder; dropping it would leave the statement with an
        // unbound parameter.
        stmt.bindLong(9, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every reservation row is removed.
        final String _query = "DELETE FROM transfer_reservations";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TransferReservation transferReservation) {
    // setTransactionSuccessful is reached only if the insert returns normally; otherwise
    // endTransaction rolls the write back.
    db.beginTransaction();
    try {
      __insertionAdapterOfTransferReservation.insert(transferReservation);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<Long> insertReservations(final List<TransferReservation> transferReservationList) {
    db.beginTransaction();
    try {
      // Returns the new row ids in the order of the input list; one conflicting row throws, and
      // since success is never marked, none of the list is kept.
      List<Long> _result = __insertionAdapterOfTransferReservation_1.insertAndReturnIdsList(transferReservationList);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void delete(final TransferReservation transferReservation) {
    db.beginTransaction();
    try {
      // handle() runs the DELETE once; a reservation with no matching id is simply a no-op.
      __deletionAdapterOfTransferReservation.handle(transferReservation);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(final List<TransferReservation> reservations) {
    db.beginTransaction();
    try {
      // All rows are updated inside one transaction, so a failure on any row discards the updates
      // already made to earlier rows.
      __updateAdapterOfTransferReservation.handleMultiple(reservations);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(final List<TransferReservation> transferReservations) {
    db.beginTransaction();
    try {
      // The inherited logic runs inside this outer transaction, so any inner begin/end pairs nest
      // in it and its writes commit or roll back together.
      super.insertOrUpdate(transferReservations);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released in finally so the shared statement is freed
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<School>> getReservations(final int studentRemoteId) {
    // Schools are matched by their remote_id against the reservation's destination_id; district_id
    // and number are read from schools by name without a table prefix.
    final String _sql = "SELECT s.id, s.remote_id, district_id, s.name, number  FROM schools s INNER JOIN transfer_reservations t ON s.remote_id = t.destination_id WHERE student_remote_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, studentRemoteId);
    // The statement is bound once and reused on every recompute, which is why it is released in
    // finalize() rather than after the first query.
    return new ComputableLiveData<List<School>>(db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<School> compute() {
        // The observer is created on the first compute only, so later recomputes do not register
        // duplicates.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("schools","transfer_reservations") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // A change to either watched table marks the LiveData stale and triggers another
              // compute() on the query executor.
              invalidate();
            }
          };
          // A weak observer lets the tracker drop it once this LiveData is no longer referenced.
          db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = db.query(_statement);
        try {
          // getColumnIndexOrThrow fails fast if the SELECT list no longer returns a column the
          // School mapping needs.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
          final int _cursorIndexOfDistrictId = _cursor.getColumnIndexOrThrow("district_id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfNumber = _cursor.getColumnIndexOrThrow("number");
          // An empty join yields an empty list rather than null.
          final List<School> _result = new ArrayList<School>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final School _item;
            _item = new School();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            _item.setRemoteId(_tmpRemoteId);
            final int _tmpDistrictId;
            _tmpDistrictId = _cursor.getInt(_cursorIndexOfDistrictId);
            _item.setDistrictId(_tmpDistrictId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            _item.setNumber(_tmpNumber);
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
  public TransferReservation getReservationByRemoteId(final int remoteId) {
    final String _sql = "SELECT * FROM transfer_reservations WHERE remote_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteId);
    // Runs synchronously on the calling thread; only the first matching row is mapped, so
    // duplicate remote_ids return one arbitrary row.
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
      final int _cursorIndexOfDestinationId = _cursor.getColumnIndexOrThrow("destination_id");
      final int _cursorIndexOfStudentRemoteId = _cursor.getColumnIndexOrThrow("student_remote_id");
      final int _cursorIndexOfReservedBy = _cursor.getColumnIndexOrThrow("reserved_by");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final TransferReservation _result;
      if (_cursor.moveToFirst()) {
        _result = new TransferReservation();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpRemoteId;
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        _result.setRemoteId(_tmpRemoteId);
        final int _tmpDestinationId;
        _tmpDestinationId = _cursor.getInt(_cursorIndexOfDestinationId);
        _result.setDestinationId(_tmpDestinationId);
        final int _tmpStudentRemoteId;
        _tmpStudentRemoteId = _cursor.getInt(_cursorIndexOfStudentRemoteId);
        _result.setStudentRemoteId(_tmpStudentRemoteId);
        final int _tmpReservedBy;
        _tmpReservedBy = _cursor.getInt(_cursorIndexOfReservedBy);
        _result.setReservedBy(_tmpReservedBy);
        final String _tmpExpireTime;
        _tmpExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
        _result.setExpireTime(_tmpExpireTime);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _result.setCreated(_tmpCreated);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        _result.setModified(_tmpModified);
      } else {
        // No match returns null, so callers must check before using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TransferReservation getReservationByStudentBySchool(final int studentId,
      final int schoolId) {
    // studentId is compared with student_remote_id and schoolId with destination_id, so both
    // arguments are remote-side ids.
    final String _sql = "SELECT * FROM transfer_reservations where student_remote_id =? and destination_id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, studentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
      final int _cursorIndexOfDestinationId = _cursor.getColumnIndexOrThrow("destination_id");
      final int _cursorIndexOfStudentRemoteId = _cursor.getColumnIndexOrThrow("student_remote_id");
      final int _cursorIndexOfReservedBy = _cursor.getColumnIndexOrThrow("reserved_by");
      final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final TransferReservation _result;
      if (_cursor.moveToFirst()) {
        _result = new TransferReservation();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpRemoteId;
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        _result.setRemoteId(_tmpRemoteId);
        final int _tmpDestinationId;
        _tmpDestinationId = _cursor.getInt(_cursorIndexOfDestinationId);
        _result.setDestinationId(_tmpDestinationId);
        final int _tmpStudentRemoteId;
        _tmpStudentRemoteId = _cursor.getInt(_cursorIndexOfStudentRemoteId);
        _result.setStudentRemoteId(_tmpStudentRemoteId);
        final int _tmpReservedBy;
        _tmpReservedBy = _cursor.getInt(_cursorIndexOfReservedBy);
        _result.setReservedBy(_tmpReservedBy);
        final String _tmpExpireTime;
        _tmpExpireTime = _cursor.getString(_cursorIndexOfExpireTime);
        _result.setExpireTime(_tmpExpireTime);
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
      _statement.release();
    }
  }

  @Override
  public String lastSync() {
    // MAX over a column with no GROUP BY always yields one row, whose value is NULL on an empty
    // table.
    final String _sql = "SELECT MAX(modified) AS last_sync FROM transfer_reservations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        // getString returns null for the NULL aggregate, so an empty table gives null here rather
        // than taking the else branch.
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
