/*
 * Stores and reads coupon data in a Room-managed SQLite database on behalf of the CouponsDao
 * interface. The tables cover coupons, redeemed and generated coupons, guests, per-language
 * configs, locations and email attachments, and campaigns are read here as well. The constructor
 * builds reusable statements up front. These are insert, update and delete adapters whose bind
 * methods copy entity getters into numbered placeholders in the exact column order of their SQL
 * text, plus parameterless statements that empty whole tables. Synchronous insert and remove
 * methods run at once inside a transaction on the calling thread. The Completable and Single
 * variants wrap the same work so that it runs only when subscribed. Reads map cursor rows back
 * into entities: single-row Single reads fail with EmptyResultSetException when nothing matches,
 * and Flowable reads query again whenever Room reports a write to the table they watch.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

import pl.selvario.enspectme.model.ui.model.Coupons;
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons;
import pl.selvario.enspectme.model.ui.model.RedeemedCoupons;
import pl.selvario.enspectme.model.ui.model.VoucherCampaign;
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage;
import pl.selvario.enspectme.model.ui.model.VoucherEmailAttachment;
import pl.selvario.enspectme.model.ui.model.VoucherItemGuest;
import pl.selvario.enspectme.model.ui.model.VoucherLocation;

/**
 * Every database call goes through the one RoomDatabase passed to the constructor. Blocking
 * methods and subscribed Singles and Completables run on whatever thread calls or subscribes them.
 * Flowables run on Room's own query executor. Room rejects database work on the main thread unless
 * main-thread queries were enabled when the database was built, so callers pick a worker thread or
 * use subscribeOn.
 */
public final class CouponsDao_Impl implements CouponsDao {
    /**
     * The database every adapter and statement below is bound to. It supplies transactions, the
     * main-thread and suspending-transaction checks, query execution and the invalidation tracker
     * that drives the Flowables.
     */
    private final RoomDatabase __db;
    /**
     * One insert adapter per entity type. Each is a SharedSQLiteStatement, so its INSERT text is
     * compiled on first use and the compiled statement is reused while no other caller holds it.
     */
    private final EntityInsertionAdapter<Coupons> __insertionAdapterOfCoupons;
    private final EntityInsertionAdapter<RedeemedCoupons> __insertionAdapterOfRedeemedCoupons;
    private final EntityInsertionAdapter<VoucherItemGuest> __insertionAdapterOfVoucherItemGuest;
    private final EntityInsertionAdapter<GeneratedCoupons> __insertionAdapterOfGeneratedCoupons;
    private final EntityInsertionAdapter<VoucherConfigLanguage> __insertionAdapterOfVoucherConfigLanguage;
    private final EntityInsertionAdapter<VoucherLocation> __insertionAdapterOfVoucherLocation;
    private final EntityInsertionAdapter<VoucherEmailAttachment> __insertionAdapterOfVoucherEmailAttachment;
    /**
     * The only per-row delete in this class. It removes a coupon by its Id and ignores every other
     * field of the passed entity.
     */
    private final EntityDeletionOrUpdateAdapter<Coupons> __deletionAdapterOfCoupons;
    /**
     * Update adapters, one per entity type. Each rewrites every column of the row whose key
     * matches the key taken from the entity itself.
     */
    private final EntityDeletionOrUpdateAdapter<Coupons> __updateAdapterOfCoupons;
    private final EntityDeletionOrUpdateAdapter<RedeemedCoupons> __updateAdapterOfRedeemedCoupons;
    private final EntityDeletionOrUpdateAdapter<VoucherItemGuest> __updateAdapterOfVoucherItemGuest;
    private final EntityDeletionOrUpdateAdapter<GeneratedCoupons> __updateAdapterOfGeneratedCoupons;
    private final EntityDeletionOrUpdateAdapter<VoucherConfigLanguage> __updateAdapterOfVoucherConfigLanguage;
    private final EntityDeletionOrUpdateAdapter<VoucherLocation> __updateAdapterOfVoucherLocation;
    private final EntityDeletionOrUpdateAdapter<VoucherEmailAttachment> __updateAdapterOfVoucherEmailAttachment;
    /**
     * Table-wide DELETE statements with no parameters. Each is acquired, executed and released by
     * the remove method of the same name.
     */
    private final SharedSQLiteStatement __preparedStmtOfRemoveCoupons;
    private final SharedSQLiteStatement __preparedStmtOfRemoveCouponConfig;
    private final SharedSQLiteStatement __preparedStmtOfRemoveCouponLocations;
    private final SharedSQLiteStatement __preparedStmtOfRemoveCouponAttachments;
    private final SharedSQLiteStatement __preparedStmtOfRemoveCouponCampaigns;
    private final SharedSQLiteStatement __preparedStmtOfRemoveRedeemedCoupons;
    private final SharedSQLiteStatement __preparedStmtOfRemoveGeneratedCoupons;
    private final SharedSQLiteStatement __preparedStmtOfRemoveCouponGuests;

    /**
     * Only stores the database and creates the adapter and statement objects. No SQL is compiled
     * or run here; each statement compiles on its first acquire, so building the DAO is cheap and
     * does no disk work.
     */
    public CouponsDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Insert adapter for Coupons. The createQuery text and the bind method must agree on
        // column order, because values are matched to columns purely by placeholder position.
        this.__insertionAdapterOfCoupons = new EntityInsertionAdapter<Coupons>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // Twenty-three columns and twenty-three placeholders. Adding or moving a column
                // means changing this text, the placeholder count and every later index in bind
                // together. OR REPLACE makes an insert that collides with an existing row on a
                // unique key replace that row instead of failing, so single and list inserts
                // double as overwrites.
                return "INSERT OR REPLACE INTO `Coupons`(`Id`,`Name`,`Title`,`IsActive`,`PictureGuid`,`Type`,`SendType`,`ExpirationDateType`,`ExpirationDaysCount`,`ExpirationStartDate`,`ExpirationEndDate`,`PublicationDateType`,`PublicationStartDate`,`PublicationEndDate`,`PromotionType`,`PromotionValue`,`SentCount`,`RedeemedCount`,`CanBePartiallyRedeemed`,`BasicValue`,`RedeemedValue`,`RemainingValue`,`isGenerated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Binds one Coupons value to the insert. A nullable getter that returns null becomes
            // SQL NULL. Otherwise the value is bound with the SQLite type its reader expects:
            // bindLong for ids, counts and type codes, bindString for text and date strings, and
            // bindDouble for the promotion value.
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, Coupons value) {
                // Holders for the two nullable Boolean fields. They are first turned into 1, 0 or
                // null, so a missing flag stays NULL in the table instead of quietly becoming
                // false.
                Integer num;
                Integer num2;
                // Position 1 is Id. A null Id binds NULL; what SQLite then stores depends on how
                // the table declares that column.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId().intValue());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTitle());
                }
                // IsActive keeps three states: true binds 1, false binds 0 and null binds NULL.
                // The read path reverses this and treats any non-zero integer as true, so a stored
                // 2 would also read back as true.
                if (value.isActive() == null) {
                    num = null;
                } else {
                    num = Integer.valueOf(value.isActive().booleanValue() ? 1 : 0);
                }
                if (num == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, num.intValue());
                }
                if (value.getPictureGuid() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getPictureGuid());
                }
                // Type, SendType and the two date-type fields are integer codes bound as longs.
                // The reader turns them back into Integer and keeps NULL as null.
                if (value.getType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, value.getType().intValue());
                }
                if (value.getSendType() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, value.getSendType().intValue());
                }
                if (value.getExpirationDateType() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, value.getExpirationDateType().intValue());
                }
                if (value.getExpirationDaysCount() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, value.getExpirationDaysCount().intValue());
                }
                // Expiration and publication dates are stored as the entity's own strings, bound
                // as text. Nothing here parses or checks them, so their format is whatever the
                // caller set.
                if (value.getExpirationStartDate() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getExpirationStartDate());
                }
                if (value.getExpirationEndDate() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getExpirationEndDate());
                }
                if (value.getPublicationDateType() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, value.getPublicationDateType().intValue());
                }
                if (value.getPublicationStartDate() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getPublicationStartDate());
                }
                if (value.getPublicationEndDate() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getPublicationEndDate());
                }
                if (value.getPromotionType() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, value.getPromotionType().intValue());
                }
                if (value.getPromotionValue() == null) {
                    statement.bindNull(16);
                } else {
                    // The Float is widened to double for binding. A value such as 12.5f is stored
                    // exactly as 12.5, while 0.1f is stored as the double nearest that float,
                    // about 0.10000000149. Reads narrow it back with getFloat, which yields 0.1f
                    // again.
                    statement.bindDouble(16, value.getPromotionValue().floatValue());
                }
                if (value.getSentCount() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, value.getSentCount().intValue());
                }
                if (value.getRedeemedCount() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, value.getRedeemedCount().intValue());
                }
                // CanBePartiallyRedeemed uses the same tri-state encoding as IsActive: 1, 0, or
                // NULL when the entity leaves it unset.
                if (value.getCanBePartiallyRedeemed() == null) {
                    num2 = null;
                } else {
                    num2 = Integer.valueOf(value.getCanBePartiallyRedeemed().booleanValue() ? 1 : 0);
                }
                if (num2 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, num2.intValue());
                }
                // On this table BasicValue, RedeemedValue and RemainingValue are Integers bound
                // with bindLong and read back with getInt. The redeemed and generated coupon
                // tables bind the same-named values as floats, so code that copies these values
                // between entity kinds has to convert between Integer and Float itself.
                if (value.getBasicValue() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, value.getBasicValue().intValue());
                }
                if (value.getRedeemedValue() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, value.getRedeemedValue().intValue());
                }
                if (value.getRemainingValue() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, value.getRemainingValue().intValue());
                }
                // isGenerated is a primitive boolean, so this column is always written: true binds
                // 1 and false binds 0. The readers treat any non-zero value as true.
                statement.bindLong(23, value.isGenerated() ? 1L : 0L);
            }
        };
        // Insert adapter for RedeemedCoupons, following the coupons pattern. Absent fields become
        // NULL, flags become 1, 0 or NULL, and OR REPLACE lets a second insert with the same key
        // overwrite the stored row.
        this.__insertionAdapterOfRedeemedCoupons = new EntityInsertionAdapter<RedeemedCoupons>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // Twenty-one columns in the order bind fills them. VoucherType sits at 14 and
                // TransactionNumber at 15 here, while the generated coupons insert places
                // PictureGuid, VoucherType, GuestId and TransactionNumber differently, so bind
                // indexes must never be copied between the two adapters.
                return "INSERT OR REPLACE INTO `RedeemedCoupons`(`Id`,`VoucherConfigId`,`VoucherItemId`,`VoucherItemHistoryId`,`GeneratedDate`,`UsedDate`,`UsedDateUTC`,`UsedLocationId`,`UsedLocationName`,`Name`,`VoucherCode`,`PromotionType`,`PromotionValue`,`VoucherType`,`TransactionNumber`,`GuestId`,`CanBePartiallyRedeemed`,`BasicValue`,`RedeemedValue`,`RemainingValue`,`IsBonusVoucher`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, RedeemedCoupons value) {
                // Holders for CanBePartiallyRedeemed and IsBonusVoucher, which are both nullable
                // Boolean on this entity and are encoded as 1, 0 or NULL.
                Integer num;
                Integer num2;
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId().intValue());
                }
                if (value.getVoucherConfigId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.getVoucherConfigId().intValue());
                }
                if (value.getVoucherItemId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getVoucherItemId().intValue());
                }
                if (value.getVoucherItemHistoryId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getVoucherItemHistoryId().intValue());
                }
                // GeneratedDate, UsedDate and UsedDateUTC are plain strings. Local and UTC usage
                // times are kept as two separate text columns, with no conversion between them.
                if (value.getGeneratedDate() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getGeneratedDate());
                }
                if (value.getUsedDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUsedDate());
                }
                if (value.getUsedDateUTC() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getUsedDateUTC());
                }
                if (value.getUsedLocationId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, value.getUsedLocationId().intValue());
                }
                if (value.getUsedLocationName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getUsedLocationName());
                }
                if (value.getName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getName());
                }
                if (value.getVoucherCode() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getVoucherCode());
                }
                if (value.getPromotionType() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, value.getPromotionType().intValue());
                }
                if (value.getPromotionValue() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindDouble(13, value.getPromotionValue().floatValue());
                }
                if (value.getVoucherType() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, value.getVoucherType().intValue());
                }
                if (value.getTransactionNumber() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getTransactionNumber());
                }
                if (value.getGuestId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, value.getGuestId().intValue());
                }
                if (value.getCanBePartiallyRedeemed() == null) {
                    num = null;
                } else {
                    num = Integer.valueOf(value.getCanBePartiallyRedeemed().booleanValue() ? 1 : 0);
                }
                if (num == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, num.intValue());
                }
                // Values here go through floatValue into bindDouble, unlike the Coupons table
                // where the same-named values are Integers. The reader for this table uses
                // getFloat to match, so a stored 25.5 comes back as 25.5f.
                if (value.getBasicValue() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindDouble(18, value.getBasicValue().floatValue());
                }
                if (value.getRedeemedValue() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindDouble(19, value.getRedeemedValue().floatValue());
                }
                if (value.getRemainingValue() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindDouble(20, value.getRemainingValue().floatValue());
                }
                // IsBonusVoucher is a nullable Boolean on this entity, so the column can hold
                // NULL. The generated coupons entity binds a primitive boolean for a column of the
                // same name, which is always 1 or 0.
                if (value.isBonusVoucher() == null) {
                    num2 = null;
                } else {
                    num2 = Integer.valueOf(value.isBonusVoucher().booleanValue() ? 1 : 0);
                }
                if (num2 == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, num2.intValue());
                }
            }
        };
        // Insert adapter for guests in the VoucherGuests table: two integer ids and two text
        // fields, each NULL when absent. This class writes and empties the table but never reads
        // it back.
        this.__insertionAdapterOfVoucherItemGuest = new EntityInsertionAdapter<VoucherItemGuest>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // With OR REPLACE, inserting a guest whose key matches an existing row replaces
                // the whole row. Fields left null on the new value therefore become NULL; they do
                // not keep their old contents.
                return "INSERT OR REPLACE INTO `VoucherGuests`(`Id`,`LoyaltyGuestId`,`PhoneNo`,`Email`) VALUES (?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, VoucherItemGuest value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId().intValue());
                }
                if (value.getLoyaltyGuestId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.getLoyaltyGuestId().intValue());
                }
                if (value.getPhoneNo() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getPhoneNo());
                }
                if (value.getEmail() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getEmail());
                }
            }
        };
        // Insert adapter for GeneratedCoupons, the widest entity in this class. It shares most
        // columns with RedeemedCoupons and adds picture, accounting note, two status codes and an
        // expiration range.
        this.__insertionAdapterOfGeneratedCoupons = new EntityInsertionAdapter<GeneratedCoupons>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // Twenty-seven columns. The last two use lower-case names and list the end date
                // before the start date. bind writes getExpirationEndDate to 26 and
                // getExpirationStartDate to 27 to match, so changing only one side would store
                // each date in the other's column.
                return "INSERT OR REPLACE INTO `GeneratedCoupons`(`Id`,`VoucherConfigId`,`VoucherItemId`,`VoucherItemHistoryId`,`GeneratedDate`,`UsedDate`,`UsedDateUTC`,`UsedLocationId`,`UsedLocationName`,`Name`,`VoucherCode`,`PromotionType`,`PromotionValue`,`PictureGuid`,`VoucherType`,`GuestId`,`TransactionNumber`,`CanBePartiallyRedeemed`,`BasicValue`,`RedeemedValue`,`RemainingValue`,`AccountingNoteNumber`,`VoucherItemStatus`,`Status`,`IsBonusVoucher`,`expirationEndDate`,`expirationStartDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, GeneratedCoupons value) {
                // Only CanBePartiallyRedeemed needs a tri-state holder here, because
                // IsBonusVoucher is primitive on this entity.
                Integer num;
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId().intValue());
                }
                if (value.getVoucherConfigId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.getVoucherConfigId().intValue());
                }
                if (value.getVoucherItemId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getVoucherItemId().intValue());
                }
                if (value.getVoucherItemHistoryId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getVoucherItemHistoryId().intValue());
                }
                if (value.getGeneratedDate() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getGeneratedDate());
                }
                if (value.getUsedDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUsedDate());
                }
                // The getter is spelled getUsedDateUtc but its value lands in the UsedDateUTC
                // column at position 7. Binding is purely positional, so getter names never have
                // to match column names.
                if (value.getUsedDateUtc() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getUsedDateUtc());
                }
                if (value.getUsedLocationId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, value.getUsedLocationId().intValue());
                }
                if (value.getUsedLocationName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getUsedLocationName());
                }
                if (value.getName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getName());
                }
                if (value.getVoucherCode() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getVoucherCode());
                }
                if (value.getPromotionType() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, value.getPromotionType().intValue());
                }
                if (value.getPromotionValue() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindDouble(13, value.getPromotionValue().floatValue());
                }
                if (value.getPictureGuid() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getPictureGuid());
                }
                if (value.getVoucherType() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, value.getVoucherType().intValue());
                }
                if (value.getGuestId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, value.getGuestId().intValue());
                }
                if (value.getTransactionNumber() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getTransactionNumber());
                }
                // Same 1, 0 or NULL encoding for the partial-redemption flag, written to position
                // 18.
                if (value.getCanBePartiallyRedeemed() == null) {
                    num = null;
                } else {
                    num = Integer.valueOf(value.getCanBePartiallyRedeemed().booleanValue() ? 1 : 0);
                }
                if (num == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, num.intValue());
                }
                // Basic, redeemed and remaining values are Floats widened to double, stored at 19
                // to 21 and read back as floats by getGeneratedCouponsSingle.
                if (value.getBasicValue() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindDouble(19, value.getBasicValue().floatValue());
                }
                if (value.getRedeemedValue() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindDouble(20, value.getRedeemedValue().floatValue());
                }
                if (value.getRemainingValue() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindDouble(21, value.getRemainingValue().floatValue());
                }
                if (value.getAccountingNoteNumber() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getAccountingNoteNumber());
                }
                // VoucherItemStatus and Status are separate integer codes at 23 and 24. Both may
                // be NULL, and the reader keeps them distinct.
                if (value.getVoucherItemStatus() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, value.getVoucherItemStatus().intValue());
                }
                if (value.getStatus() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, value.getStatus().intValue());
                }
                // IsBonusVoucher is a primitive boolean on this entity, so position 25 always
                // receives 1 or 0 and never NULL.
                statement.bindLong(25, value.isBonusVoucher() ? 1L : 0L);
                // Position 26 takes the end date and 27 the start date, matching the order of the
                // column list in createQuery rather than any natural start-then-end order.
                if (value.getExpirationEndDate() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, value.getExpirationEndDate());
                }
                if (value.getExpirationStartDate() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, value.getExpirationStartDate());
                }
            }
        };
        // Insert adapter for per-language coupon configs, stored in CouponConfigs. The update
        // adapter matches these rows by entryId. CouponId, PrizeId and LanguageId are plain
        // integer columns that the read queries filter on.
        this.__insertionAdapterOfVoucherConfigLanguage = new EntityInsertionAdapter<VoucherConfigLanguage>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // Nine columns. Title, descriptions, picture id and HtmlContent are stored as
                // given, whatever their length, and an OR REPLACE collision on a unique key
                // overwrites all nine.
                return "INSERT OR REPLACE INTO `CouponConfigs`(`entryId`,`CouponId`,`PrizeId`,`LanguageId`,`Title`,`Description`,`LongDescription`,`PictureGuid`,`HtmlContent`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, VoucherConfigLanguage value) {
                // entryId goes first; a null entryId binds NULL, and what the table does with that
                // depends on its declaration.
                if (value.getEntryId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getEntryId().intValue());
                }
                if (value.getCouponId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.getCouponId().intValue());
                }
                if (value.getPrizeId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getPrizeId().intValue());
                }
                if (value.getLanguageId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getLanguageId().intValue());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getTitle());
                }
                if (value.getDescription() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDescription());
                }
                if (value.getLongDescription() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getLongDescription());
                }
                if (value.getPictureGuid() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getPictureGuid());
                }
                if (value.getHtmlContent() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getHtmlContent());
                }
            }
        };
        // Insert adapter for CouponLocations. entryId is the key the update adapter matches,
        // CouponId links the row to a coupon, and Id and ExternalId are separate integer
        // identifiers kept as given.
        this.__insertionAdapterOfVoucherLocation = new EntityInsertionAdapter<VoucherLocation>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // Five columns, all bound by position. A re-insert that collides on a unique key
                // replaces the stored location row.
                return "INSERT OR REPLACE INTO `CouponLocations`(`entryId`,`CouponId`,`Id`,`Name`,`ExternalId`) VALUES (?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, VoucherLocation value) {
                if (value.getEntryId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getEntryId().intValue());
                }
                if (value.getCouponId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.getCouponId().intValue());
                }
                if (value.getId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getId().intValue());
                }
                if (value.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getName());
                }
                if (value.getExternalId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getExternalId().intValue());
                }
            }
        };
        // Insert adapter for CouponAttachments. Each row ties a file, identified by FileId,
        // FileGuid and FileName, to a coupon and to an email translation.
        this.__insertionAdapterOfVoucherEmailAttachment = new EntityInsertionAdapter<VoucherEmailAttachment>(__db) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // Seven columns. EmailTranslationId is third, so the entity's email id must be
                // bound at position 3.
                return "INSERT OR REPLACE INTO `CouponAttachments`(`entryId`,`CouponId`,`EmailTranslationId`,`Id`,`FileId`,`FileGuid`,`FileName`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement statement, VoucherEmailAttachment value) {
                if (value.getEntryId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getEntryId().intValue());
                }
                if (value.getCouponId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.getCouponId().intValue());
                }
                // getEmailId fills the EmailTranslationId column.
                // getEmailAttachmentsByCouponIdAndEmailId filters on that column name, while the
                // entity calls the value its email id.
                if (value.getEmailId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getEmailId().intValue());
                }
                if (value.getId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getId().intValue());
                }
                if (value.getFileId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getFileId().intValue());
                }
                if (value.getFileGuid() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getFileGuid());
                }
                if (value.getFileName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getFileName());
                }
            }
        };
        // Delete adapter for Coupons, used by deleteCoupon.
        this.__deletionAdapterOfCoupons = new EntityDeletionOrUpdateAdapter<Coupons>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // Deletes match on Id only; every other value of the passed entity is ignored, so
                // a stale copy still deletes the current row with that Id.
                return "DELETE FROM `Coupons` WHERE `Id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, Coupons value) {
                // A null Id binds NULL. Because Id = NULL is never true in SQL, deleting a coupon
                // without an id removes nothing and raises no error.
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId().intValue());
                }
            }
        };
        // Update adapter for Coupons. It rewrites all columns of the row with a matching Id, using
        // the same bind order as the insert plus one key parameter.
        this.__updateAdapterOfCoupons = new EntityDeletionOrUpdateAdapter<Coupons>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // Sets all twenty-three columns and uses the twenty-fourth placeholder in the
                // WHERE clause. OR ABORT means a constraint violation aborts this statement and
                // throws, and the calling transaction then rolls back. When no row has the given
                // Id, no row changes and no error is raised.
                return "UPDATE OR ABORT `Coupons` SET `Id` = ?,`Name` = ?,`Title` = ?,`IsActive` = ?,`PictureGuid` = ?,`Type` = ?,`SendType` = ?,`ExpirationDateType` = ?,`ExpirationDaysCount` = ?,`ExpirationStartDate` = ?,`ExpirationEndDate` = ?,`PublicationDateType` = ?,`PublicationStartDate` = ?,`PublicationEndDate` = ?,`PromotionType` = ?,`PromotionValue` = ?,`SentCount` = ?,`RedeemedCount` = ?,`CanBePartiallyRedeemed` = ?,`BasicValue` = ?,`RedeemedValue` = ?,`RemainingValue` = ?,`isGenerated` = ? WHERE `Id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, Coupons value) {
                // Tri-state holders again: the update must encode nullable flags exactly as the
                // insert does, or an update would change how a row reads back.
                Integer num;
                Integer num2;
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId().intValue());
                }
                if (value.getName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getName());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getTitle());
                }
                // IsActive: 1, 0 or NULL at position 4, the same encoding as the insert.
                if (value.isActive() == null) {
                    num = null;
                } else {
                    num = Integer.valueOf(value.isActive().booleanValue() ? 1 : 0);
                }
                if (num == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, num.intValue());
                }
                if (value.getPictureGuid() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getPictureGuid());
                }
                if (value.getType() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, value.getType().intValue());
                }
                if (value.getSendType() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, value.getSendType().intValue());
                }
                if (value.getExpirationDateType() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, value.getExpirationDateType().intValue());
                }
                if (value.getExpirationDaysCount() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, value.getExpirationDaysCount().intValue());
                }
                if (value.getExpirationStartDate() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getExpirationStartDate());
                }
                if (value.getExpirationEndDate() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getExpirationEndDate());
                }
                if (value.getPublicationDateType() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, value.getPublicationDateType().intValue());
                }
                if (value.getPublicationStartDate() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, value.getPublicationStartDate());
                }
                if (value.getPublicationEndDate() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getPublicationEndDate());
                }
                if (value.getPromotionType() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, value.getPromotionType().intValue());
                }
                if (value.getPromotionValue() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindDouble(16, value.getPromotionValue().floatValue());
                }
                if (value.getSentCount() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, value.getSentCount().intValue());
                }
                if (value.getRedeemedCount() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, value.getRedeemedCount().intValue());
                }
                if (value.getCanBePartiallyRedeemed() == null) {
                    num2 = null;
                } else {
                    num2 = Integer.valueOf(value.getCanBePartiallyRedeemed().booleanValue() ? 1 : 0);
                }
                if (num2 == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, num2.intValue());
                }
                // Positions 20 to 22 take Integers through bindLong, the same as the coupons
                // insert, so an update never changes the stored type of these values.
                if (value.getBasicValue() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindLong(20, value.getBasicValue().intValue());
                }
                if (value.getRedeemedValue() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, value.getRedeemedValue().intValue());
                }
                if (value.getRemainingValue() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, value.getRemainingValue().intValue());
                }
                // isGenerated is always written, so an update also overwrites it with the entity's
                // current value.
                statement.bindLong(23, value.isGenerated() ? 1L : 0L);
                // Id is bound a second time, at 24, for the WHERE clause. The SET part writes the
                // same Id back into the row, so the key never changes through this path. A null Id
                // matches no row.
                if (value.getId() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, value.getId().intValue());
                }
            }
        };
        // Update adapter for RedeemedCoupons: twenty-one SET values followed by the Id that
        // selects the row.
        this.__updateAdapterOfRedeemedCoupons = new EntityDeletionOrUpdateAdapter<RedeemedCoupons>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // OR ABORT, as for coupons. A missing Id leaves the table unchanged, and a
                // constraint conflict throws.
                return "UPDATE OR ABORT `RedeemedCoupons` SET `Id` = ?,`VoucherConfigId` = ?,`VoucherItemId` = ?,`VoucherItemHistoryId` = ?,`GeneratedDate` = ?,`UsedDate` = ?,`UsedDateUTC` = ?,`UsedLocationId` = ?,`UsedLocationName` = ?,`Name` = ?,`VoucherCode` = ?,`PromotionType` = ?,`PromotionValue` = ?,`VoucherType` = ?,`TransactionNumber` = ?,`GuestId` = ?,`CanBePartiallyRedeemed` = ?,`BasicValue` = ?,`RedeemedValue` = ?,`RemainingValue` = ?,`IsBonusVoucher` = ? WHERE `Id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, RedeemedCoupons value) {
                // Holders for the two nullable flags, which are written as 1, 0 or NULL at
                // positions 17 and 21.
                Integer num;
                Integer num2;
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId().intValue());
                }
                if (value.getVoucherConfigId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.getVoucherConfigId().intValue());
                }
                if (value.getVoucherItemId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getVoucherItemId().intValue());
                }
                if (value.getVoucherItemHistoryId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getVoucherItemHistoryId().intValue());
                }
                if (value.getGeneratedDate() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getGeneratedDate());
                }
                if (value.getUsedDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUsedDate());
                }
                if (value.getUsedDateUTC() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getUsedDateUTC());
                }
                if (value.getUsedLocationId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, value.getUsedLocationId().intValue());
                }
                if (value.getUsedLocationName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getUsedLocationName());
                }
                if (value.getName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getName());
                }
                if (value.getVoucherCode() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getVoucherCode());
                }
                if (value.getPromotionType() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, value.getPromotionType().intValue());
                }
                if (value.getPromotionValue() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindDouble(13, value.getPromotionValue().floatValue());
                }
                if (value.getVoucherType() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindLong(14, value.getVoucherType().intValue());
                }
                if (value.getTransactionNumber() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, value.getTransactionNumber());
                }
                if (value.getGuestId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, value.getGuestId().intValue());
                }
                if (value.getCanBePartiallyRedeemed() == null) {
                    num = null;
                } else {
                    num = Integer.valueOf(value.getCanBePartiallyRedeemed().booleanValue() ? 1 : 0);
                }
                if (num == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, num.intValue());
                }
                // Float values at 18 to 20, widened to double, matching the redeemed coupons
                // insert.
                if (value.getBasicValue() == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindDouble(18, value.getBasicValue().floatValue());
                }
                if (value.getRedeemedValue() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindDouble(19, value.getRedeemedValue().floatValue());
                }
                if (value.getRemainingValue() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindDouble(20, value.getRemainingValue().floatValue());
                }
                if (value.isBonusVoucher() == null) {
                    num2 = null;
                } else {
                    num2 = Integer.valueOf(value.isBonusVoucher().booleanValue() ? 1 : 0);
                }
                if (num2 == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindLong(21, num2.intValue());
                }
                // The key lands at placeholder 22, after all twenty-one SET values. Adding a
                // column to the SET list moves this index.
                if (value.getId() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindLong(22, value.getId().intValue());
                }
            }
        };
        // Update adapter for VoucherGuests. All four columns are rewritten, so null fields on the
        // passed guest clear the stored values.
        this.__updateAdapterOfVoucherItemGuest = new EntityDeletionOrUpdateAdapter<VoucherItemGuest>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // Four SET values plus the Id at position 5 in the WHERE clause.
                return "UPDATE OR ABORT `VoucherGuests` SET `Id` = ?,`LoyaltyGuestId` = ?,`PhoneNo` = ?,`Email` = ? WHERE `Id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, VoucherItemGuest value) {
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId().intValue());
                }
                if (value.getLoyaltyGuestId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.getLoyaltyGuestId().intValue());
                }
                if (value.getPhoneNo() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getPhoneNo());
                }
                if (value.getEmail() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getEmail());
                }
                // The WHERE Id is bound from the same getter as SET Id, so the guest is updated in
                // place and keeps its key.
                if (value.getId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getId().intValue());
                }
            }
        };
        // Update adapter for GeneratedCoupons: twenty-seven SET values in the insert's order, then
        // the Id.
        this.__updateAdapterOfGeneratedCoupons = new EntityDeletionOrUpdateAdapter<GeneratedCoupons>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // The two lower-case expiration columns come last and end date before start date,
                // exactly as in the insert.
                return "UPDATE OR ABORT `GeneratedCoupons` SET `Id` = ?,`VoucherConfigId` = ?,`VoucherItemId` = ?,`VoucherItemHistoryId` = ?,`GeneratedDate` = ?,`UsedDate` = ?,`UsedDateUTC` = ?,`UsedLocationId` = ?,`UsedLocationName` = ?,`Name` = ?,`VoucherCode` = ?,`PromotionType` = ?,`PromotionValue` = ?,`PictureGuid` = ?,`VoucherType` = ?,`GuestId` = ?,`TransactionNumber` = ?,`CanBePartiallyRedeemed` = ?,`BasicValue` = ?,`RedeemedValue` = ?,`RemainingValue` = ?,`AccountingNoteNumber` = ?,`VoucherItemStatus` = ?,`Status` = ?,`IsBonusVoucher` = ?,`expirationEndDate` = ?,`expirationStartDate` = ? WHERE `Id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, GeneratedCoupons value) {
                // Only the partial-redemption flag needs a nullable holder; IsBonusVoucher is
                // primitive and is always written as 1 or 0.
                Integer num;
                if (value.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getId().intValue());
                }
                if (value.getVoucherConfigId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.getVoucherConfigId().intValue());
                }
                if (value.getVoucherItemId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getVoucherItemId().intValue());
                }
                if (value.getVoucherItemHistoryId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getVoucherItemHistoryId().intValue());
                }
                if (value.getGeneratedDate() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getGeneratedDate());
                }
                if (value.getUsedDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getUsedDate());
                }
                if (value.getUsedDateUtc() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getUsedDateUtc());
                }
                if (value.getUsedLocationId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, value.getUsedLocationId().intValue());
                }
                if (value.getUsedLocationName() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getUsedLocationName());
                }
                if (value.getName() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getName());
                }
                if (value.getVoucherCode() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getVoucherCode());
                }
                if (value.getPromotionType() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindLong(12, value.getPromotionType().intValue());
                }
                if (value.getPromotionValue() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindDouble(13, value.getPromotionValue().floatValue());
                }
                if (value.getPictureGuid() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, value.getPictureGuid());
                }
                if (value.getVoucherType() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, value.getVoucherType().intValue());
                }
                if (value.getGuestId() == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindLong(16, value.getGuestId().intValue());
                }
                if (value.getTransactionNumber() == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindString(17, value.getTransactionNumber());
                }
                if (value.getCanBePartiallyRedeemed() == null) {
                    num = null;
                } else {
                    num = Integer.valueOf(value.getCanBePartiallyRedeemed().booleanValue() ? 1 : 0);
                }
                if (num == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, num.intValue());
                }
                if (value.getBasicValue() == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindDouble(19, value.getBasicValue().floatValue());
                }
                if (value.getRedeemedValue() == null) {
                    statement.bindNull(20);
                } else {
                    statement.bindDouble(20, value.getRedeemedValue().floatValue());
                }
                if (value.getRemainingValue() == null) {
                    statement.bindNull(21);
                } else {
                    statement.bindDouble(21, value.getRemainingValue().floatValue());
                }
                if (value.getAccountingNoteNumber() == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, value.getAccountingNoteNumber());
                }
                if (value.getVoucherItemStatus() == null) {
                    statement.bindNull(23);
                } else {
                    statement.bindLong(23, value.getVoucherItemStatus().intValue());
                }
                if (value.getStatus() == null) {
                    statement.bindNull(24);
                } else {
                    statement.bindLong(24, value.getStatus().intValue());
                }
                // IsBonusVoucher is bound at 25 as 1 or 0, so an update always overwrites the
                // stored flag.
                statement.bindLong(25, value.isBonusVoucher() ? 1L : 0L);
                if (value.getExpirationEndDate() == null) {
                    statement.bindNull(26);
                } else {
                    statement.bindString(26, value.getExpirationEndDate());
                }
                if (value.getExpirationStartDate() == null) {
                    statement.bindNull(27);
                } else {
                    statement.bindString(27, value.getExpirationStartDate());
                }
                // The key goes to placeholder 28. A GeneratedCoupons value with no Id updates
                // nothing.
                if (value.getId() == null) {
                    statement.bindNull(28);
                } else {
                    statement.bindLong(28, value.getId().intValue());
                }
            }
        };
        // Update adapter for CouponConfigs, keyed by entryId rather than by CouponId. A config
        // must therefore carry the entryId it was stored under to be updated.
        this.__updateAdapterOfVoucherConfigLanguage = new EntityDeletionOrUpdateAdapter<VoucherConfigLanguage>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // Nine SET values and the entryId in the WHERE clause. Two rows that share a
                // CouponId are updated independently.
                return "UPDATE OR ABORT `CouponConfigs` SET `entryId` = ?,`CouponId` = ?,`PrizeId` = ?,`LanguageId` = ?,`Title` = ?,`Description` = ?,`LongDescription` = ?,`PictureGuid` = ?,`HtmlContent` = ? WHERE `entryId` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, VoucherConfigLanguage value) {
                if (value.getEntryId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getEntryId().intValue());
                }
                if (value.getCouponId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.getCouponId().intValue());
                }
                if (value.getPrizeId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getPrizeId().intValue());
                }
                if (value.getLanguageId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getLanguageId().intValue());
                }
                if (value.getTitle() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getTitle());
                }
                if (value.getDescription() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getDescription());
                }
                if (value.getLongDescription() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getLongDescription());
                }
                if (value.getPictureGuid() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getPictureGuid());
                }
                if (value.getHtmlContent() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getHtmlContent());
                }
                // entryId is bound again at 10 for the WHERE clause; a null entryId matches no
                // row.
                if (value.getEntryId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, value.getEntryId().intValue());
                }
            }
        };
        // Update adapter for CouponLocations, which rewrites all five columns of the row with the
        // matching entryId.
        this.__updateAdapterOfVoucherLocation = new EntityDeletionOrUpdateAdapter<VoucherLocation>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // The row is selected by entryId, so changing a location's Id or CouponId through
                // this adapter is allowed and only changes those columns.
                return "UPDATE OR ABORT `CouponLocations` SET `entryId` = ?,`CouponId` = ?,`Id` = ?,`Name` = ?,`ExternalId` = ? WHERE `entryId` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, VoucherLocation value) {
                if (value.getEntryId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getEntryId().intValue());
                }
                if (value.getCouponId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.getCouponId().intValue());
                }
                if (value.getId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getId().intValue());
                }
                if (value.getName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getName());
                }
                if (value.getExternalId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getExternalId().intValue());
                }
                // Placeholder 6 repeats entryId for the WHERE clause.
                if (value.getEntryId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindLong(6, value.getEntryId().intValue());
                }
            }
        };
        // Update adapter for CouponAttachments, keyed by entryId like the config and location
        // tables.
        this.__updateAdapterOfVoucherEmailAttachment = new EntityDeletionOrUpdateAdapter<VoucherEmailAttachment>(__db) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // Seven SET values, including the file identifiers, followed by entryId.
                return "UPDATE OR ABORT `CouponAttachments` SET `entryId` = ?,`CouponId` = ?,`EmailTranslationId` = ?,`Id` = ?,`FileId` = ?,`FileGuid` = ?,`FileName` = ? WHERE `entryId` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement statement, VoucherEmailAttachment value) {
                if (value.getEntryId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.getEntryId().intValue());
                }
                if (value.getCouponId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, value.getCouponId().intValue());
                }
                if (value.getEmailId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, value.getEmailId().intValue());
                }
                if (value.getId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, value.getId().intValue());
                }
                if (value.getFileId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, value.getFileId().intValue());
                }
                if (value.getFileGuid() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getFileGuid());
                }
                if (value.getFileName() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getFileName());
                }
                // entryId at 8 selects the row; the attachment's own Id column is just another
                // value in SET.
                if (value.getEntryId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, value.getEntryId().intValue());
                }
            }
        };
        // Parameterless statements that each empty one table. With no WHERE clause, each removes
        // every row of its table, and each is compiled once and then reused through acquire and
        // release.
        this.__preparedStmtOfRemoveCoupons = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM Coupons";
            }
        };
        // Empties CouponConfigs for removeCouponConfig. Every language row for every coupon goes.
        this.__preparedStmtOfRemoveCouponConfig = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM CouponConfigs";
            }
        };
        // Empties CouponLocations for removeCouponLocations.
        this.__preparedStmtOfRemoveCouponLocations = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM CouponLocations";
            }
        };
        // Empties CouponAttachments for removeCouponAttachments.
        this.__preparedStmtOfRemoveCouponAttachments = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM CouponAttachments";
            }
        };
        // Empties VoucherCampaigns. This class reads that table through two queries, and this
        // delete is the only write to it here.
        this.__preparedStmtOfRemoveCouponCampaigns = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM VoucherCampaigns";
            }
        };
        // Empties RedeemedCoupons; used only by the Single-returning removeRedeemedCoupons.
        this.__preparedStmtOfRemoveRedeemedCoupons = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM RedeemedCoupons";
            }
        };
        // Empties GeneratedCoupons; used by the blocking removeGeneratedCoupons.
        this.__preparedStmtOfRemoveGeneratedCoupons = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM GeneratedCoupons";
            }
        };
        // Empties VoucherGuests; used by the blocking removeCouponGuests.
        this.__preparedStmtOfRemoveCouponGuests = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM VoucherGuests";
            }
        };
    }

    /**
     * Inserts or replaces one coupon at once, on the calling thread, inside its own transaction,
     * and returns the SQLite rowid of the written row.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public long insertCoupon(Coupons coupons) {
        // Room's guard against calling this blocking method from a coroutine context that belongs
        // to a suspending transaction. It throws instead of letting the write run outside that
        // transaction.
        this.__db.assertNotSuspendingTransaction();
        // beginTransaction also asserts that this is not the main thread unless the database
        // allows main-thread queries. If a transaction is already open on this thread, this one
        // nests inside it.
        this.__db.beginTransaction();
        try {
            // Compiles or reuses the OR REPLACE insert, binds the coupon and returns the rowid of
            // the written row.
            long _result = this.__insertionAdapterOfCoupons.insertAndReturnId(coupons);
            // Reached only after the insert returned. If binding or inserting throws, this line is
            // skipped and endTransaction in finally rolls the insert back, leaving the table as it
            // was.
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            // Always runs. It commits when the transaction was marked successful and otherwise
            // rolls back; for a nested call it only records the outcome for the outer transaction.
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts or replaces a whole list in one transaction, so either every element is written or,
     * if any element throws, none is. An empty list commits a transaction that changes nothing.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void insertAllCoupons(List<Coupons> coupons) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The adapter reuses one compiled statement for the whole list, binding and executing
            // it once per element. Two elements with the same key both succeed under OR REPLACE,
            // and the later one is what remains.
            this.__insertionAdapterOfCoupons.insert(coupons);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Single-row insert or replace for a redeemed coupon. It returns the rowid and rolls back if
     * binding throws.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public long insertRedeemedCoupon(RedeemedCoupons redeemedCoupons) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long _result = this.__insertionAdapterOfRedeemedCoupons.insertAndReturnId(redeemedCoupons);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one guest and returns its rowid. A guest that collides with a stored one
     * replaces the whole stored row.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public long insertGuest(VoucherItemGuest guest) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long _result = this.__insertionAdapterOfVoucherItemGuest.insertAndReturnId(guest);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one generated coupon in its own transaction and returns the rowid.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public long insertGeneratedCoupon(GeneratedCoupons generatedCoupons) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long _result = this.__insertionAdapterOfGeneratedCoupons.insertAndReturnId(generatedCoupons);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Writes every redeemed coupon in the list within one transaction. Elements are written in
     * list order, so on a key collision the last element wins.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void insertAllRedeemedCoupons(List<RedeemedCoupons> combinedRedeemedCoupons) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfRedeemedCoupons.insert(combinedRedeemedCoupons);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * All-or-nothing batch insert for generated coupons. A throw on any element undoes the earlier
     * ones.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void insertAllGeneratedCoupons(List<GeneratedCoupons> combinedGeneratedCoupons) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfGeneratedCoupons.insert(combinedGeneratedCoupons);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Batch insert of guests in one transaction, with the same replace-on-collision rule as
     * insertGuest.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void insertAllCouponGuests(List<VoucherItemGuest> guests) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfVoucherItemGuest.insert(guests);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one CouponConfigs row and returns its rowid.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public long insertCouponConfigLanguage(VoucherConfigLanguage voucherConfigLanguage) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long _result = this.__insertionAdapterOfVoucherConfigLanguage.insertAndReturnId(voucherConfigLanguage);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one CouponLocations row and returns its rowid.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public long insertCouponLocation(VoucherLocation voucherLocation) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long _result = this.__insertionAdapterOfVoucherLocation.insertAndReturnId(voucherLocation);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Batch insert of locations in one transaction. An empty list commits with no change.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void insertAllCouponLocations(List<VoucherLocation> couponLocations) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfVoucherLocation.insert(couponLocations);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inserts or replaces one CouponAttachments row and returns its rowid.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public long insertCouponAttachment(VoucherEmailAttachment voucherEmailAttachment) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long _result = this.__insertionAdapterOfVoucherEmailAttachment.insertAndReturnId(voucherEmailAttachment);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Batch insert of attachments, written in list order inside one transaction.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void insertAllCouponAttachments(List<VoucherEmailAttachment> couponAttachments) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfVoucherEmailAttachment.insert(couponAttachments);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns a Completable that does nothing until it is subscribed. Each subscription runs the
     * delete again on the subscribing thread, so callers choose the thread with subscribeOn. The
     * coupon reference is captured now, and its Id at subscription time decides which row goes.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Completable deleteCoupon(final Coupons coupons) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                // The transaction is opened inside call, so it belongs to the subscribing thread.
                // beginTransaction still applies Room's main-thread check there.
                CouponsDao_Impl.this.__db.beginTransaction();
                try {
                    // handle binds the coupon's Id and runs the delete. It returns the number of
                    // rows removed, which is discarded, so normal completion does not prove that a
                    // row existed.
                    CouponsDao_Impl.this.__deletionAdapterOfCoupons.handle(coupons);
                    CouponsDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    CouponsDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Deferred update of one coupon. Nothing touches the database until a subscriber arrives, and
     * each subscription repeats the update.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Completable updateCoupon(final Coupons coupon) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                CouponsDao_Impl.this.__db.beginTransaction();
                try {
                    // Runs UPDATE OR ABORT matched by Id. If the coupon was never stored, nothing
                    // is written and the Completable still completes; a constraint conflict throws
                    // and arrives as onError.
                    CouponsDao_Impl.this.__updateAdapterOfCoupons.handle(coupon);
                    CouponsDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    CouponsDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Deferred update of a redeemed coupon by Id, with the same silent no-op when no row matches.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Completable updateRedeemedCoupon(final RedeemedCoupons redeemedCoupons) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                CouponsDao_Impl.this.__db.beginTransaction();
                try {
                    // The whole row is rewritten from the passed object, so fields left null on it
                    // become NULL in the table.
                    CouponsDao_Impl.this.__updateAdapterOfRedeemedCoupons.handle(redeemedCoupons);
                    CouponsDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    CouponsDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Deferred update of a guest row by Id.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Completable updateGuest(final VoucherItemGuest guest) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                CouponsDao_Impl.this.__db.beginTransaction();
                try {
                    CouponsDao_Impl.this.__updateAdapterOfVoucherItemGuest.handle(guest);
                    CouponsDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    CouponsDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Deferred update of a generated coupon by Id. All twenty-seven columns are rewritten from the
     * passed object.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Completable updateGeneratedCoupon(final GeneratedCoupons coupon) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                CouponsDao_Impl.this.__db.beginTransaction();
                try {
                    CouponsDao_Impl.this.__updateAdapterOfGeneratedCoupons.handle(coupon);
                    CouponsDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    CouponsDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Deferred update of a config row. The row is chosen by entryId, not by CouponId or
     * LanguageId.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Completable updateCouponConfigLanguage(final VoucherConfigLanguage configLanguage) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                CouponsDao_Impl.this.__db.beginTransaction();
                try {
                    CouponsDao_Impl.this.__updateAdapterOfVoucherConfigLanguage.handle(configLanguage);
                    CouponsDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    CouponsDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Deferred update of a location row chosen by entryId.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Completable updateCouponLocation(final VoucherLocation location) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                CouponsDao_Impl.this.__db.beginTransaction();
                try {
                    CouponsDao_Impl.this.__updateAdapterOfVoucherLocation.handle(location);
                    CouponsDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    CouponsDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Deferred update of an attachment row chosen by entryId.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Completable updateCouponAttachment(final VoucherEmailAttachment attachment) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override // java.util.concurrent.Callable
            public Void call() throws Exception {
                CouponsDao_Impl.this.__db.beginTransaction();
                try {
                    CouponsDao_Impl.this.__updateAdapterOfVoucherEmailAttachment.handle(attachment);
                    CouponsDao_Impl.this.__db.setTransactionSuccessful();
                    return null;
                } finally {
                    CouponsDao_Impl.this.__db.endTransaction();
                }
            }
        });
    }

    /**
     * Deferred delete of every coupon row, wrapped in a Single so callers can chain further work
     * after it.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<Unit> removeCoupons() {
        return Single.fromCallable(new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // The shared delete statement is acquired before the transaction starts and
                // released only after it ends. acquire also asserts that this is not the main
                // thread.
                SupportSQLiteStatement _stmt = CouponsDao_Impl.this.__preparedStmtOfRemoveCoupons.acquire();
                CouponsDao_Impl.this.__db.beginTransaction();
                try {
                    // executeUpdateDelete returns the number of rows removed, which is ignored, so
                    // an already empty table completes the same way as a full one.
                    _stmt.executeUpdateDelete();
                    CouponsDao_Impl.this.__db.setTransactionSuccessful();
                    // RxJava 2 Single cannot emit null, so success is signalled by emitting
                    // Unit.INSTANCE.
                    return Unit.INSTANCE;
                } finally {
                    CouponsDao_Impl.this.__db.endTransaction();
                    // Release hands the compiled statement back for reuse; without it, every later
                    // acquire would compile a fresh statement. It sits in finally so it runs
                    // whether the delete succeeded or threw.
                    CouponsDao_Impl.this.__preparedStmtOfRemoveCoupons.release(_stmt);
                }
            }
        });
    }

    /**
     * Deferred removal of all CouponConfigs rows. Each subscription empties the table again.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<Unit> removeCouponConfig() {
        return Single.fromCallable(new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // Acquired per call to run, so two concurrent subscriptions get separate
                // statements when the shared one is already in use.
                SupportSQLiteStatement _stmt = CouponsDao_Impl.this.__preparedStmtOfRemoveCouponConfig.acquire();
                CouponsDao_Impl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    CouponsDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CouponsDao_Impl.this.__db.endTransaction();
                    CouponsDao_Impl.this.__preparedStmtOfRemoveCouponConfig.release(_stmt);
                }
            }
        });
    }

    /**
     * Deferred removal of all CouponLocations rows.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<Unit> removeCouponLocations() {
        return Single.fromCallable(new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = CouponsDao_Impl.this.__preparedStmtOfRemoveCouponLocations.acquire();
                CouponsDao_Impl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    CouponsDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CouponsDao_Impl.this.__db.endTransaction();
                    CouponsDao_Impl.this.__preparedStmtOfRemoveCouponLocations.release(_stmt);
                }
            }
        });
    }

    /**
     * Deferred removal of all CouponAttachments rows.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<Unit> removeCouponAttachments() {
        return Single.fromCallable(new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = CouponsDao_Impl.this.__preparedStmtOfRemoveCouponAttachments.acquire();
                CouponsDao_Impl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    CouponsDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CouponsDao_Impl.this.__db.endTransaction();
                    CouponsDao_Impl.this.__preparedStmtOfRemoveCouponAttachments.release(_stmt);
                }
            }
        });
    }

    /**
     * Deferred removal of all VoucherCampaigns rows. Flowables from getCampaignsListCouponIds emit
     * again after it removes any row.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<Unit> removeCouponCampaigns() {
        return Single.fromCallable(new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = CouponsDao_Impl.this.__preparedStmtOfRemoveCouponCampaigns.acquire();
                CouponsDao_Impl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    CouponsDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CouponsDao_Impl.this.__db.endTransaction();
                    CouponsDao_Impl.this.__preparedStmtOfRemoveCouponCampaigns.release(_stmt);
                }
            }
        });
    }

    /**
     * Deferred removal of all RedeemedCoupons rows.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<Unit> removeRedeemedCoupons() {
        return Single.fromCallable(new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                SupportSQLiteStatement _stmt = CouponsDao_Impl.this.__preparedStmtOfRemoveRedeemedCoupons.acquire();
                CouponsDao_Impl.this.__db.beginTransaction();
                try {
                    _stmt.executeUpdateDelete();
                    CouponsDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CouponsDao_Impl.this.__db.endTransaction();
                    CouponsDao_Impl.this.__preparedStmtOfRemoveRedeemedCoupons.release(_stmt);
                }
            }
        });
    }

    /**
     * Blocking counterpart to the Single removers: it empties GeneratedCoupons at once on the
     * calling thread and throws on failure instead of signalling onError.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void removeGeneratedCoupons() {
        this.__db.assertNotSuspendingTransaction();
        // Acquired before the transaction, released after it in finally, the same order the Single
        // variants use.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfRemoveGeneratedCoupons.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfRemoveGeneratedCoupons.release(_stmt);
        }
    }

    /**
     * Blocking removal of every guest row.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void removeCouponGuests() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfRemoveCouponGuests.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfRemoveCouponGuests.release(_stmt);
        }
    }

    /**
     * Runs the default body declared on CouponsDao inside one transaction. Synchronous DAO calls
     * that body makes on this thread nest inside it, so if any of them throws,
     * setTransactionSuccessful is never reached and all of their writes roll back together.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void insertAllCouponConfigLanguages(List<VoucherConfigLanguage> voucherConfigLanguages) {
        this.__db.beginTransaction();
        try {
            // What gets written is decided by the interface's default body; this class only adds
            // the surrounding transaction.
            CouponsDao.DefaultImpls.insertAllCouponConfigLanguages(this, voucherConfigLanguages);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Wraps the interface's default upsert of a coupon in a transaction, so any check-then-write
     * it does on this thread commits or rolls back as one unit.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void upsertCoupon(Coupons coupons) {
        this.__db.beginTransaction();
        try {
            CouponsDao.DefaultImpls.upsertCoupon(this, coupons);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Transactional wrapper around the default upsert of a redeemed coupon.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void upsertRedeemedCoupon(RedeemedCoupons redeemedCoupon) {
        this.__db.beginTransaction();
        try {
            CouponsDao.DefaultImpls.upsertRedeemedCoupon(this, redeemedCoupon);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Transactional wrapper around the default upsert of a guest.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void upsertGuest(VoucherItemGuest couponGuest) {
        this.__db.beginTransaction();
        try {
            CouponsDao.DefaultImpls.upsertGuest(this, couponGuest);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Transactional wrapper around the default upsert of a generated coupon.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void upsertGeneratedCoupon(GeneratedCoupons generatedCoupon) {
        this.__db.beginTransaction();
        try {
            CouponsDao.DefaultImpls.upsertGeneratedCoupon(this, generatedCoupon);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Transactional wrapper around the default upsert of a config language row.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void upsertCouponConfig(VoucherConfigLanguage configLanguage) {
        this.__db.beginTransaction();
        try {
            CouponsDao.DefaultImpls.upsertCouponConfig(this, configLanguage);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Transactional wrapper around the default upsert of a location.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void upsertCouponLocation(VoucherLocation location) {
        this.__db.beginTransaction();
        try {
            CouponsDao.DefaultImpls.upsertCouponLocation(this, location);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Transactional wrapper around the default upsert of an attachment.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void upsertCouponAttachment(VoucherEmailAttachment attachment) {
        this.__db.beginTransaction();
        try {
            CouponsDao.DefaultImpls.upsertCouponAttachment(this, attachment);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Runs the default removeAll body in one transaction, so whatever it removes through
     * synchronous calls on this thread either all commits or all rolls back.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public void removeAll() {
        this.__db.beginTransaction();
        try {
            CouponsDao.DefaultImpls.removeAll(this);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Reads one Coupons row from the whole table with no WHERE or ORDER BY. When several rows
     * exist, the one returned is whichever SQLite yields first; an empty table ends the Single
     * with EmptyResultSetException.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<Coupons> getCoupon() {
        // The query object is taken from Room's shared pool when getCoupon is called, not on
        // subscription. The same bound query serves every subscription to the returned Single.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from Coupons", 0);
        return Single.fromCallable(new Callable<Coupons>() {
            @Override // java.util.concurrent.Callable
            public Coupons call() throws Exception {
                // Holders for nullable boxed values. They are declared once and assigned for the
                // single row read below.
                Integer _tmpId;
                Boolean _tmpIsActive;
                Integer _tmpType;
                Integer _tmpSendType;
                Integer _tmpExpirationDateType;
                Integer _tmpExpirationDaysCount;
                Integer _tmpPublicationDateType;
                Integer _tmpPromotionType;
                Boolean _tmpCanBePartiallyRedeemed;
                Integer _tmpBasicValue;
                Integer _tmpRedeemedValue;
                Integer _tmpRemainingValue;
                // DBUtil.query runs the statement through the database; the false flag returns the
                // cursor as is, without copying it first. The callable runs on the subscribing
                // thread, and Room's query path rejects the main thread unless main-thread queries
                // are allowed.
                Cursor _cursor = DBUtil.query(CouponsDao_Impl.this.__db, _statement, false);
                try {
                    // Column positions are looked up by name once per query rather than assumed
                    // from SELECT * order. A missing column makes getColumnIndexOrThrow throw, and
                    // the Single reports that as its error.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
                    int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "IsActive");
                    int _cursorIndexOfPictureGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureGuid");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
                    int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "SendType");
                    int _cursorIndexOfExpirationDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationDateType");
                    int _cursorIndexOfExpirationDaysCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationDaysCount");
                    int _cursorIndexOfExpirationStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationStartDate");
                    int _cursorIndexOfExpirationEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationEndDate");
                    int _cursorIndexOfPublicationDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "PublicationDateType");
                    int _cursorIndexOfPublicationStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "PublicationStartDate");
                    int _cursorIndexOfPublicationEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "PublicationEndDate");
                    int _cursorIndexOfPromotionType = CursorUtil.getColumnIndexOrThrow(_cursor, "PromotionType");
                    int _cursorIndexOfPromotionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "PromotionValue");
                    int _cursorIndexOfSentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "SentCount");
                    int _cursorIndexOfRedeemedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "RedeemedCount");
                    int _cursorIndexOfCanBePartiallyRedeemed = CursorUtil.getColumnIndexOrThrow(_cursor, "CanBePartiallyRedeemed");
                    int _cursorIndexOfBasicValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BasicValue");
                    int _cursorIndexOfRedeemedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "RedeemedValue");
                    int _cursorIndexOfRemainingValue = CursorUtil.getColumnIndexOrThrow(_cursor, "RemainingValue");
                    int _cursorIndexOfIsGenerated = CursorUtil.getColumnIndexOrThrow(_cursor, "isGenerated");
                    Coupons _result = null;
                    // Only the first row is mapped; any further rows are ignored.
                    if (_cursor.moveToFirst()) {
                        // Coupons is built empty and filled through setters. The config, location,
                        // attachment and campaign readers build their entities through
                        // constructors instead.
                        Coupons _tmpCoupons = new Coupons();
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        }
                        _tmpCoupons.setId(_tmpId);
                        _tmpCoupons.setName(_cursor.getString(_cursorIndexOfName));
                        _tmpCoupons.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        // Two-step decode for a nullable flag: NULL stays null, otherwise the
                        // integer is compared with zero. A stored 1 gives true, 0 gives false.
                        Integer _tmp = _cursor.isNull(_cursorIndexOfIsActive) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIsActive));
                        if (_tmp == null) {
                            _tmpIsActive = null;
                        } else {
                            _tmpIsActive = Boolean.valueOf(_tmp.intValue() != 0);
                        }
                        _tmpCoupons.setActive(_tmpIsActive);
                        _tmpCoupons.setPictureGuid(_cursor.getString(_cursorIndexOfPictureGuid));
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = Integer.valueOf(_cursor.getInt(_cursorIndexOfType));
                        }
                        _tmpCoupons.setType(_tmpType);
                        if (_cursor.isNull(_cursorIndexOfSendType)) {
                            _tmpSendType = null;
                        } else {
                            _tmpSendType = Integer.valueOf(_cursor.getInt(_cursorIndexOfSendType));
                        }
                        _tmpCoupons.setSendType(_tmpSendType);
                        if (_cursor.isNull(_cursorIndexOfExpirationDateType)) {
                            _tmpExpirationDateType = null;
                        } else {
                            _tmpExpirationDateType = Integer.valueOf(_cursor.getInt(_cursorIndexOfExpirationDateType));
                        }
                        _tmpCoupons.setExpirationDateType(_tmpExpirationDateType);
                        if (_cursor.isNull(_cursorIndexOfExpirationDaysCount)) {
                            _tmpExpirationDaysCount = null;
                        } else {
                            _tmpExpirationDaysCount = Integer.valueOf(_cursor.getInt(_cursorIndexOfExpirationDaysCount));
                        }
                        _tmpCoupons.setExpirationDaysCount(_tmpExpirationDaysCount);
                        _tmpCoupons.setExpirationStartDate(_cursor.getString(_cursorIndexOfExpirationStartDate));
                        _tmpCoupons.setExpirationEndDate(_cursor.getString(_cursorIndexOfExpirationEndDate));
                        if (_cursor.isNull(_cursorIndexOfPublicationDateType)) {
                            _tmpPublicationDateType = null;
                        } else {
                            _tmpPublicationDateType = Integer.valueOf(_cursor.getInt(_cursorIndexOfPublicationDateType));
                        }
                        _tmpCoupons.setPublicationDateType(_tmpPublicationDateType);
                        _tmpCoupons.setPublicationStartDate(_cursor.getString(_cursorIndexOfPublicationStartDate));
                        _tmpCoupons.setPublicationEndDate(_cursor.getString(_cursorIndexOfPublicationEndDate));
                        if (_cursor.isNull(_cursorIndexOfPromotionType)) {
                            _tmpPromotionType = null;
                        } else {
                            _tmpPromotionType = Integer.valueOf(_cursor.getInt(_cursorIndexOfPromotionType));
                        }
                        _tmpCoupons.setPromotionType(_tmpPromotionType);
                        // Nullable numbers use the inline form. isNull is checked first because
                        // getFloat and getInt return primitives and cannot report NULL, so a
                        // missing value would otherwise look like a number.
                        _tmpCoupons.setPromotionValue(_cursor.isNull(_cursorIndexOfPromotionValue) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfPromotionValue)));
                        _tmpCoupons.setSentCount(_cursor.isNull(_cursorIndexOfSentCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfSentCount)));
                        _tmpCoupons.setRedeemedCount(_cursor.isNull(_cursorIndexOfRedeemedCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfRedeemedCount)));
                        Integer _tmp2 = _cursor.isNull(_cursorIndexOfCanBePartiallyRedeemed) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCanBePartiallyRedeemed));
                        if (_tmp2 == null) {
                            _tmpCanBePartiallyRedeemed = null;
                        } else {
                            _tmpCanBePartiallyRedeemed = Boolean.valueOf(_tmp2.intValue() != 0);
                        }
                        _tmpCoupons.setCanBePartiallyRedeemed(_tmpCanBePartiallyRedeemed);
                        if (_cursor.isNull(_cursorIndexOfBasicValue)) {
                            _tmpBasicValue = null;
                        } else {
                            // BasicValue, RedeemedValue and RemainingValue are read as Integer
                            // here, matching the bindLong writes of the Coupons adapters.
                            _tmpBasicValue = Integer.valueOf(_cursor.getInt(_cursorIndexOfBasicValue));
                        }
                        _tmpCoupons.setBasicValue(_tmpBasicValue);
                        if (_cursor.isNull(_cursorIndexOfRedeemedValue)) {
                            _tmpRedeemedValue = null;
                        } else {
                            _tmpRedeemedValue = Integer.valueOf(_cursor.getInt(_cursorIndexOfRedeemedValue));
                        }
                        _tmpCoupons.setRedeemedValue(_tmpRedeemedValue);
                        if (_cursor.isNull(_cursorIndexOfRemainingValue)) {
                            _tmpRemainingValue = null;
                        } else {
                            _tmpRemainingValue = Integer.valueOf(_cursor.getInt(_cursorIndexOfRemainingValue));
                        }
                        _tmpCoupons.setRemainingValue(_tmpRemainingValue);
                        // isGenerated goes straight into a primitive boolean without a null check.
                        // The adapters always write 1 or 0, and any non-zero value reads as true.
                        _tmpCoupons.setGenerated(_cursor.getInt(_cursorIndexOfIsGenerated) != 0);
                        _result = _tmpCoupons;
                    }
                    if (_result != null) {
                        return _result;
                    }
                    // Throwing instead of returning null is how a missing row reaches subscribers:
                    // Single.fromCallable turns the exception into onError. Callers that treat no
                    // coupon as a normal case must handle EmptyResultSetException.
                    throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                } finally {
                    // Closed in finally, so the cursor is released on both the return path and the
                    // throw path.
                    _cursor.close();
                }
            }

            // Returns the pooled query when the callable is garbage collected. Until then the
            // Single can be subscribed again and will rerun the same bound SQL; when this happens
            // depends on the collector, not on when a subscription ends.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * A coupon can have several CouponConfigs rows, for example one per LanguageId. This returns
     * only the first one SQLite yields for the CouponId, with no language preference, and fails
     * with EmptyResultSetException when there is none.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<VoucherConfigLanguage> getConfigLanguageByCouponId(final int couponId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from CouponConfigs WHERE CouponId = ?", 1);
        // couponId is bound now, while the Single is built, so every subscription queries the same
        // coupon.
        _statement.bindLong(1, couponId);
        return Single.fromCallable(new Callable<VoucherConfigLanguage>() {
            @Override // java.util.concurrent.Callable
            public VoucherConfigLanguage call() throws Exception {
                Integer _tmpEntryId;
                Integer _tmpCouponId;
                Integer _tmpPrizeId;
                Cursor _cursor = DBUtil.query(CouponsDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
                    int _cursorIndexOfCouponId = CursorUtil.getColumnIndexOrThrow(_cursor, "CouponId");
                    int _cursorIndexOfPrizeId = CursorUtil.getColumnIndexOrThrow(_cursor, "PrizeId");
                    int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "LanguageId");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
                    int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "LongDescription");
                    int _cursorIndexOfPictureGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureGuid");
                    int _cursorIndexOfHtmlContent = CursorUtil.getColumnIndexOrThrow(_cursor, "HtmlContent");
                    VoucherConfigLanguage _result = null;
                    if (_cursor.moveToFirst()) {
                        // LanguageId starts as null and is overwritten only when the column holds
                        // a value. The outcome matches the if/else form used for the other ids.
                        Integer _tmpLanguageId = null;
                        if (_cursor.isNull(_cursorIndexOfEntryId)) {
                            _tmpEntryId = null;
                        } else {
                            _tmpEntryId = Integer.valueOf(_cursor.getInt(_cursorIndexOfEntryId));
                        }
                        if (_cursor.isNull(_cursorIndexOfCouponId)) {
                            _tmpCouponId = null;
                        } else {
                            _tmpCouponId = Integer.valueOf(_cursor.getInt(_cursorIndexOfCouponId));
                        }
                        if (_cursor.isNull(_cursorIndexOfPrizeId)) {
                            _tmpPrizeId = null;
                        } else {
                            _tmpPrizeId = Integer.valueOf(_cursor.getInt(_cursorIndexOfPrizeId));
                        }
                        if (!_cursor.isNull(_cursorIndexOfLanguageId)) {
                            _tmpLanguageId = Integer.valueOf(_cursor.getInt(_cursorIndexOfLanguageId));
                        }
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
                        String _tmpPictureGuid = _cursor.getString(_cursorIndexOfPictureGuid);
                        String _tmpHtmlContent = _cursor.getString(_cursorIndexOfHtmlContent);
                        // Arguments go to the constructor in its parameter order: entryId,
                        // couponId, prizeId, languageId, then the five strings. Values of the same
                        // type would land in the wrong fields if the constructor's order changed.
                        _result = new VoucherConfigLanguage(_tmpEntryId, _tmpCouponId, _tmpPrizeId, _tmpLanguageId, _tmpTitle, _tmpDescription, _tmpLongDescription, _tmpPictureGuid, _tmpHtmlContent);
                    }
                    if (_result != null) {
                        return _result;
                    }
                    throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

    /**
     * Returns every CouponConfigs row once per subscription. Unlike the single-row reads, an empty
     * table yields an empty list rather than an error, and later changes to the table are not
     * followed.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<List<VoucherConfigLanguage>> getAllConfigLanguages() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from CouponConfigs", 0);
        return Single.fromCallable(new Callable<List<VoucherConfigLanguage>>() {
            @Override // java.util.concurrent.Callable
            public List<VoucherConfigLanguage> call() throws Exception {
                Integer _tmpEntryId;
                Integer _tmpCouponId;
                Integer _tmpPrizeId;
                Integer _tmpLanguageId;
                Cursor _cursor = DBUtil.query(CouponsDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
                    int _cursorIndexOfCouponId = CursorUtil.getColumnIndexOrThrow(_cursor, "CouponId");
                    int _cursorIndexOfPrizeId = CursorUtil.getColumnIndexOrThrow(_cursor, "PrizeId");
                    int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "LanguageId");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
                    int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "LongDescription");
                    int _cursorIndexOfPictureGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureGuid");
                    int _cursorIndexOfHtmlContent = CursorUtil.getColumnIndexOrThrow(_cursor, "HtmlContent");
                    // The list is sized to the row count up front. moveToNext from the starting
                    // position visits each row exactly once and returns false at once for an empty
                    // result.
                    List<VoucherConfigLanguage> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        if (_cursor.isNull(_cursorIndexOfEntryId)) {
                            _tmpEntryId = null;
                        } else {
                            _tmpEntryId = Integer.valueOf(_cursor.getInt(_cursorIndexOfEntryId));
                        }
                        if (_cursor.isNull(_cursorIndexOfCouponId)) {
                            _tmpCouponId = null;
                        } else {
                            _tmpCouponId = Integer.valueOf(_cursor.getInt(_cursorIndexOfCouponId));
                        }
                        if (_cursor.isNull(_cursorIndexOfPrizeId)) {
                            _tmpPrizeId = null;
                        } else {
                            _tmpPrizeId = Integer.valueOf(_cursor.getInt(_cursorIndexOfPrizeId));
                        }
                        if (_cursor.isNull(_cursorIndexOfLanguageId)) {
                            _tmpLanguageId = null;
                        } else {
                            _tmpLanguageId = Integer.valueOf(_cursor.getInt(_cursorIndexOfLanguageId));
                        }
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
                        String _tmpPictureGuid = _cursor.getString(_cursorIndexOfPictureGuid);
                        String _tmpHtmlContent = _cursor.getString(_cursorIndexOfHtmlContent);
                        _result.add(new VoucherConfigLanguage(_tmpEntryId, _tmpCouponId, _tmpPrizeId, _tmpLanguageId, _tmpTitle, _tmpDescription, _tmpLongDescription, _tmpPictureGuid, _tmpHtmlContent));
                    }
                    // A fresh list per call, so subscribers never share or see each other's lists.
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

    /**
     * Both ids are bound in order: CouponId to placeholder 1 and LanguageId to placeholder 2. With
     * id 5 and languageId 2, the query selects rows with CouponId 5 and LanguageId 2; if more than
     * one matches, only the first is returned.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<VoucherConfigLanguage> getConfigLanguageByCouponIdAndLanguageId(final int id, final int languageId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from CouponConfigs WHERE CouponId = ? AND LanguageId = ?", 2);
        _statement.bindLong(1, id);
        _statement.bindLong(2, languageId);
        return Single.fromCallable(new Callable<VoucherConfigLanguage>() {
            @Override // java.util.concurrent.Callable
            public VoucherConfigLanguage call() throws Exception {
                Integer _tmpEntryId;
                Integer _tmpCouponId;
                Integer _tmpPrizeId;
                Cursor _cursor = DBUtil.query(CouponsDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
                    int _cursorIndexOfCouponId = CursorUtil.getColumnIndexOrThrow(_cursor, "CouponId");
                    int _cursorIndexOfPrizeId = CursorUtil.getColumnIndexOrThrow(_cursor, "PrizeId");
                    int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "LanguageId");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
                    int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "LongDescription");
                    int _cursorIndexOfPictureGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureGuid");
                    int _cursorIndexOfHtmlContent = CursorUtil.getColumnIndexOrThrow(_cursor, "HtmlContent");
                    VoucherConfigLanguage _result = null;
                    if (_cursor.moveToFirst()) {
                        // As in the other single-row config reader, LanguageId defaults to null
                        // and is set only for a non-NULL column.
                        Integer _tmpLanguageId = null;
                        if (_cursor.isNull(_cursorIndexOfEntryId)) {
                            _tmpEntryId = null;
                        } else {
                            _tmpEntryId = Integer.valueOf(_cursor.getInt(_cursorIndexOfEntryId));
                        }
                        if (_cursor.isNull(_cursorIndexOfCouponId)) {
                            _tmpCouponId = null;
                        } else {
                            _tmpCouponId = Integer.valueOf(_cursor.getInt(_cursorIndexOfCouponId));
                        }
                        if (_cursor.isNull(_cursorIndexOfPrizeId)) {
                            _tmpPrizeId = null;
                        } else {
                            _tmpPrizeId = Integer.valueOf(_cursor.getInt(_cursorIndexOfPrizeId));
                        }
                        if (!_cursor.isNull(_cursorIndexOfLanguageId)) {
                            _tmpLanguageId = Integer.valueOf(_cursor.getInt(_cursorIndexOfLanguageId));
                        }
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
                        String _tmpPictureGuid = _cursor.getString(_cursorIndexOfPictureGuid);
                        String _tmpHtmlContent = _cursor.getString(_cursorIndexOfHtmlContent);
                        _result = new VoucherConfigLanguage(_tmpEntryId, _tmpCouponId, _tmpPrizeId, _tmpLanguageId, _tmpTitle, _tmpDescription, _tmpLongDescription, _tmpPictureGuid, _tmpHtmlContent);
                    }
                    if (_result != null) {
                        return _result;
                    }
                    throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

    /**
     * Builds a query that selects configs for any of the given coupon ids, then wraps it in a
     * Flowable that reruns when CouponConfigs changes.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Flowable<List<VoucherConfigLanguage>> getConfigLanguageByCouponIds(List<Integer> ids) {
        // The IN list gets one placeholder per element, because SQLite binds single values and not
        // arrays.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * from CouponConfigs WHERE CouponId IN (");
        int _inputSize = ids.size();
        // For ids [3, null, 7] this appends ?,?,? so the SQL reads SELECT * from CouponConfigs
        // WHERE CouponId IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the list size; the pooled query must be acquired with at least
        // that many slots before binding.
        int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Values are bound from index 1 in list order. A null element binds NULL, which IN never
        // matches, so [3, null, 7] returns only rows for 3 and 7. An empty list produces IN (),
        // which SQLite accepts and which matches nothing. A list longer than SQLite's
        // bound-parameter limit makes the query fail.
        for (Integer _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item.intValue());
            }
            _argIndex++;
        }
        // RxRoom runs the callable on Room's query executor when subscribed and again each time
        // the invalidation tracker reports a write to CouponConfigs. Any write to that table
        // triggers a rerun, even for rows outside the requested ids. The ids were bound above and
        // stay fixed for the life of this Flowable.
        return RxRoom.createFlowable(this.__db, false, new String[]{"CouponConfigs"}, new Callable<List<VoucherConfigLanguage>>() {
            @Override // java.util.concurrent.Callable
            public List<VoucherConfigLanguage> call() throws Exception {
                Integer _tmpEntryId;
                Integer _tmpCouponId;
                Integer _tmpPrizeId;
                Cursor _cursor = DBUtil.query(CouponsDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
                    int _cursorIndexOfCouponId = CursorUtil.getColumnIndexOrThrow(_cursor, "CouponId");
                    int _cursorIndexOfPrizeId = CursorUtil.getColumnIndexOrThrow(_cursor, "PrizeId");
                    int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "LanguageId");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
                    int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "LongDescription");
                    int _cursorIndexOfPictureGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureGuid");
                    int _cursorIndexOfHtmlContent = CursorUtil.getColumnIndexOrThrow(_cursor, "HtmlContent");
                    List<VoucherConfigLanguage> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        if (_cursor.isNull(_cursorIndexOfEntryId)) {
                            _tmpEntryId = null;
                        } else {
                            _tmpEntryId = Integer.valueOf(_cursor.getInt(_cursorIndexOfEntryId));
                        }
                        if (_cursor.isNull(_cursorIndexOfCouponId)) {
                            _tmpCouponId = null;
                        } else {
                            _tmpCouponId = Integer.valueOf(_cursor.getInt(_cursorIndexOfCouponId));
                        }
                        if (_cursor.isNull(_cursorIndexOfPrizeId)) {
                            _tmpPrizeId = null;
                        } else {
                            _tmpPrizeId = Integer.valueOf(_cursor.getInt(_cursorIndexOfPrizeId));
                        }
                        // LanguageId uses the inline null check here; the result is the same as
                        // the two-step form in the single-row reads.
                        Integer _tmpLanguageId = _cursor.isNull(_cursorIndexOfLanguageId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfLanguageId));
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
                        String _tmpPictureGuid = _cursor.getString(_cursorIndexOfPictureGuid);
                        String _tmpHtmlContent = _cursor.getString(_cursorIndexOfHtmlContent);
                        _result.add(new VoucherConfigLanguage(_tmpEntryId, _tmpCouponId, _tmpPrizeId, _tmpLanguageId, _tmpTitle, _tmpDescription, _tmpLongDescription, _tmpPictureGuid, _tmpHtmlContent));
                    }
                    // Each emission is a new list; an empty list is emitted as a normal value.
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The bound query outlives individual emissions. It is released only when the callable
            // is collected, so every rerun uses the same SQL and ids.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Live view of the whole CouponConfigs table. It emits the full list on subscription and again
     * after each write to that table.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Flowable<List<VoucherConfigLanguage>> getConfigLanguages() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from CouponConfigs", 0);
        // The false argument selects Room's plain query executor rather than the transaction
        // executor. The only watched table is CouponConfigs.
        return RxRoom.createFlowable(this.__db, false, new String[]{"CouponConfigs"}, new Callable<List<VoucherConfigLanguage>>() {
            @Override // java.util.concurrent.Callable
            public List<VoucherConfigLanguage> call() throws Exception {
                Integer _tmpEntryId;
                Integer _tmpCouponId;
                Integer _tmpPrizeId;
                Cursor _cursor = DBUtil.query(CouponsDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
                    int _cursorIndexOfCouponId = CursorUtil.getColumnIndexOrThrow(_cursor, "CouponId");
                    int _cursorIndexOfPrizeId = CursorUtil.getColumnIndexOrThrow(_cursor, "PrizeId");
                    int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "LanguageId");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
                    int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "LongDescription");
                    int _cursorIndexOfPictureGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureGuid");
                    int _cursorIndexOfHtmlContent = CursorUtil.getColumnIndexOrThrow(_cursor, "HtmlContent");
                    List<VoucherConfigLanguage> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        if (_cursor.isNull(_cursorIndexOfEntryId)) {
                            _tmpEntryId = null;
                        } else {
                            _tmpEntryId = Integer.valueOf(_cursor.getInt(_cursorIndexOfEntryId));
                        }
                        if (_cursor.isNull(_cursorIndexOfCouponId)) {
                            _tmpCouponId = null;
                        } else {
                            _tmpCouponId = Integer.valueOf(_cursor.getInt(_cursorIndexOfCouponId));
                        }
                        if (_cursor.isNull(_cursorIndexOfPrizeId)) {
                            _tmpPrizeId = null;
                        } else {
                            _tmpPrizeId = Integer.valueOf(_cursor.getInt(_cursorIndexOfPrizeId));
                        }
                        Integer _tmpLanguageId = _cursor.isNull(_cursorIndexOfLanguageId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfLanguageId));
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
                        String _tmpPictureGuid = _cursor.getString(_cursorIndexOfPictureGuid);
                        String _tmpHtmlContent = _cursor.getString(_cursorIndexOfHtmlContent);
                        _result.add(new VoucherConfigLanguage(_tmpEntryId, _tmpCouponId, _tmpPrizeId, _tmpLanguageId, _tmpTitle, _tmpDescription, _tmpLongDescription, _tmpPictureGuid, _tmpHtmlContent));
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

    /**
     * Returns the first attachment whose CouponId and EmailTranslationId both match. A coupon with
     * several attachments for one email yields only one of them.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<VoucherEmailAttachment> getEmailAttachmentsByCouponIdAndEmailId(final int couponId, final int emailId) {
        // couponId is bound to 1 and emailId to 2. The filter uses the EmailTranslationId column
        // that the attachment adapters fill from getEmailId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from CouponAttachments Where CouponId = ? And EmailTranslationId = ?", 2);
        _statement.bindLong(1, couponId);
        _statement.bindLong(2, emailId);
        return Single.fromCallable(new Callable<VoucherEmailAttachment>() {
            @Override // java.util.concurrent.Callable
            public VoucherEmailAttachment call() throws Exception {
                Integer _tmpEntryId;
                Integer _tmpCouponId;
                Integer _tmpEmailId;
                Integer _tmpId;
                Cursor _cursor = DBUtil.query(CouponsDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
                    int _cursorIndexOfCouponId = CursorUtil.getColumnIndexOrThrow(_cursor, "CouponId");
                    int _cursorIndexOfEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "EmailTranslationId");
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "FileId");
                    int _cursorIndexOfFileGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "FileGuid");
                    int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "FileName");
                    VoucherEmailAttachment _result = null;
                    if (_cursor.moveToFirst()) {
                        // FileId defaults to null and is set only when the column is non-NULL.
                        Integer _tmpFileId = null;
                        if (_cursor.isNull(_cursorIndexOfEntryId)) {
                            _tmpEntryId = null;
                        } else {
                            _tmpEntryId = Integer.valueOf(_cursor.getInt(_cursorIndexOfEntryId));
                        }
                        if (_cursor.isNull(_cursorIndexOfCouponId)) {
                            _tmpCouponId = null;
                        } else {
                            _tmpCouponId = Integer.valueOf(_cursor.getInt(_cursorIndexOfCouponId));
                        }
                        if (_cursor.isNull(_cursorIndexOfEmailId)) {
                            _tmpEmailId = null;
                        } else {
                            _tmpEmailId = Integer.valueOf(_cursor.getInt(_cursorIndexOfEmailId));
                        }
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        }
                        if (!_cursor.isNull(_cursorIndexOfFileId)) {
                            _tmpFileId = Integer.valueOf(_cursor.getInt(_cursorIndexOfFileId));
                        }
                        String _tmpFileGuid = _cursor.getString(_cursorIndexOfFileGuid);
                        String _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                        // Constructor order is entryId, couponId, emailId, id, fileId, fileGuid,
                        // fileName, which is also the table's column order.
                        _result = new VoucherEmailAttachment(_tmpEntryId, _tmpCouponId, _tmpEmailId, _tmpId, _tmpFileId, _tmpFileGuid, _tmpFileName);
                    }
                    if (_result != null) {
                        return _result;
                    }
                    // No attachment for this coupon and email id ends the Single with
                    // EmptyResultSetException rather than emitting null.
                    throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

    /**
     * Returns a single VoucherLocation: the first CouponLocations row for the coupon. Other
     * locations of the same coupon are not returned by this method.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<VoucherLocation> getLocationsByCouponId(final int couponId) {
        // couponId is bound once, when the Single is built.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from CouponLocations Where CouponId = ?", 1);
        _statement.bindLong(1, couponId);
        return Single.fromCallable(new Callable<VoucherLocation>() {
            @Override // java.util.concurrent.Callable
            public VoucherLocation call() throws Exception {
                Integer _tmpEntryId;
                Integer _tmpCouponId;
                Integer _tmpId;
                Cursor _cursor = DBUtil.query(CouponsDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
                    int _cursorIndexOfCouponId = CursorUtil.getColumnIndexOrThrow(_cursor, "CouponId");
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    int _cursorIndexOfExternalId = CursorUtil.getColumnIndexOrThrow(_cursor, "ExternalId");
                    VoucherLocation _result = null;
                    if (_cursor.moveToFirst()) {
                        // ExternalId defaults to null and is set only when the column is non-NULL.
                        Integer _tmpExternalId = null;
                        if (_cursor.isNull(_cursorIndexOfEntryId)) {
                            _tmpEntryId = null;
                        } else {
                            _tmpEntryId = Integer.valueOf(_cursor.getInt(_cursorIndexOfEntryId));
                        }
                        if (_cursor.isNull(_cursorIndexOfCouponId)) {
                            _tmpCouponId = null;
                        } else {
                            _tmpCouponId = Integer.valueOf(_cursor.getInt(_cursorIndexOfCouponId));
                        }
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        }
                        String _tmpName = _cursor.getString(_cursorIndexOfName);
                        if (!_cursor.isNull(_cursorIndexOfExternalId)) {
                            _tmpExternalId = Integer.valueOf(_cursor.getInt(_cursorIndexOfExternalId));
                        }
                        // Values go to the constructor as entryId, couponId, id, name, externalId.
                        _result = new VoucherLocation(_tmpEntryId, _tmpCouponId, _tmpId, _tmpName, _tmpExternalId);
                    }
                    if (_result != null) {
                        return _result;
                    }
                    throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

    /**
     * Looks up VoucherCampaigns by its Id column using the given campaignId. It returns the first
     * match or fails with EmptyResultSetException.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<VoucherCampaign> getCampaignListByCouponId(final int campaignId) {
        // The bound value is compared with the campaign table's own Id, not with any coupon
        // column.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from VoucherCampaigns Where Id = ?", 1);
        _statement.bindLong(1, campaignId);
        return Single.fromCallable(new Callable<VoucherCampaign>() {
            @Override // java.util.concurrent.Callable
            public VoucherCampaign call() throws Exception {
                Integer _tmpEntryId;
                Cursor _cursor = DBUtil.query(CouponsDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    VoucherCampaign _result = null;
                    if (_cursor.moveToFirst()) {
                        Integer _tmpId = null;
                        if (_cursor.isNull(_cursorIndexOfEntryId)) {
                            _tmpEntryId = null;
                        } else {
                            _tmpEntryId = Integer.valueOf(_cursor.getInt(_cursorIndexOfEntryId));
                        }
                        if (!_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        }
                        String _tmpName = _cursor.getString(_cursorIndexOfName);
                        // Campaign rows carry three values, built in the order entryId, Id, Name.
                        _result = new VoucherCampaign(_tmpEntryId, _tmpId, _tmpName);
                    }
                    if (_result != null) {
                        return _result;
                    }
                    throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

    /**
     * Live list of campaigns whose Id is in the given list. Placeholders and binding follow the
     * same pattern as getConfigLanguageByCouponIds, including NULL elements that never match and
     * an empty list that matches nothing.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Flowable<List<VoucherCampaign>> getCampaignsListCouponIds(List<Integer> ids) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // For ids [1, 4] this builds SELECT * from VoucherCampaigns Where Id IN (?,?) and binds 1
        // and 4.
        _stringBuilder.append("SELECT * from VoucherCampaigns Where Id IN (");
        int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : ids) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item.intValue());
            }
            _argIndex++;
        }
        // Watches VoucherCampaigns. removeCouponCampaigns deletes from that table, so when it
        // removes rows this Flowable emits again, an empty list once all rows are gone.
        return RxRoom.createFlowable(this.__db, false, new String[]{"VoucherCampaigns"}, new Callable<List<VoucherCampaign>>() {
            @Override // java.util.concurrent.Callable
            public List<VoucherCampaign> call() throws Exception {
                Integer _tmpEntryId;
                Cursor _cursor = DBUtil.query(CouponsDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfEntryId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryId");
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    List<VoucherCampaign> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        if (_cursor.isNull(_cursorIndexOfEntryId)) {
                            _tmpEntryId = null;
                        } else {
                            _tmpEntryId = Integer.valueOf(_cursor.getInt(_cursorIndexOfEntryId));
                        }
                        // Campaign Id may be NULL in a stored row; it is read as null, although
                        // such a row can never match the IN filter.
                        Integer _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        String _tmpName = _cursor.getString(_cursorIndexOfName);
                        _result.add(new VoucherCampaign(_tmpEntryId, _tmpId, _tmpName));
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

    /**
     * Same mapping as getCoupon but narrowed to one Id. The first-row rule only matters if several
     * rows share an Id.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<Coupons> getCouponByID(final int couponId) {
        // couponId is bound at build time; later changes in the caller's variables do not affect
        // this Single.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from Coupons WHERE Id = ?", 1);
        _statement.bindLong(1, couponId);
        return Single.fromCallable(new Callable<Coupons>() {
            @Override // java.util.concurrent.Callable
            public Coupons call() throws Exception {
                Integer _tmpId;
                Boolean _tmpIsActive;
                Integer _tmpType;
                Integer _tmpSendType;
                Integer _tmpExpirationDateType;
                Integer _tmpExpirationDaysCount;
                Integer _tmpPublicationDateType;
                Integer _tmpPromotionType;
                Boolean _tmpCanBePartiallyRedeemed;
                Integer _tmpBasicValue;
                Integer _tmpRedeemedValue;
                Integer _tmpRemainingValue;
                Cursor _cursor = DBUtil.query(CouponsDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
                    int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "IsActive");
                    int _cursorIndexOfPictureGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureGuid");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
                    int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "SendType");
                    int _cursorIndexOfExpirationDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationDateType");
                    int _cursorIndexOfExpirationDaysCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationDaysCount");
                    int _cursorIndexOfExpirationStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationStartDate");
                    int _cursorIndexOfExpirationEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationEndDate");
                    int _cursorIndexOfPublicationDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "PublicationDateType");
                    int _cursorIndexOfPublicationStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "PublicationStartDate");
                    int _cursorIndexOfPublicationEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "PublicationEndDate");
                    int _cursorIndexOfPromotionType = CursorUtil.getColumnIndexOrThrow(_cursor, "PromotionType");
                    int _cursorIndexOfPromotionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "PromotionValue");
                    int _cursorIndexOfSentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "SentCount");
                    int _cursorIndexOfRedeemedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "RedeemedCount");
                    int _cursorIndexOfCanBePartiallyRedeemed = CursorUtil.getColumnIndexOrThrow(_cursor, "CanBePartiallyRedeemed");
                    int _cursorIndexOfBasicValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BasicValue");
                    int _cursorIndexOfRedeemedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "RedeemedValue");
                    int _cursorIndexOfRemainingValue = CursorUtil.getColumnIndexOrThrow(_cursor, "RemainingValue");
                    int _cursorIndexOfIsGenerated = CursorUtil.getColumnIndexOrThrow(_cursor, "isGenerated");
                    Coupons _result = null;
                    // One row at most is mapped; a missing Id leads to EmptyResultSetException
                    // below.
                    if (_cursor.moveToFirst()) {
                        Coupons _tmpCoupons = new Coupons();
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        }
                        _tmpCoupons.setId(_tmpId);
                        _tmpCoupons.setName(_cursor.getString(_cursorIndexOfName));
                        _tmpCoupons.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        Integer _tmp = _cursor.isNull(_cursorIndexOfIsActive) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIsActive));
                        if (_tmp == null) {
                            _tmpIsActive = null;
                        } else {
                            _tmpIsActive = Boolean.valueOf(_tmp.intValue() != 0);
                        }
                        _tmpCoupons.setActive(_tmpIsActive);
                        _tmpCoupons.setPictureGuid(_cursor.getString(_cursorIndexOfPictureGuid));
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = Integer.valueOf(_cursor.getInt(_cursorIndexOfType));
                        }
                        _tmpCoupons.setType(_tmpType);
                        if (_cursor.isNull(_cursorIndexOfSendType)) {
                            _tmpSendType = null;
                        } else {
                            _tmpSendType = Integer.valueOf(_cursor.getInt(_cursorIndexOfSendType));
                        }
                        _tmpCoupons.setSendType(_tmpSendType);
                        if (_cursor.isNull(_cursorIndexOfExpirationDateType)) {
                            _tmpExpirationDateType = null;
                        } else {
                            _tmpExpirationDateType = Integer.valueOf(_cursor.getInt(_cursorIndexOfExpirationDateType));
                        }
                        _tmpCoupons.setExpirationDateType(_tmpExpirationDateType);
                        if (_cursor.isNull(_cursorIndexOfExpirationDaysCount)) {
                            _tmpExpirationDaysCount = null;
                        } else {
                            _tmpExpirationDaysCount = Integer.valueOf(_cursor.getInt(_cursorIndexOfExpirationDaysCount));
                        }
                        _tmpCoupons.setExpirationDaysCount(_tmpExpirationDaysCount);
                        _tmpCoupons.setExpirationStartDate(_cursor.getString(_cursorIndexOfExpirationStartDate));
                        _tmpCoupons.setExpirationEndDate(_cursor.getString(_cursorIndexOfExpirationEndDate));
                        if (_cursor.isNull(_cursorIndexOfPublicationDateType)) {
                            _tmpPublicationDateType = null;
                        } else {
                            _tmpPublicationDateType = Integer.valueOf(_cursor.getInt(_cursorIndexOfPublicationDateType));
                        }
                        _tmpCoupons.setPublicationDateType(_tmpPublicationDateType);
                        _tmpCoupons.setPublicationStartDate(_cursor.getString(_cursorIndexOfPublicationStartDate));
                        _tmpCoupons.setPublicationEndDate(_cursor.getString(_cursorIndexOfPublicationEndDate));
                        if (_cursor.isNull(_cursorIndexOfPromotionType)) {
                            _tmpPromotionType = null;
                        } else {
                            _tmpPromotionType = Integer.valueOf(_cursor.getInt(_cursorIndexOfPromotionType));
                        }
                        _tmpCoupons.setPromotionType(_tmpPromotionType);
                        // The promotion value is read as Float, the inverse of the float-to-double
                        // bind in the adapters.
                        _tmpCoupons.setPromotionValue(_cursor.isNull(_cursorIndexOfPromotionValue) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfPromotionValue)));
                        _tmpCoupons.setSentCount(_cursor.isNull(_cursorIndexOfSentCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfSentCount)));
                        _tmpCoupons.setRedeemedCount(_cursor.isNull(_cursorIndexOfRedeemedCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfRedeemedCount)));
                        Integer _tmp2 = _cursor.isNull(_cursorIndexOfCanBePartiallyRedeemed) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCanBePartiallyRedeemed));
                        if (_tmp2 == null) {
                            _tmpCanBePartiallyRedeemed = null;
                        } else {
                            _tmpCanBePartiallyRedeemed = Boolean.valueOf(_tmp2.intValue() != 0);
                        }
                        _tmpCoupons.setCanBePartiallyRedeemed(_tmpCanBePartiallyRedeemed);
                        if (_cursor.isNull(_cursorIndexOfBasicValue)) {
                            _tmpBasicValue = null;
                        } else {
                            _tmpBasicValue = Integer.valueOf(_cursor.getInt(_cursorIndexOfBasicValue));
                        }
                        _tmpCoupons.setBasicValue(_tmpBasicValue);
                        if (_cursor.isNull(_cursorIndexOfRedeemedValue)) {
                            _tmpRedeemedValue = null;
                        } else {
                            _tmpRedeemedValue = Integer.valueOf(_cursor.getInt(_cursorIndexOfRedeemedValue));
                        }
                        _tmpCoupons.setRedeemedValue(_tmpRedeemedValue);
                        if (_cursor.isNull(_cursorIndexOfRemainingValue)) {
                            _tmpRemainingValue = null;
                        } else {
                            _tmpRemainingValue = Integer.valueOf(_cursor.getInt(_cursorIndexOfRemainingValue));
                        }
                        _tmpCoupons.setRemainingValue(_tmpRemainingValue);
                        // A primitive read with no null check, matching the always-written
                        // isGenerated column.
                        _tmpCoupons.setGenerated(_cursor.getInt(_cursorIndexOfIsGenerated) != 0);
                        _result = _tmpCoupons;
                    }
                    if (_result != null) {
                        return _result;
                    }
                    throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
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

    /**
     * Live list of all coupons. It emits on subscription and after every write to Coupons,
     * including inserts, updates, deletes and removeCoupons.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Flowable<List<Coupons>> getCouponsFlowable() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Coupons", 0);
        // Runs on Room's query executor, so emissions arrive on that thread unless the caller adds
        // observeOn.
        return RxRoom.createFlowable(this.__db, false, new String[]{"Coupons"}, new Callable<List<Coupons>>() {
            @Override // java.util.concurrent.Callable
            public List<Coupons> call() throws Exception {
                Integer _tmpId;
                Boolean _tmpIsActive;
                Integer _tmpType;
                Integer _tmpSendType;
                Integer _tmpExpirationDateType;
                Integer _tmpExpirationDaysCount;
                Integer _tmpPublicationDateType;
                Integer _tmpPromotionType;
                Boolean _tmpCanBePartiallyRedeemed;
                Integer _tmpBasicValue;
                Integer _tmpRedeemedValue;
                Integer _tmpRemainingValue;
                Cursor _cursor = DBUtil.query(CouponsDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
                    int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "IsActive");
                    int _cursorIndexOfPictureGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureGuid");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
                    int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "SendType");
                    int _cursorIndexOfExpirationDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationDateType");
                    int _cursorIndexOfExpirationDaysCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationDaysCount");
                    int _cursorIndexOfExpirationStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationStartDate");
                    int _cursorIndexOfExpirationEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationEndDate");
                    int _cursorIndexOfPublicationDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "PublicationDateType");
                    int _cursorIndexOfPublicationStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "PublicationStartDate");
                    int _cursorIndexOfPublicationEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "PublicationEndDate");
                    int _cursorIndexOfPromotionType = CursorUtil.getColumnIndexOrThrow(_cursor, "PromotionType");
                    int _cursorIndexOfPromotionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "PromotionValue");
                    int _cursorIndexOfSentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "SentCount");
                    int _cursorIndexOfRedeemedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "RedeemedCount");
                    int _cursorIndexOfCanBePartiallyRedeemed = CursorUtil.getColumnIndexOrThrow(_cursor, "CanBePartiallyRedeemed");
                    int _cursorIndexOfBasicValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BasicValue");
                    int _cursorIndexOfRedeemedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "RedeemedValue");
                    int _cursorIndexOfRemainingValue = CursorUtil.getColumnIndexOrThrow(_cursor, "RemainingValue");
                    int _cursorIndexOfIsGenerated = CursorUtil.getColumnIndexOrThrow(_cursor, "isGenerated");
                    // Sized to the row count; each row gets its own new Coupons object, so emitted
                    // items are never reused between rows or emissions.
                    List<Coupons> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Coupons _item = new Coupons();
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        }
                        _item.setId(_tmpId);
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        Integer _tmp = _cursor.isNull(_cursorIndexOfIsActive) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIsActive));
                        if (_tmp == null) {
                            _tmpIsActive = null;
                        } else {
                            _tmpIsActive = Boolean.valueOf(_tmp.intValue() != 0);
                        }
                        _item.setActive(_tmpIsActive);
                        _item.setPictureGuid(_cursor.getString(_cursorIndexOfPictureGuid));
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = Integer.valueOf(_cursor.getInt(_cursorIndexOfType));
                        }
                        _item.setType(_tmpType);
                        if (_cursor.isNull(_cursorIndexOfSendType)) {
                            _tmpSendType = null;
                        } else {
                            _tmpSendType = Integer.valueOf(_cursor.getInt(_cursorIndexOfSendType));
                        }
                        _item.setSendType(_tmpSendType);
                        if (_cursor.isNull(_cursorIndexOfExpirationDateType)) {
                            _tmpExpirationDateType = null;
                        } else {
                            _tmpExpirationDateType = Integer.valueOf(_cursor.getInt(_cursorIndexOfExpirationDateType));
                        }
                        _item.setExpirationDateType(_tmpExpirationDateType);
                        if (_cursor.isNull(_cursorIndexOfExpirationDaysCount)) {
                            _tmpExpirationDaysCount = null;
                        } else {
                            _tmpExpirationDaysCount = Integer.valueOf(_cursor.getInt(_cursorIndexOfExpirationDaysCount));
                        }
                        _item.setExpirationDaysCount(_tmpExpirationDaysCount);
                        _item.setExpirationStartDate(_cursor.getString(_cursorIndexOfExpirationStartDate));
                        _item.setExpirationEndDate(_cursor.getString(_cursorIndexOfExpirationEndDate));
                        if (_cursor.isNull(_cursorIndexOfPublicationDateType)) {
                            _tmpPublicationDateType = null;
                        } else {
                            _tmpPublicationDateType = Integer.valueOf(_cursor.getInt(_cursorIndexOfPublicationDateType));
                        }
                        _item.setPublicationDateType(_tmpPublicationDateType);
                        _item.setPublicationStartDate(_cursor.getString(_cursorIndexOfPublicationStartDate));
                        _item.setPublicationEndDate(_cursor.getString(_cursorIndexOfPublicationEndDate));
                        if (_cursor.isNull(_cursorIndexOfPromotionType)) {
                            _tmpPromotionType = null;
                        } else {
                            _tmpPromotionType = Integer.valueOf(_cursor.getInt(_cursorIndexOfPromotionType));
                        }
                        _item.setPromotionType(_tmpPromotionType);
                        _item.setPromotionValue(_cursor.isNull(_cursorIndexOfPromotionValue) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfPromotionValue)));
                        _item.setSentCount(_cursor.isNull(_cursorIndexOfSentCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfSentCount)));
                        _item.setRedeemedCount(_cursor.isNull(_cursorIndexOfRedeemedCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfRedeemedCount)));
                        Integer _tmp2 = _cursor.isNull(_cursorIndexOfCanBePartiallyRedeemed) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCanBePartiallyRedeemed));
                        if (_tmp2 == null) {
                            _tmpCanBePartiallyRedeemed = null;
                        } else {
                            _tmpCanBePartiallyRedeemed = Boolean.valueOf(_tmp2.intValue() != 0);
                        }
                        _item.setCanBePartiallyRedeemed(_tmpCanBePartiallyRedeemed);
                        if (_cursor.isNull(_cursorIndexOfBasicValue)) {
                            _tmpBasicValue = null;
                        } else {
                            _tmpBasicValue = Integer.valueOf(_cursor.getInt(_cursorIndexOfBasicValue));
                        }
                        _item.setBasicValue(_tmpBasicValue);
                        if (_cursor.isNull(_cursorIndexOfRedeemedValue)) {
                            _tmpRedeemedValue = null;
                        } else {
                            _tmpRedeemedValue = Integer.valueOf(_cursor.getInt(_cursorIndexOfRedeemedValue));
                        }
                        _item.setRedeemedValue(_tmpRedeemedValue);
                        if (_cursor.isNull(_cursorIndexOfRemainingValue)) {
                            _tmpRemainingValue = null;
                        } else {
                            _tmpRemainingValue = Integer.valueOf(_cursor.getInt(_cursorIndexOfRemainingValue));
                        }
                        _item.setRemainingValue(_tmpRemainingValue);
                        // Any non-zero stored value reads as true, so a coupon written with
                        // isGenerated true comes back true.
                        _item.setGenerated(_cursor.getInt(_cursorIndexOfIsGenerated) != 0);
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

    /**
     * One-shot read of every coupon, evaluated on each subscription. Unlike getCoupon, an empty
     * table yields an empty list instead of an error.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<List<Coupons>> getCouponsSingle() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Coupons", 0);
        return Single.fromCallable(new Callable<List<Coupons>>() {
            @Override // java.util.concurrent.Callable
            public List<Coupons> call() throws Exception {
                Integer _tmpId;
                Boolean _tmpIsActive;
                Integer _tmpType;
                Integer _tmpSendType;
                Integer _tmpExpirationDateType;
                Integer _tmpExpirationDaysCount;
                Integer _tmpPublicationDateType;
                Integer _tmpPromotionType;
                Boolean _tmpCanBePartiallyRedeemed;
                Integer _tmpBasicValue;
                Integer _tmpRedeemedValue;
                Integer _tmpRemainingValue;
                Cursor _cursor = DBUtil.query(CouponsDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
                    int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "IsActive");
                    int _cursorIndexOfPictureGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureGuid");
                    int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
                    int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "SendType");
                    int _cursorIndexOfExpirationDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationDateType");
                    int _cursorIndexOfExpirationDaysCount = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationDaysCount");
                    int _cursorIndexOfExpirationStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationStartDate");
                    int _cursorIndexOfExpirationEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "ExpirationEndDate");
                    int _cursorIndexOfPublicationDateType = CursorUtil.getColumnIndexOrThrow(_cursor, "PublicationDateType");
                    int _cursorIndexOfPublicationStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "PublicationStartDate");
                    int _cursorIndexOfPublicationEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "PublicationEndDate");
                    int _cursorIndexOfPromotionType = CursorUtil.getColumnIndexOrThrow(_cursor, "PromotionType");
                    int _cursorIndexOfPromotionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "PromotionValue");
                    int _cursorIndexOfSentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "SentCount");
                    int _cursorIndexOfRedeemedCount = CursorUtil.getColumnIndexOrThrow(_cursor, "RedeemedCount");
                    int _cursorIndexOfCanBePartiallyRedeemed = CursorUtil.getColumnIndexOrThrow(_cursor, "CanBePartiallyRedeemed");
                    int _cursorIndexOfBasicValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BasicValue");
                    int _cursorIndexOfRedeemedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "RedeemedValue");
                    int _cursorIndexOfRemainingValue = CursorUtil.getColumnIndexOrThrow(_cursor, "RemainingValue");
                    int _cursorIndexOfIsGenerated = CursorUtil.getColumnIndexOrThrow(_cursor, "isGenerated");
                    // The list starts at the row count and grows only if rows are added between
                    // counting and iteration, which a single query does not do.
                    List<Coupons> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        Coupons _item = new Coupons();
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        }
                        _item.setId(_tmpId);
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
                        Integer _tmp = _cursor.isNull(_cursorIndexOfIsActive) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIsActive));
                        if (_tmp == null) {
                            _tmpIsActive = null;
                        } else {
                            _tmpIsActive = Boolean.valueOf(_tmp.intValue() != 0);
                        }
                        _item.setActive(_tmpIsActive);
                        _item.setPictureGuid(_cursor.getString(_cursorIndexOfPictureGuid));
                        if (_cursor.isNull(_cursorIndexOfType)) {
                            _tmpType = null;
                        } else {
                            _tmpType = Integer.valueOf(_cursor.getInt(_cursorIndexOfType));
                        }
                        _item.setType(_tmpType);
                        if (_cursor.isNull(_cursorIndexOfSendType)) {
                            _tmpSendType = null;
                        } else {
                            _tmpSendType = Integer.valueOf(_cursor.getInt(_cursorIndexOfSendType));
                        }
                        _item.setSendType(_tmpSendType);
                        if (_cursor.isNull(_cursorIndexOfExpirationDateType)) {
                            _tmpExpirationDateType = null;
                        } else {
                            _tmpExpirationDateType = Integer.valueOf(_cursor.getInt(_cursorIndexOfExpirationDateType));
                        }
                        _item.setExpirationDateType(_tmpExpirationDateType);
                        if (_cursor.isNull(_cursorIndexOfExpirationDaysCount)) {
                            _tmpExpirationDaysCount = null;
                        } else {
                            _tmpExpirationDaysCount = Integer.valueOf(_cursor.getInt(_cursorIndexOfExpirationDaysCount));
                        }
                        _item.setExpirationDaysCount(_tmpExpirationDaysCount);
                        _item.setExpirationStartDate(_cursor.getString(_cursorIndexOfExpirationStartDate));
                        _item.setExpirationEndDate(_cursor.getString(_cursorIndexOfExpirationEndDate));
                        if (_cursor.isNull(_cursorIndexOfPublicationDateType)) {
                            _tmpPublicationDateType = null;
                        } else {
                            _tmpPublicationDateType = Integer.valueOf(_cursor.getInt(_cursorIndexOfPublicationDateType));
                        }
                        _item.setPublicationDateType(_tmpPublicationDateType);
                        _item.setPublicationStartDate(_cursor.getString(_cursorIndexOfPublicationStartDate));
                        _item.setPublicationEndDate(_cursor.getString(_cursorIndexOfPublicationEndDate));
                        if (_cursor.isNull(_cursorIndexOfPromotionType)) {
                            _tmpPromotionType = null;
                        } else {
                            _tmpPromotionType = Integer.valueOf(_cursor.getInt(_cursorIndexOfPromotionType));
                        }
                        _item.setPromotionType(_tmpPromotionType);
                        _item.setPromotionValue(_cursor.isNull(_cursorIndexOfPromotionValue) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfPromotionValue)));
                        _item.setSentCount(_cursor.isNull(_cursorIndexOfSentCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfSentCount)));
                        _item.setRedeemedCount(_cursor.isNull(_cursorIndexOfRedeemedCount) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfRedeemedCount)));
                        Integer _tmp2 = _cursor.isNull(_cursorIndexOfCanBePartiallyRedeemed) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCanBePartiallyRedeemed));
                        if (_tmp2 == null) {
                            _tmpCanBePartiallyRedeemed = null;
                        } else {
                            _tmpCanBePartiallyRedeemed = Boolean.valueOf(_tmp2.intValue() != 0);
                        }
                        _item.setCanBePartiallyRedeemed(_tmpCanBePartiallyRedeemed);
                        if (_cursor.isNull(_cursorIndexOfBasicValue)) {
                            _tmpBasicValue = null;
                        } else {
                            _tmpBasicValue = Integer.valueOf(_cursor.getInt(_cursorIndexOfBasicValue));
                        }
                        _item.setBasicValue(_tmpBasicValue);
                        if (_cursor.isNull(_cursorIndexOfRedeemedValue)) {
                            _tmpRedeemedValue = null;
                        } else {
                            _tmpRedeemedValue = Integer.valueOf(_cursor.getInt(_cursorIndexOfRedeemedValue));
                        }
                        _item.setRedeemedValue(_tmpRedeemedValue);
                        if (_cursor.isNull(_cursorIndexOfRemainingValue)) {
                            _tmpRemainingValue = null;
                        } else {
                            _tmpRemainingValue = Integer.valueOf(_cursor.getInt(_cursorIndexOfRemainingValue));
                        }
                        _item.setRemainingValue(_tmpRemainingValue);
                        _item.setGenerated(_cursor.getInt(_cursorIndexOfIsGenerated) != 0);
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

    /**
     * One-shot read of every redeemed coupon, mapped with setters onto new RedeemedCoupons
     * objects. It returns an empty list when the table is empty.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<List<RedeemedCoupons>> getRedeemedCouponsSingle() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RedeemedCoupons", 0);
        return Single.fromCallable(new Callable<List<RedeemedCoupons>>() {
            @Override // java.util.concurrent.Callable
            public List<RedeemedCoupons> call() throws Exception {
                Integer _tmpId;
                Integer _tmpVoucherType;
                Integer _tmpGuestId;
                Boolean _tmpCanBePartiallyRedeemed;
                Float _tmpBasicValue;
                Float _tmpRedeemedValue;
                Float _tmpRemainingValue;
                Boolean _tmpIsBonusVoucher;
                Cursor _cursor = DBUtil.query(CouponsDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    int _cursorIndexOfVoucherConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherConfigId");
                    int _cursorIndexOfVoucherItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherItemId");
                    int _cursorIndexOfVoucherItemHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherItemHistoryId");
                    int _cursorIndexOfGeneratedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "GeneratedDate");
                    int _cursorIndexOfUsedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "UsedDate");
                    int _cursorIndexOfUsedDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "UsedDateUTC");
                    int _cursorIndexOfUsedLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "UsedLocationId");
                    int _cursorIndexOfUsedLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "UsedLocationName");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    int _cursorIndexOfVoucherCode = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherCode");
                    int _cursorIndexOfPromotionType = CursorUtil.getColumnIndexOrThrow(_cursor, "PromotionType");
                    int _cursorIndexOfPromotionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "PromotionValue");
                    int _cursorIndexOfVoucherType = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherType");
                    int _cursorIndexOfTransactionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "TransactionNumber");
                    int _cursorIndexOfGuestId = CursorUtil.getColumnIndexOrThrow(_cursor, "GuestId");
                    int _cursorIndexOfCanBePartiallyRedeemed = CursorUtil.getColumnIndexOrThrow(_cursor, "CanBePartiallyRedeemed");
                    int _cursorIndexOfBasicValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BasicValue");
                    int _cursorIndexOfRedeemedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "RedeemedValue");
                    int _cursorIndexOfRemainingValue = CursorUtil.getColumnIndexOrThrow(_cursor, "RemainingValue");
                    int _cursorIndexOfIsBonusVoucher = CursorUtil.getColumnIndexOrThrow(_cursor, "IsBonusVoucher");
                    List<RedeemedCoupons> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // Built empty and filled field by field, so setter names must keep
                        // matching the columns they are read from.
                        RedeemedCoupons _item = new RedeemedCoupons();
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        }
                        _item.setId(_tmpId);
                        // Nullable integers are checked with isNull first, because getInt cannot
                        // report NULL.
                        _item.setVoucherConfigId(_cursor.isNull(_cursorIndexOfVoucherConfigId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVoucherConfigId)));
                        _item.setVoucherItemId(_cursor.isNull(_cursorIndexOfVoucherItemId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVoucherItemId)));
                        _item.setVoucherItemHistoryId(_cursor.isNull(_cursorIndexOfVoucherItemHistoryId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVoucherItemHistoryId)));
                        _item.setGeneratedDate(_cursor.getString(_cursorIndexOfGeneratedDate));
                        _item.setUsedDate(_cursor.getString(_cursorIndexOfUsedDate));
                        _item.setUsedDateUTC(_cursor.getString(_cursorIndexOfUsedDateUTC));
                        _item.setUsedLocationId(_cursor.isNull(_cursorIndexOfUsedLocationId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfUsedLocationId)));
                        _item.setUsedLocationName(_cursor.getString(_cursorIndexOfUsedLocationName));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setVoucherCode(_cursor.getString(_cursorIndexOfVoucherCode));
                        _item.setPromotionType(_cursor.isNull(_cursorIndexOfPromotionType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPromotionType)));
                        _item.setPromotionValue(_cursor.isNull(_cursorIndexOfPromotionValue) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfPromotionValue)));
                        if (_cursor.isNull(_cursorIndexOfVoucherType)) {
                            _tmpVoucherType = null;
                        } else {
                            _tmpVoucherType = Integer.valueOf(_cursor.getInt(_cursorIndexOfVoucherType));
                        }
                        _item.setVoucherType(_tmpVoucherType);
                        _item.setTransactionNumber(_cursor.getString(_cursorIndexOfTransactionNumber));
                        if (_cursor.isNull(_cursorIndexOfGuestId)) {
                            _tmpGuestId = null;
                        } else {
                            _tmpGuestId = Integer.valueOf(_cursor.getInt(_cursorIndexOfGuestId));
                        }
                        _item.setGuestId(_tmpGuestId);
                        Integer _tmp = _cursor.isNull(_cursorIndexOfCanBePartiallyRedeemed) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCanBePartiallyRedeemed));
                        if (_tmp == null) {
                            _tmpCanBePartiallyRedeemed = null;
                        } else {
                            _tmpCanBePartiallyRedeemed = Boolean.valueOf(_tmp.intValue() != 0);
                        }
                        _item.setCanBePartiallyRedeemed(_tmpCanBePartiallyRedeemed);
                        // Basic, redeemed and remaining values are Floats on this entity, the
                        // inverse of the bindDouble writes; a stored 25.5 reads back as 25.5f.
                        if (_cursor.isNull(_cursorIndexOfBasicValue)) {
                            _tmpBasicValue = null;
                        } else {
                            _tmpBasicValue = Float.valueOf(_cursor.getFloat(_cursorIndexOfBasicValue));
                        }
                        _item.setBasicValue(_tmpBasicValue);
                        if (_cursor.isNull(_cursorIndexOfRedeemedValue)) {
                            _tmpRedeemedValue = null;
                        } else {
                            _tmpRedeemedValue = Float.valueOf(_cursor.getFloat(_cursorIndexOfRedeemedValue));
                        }
                        _item.setRedeemedValue(_tmpRedeemedValue);
                        if (_cursor.isNull(_cursorIndexOfRemainingValue)) {
                            _tmpRemainingValue = null;
                        } else {
                            _tmpRemainingValue = Float.valueOf(_cursor.getFloat(_cursorIndexOfRemainingValue));
                        }
                        _item.setRemainingValue(_tmpRemainingValue);
                        // IsBonusVoucher is nullable here: NULL stays null, 0 is false and any
                        // other integer is true.
                        Integer _tmp2 = _cursor.isNull(_cursorIndexOfIsBonusVoucher) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfIsBonusVoucher));
                        if (_tmp2 == null) {
                            _tmpIsBonusVoucher = null;
                        } else {
                            _tmpIsBonusVoucher = Boolean.valueOf(_tmp2.intValue() != 0);
                        }
                        _item.setBonusVoucher(_tmpIsBonusVoucher);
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

    /**
     * One-shot read of every generated coupon, fresh on each subscription, returning an empty list
     * when the table has no rows.
     */
    @Override // pl.selvario.enspectme.model.database.dao.CouponsDao
    public Single<List<GeneratedCoupons>> getGeneratedCouponsSingle() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM GeneratedCoupons", 0);
        return Single.fromCallable(new Callable<List<GeneratedCoupons>>() {
            @Override // java.util.concurrent.Callable
            public List<GeneratedCoupons> call() throws Exception {
                Integer _tmpId;
                Integer _tmpVoucherType;
                Integer _tmpGuestId;
                Boolean _tmpCanBePartiallyRedeemed;
                Float _tmpBasicValue;
                Float _tmpRedeemedValue;
                Float _tmpRemainingValue;
                Integer _tmpVoucherItemStatus;
                Integer _tmpStatus;
                Cursor _cursor = DBUtil.query(CouponsDao_Impl.this.__db, _statement, false);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    int _cursorIndexOfVoucherConfigId = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherConfigId");
                    int _cursorIndexOfVoucherItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherItemId");
                    int _cursorIndexOfVoucherItemHistoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherItemHistoryId");
                    int _cursorIndexOfGeneratedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "GeneratedDate");
                    int _cursorIndexOfUsedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "UsedDate");
                    int _cursorIndexOfUsedDateUTC = CursorUtil.getColumnIndexOrThrow(_cursor, "UsedDateUTC");
                    int _cursorIndexOfUsedLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "UsedLocationId");
                    int _cursorIndexOfUsedLocationName = CursorUtil.getColumnIndexOrThrow(_cursor, "UsedLocationName");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    int _cursorIndexOfVoucherCode = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherCode");
                    int _cursorIndexOfPromotionType = CursorUtil.getColumnIndexOrThrow(_cursor, "PromotionType");
                    int _cursorIndexOfPromotionValue = CursorUtil.getColumnIndexOrThrow(_cursor, "PromotionValue");
                    int _cursorIndexOfPictureGuid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureGuid");
                    int _cursorIndexOfVoucherType = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherType");
                    int _cursorIndexOfGuestId = CursorUtil.getColumnIndexOrThrow(_cursor, "GuestId");
                    int _cursorIndexOfTransactionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "TransactionNumber");
                    int _cursorIndexOfCanBePartiallyRedeemed = CursorUtil.getColumnIndexOrThrow(_cursor, "CanBePartiallyRedeemed");
                    int _cursorIndexOfBasicValue = CursorUtil.getColumnIndexOrThrow(_cursor, "BasicValue");
                    int _cursorIndexOfRedeemedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "RedeemedValue");
                    int _cursorIndexOfRemainingValue = CursorUtil.getColumnIndexOrThrow(_cursor, "RemainingValue");
                    int _cursorIndexOfAccountingNoteNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountingNoteNumber");
                    int _cursorIndexOfVoucherItemStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "VoucherItemStatus");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "Status");
                    int _cursorIndexOfIsBonusVoucher = CursorUtil.getColumnIndexOrThrow(_cursor, "IsBonusVoucher");
                    // The two lower-case column names are looked up exactly as the adapters write
                    // them.
                    int _cursorIndexOfExpirationEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationEndDate");
                    int _cursorIndexOfExpirationStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expirationStartDate");
                    List<GeneratedCoupons> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        GeneratedCoupons _item = new GeneratedCoupons();
                        if (_cursor.isNull(_cursorIndexOfId)) {
                            _tmpId = null;
                        } else {
                            _tmpId = Integer.valueOf(_cursor.getInt(_cursorIndexOfId));
                        }
                        _item.setId(_tmpId);
                        _item.setVoucherConfigId(_cursor.isNull(_cursorIndexOfVoucherConfigId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVoucherConfigId)));
                        _item.setVoucherItemId(_cursor.isNull(_cursorIndexOfVoucherItemId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVoucherItemId)));
                        _item.setVoucherItemHistoryId(_cursor.isNull(_cursorIndexOfVoucherItemHistoryId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfVoucherItemHistoryId)));
                        _item.setGeneratedDate(_cursor.getString(_cursorIndexOfGeneratedDate));
                        _item.setUsedDate(_cursor.getString(_cursorIndexOfUsedDate));
                        // The UsedDateUTC column feeds setUsedDateUtc, the counterpart of
                        // getUsedDateUtc in the adapters.
                        _item.setUsedDateUtc(_cursor.getString(_cursorIndexOfUsedDateUTC));
                        _item.setUsedLocationId(_cursor.isNull(_cursorIndexOfUsedLocationId) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfUsedLocationId)));
                        _item.setUsedLocationName(_cursor.getString(_cursorIndexOfUsedLocationName));
                        _item.setName(_cursor.getString(_cursorIndexOfName));
                        _item.setVoucherCode(_cursor.getString(_cursorIndexOfVoucherCode));
                        _item.setPromotionType(_cursor.isNull(_cursorIndexOfPromotionType) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfPromotionType)));
                        _item.setPromotionValue(_cursor.isNull(_cursorIndexOfPromotionValue) ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfPromotionValue)));
                        _item.setPictureGuid(_cursor.getString(_cursorIndexOfPictureGuid));
                        if (_cursor.isNull(_cursorIndexOfVoucherType)) {
                            _tmpVoucherType = null;
                        } else {
                            _tmpVoucherType = Integer.valueOf(_cursor.getInt(_cursorIndexOfVoucherType));
                        }
                        _item.setVoucherType(_tmpVoucherType);
                        if (_cursor.isNull(_cursorIndexOfGuestId)) {
                            _tmpGuestId = null;
                        } else {
                            _tmpGuestId = Integer.valueOf(_cursor.getInt(_cursorIndexOfGuestId));
                        }
                        _item.setGuestId(_tmpGuestId);
                        _item.setTransactionNumber(_cursor.getString(_cursorIndexOfTransactionNumber));
                        Integer _tmp = _cursor.isNull(_cursorIndexOfCanBePartiallyRedeemed) ? null : Integer.valueOf(_cursor.getInt(_cursorIndexOfCanBePartiallyRedeemed));
                        if (_tmp == null) {
                            _tmpCanBePartiallyRedeemed = null;
                        } else {
                            _tmpCanBePartiallyRedeemed = Boolean.valueOf(_tmp.intValue() != 0);
                        }
                        _item.setCanBePartiallyRedeemed(_tmpCanBePartiallyRedeemed);
                        if (_cursor.isNull(_cursorIndexOfBasicValue)) {
                            _tmpBasicValue = null;
                        } else {
                            _tmpBasicValue = Float.valueOf(_cursor.getFloat(_cursorIndexOfBasicValue));
                        }
                        _item.setBasicValue(_tmpBasicValue);
                        if (_cursor.isNull(_cursorIndexOfRedeemedValue)) {
                            _tmpRedeemedValue = null;
                        } else {
                            _tmpRedeemedValue = Float.valueOf(_cursor.getFloat(_cursorIndexOfRedeemedValue));
                        }
                        _item.setRedeemedValue(_tmpRedeemedValue);
                        if (_cursor.isNull(_cursorIndexOfRemainingValue)) {
                            _tmpRemainingValue = null;
                        } else {
                            _tmpRemainingValue = Float.valueOf(_cursor.getFloat(_cursorIndexOfRemainingValue));
                        }
                        _item.setRemainingValue(_tmpRemainingValue);
                        _item.setAccountingNoteNumber(_cursor.getString(_cursorIndexOfAccountingNoteNumber));
                        if (_cursor.isNull(_cursorIndexOfVoucherItemStatus)) {
                            _tmpVoucherItemStatus = null;
                        } else {
                            _tmpVoucherItemStatus = Integer.valueOf(_cursor.getInt(_cursorIndexOfVoucherItemStatus));
                        }
                        // VoucherItemStatus and Status are read into separate fields; either may
                        // come back null.
                        _item.setVoucherItemStatus(_tmpVoucherItemStatus);
                        if (_cursor.isNull(_cursorIndexOfStatus)) {
                            _tmpStatus = null;
                        } else {
                            _tmpStatus = Integer.valueOf(_cursor.getInt(_cursorIndexOfStatus));
                        }
                        _item.setStatus(_tmpStatus);
                        // IsBonusVoucher goes straight into a primitive boolean without a null
                        // check, matching the adapters, which always write 1 or 0 for this entity.
                        _item.setBonusVoucher(_cursor.getInt(_cursorIndexOfIsBonusVoucher) != 0);
                        _item.setExpirationEndDate(_cursor.getString(_cursorIndexOfExpirationEndDate));
                        _item.setExpirationStartDate(_cursor.getString(_cursorIndexOfExpirationStartDate));
                        _result.add(_item);
                    }
                    // The complete list is returned in the order SQLite yields rows; with no ORDER
                    // BY, that order is not guaranteed.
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
}
