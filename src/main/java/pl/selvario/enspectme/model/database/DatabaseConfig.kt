/*
 * Declares the app's Room database with thirteen entity tables at schema version 6, and hands out
 * one shared instance through getInstance. Each DAO is reached through its abstract accessor,
 * which Room implements in its generated subclass. When an older file is opened, Room runs the
 * registered migrations in version order, so a version 2 database passes through 2→3, 3→4, 4→5 and
 * 5→6 before use. Converters is registered for the whole database, so any entity or DAO can use
 * OperationType fields.
 */
package pl.selvario.enspectme.model.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import pl.selvario.enspectme.model.database.dao.CouponsDao
import pl.selvario.enspectme.model.database.dao.GuestsDao
import pl.selvario.enspectme.model.database.dao.LanguageDao
import pl.selvario.enspectme.model.database.dao.PreferencesDao
import pl.selvario.enspectme.model.database.dao.PrizesDao
import pl.selvario.enspectme.model.database.dao.UserDao
import pl.selvario.enspectme.model.database.dao.VouchersDao
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons
import pl.selvario.enspectme.model.ui.model.Language
import pl.selvario.enspectme.model.ui.model.Preferences
import pl.selvario.enspectme.model.ui.model.Prizes
import pl.selvario.enspectme.model.ui.model.RedeemedCoupons
import pl.selvario.enspectme.model.ui.model.User
import pl.selvario.enspectme.model.ui.model.VoucherCampaign
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage
import pl.selvario.enspectme.model.ui.model.VoucherEmailAttachment
import pl.selvario.enspectme.model.ui.model.VoucherItemGuest
import pl.selvario.enspectme.model.ui.model.VoucherLocation
import pl.selvario.enspectme.model.ui.model.Vouchers

/**
 * Raising version needs a matching Migration added to the builder in getInstance; exportSchema
 * false means Room writes no schema JSON at build time.
 */
@Database(
        entities = [
            User::class,
            Preferences::class,
            Vouchers::class,
            Prizes::class,
            Coupons::class,
            RedeemedCoupons::class,
            GeneratedCoupons::class,
            VoucherItemGuest::class,
            VoucherConfigLanguage::class,
            VoucherCampaign::class,
            VoucherLocation::class,
            VoucherEmailAttachment::class,
            Language::class
        ],
        version = 6,
        exportSchema = false
)
@TypeConverters(value = [Converters::class])
abstract class DatabaseConfig : RoomDatabase() {

    /**
     * Each accessor returns a DAO bound to this database, so DAOs should be taken from the shared
     * instance.
     */
    abstract fun prizesDao(): PrizesDao

    abstract fun userDao(): UserDao

    abstract fun preferencesDao(): PreferencesDao

    abstract fun guestsDao(): GuestsDao

    abstract fun vouchersDao(): VouchersDao

    abstract fun couponsDao(): CouponsDao

    abstract fun languageDao(): LanguageDao

    companion object {
        /**
         * Holds the database after the first getInstance call; every later call returns this same
         * object.
         */
        private var instance: DatabaseConfig? = null

        /**
         * Builds the database lazily on the first call and caches it; only the first call's
         * context reaches the builder, and later contexts are ignored.
         */
        fun getInstance(context: Context): DatabaseConfig {
            if (instance == null) {
                // The name Enspectme picks the file on disk; a different name would open a fresh,
                // empty database instead of migrating the old one. Room chains migrations by their
                // start and end versions, so the order of the addMigrations calls does not matter.
                instance = Room.databaseBuilder(
                        context,
                        DatabaseConfig::class.java,
                        "Enspectme"
                )
                        .addMigrations(MIGRATION_2_3)
                        .addMigrations(MIGRATION_3_4)
                        .addMigrations(MIGRATION_4_5)
                        .addMigrations(MIGRATION_5_6)
                        .build()
            }
            // The cast only drops nullability, since instance was assigned just above whenever it
            // was null.
            return instance as DatabaseConfig
        }


        /**
         * Existing GeneratedCoupons rows get NULL in each new TEXT column, because none of them
         * declares a default.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // add four columns; failures (e.g. column already present) are ignored
                try {
                    database.execSQL("ALTER TABLE GeneratedCoupons ADD COLUMN PictureGuid TEXT")
                } catch (e: Exception) {
                }
                try {
                    database.execSQL("ALTER TABLE GeneratedCoupons ADD COLUMN AccountingNoteNumber TEXT")
                } catch (e: Exception) {
                }
                try {
                    database.execSQL("ALTER TABLE GeneratedCoupons ADD COLUMN expirationStartDate TEXT")
                } catch (e: Exception) {
                }
                try {
                    database.execSQL("ALTER TABLE GeneratedCoupons ADD COLUMN expirationEndDate TEXT")
                } catch (e: Exception) {
                }
            }
        }


        /**
         * An empty step still gives Room a path from 3 to 4; with no step registered and no
         * destructive fallback set, Room would refuse to open a version 3 file.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // doing nothing

            }
        }
        /**
         * Like the 3 to 4 step, no SQL runs, so the tables stay as the previous version left them.
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // doing nothing

            }
        }
        /**
         * SQLite's ALTER TABLE can add or rename columns but cannot change an existing column's
         * type, NOT NULL or key, so each table that needs a new declaration is rebuilt as a Temp
         * copy and swapped in.
         */
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // add new columns, then rebuild tables through temporary copies
                try {
                    // Status and isBonusVoucher must exist before the GeneratedCoupons copy
                    // further down, whose SELECT reads both; rows already present get NULL in
                    // them.
                    database.execSQL("ALTER TABLE GeneratedCoupons ADD COLUMN Status INTEGER")
                } catch (e: Exception) {
                }
                try {
                    database.execSQL("ALTER TABLE GeneratedCoupons ADD COLUMN isBonusVoucher INTEGER")
                } catch (e: Exception) {
                }
                try {
                    // The RedeemedCoupons copy below selects IsBonusVoucher, which matches this
                    // column despite the different case.
                    database.execSQL("ALTER TABLE RedeemedCoupons ADD COLUMN isBonusVoucher INTEGER")
                } catch (e: Exception) {
                }

                try {
                    // Room compares each migrated table with its entity declaration once migration
                    // ends, so the columns, types, nullability and key declared here have to match
                    // the Prizes entity.
                    database.execSQL("CREATE TABLE PrizesTemp (ID INTEGER, Name TEXT, Value REAL, RedeemModeType INTEGER, Description TEXT, IsUserDateSelection INTEGER, PictureFileGuid TEXT, IsoLang TEXT, VoucherConfigId INTEGER, PrizeID INTEGER, PRIMARY KEY(ID))")
                } catch (e: Exception) {
                }

                try {
                    // INSERT ... SELECT pairs columns by position, not by name, so both lists must
                    // name the same columns in the same order.
                    database.execSQL("INSERT INTO PrizesTemp (ID, Name, Value, RedeemModeType, Description, IsUserDateSelection, PictureFileGuid, IsoLang, VoucherConfigId, PrizeID) SELECT ID, Name, Value, RedeemModeType, Description, IsUserDateSelection, PictureFileGuid, IsoLang, VoucherConfigId, PrizeID FROM Prizes")
                } catch (e: Exception) {
                }
                try {
                    // The original is dropped only after its rows are copied, and before the
                    // rename, because a table cannot be renamed to a name that is still in use.
                    database.execSQL("DROP TABLE Prizes")
                } catch (e: Exception) {
                }
                try {
                    // After the rename, Prizes holds the copied rows under the new declaration.
                    database.execSQL("ALTER TABLE PrizesTemp RENAME TO Prizes")
                } catch (e: Exception) {
                }
                try {
                    // Coupons goes through the same four steps as Prizes: create the Temp table,
                    // copy, drop the original, rename.
                    database.execSQL("CREATE TABLE CouponsTemp (Id INTEGER, Name TEXT, Title TEXT, IsActive INTEGER, PictureGuid TEXT, Type INTEGER, SendType INTEGER, ExpirationDateType INTEGER, ExpirationDaysCount INTEGER, ExpirationStartDate TEXT, ExpirationEndDate TEXT, PublicationDateType INTEGER, isGenerated INTEGER NOT NULL, PublicationStartDate TEXT, PublicationEndDate TEXT, PromotionType INTEGER, PromotionValue REAL, SentCount INTEGER, RedeemedCount INTEGER, CanBePartiallyRedeemed INTEGER, BasicValue INTEGER, RedeemedValue INTEGER, RemainingValue INTEGER, PRIMARY KEY(Id))")
                } catch (e: Exception) {
                }

                try {
                    database.execSQL("INSERT INTO CouponsTemp (Id, Name, Title, IsActive, PictureGuid, Type, SendType, ExpirationDateType, ExpirationDaysCount, ExpirationStartDate, ExpirationEndDate, PublicationDateType, isGenerated, PublicationStartDate, PublicationEndDate, PromotionType, PromotionValue, SentCount, RedeemedCount, CanBePartiallyRedeemed, BasicValue, RedeemedValue, RemainingValue) SELECT Id, Name, Title, IsActive, PictureGuid, Type, SendType, ExpirationDateType, ExpirationDaysCount, ExpirationStartDate, ExpirationEndDate, PublicationDateType, isGenerated, PublicationStartDate, PublicationEndDate, PromotionType, PromotionValue, SentCount, RedeemedCount, CanBePartiallyRedeemed, BasicValue, RedeemedValue, RemainingValue FROM Coupons")
                } catch (e: Exception) {
                }
                try {
                    database.execSQL("DROP TABLE Coupons")
                } catch (e: Exception) {
                }

                try {
                    database.execSQL("ALTER TABLE CouponsTemp RENAME TO Coupons")
                } catch (e: Exception) {
                }
                try {
                    // In RedeemedCoupons, IsBonusVoucher stays nullable, so rows left NULL by the
                    // ADD COLUMN above copy over unchanged.
                    database.execSQL("CREATE TABLE RedeemedCouponsTemp (Id INTEGER, VoucherConfigId INTEGER, VoucherItemId INTEGER, VoucherItemHistoryId INTEGER, GeneratedDate TEXT, UsedDate TEXT, UsedDateUTC TEXT, UsedLocationId INTEGER, UsedLocationName TEXT, Name TEXT, VoucherCode TEXT, PromotionType INTEGER, PromotionValue REAL, VoucherType INTEGER, TransactionNumber TEXT, GuestId INTEGER, CanBePartiallyRedeemed INTEGER, BasicValue REAL, RedeemedValue REAL, RemainingValue REAL, IsBonusVoucher INTEGER, PRIMARY KEY(Id))")
                } catch (e: Exception) {
                }
                try {
                    database.execSQL("INSERT INTO RedeemedCouponsTemp (Id, VoucherConfigId, VoucherItemId, VoucherItemHistoryId, GeneratedDate, UsedDate, UsedDateUTC, UsedLocationId, UsedLocationName, Name, VoucherCode, PromotionType, PromotionValue, VoucherType, TransactionNumber, GuestId, CanBePartiallyRedeemed, BasicValue, RedeemedValue, RemainingValue, IsBonusVoucher) SELECT Id, VoucherConfigId, VoucherItemId, VoucherItemHistoryId, GeneratedDate, UsedDate, UsedDateUTC, UsedLocationId, UsedLocationName, Name, VoucherCode, PromotionType, PromotionValue, VoucherType, TransactionNumber, GuestId, CanBePartiallyRedeemed, BasicValue, RedeemedValue, RemainingValue, IsBonusVoucher FROM RedeemedCoupons")
                } catch (e: Exception) {
                }
                try {
                    database.execSQL("DROP TABLE RedeemedCoupons")
                } catch (e: Exception) {
                }
                try {
                    database.execSQL("ALTER TABLE RedeemedCouponsTemp RENAME TO RedeemedCoupons")
                } catch (e: Exception) {
                }
                try {
                    // Unlike the RedeemedCoupons copy, IsBonusVoucher is NOT NULL here, and the
                    // PictureGuid, AccountingNoteNumber and two expiration columns added in
                    // version 3 are carried into the new declaration.
                    database.execSQL("CREATE TABLE GeneratedCouponsTemp (Id INTEGER, VoucherConfigId INTEGER, VoucherItemId INTEGER, VoucherItemHistoryId INTEGER, GeneratedDate TEXT, UsedDate TEXT, UsedDateUTC TEXT, UsedLocationId INTEGER, UsedLocationName TEXT, Name TEXT, VoucherCode TEXT, PromotionType INTEGER, PromotionValue REAL, PictureGuid TEXT, VoucherType INTEGER, GuestId INTEGER, TransactionNumber TEXT, CanBePartiallyRedeemed INTEGER, BasicValue REAL, RedeemedValue REAL, RemainingValue REAL, AccountingNoteNumber TEXT, VoucherItemStatus INTEGER, Status INTEGER, IsBonusVoucher INTEGER NOT NULL, expirationEndDate TEXT, expirationStartDate TEXT, PRIMARY KEY(Id))")
                } catch (e: Exception) {
                }
                // The UPDATE and the INSERT share one try, so if the UPDATE throws, the copy is
                // skipped as well. For example, a row with isBonusVoucher NULL becomes 0 before
                // copying, while a row holding 1 keeps it.
                try {
                    // SQLite matches column names case-insensitively, so IsBonusVoucher here reads
                    // the isBonusVoucher column added at the start of this migration.
                    // Rows from before this migration have a null isBonusVoucher, which the NOT NULL
                    // copy would refuse.
                    database.execSQL("UPDATE GeneratedCoupons SET isBonusVoucher = 0 WHERE isBonusVoucher IS NULL")
                    database.execSQL("INSERT INTO GeneratedCouponsTemp (Id, VoucherConfigId, VoucherItemId, VoucherItemHistoryId, GeneratedDate, UsedDate, UsedDateUTC, UsedLocationId, UsedLocationName, Name, VoucherCode, PromotionType, PromotionValue, PictureGuid, VoucherType, GuestId, TransactionNumber, CanBePartiallyRedeemed, BasicValue, RedeemedValue, RemainingValue, AccountingNoteNumber, VoucherItemStatus, Status, IsBonusVoucher, expirationEndDate, expirationStartDate) SELECT Id, VoucherConfigId, VoucherItemId, VoucherItemHistoryId, GeneratedDate, UsedDate, UsedDateUTC, UsedLocationId, UsedLocationName, Name, VoucherCode, PromotionType, PromotionValue, PictureGuid, VoucherType, GuestId, TransactionNumber, CanBePartiallyRedeemed, BasicValue, RedeemedValue, RemainingValue, AccountingNoteNumber, VoucherItemStatus, Status, IsBonusVoucher, expirationEndDate, expirationStartDate FROM GeneratedCoupons")
                } catch (e: Exception) {
                }
                try {
                    // As with the other rebuilds, the original is dropped only after the copy step
                    // has run.
                    database.execSQL("DROP TABLE GeneratedCoupons")
                } catch (e: Exception) {
                }
                try {
                    // The rename is the last step of the 5 to 6 migration, leaving
                    // GeneratedCoupons under its version 6 declaration.
                    database.execSQL("ALTER TABLE GeneratedCouponsTemp RENAME TO GeneratedCoupons")
                } catch (e: Exception) {
                }
            }
        }

    }
}
