/*
 * Stores the languages in table Language with columns ID, LanguageID and Abbreviation, and reads
 * them back as Language objects. Writes go through one INSERT OR REPLACE adapter or a shared
 * DELETE statement, each inside a transaction that commits only if the statement did not throw.
 * getLanguages is the read that Utils.getLanguageId uses to match Abbreviation against the device
 * language.
 */
package pl.selvario.enspectme.model.database.dao;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import io.reactivex.Single;
import java.lang.Exception;
import java.lang.Integer;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import pl.selvario.enspectme.model.ui.model.Language;

/**
 * Room data access object for table Language. Methods returning void or long run at once on the
 * calling thread; the Single does its work on each subscription.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LanguageDao_Impl implements LanguageDao {
  private final RoomDatabase __db;
  // Shared by insert, insertAll and saveLanguage; a language whose key already exists overwrites
  // the stored row instead of raising a constraint error.
  private final EntityInsertionAdapter<Language> __insertionAdapterOfLanguage;
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  public LanguageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLanguage = new EntityInsertionAdapter<Language>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Language`(`ID`,`LanguageID`,`Abbreviation`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Language value) {
        // Absent fields bind SQL NULL; positions follow the column list ID, LanguageID,
        // Abbreviation.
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
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every language row is deleted.
        final String _query = "DELETE FROM Language";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Language language) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLanguage.insert(language);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Clears the table at once on the calling thread; the statement is released after the
  // transaction so the next call can reuse it.
  @Override
  public void removeAll() {
    __db.assertNotSuspendingTransaction();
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

  // The query is built now and runs on each subscription; an empty table gives an empty list, not
  // an error.
  @Override
  public Single<List<Language>> getLanguages() {
    final String _sql = "SELECT * FROM Language";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Language>>() {
      @Override
      public List<Language> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfLanguageID = CursorUtil.getColumnIndexOrThrow(_cursor, "LanguageID");
          final int _cursorIndexOfAbbreviation = CursorUtil.getColumnIndexOrThrow(_cursor, "Abbreviation");
          final List<Language> _result = new ArrayList<Language>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Language _item;
            final Integer _tmpID;
            // A NULL ID or LanguageID stays null instead of reading as 0 through getInt.
            if (_cursor.isNull(_cursorIndexOfID)) {
              _tmpID = null;
            } else {
              _tmpID = _cursor.getInt(_cursorIndexOfID);
            }
            final Integer _tmpLanguageID;
            if (_cursor.isNull(_cursorIndexOfLanguageID)) {
              _tmpLanguageID = null;
            } else {
              _tmpLanguageID = _cursor.getInt(_cursorIndexOfLanguageID);
            }
            final String _tmpAbbreviation;
            // getString already returns null for a NULL column, so Abbreviation needs no check.
            _tmpAbbreviation = _cursor.getString(_cursorIndexOfAbbreviation);
            _item = new Language(_tmpID, _tmpLanguageID, _tmpAbbreviation);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query to Room's pool only when this callable is garbage-collected, so it stays
      // usable for every re-subscription until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One transaction for the whole list: if any row throws, none is kept.
  @Override
  public void insertAll(final List<Language> languages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLanguage.insert(languages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same INSERT OR REPLACE as insert, but returns the SQLite row id of the written row, or -1 when
  // no row was inserted.
  @Override
  public long saveLanguage(final Language language) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfLanguage.insertAndReturnId(language);
      // The id is captured before the commit and returned after endTransaction runs in finally.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
