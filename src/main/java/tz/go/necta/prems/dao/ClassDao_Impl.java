/*
 * Implements ClassDao directly on a RoomDatabase. An insertion adapter and a deletion adapter are
 * built once in the constructor, and getAll runs a raw query and maps each cursor row to a Class.
 * insert and delete each run in their own transaction, which commits only when
 * setTransactionSuccessful is reached; if a statement throws, endTransaction in the finally block
 * rolls the transaction back.
 */
package tz.go.necta.prems.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import tz.go.necta.prems.model.Class;

@SuppressWarnings("unchecked")
public final class ClassDao_Impl implements ClassDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfClass;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfClass;

  public ClassDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClass = new EntityInsertionAdapter<Class>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id; any other id
        // is stored as given, and OR ABORT makes a conflicting insert fail.
        return "INSERT OR ABORT INTO `classes`(`id`,`name`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Class value) {
        stmt.bindLong(1, value.getId());
        // A null name is bound as SQL NULL.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__deletionAdapterOfClass = new EntityDeletionOrUpdateAdapter<Class>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `classes` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Class value) {
        // Deletion matches on id alone; the name plays no part.
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public long insert(Class klass) {
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the inserted row.
      long _result = __insertionAdapterOfClass.insertAndReturnId(klass);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(Class klass) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfClass.handle(klass);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Class> getAll() {
    final String _sql = "SELECT * FROM classes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // The list is sized from the cursor's row count, and the column indexes are looked up by
      // name once, before the loop.
      final List<Class> _result = new ArrayList<Class>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Class _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item = new Class(_tmpId,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally frees both even if the
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }
}
