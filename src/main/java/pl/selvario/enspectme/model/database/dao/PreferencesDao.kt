/*
 * Room access to stored preferences. Writes replace rows on a key conflict, and reads return one
 * row, a row count or an observed list.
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

import pl.selvario.enspectme.model.ui.model.Preferences

@Dao
interface PreferencesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(preferences: Preferences)

    @Update
    fun updatePreferences(preferences: Preferences): Completable

    @Delete
    fun deletePreferences(preferences: Preferences): Completable

    @Query("DELETE FROM preferences")
    fun removeAll()

    /**
     * The number of stored preferences rows; 0 for an empty table.
     */
    @Query("SELECT COUNT(*) FROM preferences")
    fun getPreferencesCount(): Single<Long>

    /**
     * There is no ORDER BY, so with several rows any one may come back. On an empty table the
     * Single fails, which getPreferencesCount lets callers check first.
     */
    @Query("SELECT * FROM preferences LIMIT 1")
    fun getPreferences(): Single<Preferences>

    @Query("SELECT * FROM preferences")
    fun getPreferencesFlowable(): Flowable<List<Preferences>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun savePreferences(preferences: Preferences): Long
}
