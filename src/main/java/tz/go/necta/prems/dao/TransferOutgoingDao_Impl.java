/*
 * Implements TransferOutgoingDao on a Room database for the transfers_outgoing table. Writes go
 * through three entity adapters: two inserts that differ only in conflict handling (abort versus
 * ignore) and an update keyed on id. Two shared statements handle the bulk delete and the marking
 * of a student's transfers as accepted. Every write runs in its own transaction, which commits
 * only once setTransactionSuccessful is reached; an exception before that rolls it back in
 * endTransaction. Reads either query once and return a row or value, or return LiveData whose
 * compute step registers an invalidation observer on the queried tables and requeries whenever
 * they change.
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

import tz.go.necta.prems.model.Transfer;
import tz.go.necta.prems.model.TransferOutgoing;
import tz.go.necta.prems.model.TransferOutgoingStatistic;

@SuppressWarnings("unchecked")
public final class TransferOutgoingDao_Impl extends TransferOutgoingDao {
  /**
   * Database that owns every adapter and statement below; all transactions and queries in this
   * class go through it.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert; INSERT OR ABORT makes a constraint clash fail the statement, so insert throws
   * and its transaction rolls back.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTransferOutgoing;

  /**
   * Used by insertAll; INSERT OR IGNORE skips a row that would break a constraint, and
   * insertAndReturnIdsList reports -1 for that row instead of throwing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTransferOutgoing_1;

  /**
   * Used by updateAll; rows are located by id, so an object whose id matches no stored row changes
   * nothing.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTransferOutgoing;

  /**
   * Empties the whole table in one statement; acquired and released by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Marks transfers accepted by student; acquired and released by update.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdate;

  public TransferOutgoingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransferOutgoing = new EntityInsertionAdapter<TransferOutgoing>(__db) {
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL; when id is an INTEGER PRIMARY KEY, SQLite then
        // assigns a fresh rowid, so new objects can leave id at 0. The bind order below must
        // follow this column list.
        return "INSERT OR ABORT INTO `transfers_outgoing`(`id`,`remote_id`,`student_remote_id`,`from_school_id`,`to_school_id`,`reason`,`transfer_date`,`accept_date`,`is_accepted`,`created`,`modified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, TransferOutgoing value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        stmt.bindLong(3, value.getStudentRemoteId());
        stmt.bindLong(4, value.getFromSchoolId());
        stmt.bindLong(5, value.getToSchoolId());
        // A null getter value binds SQL NULL and any other value binds its text; the same pattern
        // applies to parameters 7, 8, 10 and 11.
        if (value.getReason() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReason());
        }
        if (value.getTransferDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTransferDate());
        }
        if (value.getAcceptDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAcceptDate());
        }
        // is_accepted is stored as a number; getAll later reads any nonzero value as accepted.
        stmt.bindLong(9, value.getIsAccepted());
        if (value.getCreated() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getModified());
        }
      }
    };
    this.__insertionAdapterOfTransferOutgoing_1 = new EntityInsertionAdapter<TransferOutgoing>(__db) {
      public String createQuery() {
        // Same column list and bindings as the ABORT adapter; only the conflict clause differs.
        return "INSERT OR IGNORE INTO `transfers_outgoing`(`id`,`remote_id`,`student_remote_id`,`from_school_id`,`to_school_id`,`reason`,`transfer_date`,`accept_date`,`is_accepted`,`created`,`modified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      public void bind(SupportSQLiteStatement stmt, TransferOutgoing value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        stmt.bindLong(3, value.getStudentRemoteId());
        stmt.bindLong(4, value.getFromSchoolId());
        stmt.bindLong(5, value.getToSchoolId());
        if (value.getReason() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReason());
        }
        if (value.getTransferDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTransferDate());
        }
        if (value.getAcceptDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAcceptDate());
        }
        stmt.bindLong(9, value.getIsAccepted());
        if (value.getCreated() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getModified());
        }
      }
    };
    this.__updateAdapterOfTransferOutgoing = new EntityDeletionOrUpdateAdapter<TransferOutgoing>(__db) {
      public String createQuery() {
        // Writes every column including id, then matches WHERE id = ? on the twelfth parameter.
        return "UPDATE OR ABORT `transfers_outgoing` SET `id` = ?,`remote_id` = ?,`student_remote_id` = ?,`from_school_id` = ?,`to_school_id` = ?,`reason` = ?,`transfer_date` = ?,`accept_date` = ?,`is_accepted` = ?,`created` = ?,`modified` = ? WHERE `id` = ?";
      }

      public void bind(SupportSQLiteStatement stmt, TransferOutgoing value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        stmt.bindLong(3, value.getStudentRemoteId());
        stmt.bindLong(4, value.getFromSchoolId());
        stmt.bindLong(5, value.getToSchoolId());
        if (value.getReason() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getReason());
        }
        if (value.getTransferDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTransferDate());
        }
        if (value.getAcceptDate() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAcceptDate());
        }
        stmt.bindLong(9, value.getIsAccepted());
        if (value.getCreated() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getModified());
        }
        // The WHERE id reuses getId, the same value written to parameter 1, so an update can never
        // move a row to a different id.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        final String _query = "DELETE FROM transfers_outgoing";
        return _query;
      }
    };
    this.__preparedStmtOfUpdate = new SharedSQLiteStatement(__db) {
      public String createQuery() {
        // Applies to every row with the given student_remote_id, whichever school sent it;
        // parameter 1 is accept_date and parameter 2 the student id.
        final String _query = "UPDATE transfers_outgoing SET is_accepted =  1, accept_date =?  where student_remote_id =?";
        return _query;
      }
    };
  }

  /**
   * Returns the rowid of the new row; on a constraint clash the insert throws,
   * setTransactionSuccessful is skipped, and endTransaction rolls back.
   */
  public long insert(TransferOutgoing transferOutgoing) {
    long _result;
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfTransferOutgoing.insertAndReturnId(transferOutgoing);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  /**
   * Returns one id per input, in input order, with -1 where a row was ignored; for example,
   * inserting [a, b] where b clashes gives [newId, -1]. The whole batch commits together.
   */
  public List<Long> insertAll(List<TransferOutgoing> incomingTransfers) {
    List<Long> _result;
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfTransferOutgoing_1.insertAndReturnIdsList(incomingTransfers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  /**
   * All updates in the list commit together, or none do if any of them throws.
   */
  public void updateAll(List<TransferOutgoing> outgoingTransfers) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTransferOutgoing.handleMultiple(outgoingTransfers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the parent class's insert-or-update logic inside one transaction, so its separate
   * inserts, lookups and updates commit or roll back as a unit.
   */
  @Override
  public void insertOrUpdate(List<TransferOutgoing> outgoingTransfers, StudentDao studentDao) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(outgoingTransfers, studentDao);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction and released in finally, so it returns for
   * reuse even when execution fails.
   */
  public void deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns the number of rows changed, which is 0 when the student has no outgoing transfer; a
   * null acceptDate writes NULL.
   */
  public int update(int studentRemoteId, String acceptDate) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdate.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (acceptDate == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, acceptDate);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, studentRemoteId);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdate.release(_stmt);
    }
  }

  /**
   * Lists transfers sent from the given school, newest transfer_date first, each joined with its
   * destination school and its student. The inner joins drop any transfer whose destination school
   * or student has no local row. school_id in each result is the destination's local id, found by
   * matching the school's remote_id against to_school_id.
   */
  public LiveData<List<Transfer>> getAll(int remoteSchoolId) {
    final String _sql = "SELECT t.id, t.student_remote_id, transfer_date, accept_date, first_name, other_name, surname, registration_number, psle_number, prem_number, photo, sex, date_of_birth, class_id, c.id AS school_id, c.number AS school_number, c.name AS school_name, is_accepted FROM transfers_outgoing t "
        + " INNER JOIN schools c ON c.remote_id = t.to_school_id INNER JOIN students s ON s.remote_id = t.student_remote_id WHERE from_school_id = ? ORDER BY transfer_date DESC";
    // The bound query lives as long as the LiveData and is released only in finalize, not after
    // each compute.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteSchoolId);
    return new ComputableLiveData<List<Transfer>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      protected List<Transfer> compute() {
        // The observer is created on the first compute and added weakly, so it stays registered
        // only while this computable holds it. A change to any of the three joined tables calls
        // invalidate, which reruns compute.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("transfers_outgoing", "schools", "students") {
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfStudentRemoteId = _cursor.getColumnIndexOrThrow("student_remote_id");
          final int _cursorIndexOfTransferDate = _cursor.getColumnIndexOrThrow("transfer_date");
          final int _cursorIndexOfAcceptDate = _cursor.getColumnIndexOrThrow("accept_date");
          final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
          final int _cursorIndexOfOtherName = _cursor.getColumnIndexOrThrow("other_name");
          final int _cursorIndexOfSurname = _cursor.getColumnIndexOrThrow("surname");
          final int _cursorIndexOfRegistrationNumber = _cursor.getColumnIndexOrThrow("registration_number");
          final int _cursorIndexOfPsleNumber = _cursor.getColumnIndexOrThrow("psle_number");
          final int _cursorIndexOfPremNumber = _cursor.getColumnIndexOrThrow("prem_number");
          final int _cursorIndexOfPhoto = _cursor.getColumnIndexOrThrow("photo");
          final int _cursorIndexOfSex = _cursor.getColumnIndexOrThrow("sex");
          final int _cursorIndexOfDateOfBirth = _cursor.getColumnIndexOrThrow("date_of_birth");
          final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("class_id");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("school_id");
          final int _cursorIndexOfSchoolNumber = _cursor.getColumnIndexOrThrow("school_number");
          final int _cursorIndexOfSchoolName = _cursor.getColumnIndexOrThrow("school_name");
          final int _cursorIndexOfIsAccepted = _cursor.getColumnIndexOrThrow("is_accepted");
          // An empty result yields an empty list, never null.
          final List<Transfer> _result = new ArrayList<Transfer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Transfer _item;
            _item = new Transfer();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpStudentRemoteId;
            _tmpStudentRemoteId = _cursor.getInt(_cursorIndexOfStudentRemoteId);
            _item.setStudentRemoteId(_tmpStudentRemoteId);
            final String _tmpTransferDate;
            _tmpTransferDate = _cursor.getString(_cursorIndexOfTransferDate);
            _item.setTransferDate(_tmpTransferDate);
            final String _tmpAcceptDate;
            _tmpAcceptDate = _cursor.getString(_cursorIndexOfAcceptDate);
            _item.setAcceptDate(_tmpAcceptDate);
            final String _tmpFirstName;
            _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            _item.setFirstName(_tmpFirstName);
            final String _tmpOtherName;
            _tmpOtherName = _cursor.getString(_cursorIndexOfOtherName);
            _item.setOtherName(_tmpOtherName);
            final String _tmpSurname;
            _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
            _item.setSurname(_tmpSurname);
            final String _tmpRegistrationNumber;
            _tmpRegistrationNumber = _cursor.getString(_cursorIndexOfRegistrationNumber);
            _item.setRegistrationNumber(_tmpRegistrationNumber);
            final String _tmpPsleNumber;
            _tmpPsleNumber = _cursor.getString(_cursorIndexOfPsleNumber);
            _item.setPsleNumber(_tmpPsleNumber);
            final String _tmpPremNumber;
            _tmpPremNumber = _cursor.getString(_cursorIndexOfPremNumber);
            _item.setPremNumber(_tmpPremNumber);
            final String _tmpPhoto;
            _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
            _item.setPhoto(_tmpPhoto);
            final String _tmpSex;
            _tmpSex = _cursor.getString(_cursorIndexOfSex);
            _item.setSex(_tmpSex);
            final String _tmpDateOfBirth;
            _tmpDateOfBirth = _cursor.getString(_cursorIndexOfDateOfBirth);
            _item.setDateOfBirth(_tmpDateOfBirth);
            final int _tmpClassId;
            _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
            _item.setClassId(_tmpClassId);
            final int _tmpSchoolId;
            _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
            _item.setSchoolId(_tmpSchoolId);
            final String _tmpSchoolNumber;
            _tmpSchoolNumber = _cursor.getString(_cursorIndexOfSchoolNumber);
            _item.setSchoolNumber(_tmpSchoolNumber);
            final String _tmpSchoolName;
            _tmpSchoolName = _cursor.getString(_cursorIndexOfSchoolName);
            _item.setSchoolName(_tmpSchoolName);
            final boolean _tmpIsAccepted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAccepted);
            // Any nonzero stored value maps to true; for example, 1 gives true and 0 gives false.
            _tmpIsAccepted = _tmp != 0;
            _item.setAccepted(_tmpIsAccepted);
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

  /**
   * Returns the first matching row, or null when no row has this remote_id.
   */
  public TransferOutgoing getTransferOutgoingByRemoteId(int remoteId) {
    final String _sql = "SELECT * FROM transfers_outgoing WHERE remote_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
      final int _cursorIndexOfStudentRemoteId = _cursor.getColumnIndexOrThrow("student_remote_id");
      final int _cursorIndexOfFromSchoolId = _cursor.getColumnIndexOrThrow("from_school_id");
      final int _cursorIndexOfToSchoolId = _cursor.getColumnIndexOrThrow("to_school_id");
      final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
      final int _cursorIndexOfTransferDate = _cursor.getColumnIndexOrThrow("transfer_date");
      final int _cursorIndexOfAcceptDate = _cursor.getColumnIndexOrThrow("accept_date");
      final int _cursorIndexOfIsAccepted = _cursor.getColumnIndexOrThrow("is_accepted");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final TransferOutgoing _result;
      if(_cursor.moveToFirst()) {
        _result = new TransferOutgoing();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpRemoteId;
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        _result.setRemoteId(_tmpRemoteId);
        final int _tmpStudentRemoteId;
        _tmpStudentRemoteId = _cursor.getInt(_cursorIndexOfStudentRemoteId);
        _result.setStudentRemoteId(_tmpStudentRemoteId);
        final int _tmpFromSchoolId;
        _tmpFromSchoolId = _cursor.getInt(_cursorIndexOfFromSchoolId);
        _result.setFromSchoolId(_tmpFromSchoolId);
        final int _tmpToSchoolId;
        _tmpToSchoolId = _cursor.getInt(_cursorIndexOfToSchoolId);
        _result.setToSchoolId(_tmpToSchoolId);
        final String _tmpReason;
        _tmpReason = _cursor.getString(_cursorIndexOfReason);
        _result.setReason(_tmpReason);
        final String _tmpTransferDate;
        _tmpTransferDate = _cursor.getString(_cursorIndexOfTransferDate);
        _result.setTransferDate(_tmpTransferDate);
        final String _tmpAcceptDate;
        _tmpAcceptDate = _cursor.getString(_cursorIndexOfAcceptDate);
        _result.setAcceptDate(_tmpAcceptDate);
        final int _tmpIsAccepted;
        _tmpIsAccepted = _cursor.getInt(_cursorIndexOfIsAccepted);
        _result.setIsAccepted(_tmpIsAccepted);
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

  /**
   * Counts outgoing transfers for a school, optionally limited to one class. pending and accepted
   * add 1 per row whose is_accepted is 0 or 1 respectively; rows holding any other value count
   * only in total.
   */
  public LiveData<TransferOutgoingStatistic> getOutgoingTransferStatistics(int classId,
      int remoteSchoolId) {
    // A classId of 0 turns the class test into class_id = class_id, so every class matches except
    // rows whose class_id is NULL; any other classId must equal class_id. When no row matches,
    // both SUMs are SQL NULL while total is 0.
    final String _sql = "SELECT SUM(CASE WHEN is_accepted == 0 THEN 1 END) AS pending, SUM(CASE WHEN is_accepted == 1 THEN 1 END) AS accepted, COUNT(*) AS total FROM transfers_outgoing t INNER JOIN students s ON s.remote_id = t.student_remote_id  "
        + " WHERE from_school_id = ? AND class_id = CASE WHEN ? == 0 THEN class_id ELSE ? END";
    // classId is bound twice because the second and third placeholders both take it; the binding
    // order is school, then class, then class.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteSchoolId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, classId);
    return new ComputableLiveData<TransferOutgoingStatistic>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      protected TransferOutgoingStatistic compute() {
        // Same lazy weak observer as in getAll, watching only transfers_outgoing and students
        // because schools is not joined here.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("transfers_outgoing", "students") {
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfPending = _cursor.getColumnIndexOrThrow("pending");
          final int _cursorIndexOfAccepted = _cursor.getColumnIndexOrThrow("accepted");
          final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
          final TransferOutgoingStatistic _result;
          // An aggregate without GROUP BY returns exactly one row, so a result object is built
          // even when no transfers match.
          if(_cursor.moveToFirst()) {
            _result = new TransferOutgoingStatistic();
            final int _tmpPending;
            _tmpPending = _cursor.getInt(_cursorIndexOfPending);
            _result.setPending(_tmpPending);
            final int _tmpAccepted;
            _tmpAccepted = _cursor.getInt(_cursorIndexOfAccepted);
            _result.setAccepted(_tmpAccepted);
            final int _tmpTotal;
            _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
            _result.setTotal(_tmpTotal);
          } else {
            _result = null;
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

  /**
   * Returns the greatest modified value among the school's outgoing transfers, compared by
   * SQLite's ordering of the stored text; with no matching rows MAX yields SQL NULL.
   */
  public String lastSync(int remoteSchoolId) {
    final String _sql = "SELECT MAX(modified) AS last_sync FROM transfers_outgoing WHERE from_school_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteSchoolId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is last_sync, the only column selected.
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
