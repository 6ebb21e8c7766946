/*
 * Adds loyalty points for a guest by reading the stored user with preferences from the local
 * database, then using its account, user and location IDs to call the REST client, with results
 * passed to the view on the main thread. attachView must run first, because it sets the lateinit
 * view, context and db that both other methods read. Each operation chains a database read into a
 * network request, and each stage subscribes on the io scheduler and observes on the main thread.
 */
package pl.selvario.enspectme.app.ui.view.main.add_points

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.app.util.then
import pl.selvario.enspectme.domain.methods.request.AddTransactionRequest
import pl.selvario.enspectme.domain.methods.request.GetLoyaltyGuestDataRequest
import pl.selvario.enspectme.model.database.DatabaseConfig

class AddPointsPresenter : AddPointsContract.Presenter {
  lateinit var context: Context
  lateinit var view: AddPointsContract.View
  lateinit var db: DatabaseConfig

  override fun attachView(baseView: AddPointsContract.View, baseContext: Context,
      databaseConfig: DatabaseConfig) {
    this.view = baseView
    this.context = baseContext
    this.db = databaseConfig
    this.view.initView()
  }

  @SuppressLint("CheckResult")
  override fun getLoyaltyGuestData(loyaltyGuestID: Long) {
    view.isProgressBarVisible(true)
    // Errors are reported through doOnError, and the empty error lambdas passed to subscribe keep
    // RxJava from raising an unhandled-error exception.
    CompositeDisposable().add(
        db.userDao().getUserWithPreferences().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { error -> error.handleErrorFromThrowable(view, context) }
            .subscribe({ userWithPreferences ->
              App().enspectMeClient.getRestClient(context)
                  .getLoyaltyGuestData(GetLoyaltyGuestDataRequest(
                      userWithPreferences.locationId?.toLong(),
                      userWithPreferences.accountID?.toLong(),
                      loyaltyGuestID
                  ).getQueryMap())
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .doOnError { error -> error.handleErrorFromThrowable(view, context) }
                  .subscribe({ response ->
                    if (response.data != null) {
                      // Only data is checked for null, so guestDetails is expected to be present
                      // whenever data is.
                      val dataResponse = response.data!!
                          .guestDetails!!
                      // The elvis fallback makes currency an empty string when the user has no
                      // currency name, so initUserDetails always receives a non-null value.
                      val currency = (userWithPreferences.currencyName != null)
                          .then(userWithPreferences.currencyName) ?: ""
                      view.initUserDetails(dataResponse, currency)
                    } else {
                      // A response without data shows the alert instead of guest details.
                      view.showAlertDialog()
                    }
                  }, {})
            }, {})
    )
  }

  @SuppressLint("CheckResult")
  override fun addTransaction(transactionValue: Float, loyaltyGuestID: Long) {
    view.isProgressBarVisible(true)
    val compositeDisposable = CompositeDisposable()
    compositeDisposable.add(db.userDao().getUserWithPreferences()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError {
          // A failed database read shows the alert dialog directly, unlike getLoyaltyGuestData,
          // which routes it through handleErrorFromThrowable.
          view.showAlertDialog()
        }
        .subscribe({ userWithPreferences ->
          App().enspectMeClient.getRestClient(context)
              .addTransaction(AddTransactionRequest(
                  userWithPreferences.accountID,
                  userWithPreferences.userID,
                  loyaltyGuestID.toInt(),
                  userWithPreferences.locationId,
                  transactionValue
              ))
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .doOnError { error -> error.handleErrorFromThrowable(view, context) }
              .subscribe({ response ->
                view.displayTransactionDetails(response.data?.addedPoints!!)
              }, { error ->
                // On a connection error the lambda lets the transaction be retried; doOnError above
                // has already handled the error.
                error.checkForInternetError(view as Fragment) {
                  // The retry re-runs the whole chain, including the database read, with the same
                  // transaction value and guest ID.
                  addTransaction(transactionValue, loyaltyGuestID)
                }
              })
        }, {}))
  }
}
