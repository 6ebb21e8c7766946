/*
 * Room access to the languages table; every insert uses REPLACE, so a language with an existing
 * key overwrites the stored one.
 */
package pl.selvario.enspectme.model.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import io.reactivex.Single

import pl.selvario.enspectme.model.ui.model.Language

@Dao
interface LanguageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(language: Language)

    @Query("DELETE FROM languages")
    fun removeAll()

    @Query("SELECT * FROM languages")
    fun getLanguages(): Single<List<Language>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(languages: List<Language>)

    /**
     * Returns the rowid of the written row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveLanguage(language: Language): Long
}
