/*
 * Stores and queries rows of the Prizes table through one RoomDatabase handle shared by every
 * method. The constructor compiles an insert that replaces on conflict, an update and a delete
 * matched on ID, and a delete of all rows; single-object and list writes reuse the same insert
 * adapter. Each write runs inside a transaction that commits only if the statement returns without
 * throwing. Reads map the ten columns of each row into a Prizes built through its all-arguments
 * constructor, keep IsUserDateSelection as 0, 1 or NULL, and read Value back as a Float. Single
 * lookups that find no row fail with EmptyResultSetException, list reads return empty lists, and
 * the Flowable queries again after changes to Prizes.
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
import pl.selvario.enspectme.model.ui.model.Prizes;

/**
 * Room data access object for table Prizes. Methods returning void or long run at once on the
 * calling thread; Single, Completable and Flowable ones do their work on each subscription.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PrizesDao_Impl implements PrizesDao {
  // Database that every statement runs against; it also owns the transactions each write opens and
  // ends.
  private final RoomDatabase __db;
  // Shared by insert, insertAll and savePrize, so all three replace on conflict in the same way.
  private final EntityInsertionAdapter<Prizes> __insertionAdapterOfPrizes;
  // Update statement matched on the ID column; the row count that handle returns is dropped by
  // updatePrize.
  private final EntityDeletionOrUpdateAdapter<Prizes> __updateAdapterOfPrizes;
  // Delete statement matched on ID only; PrizeID and the other fields do not take part in the
  // match.
  private final EntityDeletionOrUpdateAdapter<Prizes> __deletionAdapterOfPrizes;
  // Reusable statement behind removeAll, lent out by acquire and handed back by release.
  private final SharedSQLiteStatement __preparedStmtOfRemoveAll;

  public PrizesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrizes = new EntityInsertionAdapter<Prizes>(__db) {
      @Override
      public String createQuery() {
        // Ten columns map to ten placeholders in this order; on a conflict SQLite deletes the old
        // row and writes this one, so repeated saves of the same key overwrite and do not fail.
        return "INSERT OR REPLACE INTO `Prizes`(`ID`,`Name`,`Value`,`RedeemModeType`,`Description`,`IsUserDateSelection`,`PictureFileGuid`,`IsoLang`,`VoucherConfigId`,`PrizeID`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Prizes value) {
        // Each nullable field binds SQL NULL when absent; the placeholder index must track the
        // column position in the query above.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          // Value is bound as a REAL through bindDouble; the reads below take it back with
          // getFloat.
          stmt.bindDouble(3, value.getValue());
        }
        if (value.getRedeemModeType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getRedeemModeType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        // The Boolean keeps three states: true binds 1, false binds 0 and null binds SQL NULL, so
        // the column can tell false apart from unset.
        final Integer _tmpIsUserDateSelection = value.isUserDateSelection() == null ? null : (value.isUserDateSelection() ? 1 : 0);
        if (_tmpIsUserDateSelection == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpIsUserDateSelection);
        }
        if (value.getPictureFileGuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPictureFileGuid());
        }
        if (value.getIsoLang() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIsoLang());
        }
        if (value.getVoucherConfigId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getVoucherConfigId());
        }
        // PrizeID is a column of its own, separate from ID; getPrizeByID looks rows up by this
        // one, while update and delete use ID.
        if (value.getPrizeId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPrizeId());
        }
      }
    };
    this.__updateAdapterOfPrizes = new EntityDeletionOrUpdateAdapter<Prizes>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw, so setTransactionSuccessful in updatePrize is
        // skipped and the change rolls back.
        return "UPDATE OR ABORT `Prizes` SET `ID` = ?,`Name` = ?,`Value` = ?,`RedeemModeType` = ?,`Description` = ?,`IsUserDateSelection` = ?,`PictureFileGuid` = ?,`IsoLang` = ?,`VoucherConfigId` = ?,`PrizeID` = ? WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Prizes value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getValue() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindDouble(3, value.getValue());
        }
        if (value.getRedeemModeType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getRedeemModeType());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        // Uses the same 1, 0 or NULL mapping as the insert, so an update stores exactly what an
        // insert of the same object would.
        final Integer _tmpIsUserDateSelection = value.isUserDateSelection() == null ? null : (value.isUserDateSelection() ? 1 : 0);
        if (_tmpIsUserDateSelection == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmpIsUserDateSelection);
        }
        if (value.getPictureFileGuid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPictureFileGuid());
        }
        if (value.getIsoLang() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getIsoLang());
        }
        if (value.getVoucherConfigId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getVoucherConfigId());
        }
        if (value.getPrizeId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getPrizeId());
        }
        // Placeholder 11 is the WHERE key and takes ID again: for ID 7 the row with ID = 7 is
        // rewritten with all ten values. A null ID binds NULL, which matches no row.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getId());
        }
      }
    };
    this.__deletionAdapterOfPrizes = new EntityDeletionOrUpdateAdapter<Prizes>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Prizes` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Prizes value) {
        // A null ID binds NULL, and ID = NULL is never true in SQL, so such an object deletes
        // nothing.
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
        // No WHERE clause: every row of Prizes is removed.
        final String _query = "DELETE FROM Prizes";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Prizes prizes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrizes.insert(prizes);
      // Reached only if the insert returned normally; the finally block's endTransaction then
      // commits, and otherwise it rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Completable updatePrize(final Prizes prizes) {
    // The update waits for subscription and runs again on each one; an exception from the
    // statement reaches the subscriber through onError.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfPrizes.handle(prizes);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable deletePrize(final Prizes prizes) {
    // The delete runs at subscription time; a Prizes whose ID matches no row still completes
    // normally, since zero deleted rows is not an error.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPrizes.handle(prizes);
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
    // Acquired before the transaction begins and released after it ends, so the statement stays
    // reserved even when the delete throws.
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
  public Single<Prizes> getPrizeByID(final int id) {
    // Matches on PrizeID, not on the ID key used by update and delete; LIMIT 1 keeps a single row
    // when several share one PrizeID.
    final String _sql = "SELECT * FROM Prizes WHERE Prizes.PrizeID = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex0 = 1;
    // The id is bound once, while the Single is built, so every subscription to it queries the
    // same id.
    _statement.bindLong(_argIndex0, id);
    return Single.fromCallable(new Callable<Prizes>() {
      @Override
      public Prizes call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // Columns are located by name, so the mapping does not depend on their order in the
          // table; a column missing from the result throws.
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final int _cursorIndexOfRedeemModeType = CursorUtil.getColumnIndexOrThrow(_cursor, "RedeemModeType");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
          final int _cursorIndexOfIsUserDateSelection = CursorUtil.getColumnIndexOrThrow(_cursor, "IsUserDateSelection");
          final int _cursorIndexOfPictureFileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureFileGuid");
          final int _cursorIndexOfIsoLang = CursorUtil.getColumnIndexOrThrow(_cursor, "IsoLang");
          final int _cursorIndexOfVoucherConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherConfigId");
          final int _cursorIndexOfPrizeID = CursorUtil.getColumnIndexOrThrow(_cursor, "PrizeID");
          final Prizes _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmpID;
            if (_cursor.isNull(_cursorIndexOfID)) {
              _tmpID = null;
            } else {
              _tmpID = _cursor.getInt(_cursorIndexOfID);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Float _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              // getFloat returns the stored REAL with float precision, so a value saved as a
              // double may come back slightly rounded.
              _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
            }
            final Integer _tmpRedeemModeType;
            if (_cursor.isNull(_cursorIndexOfRedeemModeType)) {
              _tmpRedeemModeType = null;
            } else {
              _tmpRedeemModeType = _cursor.getInt(_cursorIndexOfRedeemModeType);
            }
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Boolean _tmpIsUserDateSelection;
            final Integer _tmpIsUserDateSelectionInt;
            if (_cursor.isNull(_cursorIndexOfIsUserDateSelection)) {
              _tmpIsUserDateSelectionInt = null;
            } else {
              _tmpIsUserDateSelectionInt = _cursor.getInt(_cursorIndexOfIsUserDateSelection);
            }
            // Any non-zero integer maps to true, 0 to false and NULL to null; for example a stored
            // 2 reads as true.
            _tmpIsUserDateSelection = _tmpIsUserDateSelectionInt == null ? null : _tmpIsUserDateSelectionInt != 0;
            final String _tmpPictureFileGuid;
            _tmpPictureFileGuid = _cursor.getString(_cursorIndexOfPictureFileGuid);
            final String _tmpIsoLang;
            _tmpIsoLang = _cursor.getString(_cursorIndexOfIsoLang);
            final Integer _tmpVoucherConfigId;
            if (_cursor.isNull(_cursorIndexOfVoucherConfigId)) {
              _tmpVoucherConfigId = null;
            } else {
              _tmpVoucherConfigId = _cursor.getInt(_cursorIndexOfVoucherConfigId);
            }
            final Integer _tmpPrizeID;
            if (_cursor.isNull(_cursorIndexOfPrizeID)) {
              _tmpPrizeID = null;
            } else {
              _tmpPrizeID = _cursor.getInt(_cursorIndexOfPrizeID);
            }
            // Argument order here must match the Prizes constructor: ID, Name, Value,
            // RedeemModeType, Description, IsUserDateSelection, PictureFileGuid, IsoLang,
            // VoucherConfigId, PrizeID.
            _result = new Prizes(_tmpID, _tmpName, _tmpValue, _tmpRedeemModeType, _tmpDescription, _tmpIsUserDateSelection, _tmpPictureFileGuid, _tmpIsoLang, _tmpVoucherConfigId, _tmpPrizeID);
          } else {
            _result = null;
          }
          if(_result == null) {
            // No row with that PrizeID fails the Single with EmptyResultSetException, because a
            // Single cannot emit null.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the bound query to Room's pool once the callable is garbage collected; until
        // then every subscription reuses it.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Prizes>> getPrizesSingle() {
    // Runs once per subscription and, unlike getPrizesFlowable, does not react to later changes to
    // the table.
    final String _sql = "SELECT * FROM Prizes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<List<Prizes>>() {
      @Override
      public List<Prizes> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final int _cursorIndexOfRedeemModeType = CursorUtil.getColumnIndexOrThrow(_cursor, "RedeemModeType");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
          final int _cursorIndexOfIsUserDateSelection = CursorUtil.getColumnIndexOrThrow(_cursor, "IsUserDateSelection");
          final int _cursorIndexOfPictureFileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureFileGuid");
          final int _cursorIndexOfIsoLang = CursorUtil.getColumnIndexOrThrow(_cursor, "IsoLang");
          final int _cursorIndexOfVoucherConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherConfigId");
          final int _cursorIndexOfPrizeID = CursorUtil.getColumnIndexOrThrow(_cursor, "PrizeID");
          // Sized to the row count up front; an empty table yields an empty list, not an error.
          final List<Prizes> _result = new ArrayList<Prizes>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Prizes _item;
            final Integer _tmpID;
            if (_cursor.isNull(_cursorIndexOfID)) {
              _tmpID = null;
            } else {
              _tmpID = _cursor.getInt(_cursorIndexOfID);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Float _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
            }
            final Integer _tmpRedeemModeType;
            if (_cursor.isNull(_cursorIndexOfRedeemModeType)) {
              _tmpRedeemModeType = null;
            } else {
              _tmpRedeemModeType = _cursor.getInt(_cursorIndexOfRedeemModeType);
            }
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Boolean _tmpIsUserDateSelection;
            final Integer _tmpIsUserDateSelectionInt;
            if (_cursor.isNull(_cursorIndexOfIsUserDateSelection)) {
              _tmpIsUserDateSelectionInt = null;
            } else {
              _tmpIsUserDateSelectionInt = _cursor.getInt(_cursorIndexOfIsUserDateSelection);
            }
            _tmpIsUserDateSelection = _tmpIsUserDateSelectionInt == null ? null : _tmpIsUserDateSelectionInt != 0;
            final String _tmpPictureFileGuid;
            _tmpPictureFileGuid = _cursor.getString(_cursorIndexOfPictureFileGuid);
            final String _tmpIsoLang;
            // String columns skip the isNull check because Cursor.getString already gives null for
            // a NULL value.
            _tmpIsoLang = _cursor.getString(_cursorIndexOfIsoLang);
            final Integer _tmpVoucherConfigId;
            if (_cursor.isNull(_cursorIndexOfVoucherConfigId)) {
              _tmpVoucherConfigId = null;
            } else {
              _tmpVoucherConfigId = _cursor.getInt(_cursorIndexOfVoucherConfigId);
            }
            final Integer _tmpPrizeID;
            if (_cursor.isNull(_cursorIndexOfPrizeID)) {
              _tmpPrizeID = null;
            } else {
              _tmpPrizeID = _cursor.getInt(_cursorIndexOfPrizeID);
            }
            _item = new Prizes(_tmpID, _tmpName, _tmpValue, _tmpRedeemModeType, _tmpDescription, _tmpIsUserDateSelection, _tmpPictureFileGuid, _tmpIsoLang, _tmpVoucherConfigId, _tmpPrizeID);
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
  public Single<List<Prizes>> getPrizesSingleByIsoLang(final String isoLang) {
    // A null isoLang binds NULL, and IsoLang = NULL is never true in SQL, so the result is empty,
    // even for rows whose IsoLang is NULL.
    final String _sql = "SELECT * FROM Prizes WHERE Prizes.IsoLang = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex0 = 1;
    if (isoLang == null) {
      _statement.bindNull(_argIndex0);
    } else {
      _statement.bindString(_argIndex0, isoLang);
    }
    // The language is bound before the Single is built, so later subscriptions repeat the query
    // with the same value.
    return Single.fromCallable(new Callable<List<Prizes>>() {
      @Override
      public List<Prizes> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final int _cursorIndexOfRedeemModeType = CursorUtil.getColumnIndexOrThrow(_cursor, "RedeemModeType");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
          final int _cursorIndexOfIsUserDateSelection = CursorUtil.getColumnIndexOrThrow(_cursor, "IsUserDateSelection");
          final int _cursorIndexOfPictureFileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureFileGuid");
          final int _cursorIndexOfIsoLang = CursorUtil.getColumnIndexOrThrow(_cursor, "IsoLang");
          final int _cursorIndexOfVoucherConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherConfigId");
          final int _cursorIndexOfPrizeID = CursorUtil.getColumnIndexOrThrow(_cursor, "PrizeID");
          final List<Prizes> _result = new ArrayList<Prizes>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Prizes _item;
            final Integer _tmpID;
            if (_cursor.isNull(_cursorIndexOfID)) {
              _tmpID = null;
            } else {
              _tmpID = _cursor.getInt(_cursorIndexOfID);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Float _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
            }
            final Integer _tmpRedeemModeType;
            if (_cursor.isNull(_cursorIndexOfRedeemModeType)) {
              _tmpRedeemModeType = null;
            } else {
              _tmpRedeemModeType = _cursor.getInt(_cursorIndexOfRedeemModeType);
            }
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Boolean _tmpIsUserDateSelection;
            final Integer _tmpIsUserDateSelectionInt;
            if (_cursor.isNull(_cursorIndexOfIsUserDateSelection)) {
              _tmpIsUserDateSelectionInt = null;
            } else {
              _tmpIsUserDateSelectionInt = _cursor.getInt(_cursorIndexOfIsUserDateSelection);
            }
            // Same mapping as the other reads: 0 gives false, any other integer gives true, NULL
            // stays null.
            _tmpIsUserDateSelection = _tmpIsUserDateSelectionInt == null ? null : _tmpIsUserDateSelectionInt != 0;
            final String _tmpPictureFileGuid;
            _tmpPictureFileGuid = _cursor.getString(_cursorIndexOfPictureFileGuid);
            final String _tmpIsoLang;
            _tmpIsoLang = _cursor.getString(_cursorIndexOfIsoLang);
            final Integer _tmpVoucherConfigId;
            if (_cursor.isNull(_cursorIndexOfVoucherConfigId)) {
              _tmpVoucherConfigId = null;
            } else {
              _tmpVoucherConfigId = _cursor.getInt(_cursorIndexOfVoucherConfigId);
            }
            final Integer _tmpPrizeID;
            if (_cursor.isNull(_cursorIndexOfPrizeID)) {
              _tmpPrizeID = null;
            } else {
              _tmpPrizeID = _cursor.getInt(_cursorIndexOfPrizeID);
            }
            _item = new Prizes(_tmpID, _tmpName, _tmpValue, _tmpRedeemModeType, _tmpDescription, _tmpIsUserDateSelection, _tmpPictureFileGuid, _tmpIsoLang, _tmpVoucherConfigId, _tmpPrizeID);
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
  public Flowable<List<Prizes>> getPrizesFlowable() {
    final String _sql = "SELECT * FROM Prizes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming Prizes lets Room run the callable again and emit a new list after each change to that
    // table; false means the query is not wrapped in a transaction.
    return RxRoom.createFlowable(__db, false, new String[]{"Prizes"}, new Callable<List<Prizes>>() {
      @Override
      public List<Prizes> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final int _cursorIndexOfRedeemModeType = CursorUtil.getColumnIndexOrThrow(_cursor, "RedeemModeType");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
          final int _cursorIndexOfIsUserDateSelection = CursorUtil.getColumnIndexOrThrow(_cursor, "IsUserDateSelection");
          final int _cursorIndexOfPictureFileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureFileGuid");
          final int _cursorIndexOfIsoLang = CursorUtil.getColumnIndexOrThrow(_cursor, "IsoLang");
          final int _cursorIndexOfVoucherConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherConfigId");
          final int _cursorIndexOfPrizeID = CursorUtil.getColumnIndexOrThrow(_cursor, "PrizeID");
          // An empty table emits an empty list, so subscribers always receive a value rather than
          // an error.
          final List<Prizes> _result = new ArrayList<Prizes>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Prizes _item;
            final Integer _tmpID;
            if (_cursor.isNull(_cursorIndexOfID)) {
              _tmpID = null;
            } else {
              _tmpID = _cursor.getInt(_cursorIndexOfID);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Float _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
            }
            final Integer _tmpRedeemModeType;
            if (_cursor.isNull(_cursorIndexOfRedeemModeType)) {
              _tmpRedeemModeType = null;
            } else {
              _tmpRedeemModeType = _cursor.getInt(_cursorIndexOfRedeemModeType);
            }
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Boolean _tmpIsUserDateSelection;
            final Integer _tmpIsUserDateSelectionInt;
            if (_cursor.isNull(_cursorIndexOfIsUserDateSelection)) {
              _tmpIsUserDateSelectionInt = null;
            } else {
              _tmpIsUserDateSelectionInt = _cursor.getInt(_cursorIndexOfIsUserDateSelection);
            }
            _tmpIsUserDateSelection = _tmpIsUserDateSelectionInt == null ? null : _tmpIsUserDateSelectionInt != 0;
            final String _tmpPictureFileGuid;
            _tmpPictureFileGuid = _cursor.getString(_cursorIndexOfPictureFileGuid);
            final String _tmpIsoLang;
            _tmpIsoLang = _cursor.getString(_cursorIndexOfIsoLang);
            final Integer _tmpVoucherConfigId;
            if (_cursor.isNull(_cursorIndexOfVoucherConfigId)) {
              _tmpVoucherConfigId = null;
            } else {
              _tmpVoucherConfigId = _cursor.getInt(_cursorIndexOfVoucherConfigId);
            }
            final Integer _tmpPrizeID;
            if (_cursor.isNull(_cursorIndexOfPrizeID)) {
              _tmpPrizeID = null;
            } else {
              _tmpPrizeID = _cursor.getInt(_cursorIndexOfPrizeID);
            }
            _item = new Prizes(_tmpID, _tmpName, _tmpValue, _tmpRedeemModeType, _tmpDescription, _tmpIsUserDateSelection, _tmpPictureFileGuid, _tmpIsoLang, _tmpVoucherConfigId, _tmpPrizeID);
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
  public void insertAll(final List<Prizes> prizes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction: if any insert throws, setTransactionSuccessful is skipped
      // and none of the list is kept. Each row replaces one that conflicts with it, and an empty
      // list commits nothing.
      __insertionAdapterOfPrizes.insert(prizes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<Prizes> getPrize() {
    // There is no WHERE and no ORDER BY, so with several rows SQLite decides which one is
    // returned.
    final String _sql = "SELECT * FROM Prizes LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Single.fromCallable(new Callable<Prizes>() {
      @Override
      public Prizes call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfID = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "Value");
          final int _cursorIndexOfRedeemModeType = CursorUtil.getColumnIndexOrThrow(_cursor, "RedeemModeType");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
          final int _cursorIndexOfIsUserDateSelection = CursorUtil.getColumnIndexOrThrow(_cursor, "IsUserDateSelection");
          final int _cursorIndexOfPictureFileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureFileGuid");
          final int _cursorIndexOfIsoLang = CursorUtil.getColumnIndexOrThrow(_cursor, "IsoLang");
          final int _cursorIndexOfVoucherConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherConfigId");
          final int _cursorIndexOfPrizeID = CursorUtil.getColumnIndexOrThrow(_cursor, "PrizeID");
          final Prizes _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmpID;
            if (_cursor.isNull(_cursorIndexOfID)) {
              _tmpID = null;
            } else {
              _tmpID = _cursor.getInt(_cursorIndexOfID);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final Float _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getFloat(_cursorIndexOfValue);
            }
            final Integer _tmpRedeemModeType;
            if (_cursor.isNull(_cursorIndexOfRedeemModeType)) {
              _tmpRedeemModeType = null;
            } else {
              _tmpRedeemModeType = _cursor.getInt(_cursorIndexOfRedeemModeType);
            }
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final Boolean _tmpIsUserDateSelection;
            final Integer _tmpIsUserDateSelectionInt;
            if (_cursor.isNull(_cursorIndexOfIsUserDateSelection)) {
              _tmpIsUserDateSelectionInt = null;
            } else {
              _tmpIsUserDateSelectionInt = _cursor.getInt(_cursorIndexOfIsUserDateSelection);
            }
            _tmpIsUserDateSelection = _tmpIsUserDateSelectionInt == null ? null : _tmpIsUserDateSelectionInt != 0;
            final String _tmpPictureFileGuid;
            _tmpPictureFileGuid = _cursor.getString(_cursorIndexOfPictureFileGuid);
            final String _tmpIsoLang;
            _tmpIsoLang = _cursor.getString(_cursorIndexOfIsoLang);
            final Integer _tmpVoucherConfigId;
            if (_cursor.isNull(_cursorIndexOfVoucherConfigId)) {
              _tmpVoucherConfigId = null;
            } else {
              _tmpVoucherConfigId = _cursor.getInt(_cursorIndexOfVoucherConfigId);
            }
            final Integer _tmpPrizeID;
            if (_cursor.isNull(_cursorIndexOfPrizeID)) {
              _tmpPrizeID = null;
            } else {
              _tmpPrizeID = _cursor.getInt(_cursorIndexOfPrizeID);
            }
            _result = new Prizes(_tmpID, _tmpName, _tmpValue, _tmpRedeemModeType, _tmpDescription, _tmpIsUserDateSelection, _tmpPictureFileGuid, _tmpIsoLang, _tmpVoucherConfigId, _tmpPrizeID);
          } else {
            _result = null;
          }
          if(_result == null) {
            // An empty table fails the Single with EmptyResultSetException rather than emitting
            // null.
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
  public Completable savePrize(final Prizes prizes) {
    // Same replacing insert as insert, but deferred: nothing is written until the Completable is
    // subscribed, and each subscription writes the object again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPrizes.insert(prizes);
          // Commit happens only when the insert returned normally; otherwise endTransaction rolls
          // back and the error reaches the subscriber.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
