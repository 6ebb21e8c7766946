/*
 * Drives the coupon screen: it loads stored preferences and the user, then calls REST endpoints to
 * redeem, activate or check a voucher coupon and to fetch its history, and hands each result to
 * the view on the main thread. Every request runs on the IO scheduler and is observed on the
 * Android main thread. attachView must run first, because the view, context and database fields
 * are lateinit. On a failed request, checkForInternetError may handle it with a retry that calls
 * the same method again with the same arguments. Any failure it does not handle goes to
 * handleCouponError, which turns server error bodies into status codes for the view.
 */
package pl.selvario.enspectme.app.ui.view.main.use_coupon

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.domain.methods.request.ActivateVoucherItemRequest
import pl.selvario.enspectme.domain.methods.request.RedeemVoucherCouponRequest
import pl.selvario.enspectme.domain.methods.response.GetVoucherDetailsResponse
import pl.selvario.enspectme.domain.methods.response.VoucherItemGetDetailsByIdResult
import pl.selvario.enspectme.model.database.DatabaseConfig
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons
import retrofit2.HttpException

class UseCouponPresenter : UseCouponContract.Presenter {
    /**
     * The fields are set before initView, so any presenter call the view makes during initView
     * finds them ready.
     */
    override fun attachView(baseView: UseCouponContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig
        baseView.initView()
    }

    /**
     * The user query is subscribed only after the preferences arrive, so setPrefs always receives
     * both values together. Each of the two queries has its own error handler.
     */
    override fun getPrefs() {
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(
                db.preferencesDao().getPreferences()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { prefs ->
                                    db.userDao().getUser()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                    { user ->
                                                        view.setPrefs(prefs, user)
                                                        // This runs after setPrefs, so coupon setup can rely
                                                        // on the preferences and the user already being in
                                                        // the view.
                                                        view.initCoupon()
                                                    },
                                                    { throwable -> throwable.handleErrorFromThrowable(view, context) }
                                            )
                                },
                                { throwable -> throwable.handleErrorFromThrowable(view, context) }
                        )
        )
    }

    /**
     * This shows the progress bar but never hides it on success, so the view has to hide it when
     * it handles the result. valueToRedeem may be null and is passed on unchanged, and userId is
     * widened to Long for the request.
     */
    override fun redeemCoupon(guestId: Int, voucherCode: String, accountId: Int, locationId: Int, valueToRedeem: Float?, userId: Int) {
        view.isProgressBarVisible(true)
        val compositeDisposable = CompositeDisposable()
        val app = App()
        val client = app.getEnspectMeClient()
        compositeDisposable.add(
                client.getRestClient(context).redeemVoucherCoupon(RedeemVoucherCouponRequest(guestId = guestId, voucherCode = voucherCode, accountId = accountId, locationId = locationId, valueToRedeem = valueToRedeem, userId = userId.toLong()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    showELog(response.toString())
                                    // A missing status is reported as 1000 and a missing message
                                    // as an empty string, so the view always receives non-null
                                    // values.
                                    val status = response.status ?: 1000
                                    view.displayCouponRedeemStatus(status, response.generatedCoupon, response.statusMessage ?: "")
                                },
                                { error ->
                                    val retryAction = {
                                        redeemCoupon(guestId, voucherCode, accountId, locationId, valueToRedeem, userId)
                                    }
                                    //Handle no internet exception
                                    if (!error.checkForInternetError(view as Fragment, retryAction)) {
                                        // This is reached only when checkForInternetError returns
                                        // false, meaning it did not handle the error itself. The
                                        // `view as Fragment` cast requires the view to be a
                                        // Fragment, otherwise it throws ClassCastException.
                                        handleCouponError(error)
                                    }
                                }
                        )
        )
    }

    override fun activateCoupon(coupon: GeneratedCoupons, userId: Int, locationId: Int, email: String?) {
        view.isProgressBarVisible(true)
        val compositeDisposable = CompositeDisposable()
        val app = App()
        val client = app.getEnspectMeClient()
        // coupon.voucherItemId!! is evaluated while the request is being built, before anything is
        // subscribed, so a null id throws to the caller instead of reaching the error handler.
        compositeDisposable.add(
                client.getRestClient(context).activateVoucherItem(
                        ActivateVoucherItemRequest(
                                coupon.voucherItemId!!,
                                userId,
                                locationId,
                                email
                        )
                ).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response ->
                                    showELog(response.toString())
                                    // The response is only logged. Success is always reported as
                                    // status 1, and the coupon that was passed in is handed back
                                    // with an empty message.
                                    val status = 1
                                    view.displayCouponRedeemStatus(status, coupon, "")
                                },
                                { error ->
                                    val retryAction = {
                                        activateCoupon(coupon, userId, locationId, email)
                                    }
                                    //Handle no internet exception
                                    if (!error.checkForInternetError(view as Fragment, retryAction)) {
                                        handleCouponError(error)
                                    }
                                }
                        )
        )
    }

    /**
     * This reuses the redeem request type with valueToRedeem set to null. Errors are handled in
     * doOnError, and the empty error consumer in subscribe only stops RxJava from raising
     * OnErrorNotImplementedException. The surrounding try catches anything thrown synchronously
     * while the call is being set up.
     */
    override fun checkCouponStatus(guestId: Int, voucherCode: String, accountId: Int, locationId: Int, userId: Int) {
        try{
        val compositeDisposable = CompositeDisposable()
        val app = App()
        val client = app.getEnspectMeClient()
        compositeDisposable.add(
                client.getRestClient(context).checkVoucherCoupon(RedeemVoucherCouponRequest(guestId = guestId, voucherCode = voucherCode, accountId = accountId, locationId = locationId, valueToRedeem = null, userId = userId.toLong()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError { error ->
                            val retryAction = {
                                checkCouponStatus(guestId, voucherCode, accountId, locationId, userId)
                            }
                            //Handle no internet exception
                            if (!error.checkForInternetError(view as Fragment, retryAction)) {
                                handleCouponError(error)
                            }
                        }
                        .subscribe(
                                { response ->
                                    showELog(response.toString())
                                    // Statuses 1 and 1015 are applied as a valid check result. Any
                                    // other value, including null, goes to the error display,
                                    // where null is reported as 1000.
                                    when (val status = response.status) {
                                        1, 1015 -> view.applyCheckCouponResponse(status ?: 1, response.generatedCoupon, response.statusMessage ?: "")
                                        else -> view.displayCouponErrorStatus(status ?: 1000, response.generatedCoupon, response.statusMessage ?: "")
                                    }
                                },
                                { }
                        )
        )
        }catch (e: Throwable){
            handleCouponError(e)
        }

    }

    /**
     * func receives the details only when the data is present and its historyList is non-empty. In
     * that case the progress bar stays visible, so hiding it is left to func or the view.
     */
    override fun getVoucherHistoryList(voucherItemId: Int, historyType: Int?, func: ((VoucherItemGetDetailsByIdResult) -> Unit)?) {
        view.isProgressBarVisible(true)
        val compositeDisposable = CompositeDisposable()
        val app = App()
        val client = app.getEnspectMeClient()
        compositeDisposable.add(
                client.getRestClient(context)
                        .getVoucherDetails(voucherItemId.toLong())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { response: GetVoucherDetailsResponse ->
                                    if (response.data != null && response.data?.historyList?.isNotEmpty() == true) {
                                        func?.invoke(response.data!!)
                                    } else {
                                        // An empty history and a failed request both produce the
                                        // same "no history" toast and hide the progress bar.
                                        Toast.makeText(context, context.getString(R.string.coupon_history_no_history), Toast.LENGTH_LONG).show()
                                        view.isProgressBarVisible(false)
                                    }
                                },
                                {
                                    Toast.makeText(context, context.getString(R.string.coupon_history_no_history), Toast.LENGTH_LONG).show()
                                    view.isProgressBarVisible(false)
                                }
                        )
        )
    }

    /**
     * For an HttpException, the error body is read as JSON holding "Status" (read as a string,
     * then converted to Int) and "StatusMessage". For example,
     * {"Status":"1002","StatusMessage":"Expired"} results in displayCouponErrorStatus(1002, null,
     * "Expired"). A status of 1015 produces no view call at all, and an HttpException with no body
     * also leaves the view untouched.
     */
    fun handleCouponError(e: Throwable) {
        if (e is HttpException) {
            val errorBody = e.response()?.errorBody()?.string()
            if (errorBody != null) {
                try {
                    // Malformed JSON or a missing key throws JSONException, which falls back to
                    // the generic handler.
                    val jObjError = JSONObject(errorBody)
                    val status = jObjError.getString("Status").toInt()
                    if (status != 1015) {
                        view.displayCouponErrorStatus(status, null, jObjError.getString("StatusMessage"))
                    }
                } catch (jsonException: JSONException) {
                    // The progress bar is hidden before falling back to the generic handler,
                    // because that path skips displayCouponErrorStatus.
                    view.isProgressBarVisible(false)
                    e.handleErrorFromThrowable(view, context)
                }
            }
        } else {
            // Errors that are not HTTP errors, including those thrown synchronously in
            // checkCouponStatus, go straight to the generic handler.
            e.handleErrorFromThrowable(view, context)
        }
    }

    /**
     * These fields are assigned only in attachView. Reading any of them before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: UseCouponContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig
}
