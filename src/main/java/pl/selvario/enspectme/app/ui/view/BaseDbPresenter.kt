/*
 * Presenter contract whose attachView receives the view along with a Context and a DatabaseConfig.
 */
package pl.selvario.enspectme.app.ui.view

import android.content.Context
import pl.selvario.enspectme.model.database.DatabaseConfig

interface BaseDbPresenter<in T> {
    fun attachView(baseView: T, baseContext: Context, databaseConfig: DatabaseConfig)
}
