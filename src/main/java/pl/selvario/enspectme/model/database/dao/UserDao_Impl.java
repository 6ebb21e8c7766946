/*
 * Maps the User, Language and Preferences tables to model objects through Room. The constructor
 * builds one prepared-statement adapter per kind of write. Each DAO method borrows the matching
 * adapter or statement inside a transaction on the shared RoomDatabase. The insert, removeAll,
 * saveUser, removeLanguages and insertLanguages methods run at once on the caller's thread, while
 * the Completable, Single and Flowable methods defer all database work until subscription. Reads
 * look up cursor columns by name and turn SQL NULL into null for the Integer fields.
 * getUserWithPreferences pairs the first User row with its Preferences row through
 * __fetchPreferences.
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
import pl.selvario.enspectme.model.ui.model.Language;
import pl.selvario.enspectme.model.ui.model.User;
import pl.selvario.enspectme.model.ui.model.UserWebSupportLangauge;
import pl.selvario.enspectme.model.ui.model.UserWithPreferences;

/**
 * Room data access object for table User, and for the Language rows addLanguageData replaces.
 * Methods returning void or long run at once on the calling thread; Single, Completable and
 * Flowable ones do their work on each subscription.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Shared database handle; every transaction, query and adapter in this class goes through it.
  private final RoomDatabase __db;
  // Writes all four User columns with INSERT OR REPLACE, so a row whose key already exists is
  // replaced rather than raising a conflict error; used by insert and saveUser.
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;
  // Rewrites every column of the User row matched on ID; OR ABORT makes a constraint violation
  // throw instead of being skipped.
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;
  // Deletes the User row whose ID matches the given object; the other fields are not consulted.
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;
  // One compiled statement, lent out by acquire and returned by release, so repeated removeAll
  // calls reuse it.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;
  // Same acquire/release reuse as above, for the statement that clears Language.
  private final SharedSQLiteStatement __preparedStmtOfRemoveLanguages;
  // Language writes also use OR REPLACE, so a repeated key overwrites the stored row.
  private final EntityInsertionAdapter<Language> __insertionAdapterOfLanguage;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `User`(`ID`,`UserID`,`AccountID`,`Login`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // Each nullable getter is bound as SQL NULL when null, because passing a null boxed number
        // to bindLong would unbox it and throw a NullPointerException.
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
        if (value.getAccountID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getAccountID());
        }
        if (value.getLogin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLogin());
        }
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `User` SET `ID` = ?,`UserID` = ?,`AccountID` = ?,`Login` = ? WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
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
        if (value.getAccountID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getAccountID());
        }
        if (value.getLogin() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLogin());
        }
        // Parameter 5 is the WHERE key and repeats the ID; with a null ID the clause compares
        // against NULL, which SQL never treats as equal, so no row is updated.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getId());
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `User` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // A null ID binds NULL, and `ID = NULL` matches no row, so nothing is deleted.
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
        final String _query = "DELETE FROM User";
        return _query;
      }
    };
    this.__preparedStmtOfRemoveLanguages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Language";
        return _query;
      }
    };
    this.__insertionAdapterOfLanguage = new EntityInsertionAdapter<Language>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Language`(`ID`,`LanguageID`,`Abbreviation`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Language value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLanguageID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getLanguageID());
        }
        if (value.getAbbreviation() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAbbreviation());
        }
      }
    };
  }

  @Override
  public void insert(final User user) {
    // Room's check that this blocking write is not issued from inside a suspending transaction; it
    // throws if it is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      // Marked successful only after the insert returns; if the insert throws, endTransaction in
      // finally rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable updateUser(final User user) {
    // Nothing runs until subscription, and each subscription repeats the update in its own
    // transaction; an exception reaches the subscriber as onError.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the affected row count, which is discarded here, so updating a missing
          // row still completes normally.
          __updateAdapterOfUser.handle(user);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteUser(final User user) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // As with updateUser, deleting a row that does not exist completes without error.
          __deletionAdapterOfUser.handle(user);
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
    // The statement is taken before the transaction and released in finally, so it returns to the
    // pool even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every User row; the count of deleted rows is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  @Override
  public Flowable<List<User>> getUsersFlowable() {
    final String _sql = "SELECT * FROM User";
    // The query is acquired once when the Flowable is built, with zero arguments, and every re-run
    // of the callable reuses it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // RxRoom.createFlowable reruns the callable each time Room reports that User changed, emitting
    // a fresh list; false means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"User"}, new Callable<List<User>>() {
      @Override
      public List<User> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "UserID");
          final int _cursorIndexOfAccountID = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "Login");
          // The capacity comes from the row count; an empty table emits an empty list, not an
          // error.
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final Integer _tmpID;
            // The isNull check keeps a missing value as null, because getInt on a NULL column
            // yields a number instead.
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
            final Integer _tmpAccountID;
            if (_cursor.isNull(_cursorIndexOfAccountID)) {
              _tmpAccountID = null;
            } else {
              _tmpAccountID = _cursor.getInt(_cursorIndexOfAccountID);
            }
            final String _tmpLogin;
            // getString already returns null for a NULL column, so Login needs no separate check.
            _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
            _item = new User(_tmpID, _tmpUserID, _tmpAccountID, _tmpLogin);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is garbage-collected, because the
      // Flowable may run it again at any time before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Long> getUserCount() {
    final String _sql = "SELECT COUNT(*) FROM User";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final Long _result;
          // COUNT(*) yields a single row; if no row or a NULL came back, _result stays null and
          // the Single fails with EmptyResultSetException, since a Single cannot emit null.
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
        _statement.release();
      }
    });
  }

  @Override
  public long saveUser(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite row id of the written row; with OR REPLACE an
      // existing key is replaced and the id of the new row is returned.
      long _result = __insertionAdapterOfUser.insertAndReturnId(user);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<User> getUser() {
    // LIMIT 1 has no ORDER BY, so SQLite decides which row comes first when the table holds
    // several.
    final String _sql = "SELECT * FROM User LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<User>() {
      @Override
      public User call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "UserID");
          final int _cursorIndexOfAccountID = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID");
          final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "Login");
          final User _result;
          // With an empty table _result stays null, and the Single then signals
          // EmptyResultSetException instead of emitting a value.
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
            final Integer _tmpAccountID;
            if (_cursor.isNull(_cursorIndexOfAccountID)) {
              _tmpAccountID = null;
            } else {
              _tmpAccountID = _cursor.getInt(_cursorIndexOfAccountID);
            }
            final String _tmpLogin;
            _tmpLogin = _cursor.getString(_cursorIndexOfLogin);
            _result = new User(_tmpID, _tmpUserID, _tmpAccountID, _tmpLogin);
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
        _statement.release();
      }
    });
  }

  @Override
  public void removeLanguages() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveLanguages.acquire();
    __db.beginTransaction();
    try {
      // Deletes every Language row, with no filter by user.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveLanguages.release(_stmt);
    }
  }

  @Override
  public void insertLanguages(final List<Language> languages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any element rolls back the
      // elements already inserted; an empty list commits nothing.
      __insertionAdapterOfLanguage.insert(languages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addLanguageData(final UserWebSupportLangauge data) {
    // UserDao.DefaultImpls.addLanguageData receives this DAO, and the DAO writes it makes join
    // this outer transaction, so they are committed or rolled back together.
    __db.beginTransaction();
    try {
      UserDao.DefaultImpls.addLanguageData(this, data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<UserWithPreferences> getUserWithPreferences() {
    final String _sql = "SELECT * FROM User LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<UserWithPreferences>() {
      @Override
      public UserWithPreferences call() throws Exception {
        // The transaction spans both the User query and __fetchPreferences, so no write can land
        // between reading the user and reading its preferences.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, false);
          try {
            final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            final int _cursorIndexOfUserID = CursorUtil.getColumnIndexOrThrow(_cursor, "UserID");
            final int _cursorIndexOfAccountID = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountID");
            final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "Login");
            UserWithPreferences _result = null;
            if(_cursor.moveToFirst()) {
              _result = new UserWithPreferences();
              _result.setId(_cursor.isNull(_cursorIndexOfID) ? null : _cursor.getInt(_cursorIndexOfID));
              _result.setUserID(_cursor.isNull(_cursorIndexOfUserID) ? null : _cursor.getInt(_cursorIndexOfUserID));
              _result.setAccountID(_cursor.isNull(_cursorIndexOfAccountID) ? null : _cursor.getInt(_cursorIndexOfAccountID));
              _result.setLogin(_cursor.getString(_cursorIndexOfLogin));
              // The preferences query runs while the User cursor is still open, inside the same
              // transaction; the preference fields are filled on the same object.
              __fetchPreferences(_result);
            }
            // On an empty User table this throws before setTransactionSuccessful; endTransaction
            // in the outer finally then closes the transaction, which made no writes.
            if(_result == null) {
              throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Fills the preferences half of a UserWithPreferences from the first Preferences row stored for
   * the same UserID; with none, those fields stay null.
   */
  private void __fetchPreferences(final UserWithPreferences _user) {
    final String _sql = "SELECT * FROM Preferences WHERE UserID = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Binds the user's UserID; a null UserID binds NULL, which `UserID = ?` never matches, so
    // every preference field keeps its default.
    int _argIndex = 1;
    if (_user.getUserID() == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _user.getUserID());
    }
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
      final int _cursorIndexOfServerGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "ServerGuid");
      final int _cursorIndexOfAccountGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountGuid");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "LocationId");
      final int _cursorIndexOfLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "LocationName");
      final int _cursorIndexOfCurrencyName = CursorUtil.getColumnIndexOrThrow(_cursor, "CurrencyName");
      // Only the first matching row is read; with no match the method returns without touching
      // _user.
      if(_cursor.moveToFirst()) {
        _user.setPreferencesid(_cursor.isNull(_cursorIndexOfID) ? null : _cursor.getInt(_cursorIndexOfID));
        _user.setServerGuid(_cursor.getString(_cursorIndexOfServerGuid));
        _user.setAccountGuid(_cursor.getString(_cursorIndexOfAccountGuid));
        _user.setLocationId(_cursor.isNull(_cursorIndexOfLocationId) ? null : _cursor.getInt(_cursorIndexOfLocationId));
        _user.setLocationName(_cursor.getString(_cursorIndexOfLocationName));
        _user.setCurrencyName(_cursor.getString(_cursorIndexOfCurrencyName));
      }
    } finally {
      _cursor.close();
      // This query is local to one call, so it is released right after its cursor closes, unlike
      // the Single and Flowable queries, which release in finalize.
      _statement.release();
    }
  }
}
