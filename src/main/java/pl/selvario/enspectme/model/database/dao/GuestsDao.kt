/*
 * Room access to the guests table, which CouponsDao also writes. Every insert here uses REPLACE,
 * so a guest with an existing key overwrites the stored one.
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

import pl.selvario.enspectme.model.ui.model.VoucherItemGuest

@Dao
interface GuestsDao {
    /**
     * Runs at once; saveGuest writes the same way, but only when its Completable is subscribed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(voucherItemGuest: VoucherItemGuest)

    @Update
    fun updateGuest(voucherItemGuest: VoucherItemGuest): Completable

    @Query("DELETE FROM guests")
    fun removeAll()

    @Query("SELECT * FROM guests WHERE guests.id = :id LIMIT 1")
    fun getGuestByID(id: Int): Single<VoucherItemGuest>

    @Query("SELECT * FROM guests")
    fun getVoucherItemGuestFlowable(): Flowable<List<VoucherItemGuest>>

    @Query("SELECT * FROM guests")
    fun getVoucherItemGuestSingle(): Single<List<VoucherItemGuest>>

    /**
     * Same query as getVoucherItemGuestSingle; both fetch all guests once.
     */
    @Query("SELECT * FROM guests")
    fun getGuests(): Single<List<VoucherItemGuest>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(voucherItemGuest: List<VoucherItemGuest>)

    @Delete
    fun deleteGuest(voucherItemGuest: VoucherItemGuest): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveGuest(voucherItemGuest: VoucherItemGuest): Completable
}
