/*
 * Stores and reads incoming student transfers in the `transfers_incoming` table through Room.
 * Writes go through prepared adapters or shared statements, and each write runs inside its own
 * transaction on `__db`: it commits only when the body finishes without throwing. The
 * `insertOrUpdate` method runs the parent class's merge logic inside one such transaction. Reads
 * either return a single row or a `LiveData` that re-runs its query whenever the tables it joins
 * change. `lastSync` reports the newest `modified` value for a school, which the sync code can use
 * as its starting point.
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
import tz.go.necta.prems.model.TransferIncoming;
import tz.go.necta.prems.model.TransferIncomingStatistic;

@SuppressWarnings("unchecked")
public final class TransferIncomingDao_Impl extends TransferIncomingDao {
  /**
   * The database every statement here runs against. Write methods open and close their own
   * transaction on it, and the `LiveData` queries register invalidation observers with its
   * tracker.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter used by `insert`, with OR ABORT. A conflicting row makes the insert throw, so
   * `setTransactionSuccessful` is skipped and the transaction rolls back.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTransferIncoming;

  /**
   * Same columns and bindings as the adapter above, but with OR IGNORE, used by insertAll. A
   * conflicting row is skipped instead of raising an error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTransferIncoming_1;

  /**
   * Update adapter used by update; it matches rows on the local id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTransferIncoming;

  /**
   * Compiled once and reused by `deleteAll`. Each call takes it with `acquire` and must hand it
   * back with `release`, otherwise later calls cannot reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Reused by `acceptStudentTransfer` under the same acquire/release rule. It has two parameters:
   * the accept date first, then the local row id.
   */
  private final SharedSQLiteStatement __preparedStmtOfAcceptStudentTransfer;

  public TransferIncomingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTransferIncoming = new EntityInsertionAdapter<TransferIncoming>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns a bound id of 0 into NULL. An entity that has no id yet is
        // therefore not written with 0 as its key.
        return "INSERT OR ABORT INTO `transfers_incoming`(`id`,`remote_id`,`student_remote_id`,`from_school_id`,`to_school_id`,`reason`,`transfer_date`,`accept_date`,`is_accepted`,`created`,`modified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransferIncoming value) {
        // Binding positions 1 to 11 must follow the column order in `createQuery`. Reordering
        // either side silently writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        stmt.bindLong(3, value.getStudentRemoteId());
        stmt.bindLong(4, value.getFromSchoolId());
        stmt.bindLong(5, value.getToSchoolId());
        // Nullable text fields are bound with `bindNull`, because `bindString` rejects a null
        // value.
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
        // `is_accepted` is stored as the raw int. `getAll` later treats any nonzero value as
        // accepted.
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
    this.__insertionAdapterOfTransferIncoming_1 = new EntityInsertionAdapter<TransferIncoming>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `transfers_incoming`(`id`,`remote_id`,`student_remote_id`,`from_school_id`,`to_school_id`,`reason`,`transfer_date`,`accept_date`,`is_accepted`,`created`,`modified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransferIncoming value) {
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
    this.__updateAdapterOfTransferIncoming = new EntityDeletionOrUpdateAdapter<TransferIncoming>(__db) {
      @Override
      public String createQuery() {
        // Every column, including `id`, is rewritten, and the row is found by `id`. The update
        // therefore rewrites a row in place and cannot move it to another key.
        return "UPDATE OR ABORT `transfers_incoming` SET `id` = ?,`remote_id` = ?,`student_remote_id` = ?,`from_school_id` = ?,`to_school_id` = ?,`reason` = ?,`transfer_date` = ?,`accept_date` = ?,`is_accepted` = ?,`created` = ?,`modified` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TransferIncoming value) {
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
        // Position 12 feeds the WHERE clause with the same id bound at position 1. An entity whose
        // id matches no row changes nothing and raises no error.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every incoming transfer for all schools. No filter is applied.
        final String _query = "DELETE FROM transfers_incoming";
        return _query;
      }
    };
    this.__preparedStmtOfAcceptStudentTransfer = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE transfers_incoming SET is_accepted = 1, accept_date = ?  WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(TransferIncoming transferIncoming) {
    // `setTransactionSuccessful` is only reached if the insert returns normally. `endTransaction`
    // in `finally` then either commits, or rolls back when an exception escaped.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTransferIncoming.insert(transferIncoming);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(List<TransferIncoming> incomingTransfers) {
    __db.beginTransaction();
    try {
      // The returned list has one id per input, in input order. A row skipped by OR IGNORE gives
      // -1, which lets callers find the rows that already existed.
      java.util.List<java.lang.Long> _result = __insertionAdapterOfTransferIncoming_1.insertAndReturnIdsList(incomingTransfers);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<TransferIncoming> incomingTransfers) {
    __db.beginTransaction();
    try {
      // `handleMultiple` runs the update once for each entity. Because all of them share one
      // transaction, a failure part way through undoes the earlier updates in the list.
      __updateAdapterOfTransferIncoming.handleMultiple(incomingTransfers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrUpdate(List<TransferIncoming> incomingTransfers, StudentDao studentDao) {
    __db.beginTransaction();
    try {
      // The parent's merge logic runs inside this transaction. Its lookups and writes commit
      // together, and if it throws, none of them persist.
      super.insertOrUpdate(incomingTransfers, studentDao);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts. It is released in `finally` only
    // after `endTransaction`, so it returns to the pool even when the delete fails.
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

  @Override
  public void acceptStudentTransfer(int id, String date) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfAcceptStudentTransfer.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null date is stored as NULL, yet `is_accepted` is still set to 1.
      if (date == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, date);
      }
      _argIndex = 2;
      // `id` is the local `id` column, not `remote_id`.
      _stmt.bindLong(_argIndex, id);
      // The count of affected rows is not checked. An unknown id leaves the table unchanged
      // without any error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAcceptStudentTransfer.release(_stmt);
    }
  }

  @Override
  public LiveData<List<Transfer>> getAll(int schoolId) {
    // Lists transfers into school `schoolId` (matched on `to_school_id`), newest `transfer_date`
    // first. The sending school is joined on `from_school_id = c.remote_id`, and the student on
    // `student_remote_id`. The inner joins drop any transfer whose school or student row is
    // missing locally. The aliases `school_number`, `school_name` and `school_id` are the names
    // the cursor lookups below depend on.
    final String _sql = "SELECT t.id, t.student_remote_id, transfer_date, accept_date, first_name, other_name, surname, registration_number, psle_number, prem_number, photo, sex, date_of_birth, c.number AS school_number, is_accepted, c.name AS school_name,  class_id, c.id AS school_id FROM transfers_incoming t INNER JOIN schools c ON c.remote_id = t.from_school_id INNER JOIN students s ON s.remote_id = t.student_remote_id WHERE to_school_id = ? ORDER BY transfer_date DESC";
    // This statement stays acquired for the life of the returned `LiveData`, because `compute`
    // re-runs it on every invalidation. It is released only in `finalize` below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, schoolId);
    // `compute` runs on the database query executor, not on the caller's thread, and each result
    // is posted to the `LiveData`.
    return new ComputableLiveData<List<Transfer>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Transfer> compute() {
        // The observer is created on the first `compute` only. It is registered weakly, so the
        // `_observer` field is what keeps it alive as long as this object lives.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("transfers_incoming","schools","students") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // A write to `transfers_incoming`, `schools` or `students` marks the data stale.
              // `compute` then runs again, and observers receive a fresh list.
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // `getColumnIndexOrThrow` throws if an alias in the SQL is renamed without updating
          // these names.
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
          final int _cursorIndexOfSchoolNumber = _cursor.getColumnIndexOrThrow("school_number");
          final int _cursorIndexOfIsAccepted = _cursor.getColumnIndexOrThrow("is_accepted");
          final int _cursorIndexOfSchoolName = _cursor.getColumnIndexOrThrow("school_name");
          final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("class_id");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("school_id");
          // The list is presized to the row count, because every row becomes one `Transfer`.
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
            final String _tmpSchoolNumber;
            _tmpSchoolNumber = _cursor.getString(_cursorIndexOfSchoolNumber);
            _item.setSchoolNumber(_tmpSchoolNumber);
            final boolean _tmpAccepted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAccepted);
            // Any nonzero `is_accepted` maps to true. For example, 1 gives true and 0 gives false.
            _tmpAccepted = _tmp != 0;
            _item.setAccepted(_tmpAccepted);
            final String _tmpSchoolName;
            _tmpSchoolName = _cursor.getString(_cursorIndexOfSchoolName);
            _item.setSchoolName(_tmpSchoolName);
            final int _tmpClassId;
            _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
            _item.setClassId(_tmpClassId);
            final int _tmpSchoolId;
            _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
            _item.setSchoolId(_tmpSchoolId);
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
  public TransferIncoming getTransferIncomingByRemoteId(int remoteId) {
    // Looks up a single transfer by its server id, synchronously, on the caller's thread.
    final String _sql = "SELECT * FROM transfers_incoming WHERE remote_id = ?";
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
      final TransferIncoming _result;
      // Only the first row is read and any further rows are ignored. If no row matches, the method
      // returns null, so callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new TransferIncoming();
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
      // The statement is used once and then released right away, unlike the `LiveData` queries
      // that keep theirs.
      _statement.release();
    }
  }

  @Override
  public LiveData<TransferIncomingStatistic> getIncomingTransferStatistics(int classId) {
    // The same classId fills both placeholders. With 0, the test becomes `class_id = class_id`,
    // which keeps every student whose `class_id` is not NULL. Any other value, such as 5, keeps
    // only class 5. Each CASE yields 1 or NULL, so each SUM counts its matching rows. For example,
    // three rows with `is_accepted` 0, 1 and 1 give pending 1, accepted 2, total 3.
    final String _sql = "SELECT SUM(CASE WHEN is_accepted == 0 THEN 1 END) AS pending, SUM(CASE WHEN is_accepted == 1 THEN 1 END) AS accepted, COUNT(*) AS total FROM transfers_incoming t INNER JOIN students s ON s.remote_id = t.student_remote_id WHERE class_id = CASE WHEN ? == 0 THEN class_id ELSE ? END";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 2;
    // The second position receives the same value, because the SQL uses the class parameter twice.
    _statement.bindLong(_argIndex, classId);
    return new ComputableLiveData<TransferIncomingStatistic>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected TransferIncomingStatistic compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("transfers_incoming","students") {
            @Override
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
          final TransferIncomingStatistic _result;
          // An aggregate with no GROUP BY returns exactly one row even when nothing matches, so
          // this branch is taken. `SUM` over no matching rows is NULL, and `getInt` reads it as 0.
          if(_cursor.moveToFirst()) {
            _result = new TransferIncomingStatistic();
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

  @Override
  public TransferIncoming getIncomingStudentById(int studentId) {
    // Matches on `student_remote_id`. Without ORDER BY, which row comes first when a student has
    // several transfers is up to SQLite.
    final String _sql = "SELECT * FROM transfers_incoming where student_remote_id =? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, studentId);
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
      final TransferIncoming _result;
      if(_cursor.moveToFirst()) {
        _result = new TransferIncoming();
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

  @Override
  public String lastSync(int centreId) {
    // `MAX` over text compares strings, so it finds the latest time only if `modified` values sort
    // chronologically as text. With no rows for the school, it returns a single NULL row.
    final String _sql = "SELECT MAX(modified) AS last_sync FROM transfers_incoming where to_school_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, centreId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // The only column is read by position. A NULL maximum gives a null result.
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
