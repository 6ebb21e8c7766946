/*
 * Reads and writes rows of the Preferences table through one RoomDatabase handle that every method
 * shares. The constructor compiles four statements once: an insert that replaces on conflict, an
 * update and a delete matched on ID, and a delete of all rows. The methods then reuse these
 * statements. Each write wraps its statement in a transaction, so a thrown exception rolls the
 * change back. Reads map the seven columns of each row into a Preferences built through its
 * all-arguments constructor. Single reads fail with EmptyResultSetException when no row comes
 * back, while the Flowable read emits an empty list instead.
 */
package pl.selvario.enspectme.model.database.dao;

import android.database.Cursor;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Long;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.lang.Void;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import pl.selvario.enspectme.model.ui.model.Preferences;

/**
 * Room data access object for table Preferences. Methods returning void or long run at once on
 * the calling thread; Single, Completable and Flowable ones do their work on each subscription.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PreferencesDao_Impl implements PreferencesDao {
  // Database that every statement runs against; it also owns the transactions begun and ended
  // around each write below.
  private final RoomDatabase __db;
  // Binds seven values in the column order ID, UserID, ServerGuid, AccountGuid, LocationId,
  // LocationName, CurrencyName; both insert and savePreferences share it.
  private final EntityInsertionAdapter<Preferences> __insertionAdapterOfPreferences;
  // Update statement matched on ID; its handle call returns a changed-row count, which
  // updatePreferences drops.
  private final EntityDeletionOrUpdateAdapter<Preferences> __updateAdapterOfPreferences;
  // Delete statement matched on ID alone, so the other fields of the passed object play no part in
  // which row goes.
  private final EntityDeletionOrUpdateAdapter<Preferences> __deletionAdapterOfPreferences;
  // Reusable statement for removeAll; each acquire must be paired with a release, which removeAll
  // does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  public PreferencesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPreferences = new EntityInsertionAdapter<Preferences>(__db) {
      @Override
      public String createQuery() {
        // On a conflict SQLite deletes the existing row and inserts this one, so saving an object
        // whose key already exists overwrites that row instead of failing.
        return "INSERT OR REPLACE INTO `Preferences`(`ID`,`UserID`,`ServerGuid`,`AccountGuid`,`LocationId`,`LocationName`,`CurrencyName`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Preferences value) {
        // Every nullable field binds SQL NULL when absent; placeholder numbers follow the column
        // list in the query, so adding a column means changing both together.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUserID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserID());
        }
        if (value.getServerGuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerGuid());
        }
        if (value.getAccountGuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAccountGuid());
        }
        if (value.getLocationId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLocationId());
        }
        if (value.getLocationName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocationName());
        }
        if (value.getCurrencyName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCurrencyName());
        }
      }
    };
    this.__updateAdapterOfPreferences = new EntityDeletionOrUpdateAdapter<Preferences>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw, which skips setTransactionSuccessful in
        // updatePreferences so the transaction rolls back.
        return "UPDATE OR ABORT `Preferences` SET `ID` = ?,`UserID` = ?,`ServerGuid` = ?,`AccountGuid` = ?,`LocationId` = ?,`LocationName` = ?,`CurrencyName` = ? WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Preferences value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getUserID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getUserID());
        }
        if (value.getServerGuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getServerGuid());
        }
        if (value.getAccountGuid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAccountGuid());
        }
        if (value.getLocationId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLocationId());
        }
        if (value.getLocationName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getLocationName());
        }
        if (value.getCurrencyName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCurrencyName());
        }
        // Placeholder 8 is the WHERE key and takes the ID a second time: for ID 5 the row with ID
        // = 5 gets ID = 5 again. A null ID binds NULL, which equals no row, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getId());
        }
      }
    };
    this.__deletionAdapterOfPreferences = new EntityDeletionOrUpdateAdapter<Preferences>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Preferences` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Preferences value) {
        // A null ID binds NULL, and ID = NULL is never true in SQL, so such an object deletes
        // nothing and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed in one statement.
        final String _query = "DELETE FROM Preferences";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Preferences preferences) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPreferences.insert(preferences);
      // Reached only if the insert did not throw; the finally block's endTransaction then commits,
      // and otherwise it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable updatePreferences(final Preferences preferences) {
    // Nothing runs until subscription, and each subscription repeats the update; an exception from
    // the statement reaches the subscriber through onError.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfPreferences.handle(preferences);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deletePreferences(final Preferences preferences) {
    // The delete waits for subscription; an object with no matching ID still completes normally,
    // because zero deleted rows is not treated as an error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPreferences.handle(preferences);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public void removeAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after it ends, so it
    // stays reserved for the whole call, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  @Override
  public Single<Long> getPreferencesCount() {
    final String _sql = "SELECT COUNT(*) FROM Preferences";
    // The query object is acquired once per call to this method and shared by every subscription
    // to the returned Single; it goes back only through finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Long _result;
          // COUNT(*) always yields one row, so an empty table emits 0 and not an error.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the query to Room's pool once the callable is garbage collected, since
        // subscriptions may run it any number of times before then.
        _statement.release();
      }
    });
  }

  @Override
  public Single<Preferences> getPreferences() {
    // There is no ORDER BY, so when the table holds several rows SQLite decides which one comes
    // first.
    final String _sql = "SELECT * FROM Preferences LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Preferences>() {
      @Override
      public Preferences call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are found by name, so the mapping does not depend on their position in the
          // table; a column missing from the result throws.
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "UserID");
          final int _cursorIndexOfServerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ServerGuid");
          final int _cursorIndexOfAccountGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountGuid");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "LocationId");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "LocationName");
          final int _cursorIndexOfCurrencyName = CursorUtil.getColumnIndexOrThrow(_cursor, "CurrencyName");
          final Preferences _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmpID;
            if (_cursor.isNull(_cursorIndexOfID)) {
              _tmpID = null;
            } else {
              _tmpID = _cursor.getInt(_cursorIndexOfID);
            }
            final Integer _tmpUserID;
            if (_cursor.isNull(_cursorIndexOfUserID)) {
              _tmpUserID = null;
            } else {
              _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
            }
            final String _tmpServerGuid;
            // String columns need no isNull check because Cursor.getString gives null for a NULL
            // value.
            _tmpServerGuid = _cursor.getString(_cursorIndexOfServerGuid);
            final String _tmpAccountGuid;
            _tmpAccountGuid = _cursor.getString(_cursorIndexOfAccountGuid);
            final Integer _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getInt(_cursorIndexOfLocationId);
            }
            final String _tmpLocationName;
            _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            final String _tmpCurrencyName;
            _tmpCurrencyName = _cursor.getString(_cursorIndexOfCurrencyName);
            _result = new Preferences(_tmpID, _tmpUserID, _tmpServerGuid, _tmpAccountGuid, _tmpLocationId, _tmpLocationName, _tmpCurrencyName);
          } else {
            _result = null;
          }
          // An empty table surfaces as EmptyResultSetException, because a Single cannot emit null.
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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
    });
  }

  @Override
  public Flowable<List<Preferences>> getPreferencesFlowable() {
    final String _sql = "SELECT * FROM Preferences";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming the table lets Room run the callable again and emit a fresh list after each change to
    // Preferences; false means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"Preferences"}, new Callable<List<Preferences>>() {
      @Override
      public List<Preferences> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "UserID");
          final int _cursorIndexOfServerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ServerGuid");
          final int _cursorIndexOfAccountGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountGuid");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "LocationId");
          final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "LocationName");
          final int _cursorIndexOfCurrencyName = CursorUtil.getColumnIndexOrThrow(_cursor, "CurrencyName");
          // Sized to the row count up front; an empty table yields an empty list, not an error.
          final List<Preferences> _result = new ArrayList<Preferences>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Preferences _item;
            final Integer _tmpID;
            if (_cursor.isNull(_cursorIndexOfID)) {
              _tmpID = null;
            } else {
              _tmpID = _cursor.getInt(_cursorIndexOfID);
            }
            final Integer _tmpUserID;
            if (_cursor.isNull(_cursorIndexOfUserID)) {
              _tmpUserID = null;
            } else {
              _tmpUserID = _cursor.getInt(_cursorIndexOfUserID);
            }
            final String _tmpServerGuid;
            _tmpServerGuid = _cursor.getString(_cursorIndexOfServerGuid);
            final String _tmpAccountGuid;
            _tmpAccountGuid = _cursor.getString(_cursorIndexOfAccountGuid);
            final Integer _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getInt(_cursorIndexOfLocationId);
            }
            final String _tmpLocationName;
            _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            final String _tmpCurrencyName;
            _tmpCurrencyName = _cursor.getString(_cursorIndexOfCurrencyName);
            _item = new Preferences(_tmpID, _tmpUserID, _tmpServerGuid, _tmpAccountGuid, _tmpLocationId, _tmpLocationName, _tmpCurrencyName);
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
    });
  }

  @Override
  public long savePreferences(final Preferences preferences) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row. Under OR REPLACE a conflicting row is
      // removed first and the id of the new row comes back.
      long _result = __insertionAdapterOfPreferences.insertAndReturnId(preferences);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
