package pl.selvario.enspectme.app.ui.view.main.prizes_details

import android.content.Context
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.model.database.DatabaseConfig

class PrizeDetailsPresenter : PrizeDetailsContract.Presenter {

    lateinit var view: PrizeDetailsContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig

    /**
     * The fields are set before initView because initView calls getPrizeDetails, which reads db
     * and view.
     */
    override fun attachView(baseView: PrizeDetailsContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig

        view.initView()
    }

    override fun getPrizeDetails(prizeID: Int) {
        view.isProgressBarVisible(true)

        val compositeDisposable = CompositeDisposable()

        // The query runs on the IO thread, and the result comes back on the main thread because
        // displayPrize touches views. Errors are reported in doOnError. The empty error consumer
        // stops RxJava from raising OnErrorNotImplementedException.
        compositeDisposable.add(
            db.prizesDao()
                .getPrizeByID(prizeID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { error ->
                    error.handleErrorFromThrowable(view, context)
                }
                .subscribe({ prize ->
                view.displayPrize(prize)
            }, {
            }))
    }

}
