/*
 * Stores and reads voucher guests in table VoucherGuests, one row per VoucherItemGuest with
 * columns Id, LoyaltyGuestId, PhoneNo and Email. The constructor prepares four write helpers once,
 * and each write method runs one of them inside a database transaction that commits only when the
 * statement returned without throwing. Each read binds its query at call time and maps rows back
 * through the VoucherItemGuest constructor in column order. The Flowable re-runs its query
 * whenever the table changes, while the Singles run it once per subscription; Id selects the row
 * for updates and deletes.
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
import pl.selvario.enspectme.model.ui.model.VoucherItemGuest;

/**
 * Room data access object for table VoucherGuests. Methods returning void or long run at once on
 * the calling thread; Single, Completable and Flowable ones do their work on each subscription.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GuestsDao_Impl implements GuestsDao {
  // Every statement and query below runs against this database, and its transactions wrap each
  // write.
  private final RoomDatabase __db;
  // Shared by insert, insertAll and saveGuest; OR REPLACE makes a guest whose key already exists
  // overwrite the stored row instead of raising a constraint error.
  private final EntityInsertionAdapter<VoucherItemGuest> __insertionAdapterOfVoucherItemGuest;
  // Used only by updateGuest; OR ABORT makes a constraint violation fail the statement, which
  // surfaces as the Completable's error.
  private final EntityDeletionOrUpdateAdapter<VoucherItemGuest> __updateAdapterOfVoucherItemGuest;
  // Used only by removeAll, which acquires and releases it on each call so one statement object is
  // reused.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;
  // Used only by deleteGuest; rows are matched on Id alone.
  private final EntityDeletionOrUpdateAdapter<VoucherItemGuest> __deletionAdapterOfVoucherItemGuest;

  // Builds the write helpers against the given database; each supplies its SQL text and a bind
  // method that copies an entity's fields into the numbered placeholders.
  public GuestsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVoucherItemGuest = new EntityInsertionAdapter<VoucherItemGuest>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `VoucherGuests`(`Id`,`LoyaltyGuestId`,`PhoneNo`,`Email`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoucherItemGuest value) {
        // Placeholders 1 to 4 follow the column list above; each absent field binds SQL NULL, so a
        // guest with no phone number or email is stored with NULL in that column.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLoyaltyGuestId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getLoyaltyGuestId());
        }
        if (value.getPhoneNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoneNo());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
      }
    };
    this.__updateAdapterOfVoucherItemGuest = new EntityDeletionOrUpdateAdapter<VoucherItemGuest>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `VoucherGuests` SET `Id` = ?,`LoyaltyGuestId` = ?,`PhoneNo` = ?,`Email` = ? WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoucherItemGuest value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLoyaltyGuestId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getLoyaltyGuestId());
        }
        if (value.getPhoneNo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPhoneNo());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        // Placeholder 5 is the WHERE Id and comes from the same object as the new Id, so the
        // update only rewrites the row whose Id the guest already has; a null Id binds NULL, which
        // equals no row in SQL, so nothing changes.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getId());
        }
      }
    };
    this.__preparedStmtOfRemoveAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every guest row is deleted.
        final String _query = "DELETE FROM VoucherGuests";
        return _query;
      }
    };
    this.__deletionAdapterOfVoucherItemGuest = new EntityDeletionOrUpdateAdapter<VoucherItemGuest>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `VoucherGuests` WHERE `Id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VoucherItemGuest value) {
        // Only Id is bound, so the other fields of the passed guest play no part in which row is
        // deleted, and a null Id deletes nothing.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  // Writes one guest at once on the calling thread, replacing a stored row it clashes with.
  @Override
  public void insert(final VoucherItemGuest voucherItemGuest) {
    // Room's check before a blocking transaction: it throws when called from within a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVoucherItemGuest.insert(voucherItemGuest);
      // Reached only if the insert did not throw; endTransaction in the finally block then
      // commits, while without this call it rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Nothing is written until the Completable is subscribed, and each subscription runs the update
  // again. The affected-row count from handle is dropped, so a guest whose Id matches no row still
  // completes without error.
  @Override
  public Completable updateGuest(final VoucherItemGuest voucherItemGuest) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfVoucherItemGuest.handle(voucherItemGuest);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Clears the table at once on the calling thread in one transaction.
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
      // Released after the transaction ends, so the next removeAll can acquire the same statement
      // again.
      __preparedStmtOfRemoveAll.release(_stmt);
    }
  }

  // The Id is bound now, but the query runs only on subscription, on the subscribing thread; LIMIT
  // 1 caps the result at one row.
  @Override
  public Single<VoucherItemGuest> getGuestByID(final int id) {
    final String _sql = "SELECT * FROM VoucherGuests WHERE VoucherGuests.Id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex0 = 1;
    _statement.bindLong(_argIndex0, id);
    return Single.fromCallable(new Callable<VoucherItemGuest>() {
      @Override
      public VoucherItemGuest call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
          final int _cursorIndexOfLoyaltyGuestId = CursorUtil.getColumnIndexOrThrow(_cursor, "LoyaltyGuestId");
          final int _cursorIndexOfPhoneNo = CursorUtil.getColumnIndexOrThrow(_cursor, "PhoneNo");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "Email");
          final VoucherItemGuest _result;
          // When no row has this Id, moveToFirst returns false and _result stays null, which the
          // next check turns into an EmptyResultSetException delivered as the Single's error,
          // since a Single cannot emit null.
          if(_cursor.moveToFirst()) {
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpLoyaltyGuestId;
            if (_cursor.isNull(_cursorIndexOfLoyaltyGuestId)) {
              _tmpLoyaltyGuestId = null;
            } else {
              _tmpLoyaltyGuestId = _cursor.getInt(_cursorIndexOfLoyaltyGuestId);
            }
            final String _tmpPhoneNo;
            // getString returns null for a NULL column, so phone and email need no isNull check,
            // unlike the two Integer columns, which getInt would otherwise read as 0.
            _tmpPhoneNo = _cursor.getString(_cursorIndexOfPhoneNo);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _result = new VoucherItemGuest(_tmpId, _tmpLoyaltyGuestId, _tmpPhoneNo, _tmpEmail);
          } else {
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping throws; the bound query itself
          // stays available for later subscriptions.
          _cursor.close();
        }
      }

      // The bound query goes back to Room's pool only when this callable is garbage-collected, so
      // it stays usable for every re-subscription until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the whole table, then again each time Room reports a write to VoucherGuests, for as long
  // as the Flowable is subscribed; false means the query is not wrapped in a transaction.
  @Override
  public Flowable<List<VoucherItemGuest>> getVoucherItemGuestFlowable() {
    final String _sql = "SELECT * FROM VoucherGuests";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"VoucherGuests"}, new Callable<List<VoucherItemGuest>>() {
      @Override
      public List<VoucherItemGuest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
          final int _cursorIndexOfLoyaltyGuestId = CursorUtil.getColumnIndexOrThrow(_cursor, "LoyaltyGuestId");
          final int _cursorIndexOfPhoneNo = CursorUtil.getColumnIndexOrThrow(_cursor, "PhoneNo");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "Email");
          // Capacity is the row count; an empty table yields an empty list rather than an error,
          // unlike getGuestByID.
          final List<VoucherItemGuest> _result = new ArrayList<VoucherItemGuest>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VoucherItemGuest _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpLoyaltyGuestId;
            if (_cursor.isNull(_cursorIndexOfLoyaltyGuestId)) {
              _tmpLoyaltyGuestId = null;
            } else {
              _tmpLoyaltyGuestId = _cursor.getInt(_cursorIndexOfLoyaltyGuestId);
            }
            final String _tmpPhoneNo;
            _tmpPhoneNo = _cursor.getString(_cursorIndexOfPhoneNo);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item = new VoucherItemGuest(_tmpId, _tmpLoyaltyGuestId, _tmpPhoneNo, _tmpEmail);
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

  // Same query and mapping as the Flowable above, run once per subscription with no change
  // tracking.
  @Override
  public Single<List<VoucherItemGuest>> getVoucherItemGuestSingle() {
    final String _sql = "SELECT * FROM VoucherGuests";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<VoucherItemGuest>>() {
      @Override
      public List<VoucherItemGuest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
          final int _cursorIndexOfLoyaltyGuestId = CursorUtil.getColumnIndexOrThrow(_cursor, "LoyaltyGuestId");
          final int _cursorIndexOfPhoneNo = CursorUtil.getColumnIndexOrThrow(_cursor, "PhoneNo");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "Email");
          final List<VoucherItemGuest> _result = new ArrayList<VoucherItemGuest>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VoucherItemGuest _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpLoyaltyGuestId;
            if (_cursor.isNull(_cursorIndexOfLoyaltyGuestId)) {
              _tmpLoyaltyGuestId = null;
            } else {
              _tmpLoyaltyGuestId = _cursor.getInt(_cursorIndexOfLoyaltyGuestId);
            }
            final String _tmpPhoneNo;
            _tmpPhoneNo = _cursor.getString(_cursorIndexOfPhoneNo);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item = new VoucherItemGuest(_tmpId, _tmpLoyaltyGuestId, _tmpPhoneNo, _tmpEmail);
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

  // Returns the same rows as getVoucherItemGuestSingle; both run SELECT * FROM VoucherGuests once
  // per subscription.
  @Override
  public Single<List<VoucherItemGuest>> getGuests() {
    final String _sql = "SELECT * FROM VoucherGuests";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<VoucherItemGuest>>() {
      @Override
      public List<VoucherItemGuest> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
          final int _cursorIndexOfLoyaltyGuestId = CursorUtil.getColumnIndexOrThrow(_cursor, "LoyaltyGuestId");
          final int _cursorIndexOfPhoneNo = CursorUtil.getColumnIndexOrThrow(_cursor, "PhoneNo");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "Email");
          final List<VoucherItemGuest> _result = new ArrayList<VoucherItemGuest>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final VoucherItemGuest _item;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpLoyaltyGuestId;
            if (_cursor.isNull(_cursorIndexOfLoyaltyGuestId)) {
              _tmpLoyaltyGuestId = null;
            } else {
              _tmpLoyaltyGuestId = _cursor.getInt(_cursorIndexOfLoyaltyGuestId);
            }
            final String _tmpPhoneNo;
            _tmpPhoneNo = _cursor.getString(_cursorIndexOfPhoneNo);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            _item = new VoucherItemGuest(_tmpId, _tmpLoyaltyGuestId, _tmpPhoneNo, _tmpEmail);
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

  // All guests go in one transaction, so if any row throws the whole batch is rolled back and none
  // is kept; an empty list writes nothing.
  @Override
  public void insertAll(final List<VoucherItemGuest> voucherItemGuest) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfVoucherItemGuest.insert(voucherItemGuest);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // On each subscription deletes the row with this guest's Id, and completes normally when no row
  // matched.
  @Override
  public Completable deleteGuest(final VoucherItemGuest voucherItemGuest) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfVoucherItemGuest.handle(voucherItemGuest);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // The deferred form of insert: the same INSERT OR REPLACE, run on each subscription instead of
  // at once.
  @Override
  public Completable saveGuest(final VoucherItemGuest voucherItemGuest) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfVoucherItemGuest.insert(voucherItemGuest);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
