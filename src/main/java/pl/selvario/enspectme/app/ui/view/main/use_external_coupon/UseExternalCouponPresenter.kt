/*
 * Redeems a voucher code or a parking ticket code against an external service and updates the
 * attached view. attachView must run first, because it sets the lateinit view, context and
 * database that the other methods read. Each redeem method shows the progress bar and sets a URL
 * from the external API configuration on the shared REST client. It then sends the request on the
 * IO scheduler and handles the result on the main thread. On failure, checkForInternetError gets a
 * lambda that repeats the same call; if it returns false, handleCouponError reports the error.
 */
package pl.selvario.enspectme.app.ui.view.main.use_external_coupon

import android.content.Context
import android.widget.Toast

import androidx.fragment.app.Fragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.domain.methods.request.ExternalRedeemVoucherRequest
import pl.selvario.enspectme.domain.utils.ExternalApiManager
import pl.selvario.enspectme.model.database.DatabaseConfig

import retrofit2.HttpException

class UseExternalCouponPresenter : UseExternalCouponContract.Presenter {

    /**
     * Set only in attachView; reading any of these three fields earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var db: DatabaseConfig
    lateinit var view: UseExternalCouponContract.View
    lateinit var context: Context


    override fun attachView(baseView: UseExternalCouponContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        this.view = baseView
        this.context = baseContext
        this.db = databaseConfig
        baseView.initView()
    }

    // Numeric keys select entries of the external API configuration
    override fun redeemCoupon(voucherCode: String) {
        view.isProgressBarVisible(true)
        val restClient = App().externalApiClient
        // The URL is set on the client before getRestClient is fetched below.
        val validateClientUrl = ExternalApiManager(context).getExternalApiValue(16)?.stringValue!!
        restClient.setupDynamicRestClient(context, validateClientUrl)
        val dis = CompositeDisposable()
        dis.add(App().externalApiClient.getRestClient()!!.redeemVoucher(ExternalApiManager(context).getExternalApiValue(20)?.stringValue!!, ExternalRedeemVoucherRequest(voucherCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (data.status != null && data.status == 1) {
                        // Only a non-null status equal to 1 switches the view, and the progress
                        // bar is not hidden on this path.
                        view.switchViewForStatus()
                    } else {
                        // Any other status, including null, only hides the progress bar and shows
                        // no message.
                        view.isProgressBarVisible(false)
                    }
                }, { throwable ->
                    view.isProgressBarVisible(false)
                    // The cast requires the view to be a Fragment, or it throws
                    // ClassCastException; the lambda retries with the same voucherCode.
                    if (!throwable.checkForInternetError(view as Fragment) {redeemCoupon(voucherCode)}) {
                        handleCouponError(throwable)
                    }
                }))
    }

    override fun redeemParkingVoucher(ticketCode: String) {
        view.isProgressBarVisible(true)
        val restClient = App().externalApiClient
        val validateClientUrl = ExternalApiManager(context).getExternalApiValue(26)?.stringValue!!
        restClient.setupDynamicRestClient(context, validateClientUrl)
        val data = HashMap<String, String>()

        // The request map holds one key and value pair read from configuration, a func entry, and
        // the ticket code under bilet.
        data[ExternalApiManager(context).getExternalApiValue(27)?.stringValue!!] = ExternalApiManager(context).getExternalApiValue(28)?.stringValue!!
        data["func"] = ExternalApiManager(context).getExternalApiValue(30)?.stringValue!!
        data["bilet"] = ticketCode
        val dis = CompositeDisposable()
        dis.add(App().externalApiClient.getRestClient()!!.parking("", data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Any successful response switches the view; unlike redeemCoupon, no status
                    // field is checked.
                    view.switchViewForStatus()
                }, { throwable ->
                    view.isProgressBarVisible(false)
                    if (!throwable.checkForInternetError(view as Fragment) { redeemParkingVoucher(ticketCode) }) {
                        handleCouponError(throwable)
                    }
                }))
    }

    private fun handleCouponError(e: Throwable) {
        // Only an HttpException body is parsed; a body that is not JSON, and any other throwable,
        // go to handleErrorFromThrowable.
        if (e is HttpException) {
            e.response()?.errorBody()?.string()?.let {
                val jObj = try {
                    JSONObject(it)
                } catch (je: JSONException) {
                    e.handleErrorFromThrowable(view, context)
                    return
                }
                // An error body with Status 1015 ends handling here.
                if (jObj.optString("Status").toIntOrNull() == 1015) {
                    return
                }
                // Otherwise the StatusMessage field is shown as a long toast.
                Toast.makeText(context, jObj.optString("StatusMessage"), Toast.LENGTH_LONG).show()
            }!!
        } else {
            e.handleErrorFromThrowable(view, context)
        }
    }
}
