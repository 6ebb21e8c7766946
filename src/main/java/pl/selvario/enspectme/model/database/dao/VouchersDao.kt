/*
 * Room access to the vouchers table: REPLACE writes, one-off and observed reads, and a single-row
 * fetch.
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

import pl.selvario.enspectme.model.ui.model.Vouchers

@Dao
interface VouchersDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vouchers: Vouchers)

    @Update
    fun updateVoucher(vouchers: Vouchers): Completable

    @Delete
    fun deleteVoucher(vouchers: Vouchers): Completable

    @Query("DELETE FROM vouchers")
    fun removeAll()

    @Query("SELECT * FROM vouchers")
    fun getVouchersFlowable(): Flowable<List<Vouchers>>

    @Query("SELECT * FROM vouchers")
    fun getVouchersSingle(): Single<List<Vouchers>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vouchers: List<Vouchers>)

    /**
     * With several vouchers stored the returned row is unspecified, and the Single fails on an
     * empty table.
     */
    @Query("SELECT * FROM vouchers LIMIT 1")
    fun getVoucher(): Single<Vouchers>

    /**
     * Same write as insert, but deferred until the Completable is subscribed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveVoucher(vouchers: Vouchers): Completable
}
