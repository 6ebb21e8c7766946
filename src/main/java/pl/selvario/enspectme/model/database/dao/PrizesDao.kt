/*
 * Room access to the prizes table, with lookups by prize id and by language code; writes replace
 * rows that share a key.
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

import pl.selvario.enspectme.model.ui.model.Prizes

@Dao
interface PrizesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(prizes: Prizes)

    @Update
    fun updatePrize(prizes: Prizes): Completable

    @Delete
    fun deletePrize(prizes: Prizes): Completable

    @Query("DELETE FROM prizes")
    fun removeAll()

    /**
     * id is the server's prize id (column PrizeID), as the prize list and the scanner pass it.
     */
    @Query("SELECT * FROM prizes WHERE prizes.PrizeID = :id LIMIT 1")
    fun getPrizeByID(id: Int): Single<Prizes>

    @Query("SELECT * FROM prizes")
    fun getPrizesSingle(): Single<List<Prizes>>

    /**
     * isoLang must match exactly; a code that matches no row gives an empty list, not an error.
     */
    @Query("SELECT * FROM prizes WHERE prizes.isoLang = :isoLang")
    fun getPrizesSingleByIsoLang(isoLang: String): Single<List<Prizes>>

    @Query("SELECT * FROM prizes")
    fun getPrizesFlowable(): Flowable<List<Prizes>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(prizes: List<Prizes>)

    /**
     * With several prizes stored the returned row is unspecified, and the Single fails on an empty
     * table.
     */
    @Query("SELECT * FROM prizes LIMIT 1")
    fun getPrize(): Single<Prizes>

    /**
     * Same write as insert, but deferred until the Completable is subscribed.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun savePrize(prizes: Prizes): Completable
}
