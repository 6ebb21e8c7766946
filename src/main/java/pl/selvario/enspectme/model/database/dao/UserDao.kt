/*
 * Room access to the user row and to the language table that it fills. Users are written with
 * REPLACE and read as the first row, either alone or with its preferences. addLanguageData swaps
 * the whole language list in one transaction, building it from two parallel lists.
 */
package pl.selvario.enspectme.model.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

import pl.selvario.enspectme.model.ui.model.Language
import pl.selvario.enspectme.model.ui.model.User
import pl.selvario.enspectme.model.ui.model.UserWebSupportLangauge
import pl.selvario.enspectme.model.ui.model.UserWithPreferences

@Dao
interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: User)

    @Update
    fun updateUser(user: User): Completable

    @Delete
    fun deleteUser(user: User): Completable

    @Query("DELETE FROM user")
    fun removeAll()

    @Query("SELECT * FROM user")
    fun getUsersFlowable(): Flowable<List<User>>

    /**
     * Returns 0 for an empty table, so callers can check it before getUser, whose Single fails
     * when no row exists.
     */
    @Query("SELECT COUNT(*) FROM user")
    fun getUserCount(): Single<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveUser(user: User): Long

    @Query("SELECT * FROM user LIMIT 1")
    fun getUser(): Single<User>

    @Transaction
    @Query("SELECT * FROM user LIMIT 1")
    fun getUserWithPreferences(): Single<UserWithPreferences>

    @Query("DELETE FROM language")
    fun removeLanguages()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLanguages(languages: List<Language>)

    /**
     * Replaces the stored languages with the list MainScreenActivity loads from GetLanguageList:
     * guids[i] is a language's id, captions[i] its abbreviation. Runs at once, so off the main
     * thread.
     */
    @Transaction
    fun addLanguageData(data: UserWebSupportLangauge) {
        // Example: guids 3 and x with captions PL, EN and DE give two languages, (3, PL) and
        // (null, EN). zip stops at the shorter list, toIntOrNull yields null for x, and a null
        // list counts as empty.
        removeLanguages()
        insertLanguages(data.guids.orEmpty().zip(data.captions.orEmpty()) { guid, caption ->
            Language(languageID = guid.toIntOrNull(), abbreviation = caption)
        })
    }
}
