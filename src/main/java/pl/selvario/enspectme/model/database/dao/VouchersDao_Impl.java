/*
 * Stores and reads voucher rows (ID, VoucherID, Title) in one Room database, mapping each row to a
 * Vouchers object and back. The constructor builds four statement holders over that database, and
 * every write method runs one of them inside a begin, mark-successful, end transaction. The three
 * read methods share the same cursor-to-Vouchers mapping. They differ only in how many rows they
 * keep, and in whether they re-run when table Vouchers changes (getVouchersFlowable) or run once
 * per subscription.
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
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.lang.Void;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import pl.selvario.enspectme.model.ui.model.Vouchers;

/**
 * Room data access object for table Vouchers. Methods returning void or long run at once on the
 * calling thread; Single, Completable and Flowable ones do their work on each subscription.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class VouchersDao_Impl implements VouchersDao {
  private final RoomDatabase __db;
  // insert, insertAll and saveVoucher all use this adapter, so all three replace an existing row
  // with the same key instead of failing on it.
  private final EntityInsertionAdapter<Vouchers> __insertionAdapterOfVouchers;
  // UPDATE OR ABORT makes a constraint violation abort the statement and raise an error, leaving
  // the row as it was.
  private final EntityDeletionOrUpdateAdapter<Vouchers> __updateAdapterOfVouchers;
  // Deletion matches on ID only; the VoucherID and Title of the object passed in play no part.
  private final EntityDeletionOrUpdateAdapter<Vouchers> __deletionAdapterOfVouchers;
  // One compiled statement is lent out by acquire and must be handed back by release before
  // another caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  public VouchersDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVouchers = new EntityInsertionAdapter<Vouchers>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 3 used in bind below.
        return "INSERT OR REPLACE INTO `Vouchers`(`ID`,`VoucherID`,`Title`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vouchers value) {
        // Each nullable field binds SQL NULL instead of being unboxed, so a null field never
        // throws a NullPointerException here.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getVoucherId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getVoucherId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
      }
    };
    this.__updateAdapterOfVouchers = new EntityDeletionOrUpdateAdapter<Vouchers>(__db) {
      @Override
      public String createQuery() {
        // The fourth placeholder is the WHERE key, so the ID is bound twice: once as the new value
        // and once to find the row.
        return "UPDATE OR ABORT `Vouchers` SET `ID` = ?,`VoucherID` = ?,`Title` = ? WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vouchers value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getVoucherId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getVoucherId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        // Index 4 binds the same ID again, so an update can never move a row to another ID. A null
        // ID matches no row, because `ID = NULL` is never true in SQL.
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getId());
        }
      }
    };
    this.__deletionAdapterOfVouchers = new EntityDeletionOrUpdateAdapter<Vouchers>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Vouchers` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vouchers value) {
        // As in the update, a null ID makes the DELETE match nothing.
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
        // There is no WHERE clause, so every row of the table goes.
        final String _query = "DELETE FROM Vouchers";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Vouchers vouchers) {
    // This is Room's check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVouchers.insert(vouchers);
      // endTransaction commits only if this line was reached. If the adapter throws, the insert is
      // rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable updateVoucher(final Vouchers vouchers) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, which is dropped here, so an ID that
          // matches no row still completes normally.
          __updateAdapterOfVouchers.handle(vouchers);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deleteVoucher(final Vouchers vouchers) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfVouchers.handle(vouchers);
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
    // The statement is acquired before the transaction and released after endTransaction in
    // finally, so it goes back for reuse even when the delete throws.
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
  public Flowable<List<Vouchers>> getVouchersFlowable() {
    final String _sql = "SELECT * FROM Vouchers";
    // The argument count is 0 because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells Room which table's changes trigger a re-run of call. Each insert,
    // update or delete on Vouchers therefore emits a fresh full list.
    return RxRoom.createFlowable(__db, false, new String[]{"Vouchers"}, new Callable<List<Vouchers>>() {
      @Override
      public List<Vouchers> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Column positions are looked up by name once per query. A missing column throws here
          // rather than giving wrong data.
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfVoucherID = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
          // The list is presized to the row count; an empty table yields an empty list, not an
          // error.
          final List<Vouchers> _result = new ArrayList<Vouchers>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Vouchers _item;
            final Integer _tmpID;
            // getInt returns 0 for a NULL column, so the null check keeps a missing ID as null
            // instead of turning it into 0.
            if (_cursor.isNull(_cursorIndexOfID)) {
              _tmpID = null;
            } else {
              _tmpID = _cursor.getInt(_cursorIndexOfID);
            }
            final Integer _tmpVoucherID;
            if (_cursor.isNull(_cursorIndexOfVoucherID)) {
              _tmpVoucherID = null;
            } else {
              _tmpVoucherID = _cursor.getInt(_cursorIndexOfVoucherID);
            }
            final String _tmpTitle;
            // getString already returns null for NULL, so Title needs no separate check.
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item = new Vouchers(_tmpID, _tmpVoucherID, _tmpTitle);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is handed back only when this callable is collected, because every
        // re-run of call reads from it.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Vouchers>> getVouchersSingle() {
    final String _sql = "SELECT * FROM Vouchers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike getVoucher, an empty table here succeeds with an empty list.
    return Single.fromCallable(new Callable<List<Vouchers>>() {
      @Override
      public List<Vouchers> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfVoucherID = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
          final List<Vouchers> _result = new ArrayList<Vouchers>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Vouchers _item;
            final Integer _tmpID;
            if (_cursor.isNull(_cursorIndexOfID)) {
              _tmpID = null;
            } else {
              _tmpID = _cursor.getInt(_cursorIndexOfID);
            }
            final Integer _tmpVoucherID;
            if (_cursor.isNull(_cursorIndexOfVoucherID)) {
              _tmpVoucherID = null;
            } else {
              _tmpVoucherID = _cursor.getInt(_cursorIndexOfVoucherID);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item = new Vouchers(_tmpID, _tmpVoucherID, _tmpTitle);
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
  public void insertAll(final List<Vouchers> vouchers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in a single transaction, so a failure on any item stores none
      // of them. When two items share an ID, the later one replaces the earlier.
      __insertionAdapterOfVouchers.insert(vouchers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Vouchers> getVoucher() {
    // LIMIT 1 means at most one row is read.
    final String _sql = "SELECT * FROM Vouchers LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Vouchers>() {
      @Override
      public Vouchers call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfVoucherID = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherID");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
          final Vouchers _result;
          // moveToFirst returns false on an empty result, which leaves _result null.
          if(_cursor.moveToFirst()) {
            final Integer _tmpID;
            if (_cursor.isNull(_cursorIndexOfID)) {
              _tmpID = null;
            } else {
              _tmpID = _cursor.getInt(_cursorIndexOfID);
            }
            final Integer _tmpVoucherID;
            if (_cursor.isNull(_cursorIndexOfVoucherID)) {
              _tmpVoucherID = null;
            } else {
              _tmpVoucherID = _cursor.getInt(_cursorIndexOfVoucherID);
            }
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _result = new Vouchers(_tmpID, _tmpVoucherID, _tmpTitle);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so an empty table is turned into an EmptyResultSetException
          // error for the subscriber.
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
  public Completable saveVoucher(final Vouchers vouchers) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // This is the same INSERT OR REPLACE as insert, but deferred until subscription and
          // without the suspending-transaction check.
          __insertionAdapterOfVouchers.insert(vouchers);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
