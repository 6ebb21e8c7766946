/*
 * Loads the active survey forms for the location stored in local preferences and hands them to the
 * attached view. attachView must run first, because it fills the lateinit view, context and
 * database fields that getForms reads. getForms chains a preferences read and then, only when that
 * gives a locationId, a REST call for the location's surveys. Both run on the io scheduler and
 * deliver on the main thread, and every subscription goes into one CompositeDisposable.
 */
package pl.selvario.enspectme.app.ui.view.main.forms

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.domain.methods.request.GetActiveSurveyListRequest
import pl.selvario.enspectme.model.database.DatabaseConfig

class FormsPresenter : FormsContract.Presenter {
    override fun getLoyaltyGuestData(loyaltyGuestID: Int) {
    }

    /**
     * Reads the stored preferences first, then fetches active surveys for their locationId. With
     * no stored locationId nothing is requested and loading is stopped.
     */
    override fun getForms(isProgressBarVisible: Boolean) {
        // show progress bar
        view.isProgressBarVisible(isProgressBarVisible)

        disposables.add(db.preferencesDao().getPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ preferences ->
                    preferences.locationId?.let { location ->

                        App().apply {
                            // Nested in the preferences callback so the survey request starts only
                            // once the location is known; it goes into the same composite, so
                            // destroying the view cancels it too.
                            disposables.add(enspectMeClient.getRestClient(context).getActiveSurveyList(
                                    GetActiveSurveyListRequest(location).queryMap
                            ).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ surveyResponse ->
                                        if (surveyResponse != null) {
                                            // A null response, null data or null list all fall
                                            // through to the no-surveys alert below; any present
                                            // list, even an empty one, reaches displayForms.
                                            surveyResponse.data?.let {
                                                it.activeSurveyList?.let { data ->
                                                    view.displayForms(data)
                                                    // Leaving the subscribe lambda here skips
                                                    // stopRefreshing and the alert on success.
                                                    return@subscribe
                                                }
                                            }
                                        }
                                        // stop loading
                                        view.stopRefreshing()
                                        val message = context.getString(R.string.survey_no_surveys)
                                        view.showAlertDialogCustom(message)
                                    }, { throwable -> // onError
                                        // stop loading
                                        view.stopRefreshing()

                                        // Retry hook that reruns the whole chain, preferences read
                                        // included, with the same progress-bar flag.
                                        val callback: () -> (Unit) = { getForms(isProgressBarVisible) }

                                        // The view must be a Fragment or this cast throws; when
                                        // checkForInternetError returns true, the generic
                                        // no-surveys alert is not shown.
                                        if (!throwable.checkForInternetError(view as Fragment, callback)) {
                                            val message =
                                                    context.getString(R.string.survey_no_surveys)
                                            view.showAlertDialogCustom(message)
                                        }
                                    }))
                        }

                    } ?: run {
                        view.stopRefreshing()
                        view.isProgressBarVisible(false)
                    }
                }, {
                    // onError
                    view.stopRefreshing()
                    // A failed preferences read shows the same message as an empty survey
                    // response, with no retry offered.
                    val message = context.getString(R.string.survey_no_surveys)
                    view.showAlertDialogCustom(message)
                })
        )
    }

    lateinit var context: Context
    lateinit var view: FormsContract.View
    lateinit var db: DatabaseConfig
    private val disposables = CompositeDisposable()

    /**
     * The destroy observer is added only when the view is a Fragment. clear, unlike dispose,
     * leaves the composite usable, so later getForms calls can still add to it.
     */
    override fun attachView(baseView: FormsContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig
        (baseView as? Fragment)?.viewLifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposables.clear()
        })

        baseView.initView()
    }

}
