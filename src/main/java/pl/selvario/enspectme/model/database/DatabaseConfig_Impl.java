/*
 * Defines the concrete Room database behind DatabaseConfig: it tells the framework how to build,
 * open, migrate and check a SQLite file holding thirteen tables, and hands out one data-access
 * object per table group. Room calls createOpenHelper and createInvalidationTracker while the
 * database is being built. The open helper's callback then creates tables on a fresh file, runs
 * migrations plus a schema check when the version changes, and registers the opened handle on
 * every open. The seven DAO getters lazily create and cache their instances on this object, so all
 * callers share them. clearAllTables empties every table in one transaction, and table names,
 * columns and the identity hash recur below and must stay in step.
 */
package pl.selvario.enspectme.model.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import pl.selvario.enspectme.model.database.dao.CouponsDao;
import pl.selvario.enspectme.model.database.dao.CouponsDao_Impl;
import pl.selvario.enspectme.model.database.dao.GuestsDao;
import pl.selvario.enspectme.model.database.dao.GuestsDao_Impl;
import pl.selvario.enspectme.model.database.dao.LanguageDao;
import pl.selvario.enspectme.model.database.dao.LanguageDao_Impl;
import pl.selvario.enspectme.model.database.dao.PreferencesDao;
import pl.selvario.enspectme.model.database.dao.PreferencesDao_Impl;
import pl.selvario.enspectme.model.database.dao.PrizesDao;
import pl.selvario.enspectme.model.database.dao.PrizesDao_Impl;
import pl.selvario.enspectme.model.database.dao.UserDao;
import pl.selvario.enspectme.model.database.dao.UserDao_Impl;
import pl.selvario.enspectme.model.database.dao.VouchersDao;
import pl.selvario.enspectme.model.database.dao.VouchersDao_Impl;

/**
 * The class is final, and its only own state is the seven cached DAO references below; the
 * annotation only silences warnings and has no effect at runtime.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseConfig_Impl extends DatabaseConfig {
  // Null until userDao() first runs. It is volatile so that a thread reading it outside the lock
  // sees a fully built object, which the double-checked locking in the getter depends on.
  private volatile UserDao _userDao;

  // Same lazy cache as _userDao, filled only by preferencesDao().
  private volatile PreferencesDao _preferencesDao;

  // Filled only by vouchersDao(), and stays null if that getter is never called.
  private volatile VouchersDao _vouchersDao;

  // Set once by prizesDao() under the lock on this database object.
  private volatile PrizesDao _prizesDao;

  // Set once by couponsDao(); after that, one instance serves every caller.
  private volatile CouponsDao _couponsDao;

  // Set once by guestsDao() in the same double-checked way.
  private volatile GuestsDao _guestsDao;

  // The last of the seven caches; a new DAO needs its own volatile field and a getter following
  // the same pattern.
  private volatile LanguageDao _languageDao;

  // Builds the SQLite helper Room uses for every connection. Nothing is opened here: the
  // RoomOpenHelper callback runs only when the helper first opens the file. At that point it
  // chooses createAllTables plus onCreate for a new file, or the configured migrations plus
  // validateMigration when the stored version differs from the one declared below.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 6 is compared with the version stored in the file. The two strings passed
    // after the delegate are the identity hash and a legacy hash. The first must equal the value
    // written into room_master_table in createAllTables, or opening an existing file fails because
    // its schema cannot be verified.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      // Runs for a brand-new file and after a destructive reset; IF NOT EXISTS keeps each
      // statement harmless when the table already exists. These thirteen tables must match, name
      // for name, those in dropAllTables, validateMigration and createInvalidationTracker.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // A single-column INTEGER primary key becomes SQLite's rowid alias, so inserting a row
        // with a null ID assigns the next id instead of storing null. The same holds for every
        // other table keyed on ID or Id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`ID` INTEGER, `UserID` INTEGER, `AccountID` INTEGER, `Login` TEXT, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Preferences` (`ID` INTEGER, `UserID` INTEGER, `ServerGuid` TEXT, `AccountGuid` TEXT, `LocationId` INTEGER, `LocationName` TEXT, `CurrencyName` TEXT, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Vouchers` (`ID` INTEGER, `VoucherID` INTEGER, `Title` TEXT, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Prizes` (`ID` INTEGER, `Name` TEXT, `Value` REAL, `RedeemModeType` INTEGER, `Description` TEXT, `IsUserDateSelection` INTEGER, `PictureFileGuid` TEXT, `IsoLang` TEXT, `VoucherConfigId` INTEGER, `PrizeID` INTEGER, PRIMARY KEY(`ID`))");
        // isGenerated is the only NOT NULL column in Coupons, so every insert must supply it.
        // BasicValue, RedeemedValue and RemainingValue are INTEGER here but REAL in the two tables
        // that follow.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Coupons` (`Id` INTEGER, `Name` TEXT, `Title` TEXT, `IsActive` INTEGER, `PictureGuid` TEXT, `Type` INTEGER, `SendType` INTEGER, `ExpirationDateType` INTEGER, `ExpirationDaysCount` INTEGER, `ExpirationStartDate` TEXT, `ExpirationEndDate` TEXT, `PublicationDateType` INTEGER, `PublicationStartDate` TEXT, `PublicationEndDate` TEXT, `PromotionType` INTEGER, `PromotionValue` REAL, `SentCount` INTEGER, `RedeemedCount` INTEGER, `CanBePartiallyRedeemed` INTEGER, `BasicValue` INTEGER, `RedeemedValue` INTEGER, `RemainingValue` INTEGER, `isGenerated` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // Shares most columns with GeneratedCoupons, but here IsBonusVoucher may be null and there
        // are no PictureGuid, status or expiration columns; a change to one table is not carried
        // over to the other.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RedeemedCoupons` (`Id` INTEGER, `VoucherConfigId` INTEGER, `VoucherItemId` INTEGER, `VoucherItemHistoryId` INTEGER, `GeneratedDate` TEXT, `UsedDate` TEXT, `UsedDateUTC` TEXT, `UsedLocationId` INTEGER, `UsedLocationName` TEXT, `Name` TEXT, `VoucherCode` TEXT, `PromotionType` INTEGER, `PromotionValue` REAL, `VoucherType` INTEGER, `TransactionNumber` TEXT, `GuestId` INTEGER, `CanBePartiallyRedeemed` INTEGER, `BasicValue` REAL, `RedeemedValue` REAL, `RemainingValue` REAL, `IsBonusVoucher` INTEGER, PRIMARY KEY(`Id`))");
        // IsBonusVoucher is NOT NULL in this table only. expirationEndDate and expirationStartDate
        // are spelled in lower camel case, and the schema check expects exactly that spelling.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `GeneratedCoupons` (`Id` INTEGER, `VoucherConfigId` INTEGER, `VoucherItemId` INTEGER, `VoucherItemHistoryId` INTEGER, `GeneratedDate` TEXT, `UsedDate` TEXT, `UsedDateUTC` TEXT, `UsedLocationId` INTEGER, `UsedLocationName` TEXT, `Name` TEXT, `VoucherCode` TEXT, `PromotionType` INTEGER, `PromotionValue` REAL, `PictureGuid` TEXT, `VoucherType` INTEGER, `GuestId` INTEGER, `TransactionNumber` TEXT, `CanBePartiallyRedeemed` INTEGER, `BasicValue` REAL, `RedeemedValue` REAL, `RemainingValue` REAL, `AccountingNoteNumber` TEXT, `VoucherItemStatus` INTEGER, `Status` INTEGER, `IsBonusVoucher` INTEGER NOT NULL, `expirationEndDate` TEXT, `expirationStartDate` TEXT, PRIMARY KEY(`Id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VoucherGuests` (`Id` INTEGER, `LoyaltyGuestId` INTEGER, `PhoneNo` TEXT, `Email` TEXT, PRIMARY KEY(`Id`))");
        // This table and the three after it use a surrogate entryId with AUTOINCREMENT, so SQLite
        // never reuses the id of a deleted row and records the highest one in its sqlite_sequence
        // table. Their other id columns carry no uniqueness constraint and may repeat.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CouponConfigs` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT, `CouponId` INTEGER, `PrizeId` INTEGER, `LanguageId` INTEGER, `Title` TEXT, `Description` TEXT, `LongDescription` TEXT, `PictureGuid` TEXT, `HtmlContent` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VoucherCampaigns` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT, `Id` INTEGER, `Name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CouponLocations` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT, `CouponId` INTEGER, `Id` INTEGER, `Name` TEXT, `ExternalId` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CouponAttachments` (`entryId` INTEGER PRIMARY KEY AUTOINCREMENT, `CouponId` INTEGER, `EmailTranslationId` INTEGER, `Id` INTEGER, `FileId` INTEGER, `FileGuid` TEXT, `FileName` TEXT)");
        // Language follows the ID-keyed pattern of User and is the last of the thirteen app
        // tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Language` (`ID` INTEGER, `LanguageID` INTEGER, `Abbreviation` TEXT, PRIMARY KEY(`ID`))");
        // Bookkeeping table that Room reads on later opens; it appears neither in dropAllTables
        // nor in the invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id 42 with INSERT OR REPLACE keeps exactly one identity row however often
        // this runs. The stored hash must stay identical to the identity hash passed to
        // RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4b8f0eb59cfd6b33c6bf31e0275f2dc6')");
      }

      // Used when the configuration allows destructive fallback on a version mismatch;
      // createAllTables then rebuilds the tables, so all rows are lost. room_master_table
      // survives, and its row is overwritten on the rebuild.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `User`");
        _db.execSQL("DROP TABLE IF EXISTS `Preferences`");
        _db.execSQL("DROP TABLE IF EXISTS `Vouchers`");
        _db.execSQL("DROP TABLE IF EXISTS `Prizes`");
        _db.execSQL("DROP TABLE IF EXISTS `Coupons`");
        _db.execSQL("DROP TABLE IF EXISTS `RedeemedCoupons`");
        _db.execSQL("DROP TABLE IF EXISTS `GeneratedCoupons`");
        _db.execSQL("DROP TABLE IF EXISTS `VoucherGuests`");
        _db.execSQL("DROP TABLE IF EXISTS `CouponConfigs`");
        _db.execSQL("DROP TABLE IF EXISTS `VoucherCampaigns`");
        _db.execSQL("DROP TABLE IF EXISTS `CouponLocations`");
        _db.execSQL("DROP TABLE IF EXISTS `CouponAttachments`");
        _db.execSQL("DROP TABLE IF EXISTS `Language`");
      }

      // Runs after createAllTables on a new file, never after a migration. It forwards to each
      // registered callback in registration order and does nothing when the callback list is null.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, whether after creation or after migration. mDatabase is set and the
      // invalidation tracker is initialised before the user callbacks run, so a callback that
      // queries or writes already works on a fully wired database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before migrations run; it removes any full-text-search sync triggers so the
      // migration steps start without them. createAllTables declares no FTS tables, which is also
      // why onPostMigrate has nothing to restore.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Runs after migrations on an existing file. For each table, in createAllTables order, it
      // builds the expected shape and compares it with the one read from disk. The first mismatch
      // throws IllegalStateException with both shapes and aborts the open, so a migration that
      // leaves any table with a different type, nullability or key makes the database unusable.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The map capacity equals the column count. Each Column holds its name, declared type,
        // whether it is NOT NULL, and its position in the primary key, where 0 means it is not
        // part of the key.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(4);
        // ID is the only key column, so its position is 1; a two-column key would number its
        // columns 1 and 2.
        _columnsUser.put("ID", new TableInfo.Column("ID", "INTEGER", false, 1));
        _columnsUser.put("UserID", new TableInfo.Column("UserID", "INTEGER", false, 0));
        _columnsUser.put("AccountID", new TableInfo.Column("AccountID", "INTEGER", false, 0));
        _columnsUser.put("Login", new TableInfo.Column("Login", "TEXT", false, 0));
        // Empty sets mean the table on disk must also have no foreign keys and no indices, because
        // both take part in the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // Reads the live table's columns, keys and indices from SQLite metadata; a missing table
        // yields a description with no columns, which then fails the comparison.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // Example: if a migration created User with Login declared INTEGER instead of TEXT, the
        // two Login entries differ, equals returns false, and the open stops here before any later
        // table is checked.
        if (!_infoUser.equals(_existingUser)) {
          throw new IllegalStateException("Migration didn't properly handle User(pl.selvario.enspectme.model.ui.model.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Preferences: seven columns, all nullable, keyed on ID.
        final HashMap<String, TableInfo.Column> _columnsPreferences = new HashMap<String, TableInfo.Column>(7);
        _columnsPreferences.put("ID", new TableInfo.Column("ID", "INTEGER", false, 1));
        _columnsPreferences.put("UserID", new TableInfo.Column("UserID", "INTEGER", false, 0));
        _columnsPreferences.put("ServerGuid", new TableInfo.Column("ServerGuid", "TEXT", false, 0));
        _columnsPreferences.put("AccountGuid", new TableInfo.Column("AccountGuid", "TEXT", false, 0));
        _columnsPreferences.put("LocationId", new TableInfo.Column("LocationId", "INTEGER", false, 0));
        _columnsPreferences.put("LocationName", new TableInfo.Column("LocationName", "TEXT", false, 0));
        _columnsPreferences.put("CurrencyName", new TableInfo.Column("CurrencyName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPreferences = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPreferences = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPreferences = new TableInfo("Preferences", _columnsPreferences, _foreignKeysPreferences, _indicesPreferences);
        final TableInfo _existingPreferences = TableInfo.read(_db, "Preferences");
        if (!_infoPreferences.equals(_existingPreferences)) {
          throw new IllegalStateException("Migration didn't properly handle Preferences(pl.selvario.enspectme.model.ui.model.Preferences).\n"
                  + " Expected:\n" + _infoPreferences + "\n"
                  + " Found:\n" + _existingPreferences);
        }
        // Vouchers: three nullable columns keyed on ID.
        final HashMap<String, TableInfo.Column> _columnsVouchers = new HashMap<String, TableInfo.Column>(3);
        _columnsVouchers.put("ID", new TableInfo.Column("ID", "INTEGER", false, 1));
        _columnsVouchers.put("VoucherID", new TableInfo.Column("VoucherID", "INTEGER", false, 0));
        _columnsVouchers.put("Title", new TableInfo.Column("Title", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVouchers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVouchers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVouchers = new TableInfo("Vouchers", _columnsVouchers, _foreignKeysVouchers, _indicesVouchers);
        final TableInfo _existingVouchers = TableInfo.read(_db, "Vouchers");
        if (!_infoVouchers.equals(_existingVouchers)) {
          throw new IllegalStateException("Migration didn't properly handle Vouchers(pl.selvario.enspectme.model.ui.model.Vouchers).\n"
                  + " Expected:\n" + _infoVouchers + "\n"
                  + " Found:\n" + _existingVouchers);
        }
        // Value is the only REAL column in Prizes; a migration that declares it with another type
        // fails this check.
        final HashMap<String, TableInfo.Column> _columnsPrizes = new HashMap<String, TableInfo.Column>(10);
        _columnsPrizes.put("ID", new TableInfo.Column("ID", "INTEGER", false, 1));
        _columnsPrizes.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsPrizes.put("Value", new TableInfo.Column("Value", "REAL", false, 0));
        _columnsPrizes.put("RedeemModeType", new TableInfo.Column("RedeemModeType", "INTEGER", false, 0));
        _columnsPrizes.put("Description", new TableInfo.Column("Description", "TEXT", false, 0));
        _columnsPrizes.put("IsUserDateSelection", new TableInfo.Column("IsUserDateSelection", "INTEGER", false, 0));
        _columnsPrizes.put("PictureFileGuid", new TableInfo.Column("PictureFileGuid", "TEXT", false, 0));
        _columnsPrizes.put("IsoLang", new TableInfo.Column("IsoLang", "TEXT", false, 0));
        _columnsPrizes.put("VoucherConfigId", new TableInfo.Column("VoucherConfigId", "INTEGER", false, 0));
        _columnsPrizes.put("PrizeID", new TableInfo.Column("PrizeID", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrizes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrizes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrizes = new TableInfo("Prizes", _columnsPrizes, _foreignKeysPrizes, _indicesPrizes);
        final TableInfo _existingPrizes = TableInfo.read(_db, "Prizes");
        if (!_infoPrizes.equals(_existingPrizes)) {
          throw new IllegalStateException("Migration didn't properly handle Prizes(pl.selvario.enspectme.model.ui.model.Prizes).\n"
                  + " Expected:\n" + _infoPrizes + "\n"
                  + " Found:\n" + _existingPrizes);
        }
        // Twenty-three columns. Here the value columns are checked as INTEGER, unlike the REAL
        // ones in the two coupon-history tables.
        final HashMap<String, TableInfo.Column> _columnsCoupons = new HashMap<String, TableInfo.Column>(23);
        _columnsCoupons.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        _columnsCoupons.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsCoupons.put("Title", new TableInfo.Column("Title", "TEXT", false, 0));
        _columnsCoupons.put("IsActive", new TableInfo.Column("IsActive", "INTEGER", false, 0));
        _columnsCoupons.put("PictureGuid", new TableInfo.Column("PictureGuid", "TEXT", false, 0));
        _columnsCoupons.put("Type", new TableInfo.Column("Type", "INTEGER", false, 0));
        _columnsCoupons.put("SendType", new TableInfo.Column("SendType", "INTEGER", false, 0));
        _columnsCoupons.put("ExpirationDateType", new TableInfo.Column("ExpirationDateType", "INTEGER", false, 0));
        _columnsCoupons.put("ExpirationDaysCount", new TableInfo.Column("ExpirationDaysCount", "INTEGER", false, 0));
        _columnsCoupons.put("ExpirationStartDate", new TableInfo.Column("ExpirationStartDate", "TEXT", false, 0));
        _columnsCoupons.put("ExpirationEndDate", new TableInfo.Column("ExpirationEndDate", "TEXT", false, 0));
        _columnsCoupons.put("PublicationDateType", new TableInfo.Column("PublicationDateType", "INTEGER", false, 0));
        _columnsCoupons.put("PublicationStartDate", new TableInfo.Column("PublicationStartDate", "TEXT", false, 0));
        _columnsCoupons.put("PublicationEndDate", new TableInfo.Column("PublicationEndDate", "TEXT", false, 0));
        _columnsCoupons.put("PromotionType", new TableInfo.Column("PromotionType", "INTEGER", false, 0));
        _columnsCoupons.put("PromotionValue", new TableInfo.Column("PromotionValue", "REAL", false, 0));
        _columnsCoupons.put("SentCount", new TableInfo.Column("SentCount", "INTEGER", false, 0));
        _columnsCoupons.put("RedeemedCount", new TableInfo.Column("RedeemedCount", "INTEGER", false, 0));
        _columnsCoupons.put("CanBePartiallyRedeemed", new TableInfo.Column("CanBePartiallyRedeemed", "INTEGER", false, 0));
        _columnsCoupons.put("BasicValue", new TableInfo.Column("BasicValue", "INTEGER", false, 0));
        _columnsCoupons.put("RedeemedValue", new TableInfo.Column("RedeemedValue", "INTEGER", false, 0));
        _columnsCoupons.put("RemainingValue", new TableInfo.Column("RemainingValue", "INTEGER", false, 0));
        // true mirrors the NOT NULL on isGenerated. A migration that adds this column must declare
        // it NOT NULL as well, and SQLite then requires a non-null default when altering an
        // existing table.
        _columnsCoupons.put("isGenerated", new TableInfo.Column("isGenerated", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCoupons = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCoupons = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCoupons = new TableInfo("Coupons", _columnsCoupons, _foreignKeysCoupons, _indicesCoupons);
        final TableInfo _existingCoupons = TableInfo.read(_db, "Coupons");
        if (!_infoCoupons.equals(_existingCoupons)) {
          throw new IllegalStateException("Migration didn't properly handle Coupons(pl.selvario.enspectme.model.ui.model.Coupons).\n"
                  + " Expected:\n" + _infoCoupons + "\n"
                  + " Found:\n" + _existingCoupons);
        }
        // Twenty-one columns, matching the RedeemedCoupons statement column for column.
        final HashMap<String, TableInfo.Column> _columnsRedeemedCoupons = new HashMap<String, TableInfo.Column>(21);
        _columnsRedeemedCoupons.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        _columnsRedeemedCoupons.put("VoucherConfigId", new TableInfo.Column("VoucherConfigId", "INTEGER", false, 0));
        _columnsRedeemedCoupons.put("VoucherItemId", new TableInfo.Column("VoucherItemId", "INTEGER", false, 0));
        _columnsRedeemedCoupons.put("VoucherItemHistoryId", new TableInfo.Column("VoucherItemHistoryId", "INTEGER", false, 0));
        _columnsRedeemedCoupons.put("GeneratedDate", new TableInfo.Column("GeneratedDate", "TEXT", false, 0));
        _columnsRedeemedCoupons.put("UsedDate", new TableInfo.Column("UsedDate", "TEXT", false, 0));
        _columnsRedeemedCoupons.put("UsedDateUTC", new TableInfo.Column("UsedDateUTC", "TEXT", false, 0));
        _columnsRedeemedCoupons.put("UsedLocationId", new TableInfo.Column("UsedLocationId", "INTEGER", false, 0));
        _columnsRedeemedCoupons.put("UsedLocationName", new TableInfo.Column("UsedLocationName", "TEXT", false, 0));
        _columnsRedeemedCoupons.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsRedeemedCoupons.put("VoucherCode", new TableInfo.Column("VoucherCode", "TEXT", false, 0));
        _columnsRedeemedCoupons.put("PromotionType", new TableInfo.Column("PromotionType", "INTEGER", false, 0));
        _columnsRedeemedCoupons.put("PromotionValue", new TableInfo.Column("PromotionValue", "REAL", false, 0));
        _columnsRedeemedCoupons.put("VoucherType", new TableInfo.Column("VoucherType", "INTEGER", false, 0));
        _columnsRedeemedCoupons.put("TransactionNumber", new TableInfo.Column("TransactionNumber", "TEXT", false, 0));
        _columnsRedeemedCoupons.put("GuestId", new TableInfo.Column("GuestId", "INTEGER", false, 0));
        _columnsRedeemedCoupons.put("CanBePartiallyRedeemed", new TableInfo.Column("CanBePartiallyRedeemed", "INTEGER", false, 0));
        _columnsRedeemedCoupons.put("BasicValue", new TableInfo.Column("BasicValue", "REAL", false, 0));
        _columnsRedeemedCoupons.put("RedeemedValue", new TableInfo.Column("RedeemedValue", "REAL", false, 0));
        _columnsRedeemedCoupons.put("RemainingValue", new TableInfo.Column("RemainingValue", "REAL", false, 0));
        _columnsRedeemedCoupons.put("IsBonusVoucher", new TableInfo.Column("IsBonusVoucher", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRedeemedCoupons = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRedeemedCoupons = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRedeemedCoupons = new TableInfo("RedeemedCoupons", _columnsRedeemedCoupons, _foreignKeysRedeemedCoupons, _indicesRedeemedCoupons);
        final TableInfo _existingRedeemedCoupons = TableInfo.read(_db, "RedeemedCoupons");
        if (!_infoRedeemedCoupons.equals(_existingRedeemedCoupons)) {
          throw new IllegalStateException("Migration didn't properly handle RedeemedCoupons(pl.selvario.enspectme.model.ui.model.RedeemedCoupons).\n"
                  + " Expected:\n" + _infoRedeemedCoupons + "\n"
                  + " Found:\n" + _existingRedeemedCoupons);
        }
        // Twenty-seven columns, the widest table in this schema.
        final HashMap<String, TableInfo.Column> _columnsGeneratedCoupons = new HashMap<String, TableInfo.Column>(27);
        _columnsGeneratedCoupons.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        _columnsGeneratedCoupons.put("VoucherConfigId", new TableInfo.Column("VoucherConfigId", "INTEGER", false, 0));
        _columnsGeneratedCoupons.put("VoucherItemId", new TableInfo.Column("VoucherItemId", "INTEGER", false, 0));
        _columnsGeneratedCoupons.put("VoucherItemHistoryId", new TableInfo.Column("VoucherItemHistoryId", "INTEGER", false, 0));
        _columnsGeneratedCoupons.put("GeneratedDate", new TableInfo.Column("GeneratedDate", "TEXT", false, 0));
        _columnsGeneratedCoupons.put("UsedDate", new TableInfo.Column("UsedDate", "TEXT", false, 0));
        _columnsGeneratedCoupons.put("UsedDateUTC", new TableInfo.Column("UsedDateUTC", "TEXT", false, 0));
        _columnsGeneratedCoupons.put("UsedLocationId", new TableInfo.Column("UsedLocationId", "INTEGER", false, 0));
        _columnsGeneratedCoupons.put("UsedLocationName", new TableInfo.Column("UsedLocationName", "TEXT", false, 0));
        _columnsGeneratedCoupons.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsGeneratedCoupons.put("VoucherCode", new TableInfo.Column("VoucherCode", "TEXT", false, 0));
        _columnsGeneratedCoupons.put("PromotionType", new TableInfo.Column("PromotionType", "INTEGER", false, 0));
        _columnsGeneratedCoupons.put("PromotionValue", new TableInfo.Column("PromotionValue", "REAL", false, 0));
        _columnsGeneratedCoupons.put("PictureGuid", new TableInfo.Column("PictureGuid", "TEXT", false, 0));
        _columnsGeneratedCoupons.put("VoucherType", new TableInfo.Column("VoucherType", "INTEGER", false, 0));
        _columnsGeneratedCoupons.put("GuestId", new TableInfo.Column("GuestId", "INTEGER", false, 0));
        _columnsGeneratedCoupons.put("TransactionNumber", new TableInfo.Column("TransactionNumber", "TEXT", false, 0));
        _columnsGeneratedCoupons.put("CanBePartiallyRedeemed", new TableInfo.Column("CanBePartiallyRedeemed", "INTEGER", false, 0));
        _columnsGeneratedCoupons.put("BasicValue", new TableInfo.Column("BasicValue", "REAL", false, 0));
        _columnsGeneratedCoupons.put("RedeemedValue", new TableInfo.Column("RedeemedValue", "REAL", false, 0));
        _columnsGeneratedCoupons.put("RemainingValue", new TableInfo.Column("RemainingValue", "REAL", false, 0));
        _columnsGeneratedCoupons.put("AccountingNoteNumber", new TableInfo.Column("AccountingNoteNumber", "TEXT", false, 0));
        _columnsGeneratedCoupons.put("VoucherItemStatus", new TableInfo.Column("VoucherItemStatus", "INTEGER", false, 0));
        _columnsGeneratedCoupons.put("Status", new TableInfo.Column("Status", "INTEGER", false, 0));
        // The only NOT NULL column of GeneratedCoupons; in RedeemedCoupons the same column name is
        // nullable.
        _columnsGeneratedCoupons.put("IsBonusVoucher", new TableInfo.Column("IsBonusVoucher", "INTEGER", true, 0));
        // The expected map uses these lower camel case spellings as its keys, so the table on disk
        // must use them too.
        _columnsGeneratedCoupons.put("expirationEndDate", new TableInfo.Column("expirationEndDate", "TEXT", false, 0));
        _columnsGeneratedCoupons.put("expirationStartDate", new TableInfo.Column("expirationStartDate", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGeneratedCoupons = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesGeneratedCoupons = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGeneratedCoupons = new TableInfo("GeneratedCoupons", _columnsGeneratedCoupons, _foreignKeysGeneratedCoupons, _indicesGeneratedCoupons);
        final TableInfo _existingGeneratedCoupons = TableInfo.read(_db, "GeneratedCoupons");
        if (!_infoGeneratedCoupons.equals(_existingGeneratedCoupons)) {
          throw new IllegalStateException("Migration didn't properly handle GeneratedCoupons(pl.selvario.enspectme.model.ui.model.GeneratedCoupons).\n"
                  + " Expected:\n" + _infoGeneratedCoupons + "\n"
                  + " Found:\n" + _existingGeneratedCoupons);
        }
        // VoucherGuests: four nullable columns keyed on Id.
        final HashMap<String, TableInfo.Column> _columnsVoucherGuests = new HashMap<String, TableInfo.Column>(4);
        _columnsVoucherGuests.put("Id", new TableInfo.Column("Id", "INTEGER", false, 1));
        _columnsVoucherGuests.put("LoyaltyGuestId", new TableInfo.Column("LoyaltyGuestId", "INTEGER", false, 0));
        _columnsVoucherGuests.put("PhoneNo", new TableInfo.Column("PhoneNo", "TEXT", false, 0));
        _columnsVoucherGuests.put("Email", new TableInfo.Column("Email", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoucherGuests = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoucherGuests = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoucherGuests = new TableInfo("VoucherGuests", _columnsVoucherGuests, _foreignKeysVoucherGuests, _indicesVoucherGuests);
        final TableInfo _existingVoucherGuests = TableInfo.read(_db, "VoucherGuests");
        if (!_infoVoucherGuests.equals(_existingVoucherGuests)) {
          // The class named in this message is not called VoucherGuests, so searching for the
          // table name alone will not find the mapped type.
          throw new IllegalStateException("Migration didn't properly handle VoucherGuests(pl.selvario.enspectme.model.ui.model.VoucherItemGuest).\n"
                  + " Expected:\n" + _infoVoucherGuests + "\n"
                  + " Found:\n" + _existingVoucherGuests);
        }
        final HashMap<String, TableInfo.Column> _columnsCouponConfigs = new HashMap<String, TableInfo.Column>(9);
        // The key is entryId, not CouponId. CouponId is an ordinary nullable column, so several
        // rows may belong to one coupon.
        _columnsCouponConfigs.put("entryId", new TableInfo.Column("entryId", "INTEGER", false, 1));
        _columnsCouponConfigs.put("CouponId", new TableInfo.Column("CouponId", "INTEGER", false, 0));
        _columnsCouponConfigs.put("PrizeId", new TableInfo.Column("PrizeId", "INTEGER", false, 0));
        _columnsCouponConfigs.put("LanguageId", new TableInfo.Column("LanguageId", "INTEGER", false, 0));
        _columnsCouponConfigs.put("Title", new TableInfo.Column("Title", "TEXT", false, 0));
        _columnsCouponConfigs.put("Description", new TableInfo.Column("Description", "TEXT", false, 0));
        _columnsCouponConfigs.put("LongDescription", new TableInfo.Column("LongDescription", "TEXT", false, 0));
        _columnsCouponConfigs.put("PictureGuid", new TableInfo.Column("PictureGuid", "TEXT", false, 0));
        _columnsCouponConfigs.put("HtmlContent", new TableInfo.Column("HtmlContent", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCouponConfigs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCouponConfigs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCouponConfigs = new TableInfo("CouponConfigs", _columnsCouponConfigs, _foreignKeysCouponConfigs, _indicesCouponConfigs);
        final TableInfo _existingCouponConfigs = TableInfo.read(_db, "CouponConfigs");
        if (!_infoCouponConfigs.equals(_existingCouponConfigs)) {
          throw new IllegalStateException("Migration didn't properly handle CouponConfigs(pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage).\n"
                  + " Expected:\n" + _infoCouponConfigs + "\n"
                  + " Found:\n" + _existingCouponConfigs);
        }
        // Id sits beside the entryId key as a plain column, so the same campaign Id can appear in
        // several rows.
        final HashMap<String, TableInfo.Column> _columnsVoucherCampaigns = new HashMap<String, TableInfo.Column>(3);
        _columnsVoucherCampaigns.put("entryId", new TableInfo.Column("entryId", "INTEGER", false, 1));
        _columnsVoucherCampaigns.put("Id", new TableInfo.Column("Id", "INTEGER", false, 0));
        _columnsVoucherCampaigns.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoucherCampaigns = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoucherCampaigns = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoucherCampaigns = new TableInfo("VoucherCampaigns", _columnsVoucherCampaigns, _foreignKeysVoucherCampaigns, _indicesVoucherCampaigns);
        final TableInfo _existingVoucherCampaigns = TableInfo.read(_db, "VoucherCampaigns");
        if (!_infoVoucherCampaigns.equals(_existingVoucherCampaigns)) {
          throw new IllegalStateException("Migration didn't properly handle VoucherCampaigns(pl.selvario.enspectme.model.ui.model.VoucherCampaign).\n"
                  + " Expected:\n" + _infoVoucherCampaigns + "\n"
                  + " Found:\n" + _existingVoucherCampaigns);
        }
        // Rows are tied to a coupon only through CouponId; there is no foreign key, so deleting a
        // coupon leaves its location rows in place.
        final HashMap<String, TableInfo.Column> _columnsCouponLocations = new HashMap<String, TableInfo.Column>(5);
        _columnsCouponLocations.put("entryId", new TableInfo.Column("entryId", "INTEGER", false, 1));
        _columnsCouponLocations.put("CouponId", new TableInfo.Column("CouponId", "INTEGER", false, 0));
        _columnsCouponLocations.put("Id", new TableInfo.Column("Id", "INTEGER", false, 0));
        _columnsCouponLocations.put("Name", new TableInfo.Column("Name", "TEXT", false, 0));
        _columnsCouponLocations.put("ExternalId", new TableInfo.Column("ExternalId", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCouponLocations = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCouponLocations = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCouponLocations = new TableInfo("CouponLocations", _columnsCouponLocations, _foreignKeysCouponLocations, _indicesCouponLocations);
        final TableInfo _existingCouponLocations = TableInfo.read(_db, "CouponLocations");
        if (!_infoCouponLocations.equals(_existingCouponLocations)) {
          throw new IllegalStateException("Migration didn't properly handle CouponLocations(pl.selvario.enspectme.model.ui.model.VoucherLocation).\n"
                  + " Expected:\n" + _infoCouponLocations + "\n"
                  + " Found:\n" + _existingCouponLocations);
        }
        // Seven columns keyed on entryId; CouponId and EmailTranslationId are plain nullable
        // integers.
        final HashMap<String, TableInfo.Column> _columnsCouponAttachments = new HashMap<String, TableInfo.Column>(7);
        _columnsCouponAttachments.put("entryId", new TableInfo.Column("entryId", "INTEGER", false, 1));
        _columnsCouponAttachments.put("CouponId", new TableInfo.Column("CouponId", "INTEGER", false, 0));
        _columnsCouponAttachments.put("EmailTranslationId", new TableInfo.Column("EmailTranslationId", "INTEGER", false, 0));
        _columnsCouponAttachments.put("Id", new TableInfo.Column("Id", "INTEGER", false, 0));
        _columnsCouponAttachments.put("FileId", new TableInfo.Column("FileId", "INTEGER", false, 0));
        _columnsCouponAttachments.put("FileGuid", new TableInfo.Column("FileGuid", "TEXT", false, 0));
        _columnsCouponAttachments.put("FileName", new TableInfo.Column("FileName", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCouponAttachments = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCouponAttachments = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCouponAttachments = new TableInfo("CouponAttachments", _columnsCouponAttachments, _foreignKeysCouponAttachments, _indicesCouponAttachments);
        final TableInfo _existingCouponAttachments = TableInfo.read(_db, "CouponAttachments");
        if (!_infoCouponAttachments.equals(_existingCouponAttachments)) {
          throw new IllegalStateException("Migration didn't properly handle CouponAttachments(pl.selvario.enspectme.model.ui.model.VoucherEmailAttachment).\n"
                  + " Expected:\n" + _infoCouponAttachments + "\n"
                  + " Found:\n" + _existingCouponAttachments);
        }
        // Language is checked last, so reaching the end of this method means every table matched.
        final HashMap<String, TableInfo.Column> _columnsLanguage = new HashMap<String, TableInfo.Column>(3);
        _columnsLanguage.put("ID", new TableInfo.Column("ID", "INTEGER", false, 1));
        _columnsLanguage.put("LanguageID", new TableInfo.Column("LanguageID", "INTEGER", false, 0));
        _columnsLanguage.put("Abbreviation", new TableInfo.Column("Abbreviation", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLanguage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLanguage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLanguage = new TableInfo("Language", _columnsLanguage, _foreignKeysLanguage, _indicesLanguage);
        final TableInfo _existingLanguage = TableInfo.read(_db, "Language");
        if (!_infoLanguage.equals(_existingLanguage)) {
          throw new IllegalStateException("Migration didn't properly handle Language(pl.selvario.enspectme.model.ui.model.Language).\n"
                  + " Expected:\n" + _infoLanguage + "\n"
                  + " Found:\n" + _existingLanguage);
        }
      }
    }, "4b8f0eb59cfd6b33c6bf31e0275f2dc6", "613e5577c100504a3392833e35da4009");
    // The helper is configured with the context and database name taken from the Room
    // configuration, and with the callback above as its lifecycle hook.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the configuration, so the SQLite backend is whichever one the
    // database builder selected. The returned helper opens the file only when a database is first
    // requested from it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Change tracking covers the thirteen app tables, and observers of queries on them are notified
  // after writes through this database. Both maps are empty because the schema has no FTS shadow
  // tables and no views. A table added to createAllTables but not listed here would never trigger
  // such notifications.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","Preferences","Vouchers","Prizes","Coupons","RedeemedCoupons","GeneratedCoupons","VoucherGuests","CouponConfigs","VoucherCampaigns","CouponLocations","CouponAttachments","Language");
  }

  // Deletes every row of every table while keeping the tables, then compacts the file. It throws
  // on the main thread unless the builder allowed main-thread queries.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // Requesting the writable database opens the file if needed, which may first run creation or
    // migration through the callback above.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The base-class transaction is used instead of the raw handle's so that Room's own
      // transaction bookkeeping, including invalidation, takes part.
      super.beginTransaction();
      // The delete order does not matter because none of the tables declares a foreign key.
      _db.execSQL("DELETE FROM `User`");
      _db.execSQL("DELETE FROM `Preferences`");
      _db.execSQL("DELETE FROM `Vouchers`");
      _db.execSQL("DELETE FROM `Prizes`");
      _db.execSQL("DELETE FROM `Coupons`");
      _db.execSQL("DELETE FROM `RedeemedCoupons`");
      _db.execSQL("DELETE FROM `GeneratedCoupons`");
      _db.execSQL("DELETE FROM `VoucherGuests`");
      _db.execSQL("DELETE FROM `CouponConfigs`");
      _db.execSQL("DELETE FROM `VoucherCampaigns`");
      _db.execSQL("DELETE FROM `CouponLocations`");
      _db.execSQL("DELETE FROM `CouponAttachments`");
      _db.execSQL("DELETE FROM `Language`");
      // Without this mark, endTransaction rolls back all thirteen deletes, so a failure in any
      // DELETE leaves every table as it was.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE throws, so the transaction is always ended, either committed or
      // rolled back.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint so the deletions reach the main file; the cursor
      // is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller wrapped this call
      // in its own transaction; endTransaction then closed only the inner level, and inTransaction
      // still reports true. Example: calling clearAllTables inside runInTransaction removes the
      // rows but leaves the freed space inside the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked lazy creation: the unlocked read serves the common case, and the second check
  // inside the lock stops two threads that both saw null from building two instances. Every DAO
  // getter below follows this pattern.
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      // Locks on the database object itself, which all seven getters share, so creating one DAO
      // briefly blocks the creation of the others.
      synchronized(this) {
        if(_userDao == null) {
          // The DAO receives this database and runs its queries through it.
          _userDao = new UserDao_Impl(this);
        }
        // Returned inside the lock, so the caller gets either the instance just stored or the one
        // another thread stored first.
        return _userDao;
      }
    }
  }

  // Same pattern as userDao; one PreferencesDao exists per database object.
  @Override
  public PreferencesDao preferencesDao() {
    if (_preferencesDao != null) {
      return _preferencesDao;
    } else {
      synchronized(this) {
        if(_preferencesDao == null) {
          _preferencesDao = new PreferencesDao_Impl(this);
        }
        return _preferencesDao;
      }
    }
  }

  // Same pattern; the first caller creates the VouchersDao and every later caller gets that
  // instance.
  @Override
  public VouchersDao vouchersDao() {
    if (_vouchersDao != null) {
      return _vouchersDao;
    } else {
      synchronized(this) {
        if(_vouchersDao == null) {
          _vouchersDao = new VouchersDao_Impl(this);
        }
        return _vouchersDao;
      }
    }
  }

  // Same pattern for PrizesDao, built at most once per database object.
  @Override
  public PrizesDao prizesDao() {
    if (_prizesDao != null) {
      return _prizesDao;
    } else {
      synchronized(this) {
        if(_prizesDao == null) {
          _prizesDao = new PrizesDao_Impl(this);
        }
        return _prizesDao;
      }
    }
  }

  // Same pattern for CouponsDao, cached in _couponsDao after the first call.
  @Override
  public CouponsDao couponsDao() {
    if (_couponsDao != null) {
      return _couponsDao;
    } else {
      synchronized(this) {
        if(_couponsDao == null) {
          _couponsDao = new CouponsDao_Impl(this);
        }
        return _couponsDao;
      }
    }
  }

  // Same pattern for GuestsDao; concurrent first calls still produce one instance.
  @Override
  public GuestsDao guestsDao() {
    if (_guestsDao != null) {
      return _guestsDao;
    } else {
      synchronized(this) {
        if(_guestsDao == null) {
          _guestsDao = new GuestsDao_Impl(this);
        }
        return _guestsDao;
      }
    }
  }

  // Same pattern for LanguageDao, the last of the seven lazily created DAOs.
  @Override
  public LanguageDao languageDao() {
    if (_languageDao != null) {
      return _languageDao;
    } else {
      synchronized(this) {
        if(_languageDao == null) {
          _languageDao = new LanguageDao_Impl(this);
        }
        return _languageDao;
      }
    }
  }
}
