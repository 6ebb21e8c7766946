/*
 * Loads one prize from the local database off the main thread and hands it to the view. attachView
 * stores the view, context and database, ties subscription cleanup to the fragment's view
 * lifecycle, and then calls initView. Those fields must therefore be set before that call.
 */
package pl.selvario.enspectme.app.ui.view.main.prizes_details

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.model.database.DatabaseConfig

class PrizeDetailsPresenter : PrizeDetailsContract.Presenter {

    lateinit var view: PrizeDetailsContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig
    private val disposables = CompositeDisposable()

    override fun attachView(baseView: PrizeDetailsContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig
        (baseView as? Fragment)?.viewLifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposables.clear()
        })

        view.initView()
    }

    override fun getPrizeDetails(prizeID: Int) {
        view.isProgressBarVisible(true)

        // The query runs on the io scheduler and its result is observed on the main thread. Errors
        // go to handleErrorFromThrowable, and the empty error consumer keeps RxJava from raising
        // its missing-handler error. Only displayPrize hides the progress bar.
        disposables.add(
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
