/*
 * Replaces the stored language table with a fetched list: all existing rows are removed through
 * the presenter's database, then the new list is inserted.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.functions.Action
import pl.selvario.enspectme.domain.methods.response.Language

internal class LanguageListInsertAction(private val consumer: LanguageListConsumer, private val languageList: List<Language>) : Action {
    override fun run() {
        consumer.presenter.db.languageDao().removeAll()
        consumer.presenter.db.languageDao().insertAll(languageList)
    }
}
