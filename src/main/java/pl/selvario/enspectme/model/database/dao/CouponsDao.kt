/*
 * Room access layer for coupon data spread over several tables: coupons, their per-language email
 * configs, locations, attachments, campaigns, guests, and generated and redeemed coupons. Plain
 * inserts use IGNORE, so a duplicate key leaves the stored row as it was, while the default upsert
 * methods follow an ignored insert with an update that overwrites. Attachments and campaigns reach
 * a coupon through its config row, matched on both email translation id and language code. Reads
 * come back as Single for one-off results or as Flowable for lists that re-emit when a queried
 * table changes, and removeAll clears the tables one after another on the calling thread.
 */
package pl.selvario.enspectme.model.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons
import pl.selvario.enspectme.model.ui.model.RedeemedCoupons
import pl.selvario.enspectme.model.ui.model.VoucherCampaign
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage
import pl.selvario.enspectme.model.ui.model.VoucherEmailAttachment
import pl.selvario.enspectme.model.ui.model.VoucherItemGuest
import pl.selvario.enspectme.model.ui.model.VoucherLocation

/**
 * Room generates the implementation of the abstract methods; the default methods below call those
 * generated ones directly, so they block whatever thread calls them.
 */
@Dao
interface CouponsDao {
    // Coupon operations
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertCoupon(coupons: Coupons): Long

    /**
     * Matches the stored row by primary key; a coupon that is not stored changes nothing and still
     * completes. Nothing runs until the Completable is subscribed.
     */
    @Update
    fun updateCoupon(coupons: Coupons): Completable

    /**
     * Deletes by primary key only, so the other fields of the passed coupon do not need to match
     * the stored ones.
     */
    @Delete
    fun deleteCoupon(coupons: Coupons): Completable

    /**
     * The delete runs only when the Single is subscribed, which removeAll does with blockingGet.
     */
    @Query("DELETE FROM table_coupon")
    fun removeCoupons(): Single<Unit>

    /**
     * When no coupon has this id, the Single fails with Room's empty-result error instead of
     * emitting.
     */
    @Query("SELECT * FROM table_coupon WHERE table_coupon.id = :id LIMIT 1")
    fun getCouponByID(id: Int): Single<Coupons>

    @Query("SELECT * FROM table_coupon")
    fun getCouponsSingle(): Single<List<Coupons>>

    /**
     * There is no ORDER BY, so with several coupons stored SQLite picks the row; an empty table
     * makes the Single fail.
     */
    @Query("SELECT * FROM table_coupon LIMIT 1")
    fun getCoupon(): Single<Coupons>

    /**
     * Emits the whole list on subscription and again after each change to table_coupon, until
     * disposed.
     */
    @Query("SELECT * FROM table_coupon")
    fun getCouponsFlowable(): Flowable<List<Coupons>>

    /**
     * Rows whose key already exists are skipped and keep their old values; upsertCoupon is the
     * method that overwrites.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAllCoupons(coupons: List<Coupons>)

    // Coupon config language operations
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertCouponConfigLanguage(coupons: VoucherConfigLanguage): Long

    /**
     * upsertCouponConfig calls this after an ignored insert; the row is matched on the config's
     * primary key.
     */
    @Update
    fun updateCouponConfigLanguage(coupons: VoucherConfigLanguage): Completable

    @Query("DELETE FROM table_coupon_config")
    fun removeCouponConfig(): Single<Unit>

    /**
     * Picks the config whose email_translation_id and iso_lang both equal the coupon's. For
     * example, a coupon with emailTranslationId 12 and iso_lang de gets the config row holding 12
     * and de. With no match the Single fails.
     */
    @Query("SELECT * FROM table_coupon_config JOIN table_coupons ON table_coupon_config.email_translation_id = table_coupons.emailTranslationId AND table_coupon_config.iso_lang = table_coupons.iso_lang WHERE table_coupons.id = :couponId LIMIT 1")
    fun getConfigLanguageByCouponId(couponId: Int): Single<VoucherConfigLanguage>

    /**
     * Same join as above, but the coupon's language_id must also equal languageID, so a coupon
     * stored under another language_id gives the empty-result error.
     */
    @Query("SELECT * FROM table_coupon_config JOIN table_coupons ON table_coupon_config.email_translation_id = table_coupons.emailTranslationId AND table_coupon_config.iso_lang = table_coupons.iso_lang WHERE table_coupons.id = :couponId AND table_coupons.language_id = :languageID LIMIT 1")
    fun getConfigLanguageByCouponIdAndLanguageId(couponId: Int, languageID: Int): Single<VoucherConfigLanguage>

    /**
     * An empty couponIdList matches nothing and emits an empty list. The join yields one row per
     * matching coupon, so a config shared by two listed coupons appears twice.
     */
    @Query("SELECT * FROM table_coupon_config JOIN table_coupons ON table_coupon_config.email_translation_id = table_coupons.emailTranslationId AND table_coupon_config.iso_lang = table_coupons.iso_lang WHERE table_coupons.id IN (:couponIdList)")
    fun getConfigLanguageByCouponIds(couponIdList: List<Int>): Flowable<List<VoucherConfigLanguage>>

    @Query("SELECT * FROM table_coupon_config")
    fun getConfigLanguages(): Flowable<List<VoucherConfigLanguage>>

    /**
     * Same rows as getConfigLanguages, read once instead of observed.
     */
    @Query("SELECT * FROM table_coupon_config")
    fun getAllConfigLanguages(): Single<List<VoucherConfigLanguage>>

    // Coupon locations operations
    @Query("SELECT * FROM table_coupons_locations WHERE table_coupons_locations.coupons_id = :couponId LIMIT 1")
    fun getLocationsByCouponId(couponId: Int): Single<VoucherLocation>

    /**
     * Returns the new rowid, or -1 when the key already exists; upsertCouponLocation checks for
     * that value.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertCouponLocation(coupons: VoucherLocation): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAllCouponLocations(coupons: List<VoucherLocation>)

    /**
     * Matches by primary key and runs only on subscription.
     */
    @Update
    fun updateCouponLocation(coupons: VoucherLocation): Completable

    @Query("DELETE FROM table_coupons_locations")
    fun removeCouponLocations(): Single<Unit>

    // Coupon attachments operations
    @Query("SELECT * FROM table_coupon_attachment JOIN table_coupon_config ON table_coupon_attachment.language_config_id = table_coupon_config.id JOIN table_coupons ON table_coupon_config.email_translation_id = table_coupons.emailTranslationId AND table_coupon_config.iso_lang = table_coupons.iso_lang WHERE table_coupons.id = :couponId AND table_coupons.emailTranslationId = :emailTranslationId LIMIT 1")
    fun getEmailAttachmentsByCouponIdAndEmailId(couponId: Int, emailTranslationId: Int): Single<VoucherEmailAttachment>

    /**
     * Returns -1 when IGNORE skips the row because its key exists, which upsertCouponAttachment
     * relies on.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertCouponAttachment(coupons: VoucherEmailAttachment): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAllCouponAttachments(coupons: List<VoucherEmailAttachment>)

    @Update
    fun updateCouponAttachment(coupons: VoucherEmailAttachment): Completable

    @Query("DELETE FROM table_coupon_attachment")
    fun removeCouponAttachments(): Single<Unit>

    // Coupon campaigns operations
    @Query("SELECT * FROM table_coupon_campaigns JOIN table_coupon_config ON table_coupon_campaigns.language_config_id = table_coupon_config.id JOIN table_coupons ON table_coupon_config.email_translation_id = table_coupons.emailTranslationId AND table_coupon_config.iso_lang = table_coupons.iso_lang WHERE table_coupons.id = :couponId LIMIT 1")
    fun getCampaignListByCouponId(couponId: Int): Single<VoucherCampaign>

    /**
     * Campaigns reach coupons through their config row, and a campaign is listed once for each
     * matching coupon; an empty id list gives an empty list.
     */
    @Query("SELECT * FROM table_coupon_campaigns JOIN table_coupon_config ON table_coupon_campaigns.language_config_id = table_coupon_config.id JOIN table_coupons ON table_coupon_config.email_translation_id = table_coupons.emailTranslationId AND table_coupon_config.iso_lang = table_coupons.iso_lang WHERE table_coupons.id IN (:couponIdList)")
    fun getCampaignsListCouponIds(couponIdList: List<Int>): Flowable<List<VoucherCampaign>>

    @Query("DELETE FROM table_coupon_campaigns")
    fun removeCouponCampaigns(): Single<Unit>

    // Guests operations
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertGuest(guest: VoucherItemGuest): Long

    /**
     * Writes the guests table that GuestsDao also writes, but here an existing key keeps the old
     * row instead of being replaced.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAllCouponGuests(coupons: List<VoucherItemGuest>)

    @Update
    fun updateGuest(guest: VoucherItemGuest): Completable

    /**
     * Runs at once and returns nothing. removeAll does not call it, so guests remain after the
     * other coupon tables are cleared.
     */
    @Query("DELETE FROM guests")
    fun removeCouponGuests()

    // GeneratedCoupons operations
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertGeneratedCoupon(coupons: GeneratedCoupons): Long

    @Update
    fun updateGeneratedCoupon(coupons: GeneratedCoupons): Completable

    /**
     * Returns nothing, so it runs as soon as it is called; removeAll calls it without blockingGet.
     */
    @Query("DELETE FROM generated_coupons")
    fun removeGeneratedCoupons()

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAllGeneratedCoupons(coupons: List<GeneratedCoupons>)

    @Query("SELECT * FROM generated_coupons")
    fun getGeneratedCouponsSingle(): Single<List<GeneratedCoupons>>

    // RedeemedCoupons operations
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertRedeemedCoupon(coupons: RedeemedCoupons): Long

    @Update
    fun updateRedeemedCoupon(coupons: RedeemedCoupons): Completable

    @Query("DELETE FROM redeemed_coupons")
    fun removeRedeemedCoupons(): Single<Unit>

    /**
     * Skips rows whose key exists, like the other insertAll methods here.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAllRedeemedCoupons(coupons: List<RedeemedCoupons>)

    @Query("SELECT * FROM redeemed_coupons")
    fun getRedeemedCouponsSingle(): Single<List<RedeemedCoupons>>

    // Upsert functions: an ignored insert returns -1, then the row is updated
    fun upsertCoupon(entity: Coupons) {
        // insert returns the rowid, or -1 when IGNORE skipped the entity because its key is taken.
        val entityId = insertCoupon(entity)
        if (entityId == -1L) {
            // blockingAwait runs the update on this thread and rethrows its error. The insert and
            // the update are two statements, and this method has no @Transaction around them.
            updateCoupon(entity).blockingAwait()
        }
    }

    /**
     * Unlike the other insertAll methods, each config goes through upsertCouponConfig, so configs
     * already stored take the new values. An empty list does nothing.
     */
    fun insertAllCouponConfigLanguages(coupons: List<VoucherConfigLanguage>) {
        coupons.forEach { item ->
            upsertCouponConfig(item)
        }
    }

    /**
     * Example: a config whose key is already stored gets -1 from the insert, so the update
     * overwrites that row; a new key is inserted and the update is skipped.
     */
    fun upsertCouponConfig(entity: VoucherConfigLanguage) {
        val entityId = insertCouponConfigLanguage(entity)
        if (entityId == -1L) {
            updateCouponConfigLanguage(entity).blockingAwait()
        }
    }

    fun upsertCouponLocation(entity: VoucherLocation) {
        val entityId = insertCouponLocation(entity)
        if (entityId == -1L) {
            updateCouponLocation(entity).blockingAwait()
        }
    }

    fun upsertCouponAttachment(entity: VoucherEmailAttachment) {
        val entityId = insertCouponAttachment(entity)
        if (entityId == -1L) {
            updateCouponAttachment(entity).blockingAwait()
        }
    }

    /**
     * Gives CouponsDao writes to guests the same overwrite result that REPLACE gives in GuestsDao,
     * but by updating the row in place instead of deleting and reinserting it.
     */
    fun upsertGuest(entity: VoucherItemGuest) {
        val entityId = insertGuest(entity)
        if (entityId == -1L) {
            updateGuest(entity).blockingAwait()
        }
    }

    fun upsertGeneratedCoupon(entity: GeneratedCoupons) {
        val entityId = insertGeneratedCoupon(entity)
        if (entityId == -1L) {
            updateGeneratedCoupon(entity).blockingAwait()
        }
    }

    fun upsertRedeemedCoupon(entity: RedeemedCoupons) {
        val entityId = insertRedeemedCoupon(entity)
        if (entityId == -1L) {
            updateRedeemedCoupon(entity).blockingAwait()
        }
    }

    /**
     * Clears the coupons, configs, locations, attachments, campaigns, redeemed coupons and
     * generated coupons, in that order, and each step blocks until it is done. If any step throws,
     * the later steps do not run and their tables keep their rows.
     */
    fun removeAll() {
        removeCoupons().blockingGet()
        removeCouponConfig().blockingGet()
        removeCouponLocations().blockingGet()
        removeCouponAttachments().blockingGet()
        removeCouponCampaigns().blockingGet()
        removeRedeemedCoupons().blockingGet()
        removeGeneratedCoupons()
    }
}
