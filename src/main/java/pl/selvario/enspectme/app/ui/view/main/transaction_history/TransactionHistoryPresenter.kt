/*
 * Stores the view, context and database given to attachView, then immediately asks the view to
 * build itself. The context and database are kept but not read in this class.
 */
package pl.selvario.enspectme.app.ui.view.main.transaction_history

import android.content.Context

import pl.selvario.enspectme.model.database.DatabaseConfig

class TransactionHistoryPresenter : TransactionHistoryContract.Presenter {

    lateinit var view: TransactionHistoryContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig

    override fun attachView(baseView: TransactionHistoryContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig

        view.initView()
    }
}
