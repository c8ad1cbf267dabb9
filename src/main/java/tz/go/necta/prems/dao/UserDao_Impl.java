/*
 * Implements UserDao on a Room database for the users table. Each write (insert, delete,
 * updatePassword, setPasswordChanged) runs in its own transaction, which is committed only when
 * its statement finished without throwing. Each read builds a User from the first cursor row, or
 * returns null when there is none. The constructor prepares the insertion and deletion adapters
 * and two reusable update statements, which the methods acquire and release on every call. A
 * sign-in is checked with getUser(username, hash); updatePassword stores both hashes and clears
 * the flag, while setPasswordChanged sets it, which hides that user from getLoggedInUser.
 */
package tz.go.necta.prems.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import tz.go.necta.prems.model.User;

/**
 * Room-style implementation of UserDao over the users table, which is keyed on the server's id
 * (remote_id). The password looked up at sign-in is local_password, the hash of the typed
 * password; is_password_changed marks a user whose server password hash has changed.
 */
@SuppressWarnings("unchecked")
public final class UserDao_Impl implements UserDao {
  /**
   * The database that every query and statement here runs on; the write methods begin and end
   * their transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Turns a User into the eleven bound values of the INSERT OR IGNORE statement built below.
   */
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  /**
   * Matches only on remote_id, so the other fields of the User passed in play no part in a delete.
   */
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  /**
   * Compiled once and reused; updatePassword must release it after each use so it can be acquired
   * again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePassword;

  /**
   * Reused the same way by setPasswordChanged, with one placeholder for the remote id.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetPasswordChanged;

  /**
   * Only builds the adapters and statements; nothing runs against the database until a method is
   * called.
   */
  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // remote_id is the primary key and is written as given. A user already stored is skipped.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `users`(`remote_id`,`first_name`,`other_names`,`surname`,`username`,`local_password`,`remote_password`,`is_password_changed`,`phone_number`,`email`,`school_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Placeholders are 1-based and follow the column order of the INSERT text, so adding a
        // column means changing both in step.
        stmt.bindLong(1, value.getRemoteId());
        // Each text field that is null goes through bindNull, since bindString does not accept a
        // null value.
        if (value.getFirstName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstName());
        }
        if (value.getOtherNames() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getOtherNames());
        }
        if (value.getSurname() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSurname());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUsername());
        }
        if (value.getLocalPassword() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocalPassword());
        }
        if (value.getRemotePassword() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRemotePassword());
        }
        // The flag is stored as the int it holds, so any value, not only 0 or 1, is written as
        // given.
        stmt.bindLong(8, value.getIsPasswordChanged());
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPhoneNumber());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getEmail());
        }
        // school_id is a plain int and is never null; a User without a school set writes 0.
        stmt.bindLong(11, value.getSchoolId());
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // remote_id is the primary key, so at most one row is removed.
        return "DELETE FROM `users` WHERE `remote_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        stmt.bindLong(1, value.getRemoteId());
      }
    };
    this.__preparedStmtOfUpdatePassword = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Stores both hashes after a sign-in checked by the server, so the next sign-in can be
        // checked locally again.
        final String _query = "UPDATE users SET local_password = ?, remote_password = ?, is_password_changed = 0 WHERE remote_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetPasswordChanged = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the flag for one user; the local hashes are kept and only updatePassword clears the
        // flag again.
        final String _query = "UPDATE users SET is_password_changed = 1 WHERE remote_id = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(User user) {
    // Returns the new row id, or -1 when OR IGNORE skipped a user whose remote_id is already
    // stored, so a caller can tell an insert from a skip.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUser.insertAndReturnId(user);
      // Marking success before endTransaction commits the write; if the adapter throws, finally
      // ends the transaction without it and the insert rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(User user) {
    __db.beginTransaction();
    try {
      // The number of rows deleted is dropped, so deleting a user that is not stored does nothing
      // and raises no error.
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the matching user or null. A null username or hash is bound as NULL, and "= NULL"
   * never matches in SQL, so such a call always gives null.
   */
  @Override
  public User getUser(String username, String password) {
    // password is the hash of what was typed, compared with the stored local_password.
    final String _sql = "SELECT * FROM users WHERE username = ? AND local_password = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    _argIndex = 2;
    if (password == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, password);
    }
    // The query runs on the calling thread; the finally block closes the cursor and returns the
    // pooled statement even when reading throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once; getColumnIndexOrThrow throws if the table
      // lacks one of these columns.
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfOtherNames = _cursor.getColumnIndexOrThrow("other_names");
      final int _cursorIndexOfSurname = _cursor.getColumnIndexOrThrow("surname");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfLocalPassword = _cursor.getColumnIndexOrThrow("local_password");
      final int _cursorIndexOfRemotePassword = _cursor.getColumnIndexOrThrow("remote_password");
      final int _cursorIndexOfIsPasswordChanged = _cursor.getColumnIndexOrThrow("is_password_changed");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phone_number");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("school_id");
      final User _result;
      // Only the first row is read, which LIMIT 1 already makes the only one.
      if(_cursor.moveToFirst()) {
        _result = new User();
        final int _tmpRemoteId;
        // getInt reads a NULL column as 0, so an int field never comes back null.
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        _result.setRemoteId(_tmpRemoteId);
        final String _tmpFirstName;
        // getString yields null for a NULL column, so text fields can be null on the returned
        // User.
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _result.setFirstName(_tmpFirstName);
        final String _tmpOtherNames;
        _tmpOtherNames = _cursor.getString(_cursorIndexOfOtherNames);
        _result.setOtherNames(_tmpOtherNames);
        final String _tmpSurname;
        _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        _result.setSurname(_tmpSurname);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _result.setUsername(_tmpUsername);
        final String _tmpLocalPassword;
        _tmpLocalPassword = _cursor.getString(_cursorIndexOfLocalPassword);
        _result.setLocalPassword(_tmpLocalPassword);
        final String _tmpRemotePassword;
        _tmpRemotePassword = _cursor.getString(_cursorIndexOfRemotePassword);
        _result.setRemotePassword(_tmpRemotePassword);
        final int _tmpIsPasswordChanged;
        _tmpIsPasswordChanged = _cursor.getInt(_cursorIndexOfIsPasswordChanged);
        _result.setIsPasswordChanged(_tmpIsPasswordChanged);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _result.setPhoneNumber(_tmpPhoneNumber);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _result.setSchoolId(_tmpSchoolId);
      } else {
        // No row means the username and hash pair did not match any stored user.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount() {
    // COUNT returns a single row even on an empty table, giving 0; LIMIT 1 leaves that row as it
    // is.
    final String _sql = "SELECT COUNT(remote_id) FROM users LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // Kept for a cursor with no row at all, so the method returns 0 rather than failing.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * userId is the remote id; oldPassword is stored as the local password hash and newPassword as
   * the server's hash.
   */
  @Override
  public void updatePassword(int userId, String oldPassword, String newPassword) {
    // Acquired before the transaction begins and released only after it ends, so one statement is
    // never shared by two calls at the same time.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePassword.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (oldPassword == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, oldPassword);
      }
      _argIndex = 2;
      if (newPassword == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, newPassword);
      }
      _argIndex = 3;
      // The remote id fills the third placeholder, after the two hashes.
      _stmt.bindLong(_argIndex, userId);
      // The changed-row count is dropped; an unknown userId updates nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePassword.release(_stmt);
    }
  }

  /**
   * Looks a user up by remote id; returns null when no such user is stored.
   */
  @Override
  public User getUser(int id) {
    final String _sql = "SELECT * FROM users WHERE remote_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfOtherNames = _cursor.getColumnIndexOrThrow("other_names");
      final int _cursorIndexOfSurname = _cursor.getColumnIndexOrThrow("surname");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfLocalPassword = _cursor.getColumnIndexOrThrow("local_password");
      final int _cursorIndexOfRemotePassword = _cursor.getColumnIndexOrThrow("remote_password");
      final int _cursorIndexOfIsPasswordChanged = _cursor.getColumnIndexOrThrow("is_password_changed");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phone_number");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("school_id");
      final User _result;
      if(_cursor.moveToFirst()) {
        _result = new User();
        final int _tmpRemoteId;
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        _result.setRemoteId(_tmpRemoteId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _result.setFirstName(_tmpFirstName);
        final String _tmpOtherNames;
        _tmpOtherNames = _cursor.getString(_cursorIndexOfOtherNames);
        _result.setOtherNames(_tmpOtherNames);
        final String _tmpSurname;
        _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        _result.setSurname(_tmpSurname);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _result.setUsername(_tmpUsername);
        final String _tmpLocalPassword;
        _tmpLocalPassword = _cursor.getString(_cursorIndexOfLocalPassword);
        _result.setLocalPassword(_tmpLocalPassword);
        final String _tmpRemotePassword;
        _tmpRemotePassword = _cursor.getString(_cursorIndexOfRemotePassword);
        _result.setRemotePassword(_tmpRemotePassword);
        final int _tmpIsPasswordChanged;
        _tmpIsPasswordChanged = _cursor.getInt(_cursorIndexOfIsPasswordChanged);
        _result.setIsPasswordChanged(_tmpIsPasswordChanged);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _result.setPhoneNumber(_tmpPhoneNumber);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _result.setSchoolId(_tmpSchoolId);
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
  public void setPasswordChanged(int id) {
    // Same acquire, bind, execute and release order as updatePassword, with the id as the only
    // argument.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetPasswordChanged.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, id);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetPasswordChanged.release(_stmt);
    }
  }

  @Override
  public User getLoggedInUser() {
    // Picks the highest remote_id among users whose flag is 0. Example: users 5 and 7 with flag 0
    // and 9 with flag 1 give user 7; null comes back when every user is flagged or the table is
    // empty.
    final String _sql = "SELECT * FROM users WHERE is_password_changed = 0 ORDER BY remote_id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfRemoteId = _cursor.getColumnIndexOrThrow("remote_id");
      final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
      final int _cursorIndexOfOtherNames = _cursor.getColumnIndexOrThrow("other_names");
      final int _cursorIndexOfSurname = _cursor.getColumnIndexOrThrow("surname");
      final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
      final int _cursorIndexOfLocalPassword = _cursor.getColumnIndexOrThrow("local_password");
      final int _cursorIndexOfRemotePassword = _cursor.getColumnIndexOrThrow("remote_password");
      final int _cursorIndexOfIsPasswordChanged = _cursor.getColumnIndexOrThrow("is_password_changed");
      final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phone_number");
      final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
      final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("school_id");
      final User _result;
      if(_cursor.moveToFirst()) {
        _result = new User();
        final int _tmpRemoteId;
        _tmpRemoteId = _cursor.getInt(_cursorIndexOfRemoteId);
        _result.setRemoteId(_tmpRemoteId);
        final String _tmpFirstName;
        _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        _result.setFirstName(_tmpFirstName);
        final String _tmpOtherNames;
        _tmpOtherNames = _cursor.getString(_cursorIndexOfOtherNames);
        _result.setOtherNames(_tmpOtherNames);
        final String _tmpSurname;
        _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
        _result.setSurname(_tmpSurname);
        final String _tmpUsername;
        _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        _result.setUsername(_tmpUsername);
        final String _tmpLocalPassword;
        _tmpLocalPassword = _cursor.getString(_cursorIndexOfLocalPassword);
        _result.setLocalPassword(_tmpLocalPassword);
        final String _tmpRemotePassword;
        _tmpRemotePassword = _cursor.getString(_cursorIndexOfRemotePassword);
        _result.setRemotePassword(_tmpRemotePassword);
        final int _tmpIsPasswordChanged;
        _tmpIsPasswordChanged = _cursor.getInt(_cursorIndexOfIsPasswordChanged);
        _result.setIsPasswordChanged(_tmpIsPasswordChanged);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        _result.setPhoneNumber(_tmpPhoneNumber);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        _result.setEmail(_tmpEmail);
        final int _tmpSchoolId;
        _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
        _result.setSchoolId(_tmpSchoolId);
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
