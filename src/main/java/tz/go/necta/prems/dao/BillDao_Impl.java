/*
 * Stores and reads Bill rows in the SQLite table bills through Room. Two adapters are built once
 * in the constructor and turn a Bill's getters into bound statement parameters for insert and
 * update. Every write method wraps its adapter call, or the inherited insertOrUpdate, in a
 * transaction on the shared database. Three queries filtered by centre id return LiveData that
 * re-runs on the query executor whenever the invalidation tracker reports a write to bills, so
 * later writes through this class reach observers. The lookups lastSync and getBillByRemoteId run
 * on the calling thread, and each list or single-bill read maps all 24 columns back onto a new
 * Bill through its setters.
 */
package tz.go.necta.prems.dao;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker.Observer;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import tz.go.necta.prems.model.Bill;

/**
 * The unchecked warning is suppressed because the two adapter fields are held as raw types while
 * the adapter objects assigned to them are typed for Bill.
 */
@SuppressWarnings("unchecked")
public final class BillDao_Impl extends BillDao {
  /**
   * Shared database handle. Every transaction, query and invalidation-tracker registration below
   * goes through it, so all methods here read and signal changes on the same bills table.
   */
  private final RoomDatabase __db;

  /**
   * Built once and reused for every insert. It holds the INSERT text and the mapping from Bill
   * getters to the statement's 24 parameters.
   */
  private final EntityInsertionAdapter __insertionAdapterOfBill;

  /**
   * Built once and reused for every update. Its statement has 25 parameters, and the last one is
   * the id used in the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfBill;

  /**
   * Both adapters are created from the same database, so their statements run on the connection
   * whose transactions the write methods below open and close.
   */
  public BillDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter is used by addAll and addBill. It compiles createQuery once and reuses
    // that statement, so bind must fill every parameter on each call.
    this.__insertionAdapterOfBill = new EntityInsertionAdapter<Bill>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that breaks a uniqueness or primary-key constraint without raising
        // an error, and the insert call then reports -1 for that row instead of a row id. nullif
        // sends a bound id of 0 as NULL: a new Bill with id 0 is written with no id, while one
        // with id 7 keeps 7. Under SQLite, an INTEGER PRIMARY KEY column given NULL takes a fresh
        // rowid.
        return "INSERT OR IGNORE INTO `bills`(`id`,`remote_id`,`eservice_bill_id`,`control_number`,`payer_name`,`payer_phone`,`payer_email`,`amount`,`equivalent_amount`,`unit_amount`,`quantity`,`service_code`,`service_name`,`status`,`transaction_idx`,`transaction_amount`,`currency`,`transaction_date`,`generated_date`,`expire_date`,`centre_remote_id`,`remote_form_id`,`created`,`modified`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bill value) {
        // Parameter numbers follow the column order in createQuery one for one. Adding or moving a
        // column means renumbering every bind after it, or values land in the wrong columns
        // without any error.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        stmt.bindLong(3, value.getEserviceBillId());
        // Each String field gets an explicit bindNull branch because bindString rejects a null
        // value. The same pattern repeats for every text column below.
        if (value.getControlNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getControlNumber());
        }
        if (value.getPayerName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPayerName());
        }
        if (value.getPayerPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPayerPhone());
        }
        if (value.getPayerEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPayerEmail());
        }
        // Amount, equivalent amount and unit amount go to positions 8 to 10 as doubles, and
        // quantity goes to 11 as a long. None of them has a null branch, so their getters must
        // always yield a value.
        stmt.bindDouble(8, value.getAmount());
        stmt.bindDouble(9, value.getEquivalentAmount());
        stmt.bindDouble(10, value.getUnitAmount());
        stmt.bindLong(11, value.getQuantity());
        if (value.getServiceCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getServiceCode());
        }
        if (value.getServiceName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getServiceName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStatus());
        }
        if (value.getTransactionId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTransactionId());
        }
        // The transaction amount sits at position 16, between the transaction id at 15 and the
        // currency at 17, matching the column list.
        stmt.bindDouble(16, value.getTransactionAmount());
        if (value.getCurrency() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCurrency());
        }
        if (value.getTransactionDate() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTransactionDate());
        }
        if (value.getGeneratedDate() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getGeneratedDate());
        }
        if (value.getExpireDate() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getExpireDate());
        }
        // Centre and form ids go to positions 21 and 22 as numbers. centre_remote_id is the column
        // that every live query and lastSync filter on.
        stmt.bindLong(21, value.getCentreRemoteId());
        stmt.bindLong(22, value.getRemoteFormId());
        if (value.getCreated() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getModified());
        }
      }
    };
    // The update adapter is shared by both updateAll overloads. handle and handleMultiple bind and
    // execute its compiled statement once per Bill.
    this.__updateAdapterOfBill = new EntityDeletionOrUpdateAdapter<Bill>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo this statement. The id is written
        // back to itself and also matched in WHERE, so a Bill whose id has no row updates nothing
        // and raises no error.
        return "UPDATE OR ABORT `bills` SET `id` = ?,`remote_id` = ?,`eservice_bill_id` = ?,`control_number` = ?,`payer_name` = ?,`payer_phone` = ?,`payer_email` = ?,`amount` = ?,`equivalent_amount` = ?,`unit_amount` = ?,`quantity` = ?,`service_code` = ?,`service_name` = ?,`status` = ?,`transaction_idx` = ?,`transaction_amount` = ?,`currency` = ?,`transaction_date` = ?,`generated_date` = ?,`expire_date` = ?,`centre_remote_id` = ?,`remote_form_id` = ?,`created` = ?,`modified` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Bill value) {
        // Positions 1 to 24 repeat the insert binding exactly. The only difference is the extra
        // position 25.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getRemoteId());
        stmt.bindLong(3, value.getEserviceBillId());
        if (value.getControlNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getControlNumber());
        }
        if (value.getPayerName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPayerName());
        }
        if (value.getPayerPhone() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPayerPhone());
        }
        if (value.getPayerEmail() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPayerEmail());
        }
        stmt.bindDouble(8, value.getAmount());
        stmt.bindDouble(9, value.getEquivalentAmount());
        stmt.bindDouble(10, value.getUnitAmount());
        stmt.bindLong(11, value.getQuantity());
        if (value.getServiceCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getServiceCode());
        }
        if (value.getServiceName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getServiceName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getStatus());
        }
        if (value.getTransactionId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getTransactionId());
        }
        stmt.bindDouble(16, value.getTransactionAmount());
        if (value.getCurrency() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCurrency());
        }
        if (value.getTransactionDate() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getTransactionDate());
        }
        if (value.getGeneratedDate() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getGeneratedDate());
        }
        if (value.getExpireDate() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getExpireDate());
        }
        stmt.bindLong(21, value.getCentreRemoteId());
        stmt.bindLong(22, value.getRemoteFormId());
        if (value.getCreated() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCreated());
        }
        if (value.getModified() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getModified());
        }
        // The 25th parameter feeds WHERE id = ?, so the row changed is chosen by getId. For
        // example, a Bill with id 12 rewrites only row 12, whatever its remote_id holds.
        stmt.bindLong(25, value.getId());
      }
    };
  }

  /**
   * Inserts the whole list in one transaction, so an exception from any row leaves none of the
   * list stored. The returned list has one entry per input Bill, in input order, holding the new
   * row id or -1 where OR IGNORE skipped a conflicting row.
   */
  @Override
  public List<Long> addAll(List<Bill> bills) {
    // This value stays null only if the insert throws, and then the exception propagates before
    // the return is reached.
    List<Long> _result = null;
    // The transaction must begin before the adapter call. endTransaction in finally commits only
    // if setTransactionSuccessful was reached, and otherwise rolls back.
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfBill.insertAndReturnIdsList(bills);
      // Marks the transaction for commit. This line is reached only when every insert in the batch
      // returned without throwing.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path, so the transaction never stays open. On the exception path, it rolls
      // back.
      __db.endTransaction();
    }
    return _result;
  }

  /**
   * Inserts one bill in its own transaction. It returns the new row id, or -1 when a conflicting
   * row made OR IGNORE skip it, so callers can tell a skipped duplicate from a stored row.
   */
  @Override
  public long addBill(Bill bill) {
    // The initial 0 is only a placeholder. On success it is overwritten, and on failure the
    // exception leaves the method before the return.
    long _result = 0;
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfBill.insertAndReturnId(bill);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  /**
   * Updates the single row matched by the Bill's id inside a transaction. The affected-row count
   * from handle is discarded, so a Bill with no matching row changes nothing and reports nothing.
   */
  @Override
  public void updateAll(Bill bill) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBill.handle(bill);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each Bill in the list inside one transaction, so a constraint violation on any of them
   * also rolls back the updates made before it. An empty list runs no update and commits an empty
   * transaction.
   */
  @Override
  public void updateAll(List<Bill> bills) {
    __db.beginTransaction();
    try {
      __updateAdapterOfBill.handleMultiple(bills);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the inherited insertOrUpdate inside a transaction, so everything that body writes on this
   * database commits or rolls back together. If it calls the methods above, their begin and end
   * pairs nest inside this one, and a failed inner transaction makes the whole outer one roll
   * back.
   */
  @Override
  public void insertOrUpdate(List<Bill> bills) {
    __db.beginTransaction();
    try {
      super.insertOrUpdate(bills);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns a live list of one centre's bills whose status is NULL. Bills with any status text,
   * 'paid' or otherwise, are left out.
   */
  @Override
  public LiveData<List<Bill>> getUnpaidBills(int remoteCentreId) {
    // The query needs 'is null' here, because 'status = null' compares against NULL and matches no
    // row.
    final String _sql = "SELECT * FROM bills where centre_remote_id = ? and status is null";
    // Takes a pooled query object with one argument slot. It is bound once here, reused for every
    // recompute, and returned to the pool only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int centre id is widened to a long for binding. This value is fixed for the life of the
    // returned LiveData, so a different centre needs a new call.
    _statement.bindLong(_argIndex, remoteCentreId);
    // compute runs on the database's query executor, not on the caller's thread. It runs again
    // whenever the LiveData has been invalidated and is active.
    return new ComputableLiveData<List<Bill>>(__db.getQueryExecutor()) {
      // Created on the first compute and kept afterwards, so each LiveData registers a single
      // observer with the tracker.
      private Observer _observer;

      @Override
      protected List<Bill> compute() {
        if (_observer == null) {
          // Watches only the bills table. Any committed write to that table, including writes from
          // this class, marks the data stale.
          _observer = new Observer("bills") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate schedules another compute, which re-reads the whole result rather than
              // patching the previous list.
              invalidate();
            }
          };
          // Registered weakly so that the tracker does not keep this LiveData alive. The strong
          // reference in _observer keeps the observer alive as long as the LiveData object exists.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Each recompute runs the same bound statement. The cursor is closed in finally even if
        // mapping a row throws.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query, so the column order from SELECT
          // * does not matter. A missing column throws IllegalArgumentException before any row is
          // read.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
          final int _cursorIndexOfEserviceBillId = _cursor.getColumnIndexOrThrow("eservice_bill_id");
          final int _cursorIndexOfControlNumber = _cursor.getColumnIndexOrThrow("control_number");
          final int _cursorIndexOfPayerName = _cursor.getColumnIndexOrThrow("payer_name");
          final int _cursorIndexOfPayerPhone = _cursor.getColumnIndexOrThrow("payer_phone");
          final int _cursorIndexOfPayerEmail = _cursor.getColumnIndexOrThrow("payer_email");
          final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
          final int _cursorIndexOfEquivalentAmount = _cursor.getColumnIndexOrThrow("equivalent_amount");
          final int _cursorIndexOfUnitAmount = _cursor.getColumnIndexOrThrow("unit_amount");
          final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
          final int _cursorIndexOfServiceCode = _cursor.getColumnIndexOrThrow("service_code");
          final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("service_name");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          // The transaction_idx column is the one read into the transactionId property, here and
          // in every other mapping.
          final int _cursorIndexOfTransactionId = _cursor.getColumnIndexOrThrow("transaction_idx");
          final int _cursorIndexOfTransactionAmount = _cursor.getColumnIndexOrThrow("transaction_amount");
          final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
          final int _cursorIndexOfTransactionDate = _cursor.getColumnIndexOrThrow("transaction_date");
          final int _cursorIndexOfGeneratedDate = _cursor.getColumnIndexOrThrow("generated_date");
          final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expire_date");
          final int _cursorIndexOfCentreRemoteId = _cursor.getColumnIndexOrThrow("centre_remote_id");
          final int _cursorIndexOfRemoteFormId = _cursor.getColumnIndexOrThrow("remote_form_id");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
          // The list is sized from the row count, so it does not grow during the loop. An empty
          // result gives an empty list, never null.
          final List<Bill> _result = new ArrayList<Bill>(_cursor.getCount());
          // Each row becomes a fresh Bill filled through its setters, one column per setter.
          while(_cursor.moveToNext()) {
            final Bill _item;
            _item = new Bill();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            _item.setRemoteId(_tmpRemoteId);
            final int _tmpEserviceBillId;
            _tmpEserviceBillId = _cursor.getInt(_cursorIndexOfEserviceBillId);
            _item.setEserviceBillId(_tmpEserviceBillId);
            final String _tmpControlNumber;
            _tmpControlNumber = _cursor.getString(_cursorIndexOfControlNumber);
            _item.setControlNumber(_tmpControlNumber);
            final String _tmpPayerName;
            _tmpPayerName = _cursor.getString(_cursorIndexOfPayerName);
            _item.setPayerName(_tmpPayerName);
            final String _tmpPayerPhone;
            _tmpPayerPhone = _cursor.getString(_cursorIndexOfPayerPhone);
            _item.setPayerPhone(_tmpPayerPhone);
            final String _tmpPayerEmail;
            _tmpPayerEmail = _cursor.getString(_cursorIndexOfPayerEmail);
            _item.setPayerEmail(_tmpPayerEmail);
            final float _tmpAmount;
            _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
            _item.setAmount(_tmpAmount);
            final float _tmpEquivalentAmount;
            _tmpEquivalentAmount = _cursor.getFloat(_cursorIndexOfEquivalentAmount);
            _item.setEquivalentAmount(_tmpEquivalentAmount);
            final float _tmpUnitAmount;
            _tmpUnitAmount = _cursor.getFloat(_cursorIndexOfUnitAmount);
            _item.setUnitAmount(_tmpUnitAmount);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final String _tmpServiceCode;
            _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode);
            _item.setServiceCode(_tmpServiceCode);
            final String _tmpServiceName;
            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
            _item.setServiceName(_tmpServiceName);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpTransactionId;
            _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
            _item.setTransactionId(_tmpTransactionId);
            final float _tmpTransactionAmount;
            _tmpTransactionAmount = _cursor.getFloat(_cursorIndexOfTransactionAmount);
            _item.setTransactionAmount(_tmpTransactionAmount);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            _item.setCurrency(_tmpCurrency);
            final String _tmpTransactionDate;
            _tmpTransactionDate = _cursor.getString(_cursorIndexOfTransactionDate);
            _item.setTransactionDate(_tmpTransactionDate);
            final String _tmpGeneratedDate;
            _tmpGeneratedDate = _cursor.getString(_cursorIndexOfGeneratedDate);
            _item.setGeneratedDate(_tmpGeneratedDate);
            final String _tmpExpireDate;
            _tmpExpireDate = _cursor.getString(_cursorIndexOfExpireDate);
            _item.setExpireDate(_tmpExpireDate);
            final int _tmpCentreRemoteId;
            _tmpCentreRemoteId = _cursor.getInt(_cursorIndexOfCentreRemoteId);
            _item.setCentreRemoteId(_tmpCentreRemoteId);
            final int _tmpRemoteFormId;
            _tmpRemoteFormId = _cursor.getInt(_cursorIndexOfRemoteFormId);
            _item.setRemoteFormId(_tmpRemoteFormId);
            final String _tmpCreated;
            _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
            _item.setCreated(_tmpCreated);
            final String _tmpModified;
            _tmpModified = _cursor.getString(_cursorIndexOfModified);
            _item.setModified(_tmpModified);
            _result.add(_item);
          }
          // Each compute returns a new list object, so observers receive a different list every
          // time the table changes.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this object is finalized, because compute may
      // reuse it on any later invalidation.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns a live list of one centre's bills whose status equals 'paid'. Under the default binary
   * collation the match is exact, so 'Paid', other texts and NULL are all excluded.
   */
  @Override
  public LiveData<List<Bill>> getPaidBills(int remoteCentreId) {
    final String _sql = "SELECT * FROM bills where centre_remote_id = ? and status = 'paid'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteCentreId);
    // Uses the same recompute-on-invalidation mechanism as getUnpaidBills, with its own observer
    // and its own pooled statement.
    return new ComputableLiveData<List<Bill>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<Bill> compute() {
        // The observer is registered lazily on the first compute, just as in the unpaid query.
        if (_observer == null) {
          _observer = new Observer("bills") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Runs on the query executor thread. The cursor is closed in the finally block below.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
          final int _cursorIndexOfEserviceBillId = _cursor.getColumnIndexOrThrow("eservice_bill_id");
          final int _cursorIndexOfControlNumber = _cursor.getColumnIndexOrThrow("control_number");
          final int _cursorIndexOfPayerName = _cursor.getColumnIndexOrThrow("payer_name");
          final int _cursorIndexOfPayerPhone = _cursor.getColumnIndexOrThrow("payer_phone");
          final int _cursorIndexOfPayerEmail = _cursor.getColumnIndexOrThrow("payer_email");
          final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
          final int _cursorIndexOfEquivalentAmount = _cursor.getColumnIndexOrThrow("equivalent_amount");
          final int _cursorIndexOfUnitAmount = _cursor.getColumnIndexOrThrow("unit_amount");
          final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
          final int _cursorIndexOfServiceCode = _cursor.getColumnIndexOrThrow("service_code");
          final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("service_name");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfTransactionId = _cursor.getColumnIndexOrThrow("transaction_idx");
          final int _cursorIndexOfTransactionAmount = _cursor.getColumnIndexOrThrow("transaction_amount");
          final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
          final int _cursorIndexOfTransactionDate = _cursor.getColumnIndexOrThrow("transaction_date");
          final int _cursorIndexOfGeneratedDate = _cursor.getColumnIndexOrThrow("generated_date");
          final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expire_date");
          final int _cursorIndexOfCentreRemoteId = _cursor.getColumnIndexOrThrow("centre_remote_id");
          final int _cursorIndexOfRemoteFormId = _cursor.getColumnIndexOrThrow("remote_form_id");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
          // An empty result gives an empty list rather than null.
          final List<Bill> _result = new ArrayList<Bill>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Bill _item;
            _item = new Bill();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            _item.setRemoteId(_tmpRemoteId);
            final int _tmpEserviceBillId;
            _tmpEserviceBillId = _cursor.getInt(_cursorIndexOfEserviceBillId);
            _item.setEserviceBillId(_tmpEserviceBillId);
            final String _tmpControlNumber;
            _tmpControlNumber = _cursor.getString(_cursorIndexOfControlNumber);
            _item.setControlNumber(_tmpControlNumber);
            final String _tmpPayerName;
            _tmpPayerName = _cursor.getString(_cursorIndexOfPayerName);
            _item.setPayerName(_tmpPayerName);
            final String _tmpPayerPhone;
            _tmpPayerPhone = _cursor.getString(_cursorIndexOfPayerPhone);
            _item.setPayerPhone(_tmpPayerPhone);
            final String _tmpPayerEmail;
            _tmpPayerEmail = _cursor.getString(_cursorIndexOfPayerEmail);
            _item.setPayerEmail(_tmpPayerEmail);
            final float _tmpAmount;
            _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
            _item.setAmount(_tmpAmount);
            final float _tmpEquivalentAmount;
            _tmpEquivalentAmount = _cursor.getFloat(_cursorIndexOfEquivalentAmount);
            _item.setEquivalentAmount(_tmpEquivalentAmount);
            final float _tmpUnitAmount;
            _tmpUnitAmount = _cursor.getFloat(_cursorIndexOfUnitAmount);
            _item.setUnitAmount(_tmpUnitAmount);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final String _tmpServiceCode;
            _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode);
            _item.setServiceCode(_tmpServiceCode);
            final String _tmpServiceName;
            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
            _item.setServiceName(_tmpServiceName);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpTransactionId;
            _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
            _item.setTransactionId(_tmpTransactionId);
            final float _tmpTransactionAmount;
            _tmpTransactionAmount = _cursor.getFloat(_cursorIndexOfTransactionAmount);
            _item.setTransactionAmount(_tmpTransactionAmount);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            _item.setCurrency(_tmpCurrency);
            final String _tmpTransactionDate;
            _tmpTransactionDate = _cursor.getString(_cursorIndexOfTransactionDate);
            _item.setTransactionDate(_tmpTransactionDate);
            final String _tmpGeneratedDate;
            _tmpGeneratedDate = _cursor.getString(_cursorIndexOfGeneratedDate);
            _item.setGeneratedDate(_tmpGeneratedDate);
            final String _tmpExpireDate;
            _tmpExpireDate = _cursor.getString(_cursorIndexOfExpireDate);
            _item.setExpireDate(_tmpExpireDate);
            final int _tmpCentreRemoteId;
            _tmpCentreRemoteId = _cursor.getInt(_cursorIndexOfCentreRemoteId);
            _item.setCentreRemoteId(_tmpCentreRemoteId);
            final int _tmpRemoteFormId;
            _tmpRemoteFormId = _cursor.getInt(_cursorIndexOfRemoteFormId);
            _item.setRemoteFormId(_tmpRemoteFormId);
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

      // Releases the pooled statement once this LiveData's compute object is collected, never
      // earlier.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns the greatest modified value among one centre's bills. It returns null when the centre
   * has no bills or all their modified values are NULL, and it runs on the calling thread.
   */
  @Override
  public String lastSync(int remoteSchoolId) {
    // For values stored as text, MAX compares by collation, not by time: '9' ranks above '10'. The
    // result is the latest time only if the stored strings sort in time order. An aggregate
    // without GROUP BY always yields exactly one row, holding NULL when nothing matches.
    final String _sql = "SELECT MAX(modified) AS last_sync FROM bills WHERE centre_remote_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is compared with centre_remote_id, the same column the live queries filter on.
    _statement.bindLong(_argIndex, remoteSchoolId);
    final Cursor _cursor = __db.query(_statement);
    try {
      String _result = null;
      // moveToFirst finds the single aggregate row. getString on its NULL yields null, which is
      // returned as is.
      if(_cursor.moveToFirst()) {
        final String _tmp;
        _tmp = _cursor.getString(0);
        _result = _tmp;
      }
      return _result;
    } finally {
      _cursor.close();
      // This statement is used only once, so it goes back to the pool right after the cursor
      // closes. The live queries, by contrast, keep theirs.
      _statement.release();
    }
  }

  /**
   * Returns a live list of every bill for one centre, whatever its status. It therefore covers the
   * rows of getUnpaidBills and getPaidBills plus any with other status text.
   */
  @Override
  public LiveData<List<Bill>> getBillsByCentreId(int remoteCentreId) {
    final String _sql = "SELECT * FROM bills WHERE centre_remote_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteCentreId);
    // Uses the same recompute-on-invalidation mechanism as the two status-filtered queries, with
    // its own observer and statement.
    return new ComputableLiveData<List<Bill>>(__db.getQueryExecutor()) {
      private Observer _observer;

      @Override
      protected List<Bill> compute() {
        if (_observer == null) {
          _observer = new Observer("bills") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // Re-reads every matching row on each invalidation, so the cost grows with the centre's
        // bill count.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
          final int _cursorIndexOfEserviceBillId = _cursor.getColumnIndexOrThrow("eservice_bill_id");
          final int _cursorIndexOfControlNumber = _cursor.getColumnIndexOrThrow("control_number");
          final int _cursorIndexOfPayerName = _cursor.getColumnIndexOrThrow("payer_name");
          final int _cursorIndexOfPayerPhone = _cursor.getColumnIndexOrThrow("payer_phone");
          final int _cursorIndexOfPayerEmail = _cursor.getColumnIndexOrThrow("payer_email");
          final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
          final int _cursorIndexOfEquivalentAmount = _cursor.getColumnIndexOrThrow("equivalent_amount");
          final int _cursorIndexOfUnitAmount = _cursor.getColumnIndexOrThrow("unit_amount");
          final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
          final int _cursorIndexOfServiceCode = _cursor.getColumnIndexOrThrow("service_code");
          final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("service_name");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfTransactionId = _cursor.getColumnIndexOrThrow("transaction_idx");
          final int _cursorIndexOfTransactionAmount = _cursor.getColumnIndexOrThrow("transaction_amount");
          final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
          final int _cursorIndexOfTransactionDate = _cursor.getColumnIndexOrThrow("transaction_date");
          final int _cursorIndexOfGeneratedDate = _cursor.getColumnIndexOrThrow("generated_date");
          final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expire_date");
          final int _cursorIndexOfCentreRemoteId = _cursor.getColumnIndexOrThrow("centre_remote_id");
          final int _cursorIndexOfRemoteFormId = _cursor.getColumnIndexOrThrow("remote_form_id");
          final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
          final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
          final List<Bill> _result = new ArrayList<Bill>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Bill _item;
            _item = new Bill();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final int _tmpRemoteId;
            _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
            _item.setRemoteId(_tmpRemoteId);
            final int _tmpEserviceBillId;
            _tmpEserviceBillId = _cursor.getInt(_cursorIndexOfEserviceBillId);
            _item.setEserviceBillId(_tmpEserviceBillId);
            final String _tmpControlNumber;
            _tmpControlNumber = _cursor.getString(_cursorIndexOfControlNumber);
            _item.setControlNumber(_tmpControlNumber);
            final String _tmpPayerName;
            _tmpPayerName = _cursor.getString(_cursorIndexOfPayerName);
            _item.setPayerName(_tmpPayerName);
            final String _tmpPayerPhone;
            _tmpPayerPhone = _cursor.getString(_cursorIndexOfPayerPhone);
            _item.setPayerPhone(_tmpPayerPhone);
            final String _tmpPayerEmail;
            _tmpPayerEmail = _cursor.getString(_cursorIndexOfPayerEmail);
            _item.setPayerEmail(_tmpPayerEmail);
            final float _tmpAmount;
            _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
            _item.setAmount(_tmpAmount);
            final float _tmpEquivalentAmount;
            _tmpEquivalentAmount = _cursor.getFloat(_cursorIndexOfEquivalentAmount);
            _item.setEquivalentAmount(_tmpEquivalentAmount);
            final float _tmpUnitAmount;
            _tmpUnitAmount = _cursor.getFloat(_cursorIndexOfUnitAmount);
            _item.setUnitAmount(_tmpUnitAmount);
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            _item.setQuantity(_tmpQuantity);
            final String _tmpServiceCode;
            _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode);
            _item.setServiceCode(_tmpServiceCode);
            final String _tmpServiceName;
            _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
            _item.setServiceName(_tmpServiceName);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item.setStatus(_tmpStatus);
            final String _tmpTransactionId;
            _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
            _item.setTransactionId(_tmpTransactionId);
            final float _tmpTransactionAmount;
            _tmpTransactionAmount = _cursor.getFloat(_cursorIndexOfTransactionAmount);
            _item.setTransactionAmount(_tmpTransactionAmount);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            _item.setCurrency(_tmpCurrency);
            final String _tmpTransactionDate;
            _tmpTransactionDate = _cursor.getString(_cursorIndexOfTransactionDate);
            _item.setTransactionDate(_tmpTransactionDate);
            final String _tmpGeneratedDate;
            _tmpGeneratedDate = _cursor.getString(_cursorIndexOfGeneratedDate);
            _item.setGeneratedDate(_tmpGeneratedDate);
            final String _tmpExpireDate;
            _tmpExpireDate = _cursor.getString(_cursorIndexOfExpireDate);
            _item.setExpireDate(_tmpExpireDate);
            final int _tmpCentreRemoteId;
            _tmpCentreRemoteId = _cursor.getInt(_cursorIndexOfCentreRemoteId);
            _item.setCentreRemoteId(_tmpCentreRemoteId);
            final int _tmpRemoteFormId;
            _tmpRemoteFormId = _cursor.getInt(_cursorIndexOfRemoteFormId);
            _item.setRemoteFormId(_tmpRemoteFormId);
            final String _tmpCreated;
            _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
            _item.setCreated(_tmpCreated);
            final String _tmpModified;
            _tmpModified = _cursor.getString(_cursorIndexOfModified);
            _item.setModified(_tmpModified);
            _result.add(_item);
          }
          // Returns a fresh list per compute, empty when the centre has no bills.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement stays bound until this object is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns the bill whose remote_id matches, reading on the calling thread, or null when no row
   * matches.
   */
  @Override
  public Bill getBillByRemoteId(int remoteId) {
    // The query has no ORDER BY or LIMIT. If several rows share a remote_id, the one returned is
    // whichever row SQLite yields first.
    final String _sql = "SELECT * FROM bills WHERE remote_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, remoteId);
    // Runs synchronously, unlike the LiveData queries, and no invalidation observer is attached,
    // so the result is a snapshot.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
      final int _cursorIndexOfEserviceBillId = _cursor.getColumnIndexOrThrow("eservice_bill_id");
      final int _cursorIndexOfControlNumber = _cursor.getColumnIndexOrThrow("control_number");
      final int _cursorIndexOfPayerName = _cursor.getColumnIndexOrThrow("payer_name");
      final int _cursorIndexOfPayerPhone = _cursor.getColumnIndexOrThrow("payer_phone");
      final int _cursorIndexOfPayerEmail = _cursor.getColumnIndexOrThrow("payer_email");
      final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
      final int _cursorIndexOfEquivalentAmount = _cursor.getColumnIndexOrThrow("equivalent_amount");
      final int _cursorIndexOfUnitAmount = _cursor.getColumnIndexOrThrow("unit_amount");
      final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
      final int _cursorIndexOfServiceCode = _cursor.getColumnIndexOrThrow("service_code");
      final int _cursorIndexOfServiceName = _cursor.getColumnIndexOrThrow("service_name");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfTransactionId = _cursor.getColumnIndexOrThrow("transaction_idx");
      final int _cursorIndexOfTransactionAmount = _cursor.getColumnIndexOrThrow("transaction_amount");
      final int _cursorIndexOfCurrency = _cursor.getColumnIndexOrThrow("currency");
      final int _cursorIndexOfTransactionDate = _cursor.getColumnIndexOrThrow("transaction_date");
      final int _cursorIndexOfGeneratedDate = _cursor.getColumnIndexOrThrow("generated_date");
      final int _cursorIndexOfExpireDate = _cursor.getColumnIndexOrThrow("expire_date");
      final int _cursorIndexOfCentreRemoteId = _cursor.getColumnIndexOrThrow("centre_remote_id");
      final int _cursorIndexOfRemoteFormId = _cursor.getColumnIndexOrThrow("remote_form_id");
      final int _cursorIndexOfCreated = _cursor.getColumnIndexOrThrow("created");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("modified");
      final Bill _result;
      // Only the first row is mapped, and the cursor is not advanced further.
      if(_cursor.moveToFirst()) {
        _result = new Bill();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpRemoteId;
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        _result.setRemoteId(_tmpRemoteId);
        final int _tmpEserviceBillId;
        _tmpEserviceBillId = _cursor.getInt(_cursorIndexOfEserviceBillId);
        _result.setEserviceBillId(_tmpEserviceBillId);
        final String _tmpControlNumber;
        _tmpControlNumber = _cursor.getString(_cursorIndexOfControlNumber);
        _result.setControlNumber(_tmpControlNumber);
        final String _tmpPayerName;
        _tmpPayerName = _cursor.getString(_cursorIndexOfPayerName);
        _result.setPayerName(_tmpPayerName);
        final String _tmpPayerPhone;
        _tmpPayerPhone = _cursor.getString(_cursorIndexOfPayerPhone);
        _result.setPayerPhone(_tmpPayerPhone);
        final String _tmpPayerEmail;
        _tmpPayerEmail = _cursor.getString(_cursorIndexOfPayerEmail);
        _result.setPayerEmail(_tmpPayerEmail);
        final float _tmpAmount;
        _tmpAmount = _cursor.getFloat(_cursorIndexOfAmount);
        _result.setAmount(_tmpAmount);
        final float _tmpEquivalentAmount;
        _tmpEquivalentAmount = _cursor.getFloat(_cursorIndexOfEquivalentAmount);
        _result.setEquivalentAmount(_tmpEquivalentAmount);
        final float _tmpUnitAmount;
        _tmpUnitAmount = _cursor.getFloat(_cursorIndexOfUnitAmount);
        _result.setUnitAmount(_tmpUnitAmount);
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        _result.setQuantity(_tmpQuantity);
        final String _tmpServiceCode;
        _tmpServiceCode = _cursor.getString(_cursorIndexOfServiceCode);
        _result.setServiceCode(_tmpServiceCode);
        final String _tmpServiceName;
        _tmpServiceName = _cursor.getString(_cursorIndexOfServiceName);
        _result.setServiceName(_tmpServiceName);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final String _tmpTransactionId;
        _tmpTransactionId = _cursor.getString(_cursorIndexOfTransactionId);
        _result.setTransactionId(_tmpTransactionId);
        final float _tmpTransactionAmount;
        _tmpTransactionAmount = _cursor.getFloat(_cursorIndexOfTransactionAmount);
        _result.setTransactionAmount(_tmpTransactionAmount);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        _result.setCurrency(_tmpCurrency);
        final String _tmpTransactionDate;
        _tmpTransactionDate = _cursor.getString(_cursorIndexOfTransactionDate);
        _result.setTransactionDate(_tmpTransactionDate);
        final String _tmpGeneratedDate;
        _tmpGeneratedDate = _cursor.getString(_cursorIndexOfGeneratedDate);
        _result.setGeneratedDate(_tmpGeneratedDate);
        final String _tmpExpireDate;
        _tmpExpireDate = _cursor.getString(_cursorIndexOfExpireDate);
        _result.setExpireDate(_tmpExpireDate);
        final int _tmpCentreRemoteId;
        _tmpCentreRemoteId = _cursor.getInt(_cursorIndexOfCentreRemoteId);
        _result.setCentreRemoteId(_tmpCentreRemoteId);
        final int _tmpRemoteFormId;
        _tmpRemoteFormId = _cursor.getInt(_cursorIndexOfRemoteFormId);
        _result.setRemoteFormId(_tmpRemoteFormId);
        final String _tmpCreated;
        _tmpCreated = _cursor.getString(_cursorIndexOfCreated);
        _result.setCreated(_tmpCreated);
        final String _tmpModified;
        _tmpModified = _cursor.getString(_cursorIndexOfModified);
        _result.setModified(_tmpModified);
      } else {
        // No match gives null rather than an empty Bill, so callers must check the result before
        // using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Released right after the cursor closes, as in lastSync, because this statement is not
      // reused.
      _statement.release();
    }
  }
}
