/*
 * Builds the orders screen. It reads the stored user's preferences from the local database,
 * fetches that account's orders for the chosen date range through the REST client, narrows them on
 * the device by payment date and issued documents, and gives the view a newest-first list with a
 * day header before each day's orders. attachView must run before any other method, because it
 * sets the lateinit view, context and database fields they all use. The other calls show the
 * progress bar while a request runs: getFile downloads a file by guid into the downloads folder
 * and asks the view to open it, and printAllQRCodes asks the server to print an order's QR codes.
 */
package pl.selvario.enspectme.app.ui.view.main.orders_list

import android.content.Context

import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import okhttp3.ResponseBody

import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.DateUtil
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.app.util.FileUtils
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.ui.component.DateRangeUtils
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.domain.methods.request.GetFileRequest
import pl.selvario.enspectme.domain.methods.request.GetOrderListRequest
import pl.selvario.enspectme.domain.methods.request.PrintQRCodesRequest
import pl.selvario.enspectme.domain.methods.response.Order
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.database.DatabaseConfig

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class OrdersListPresenter : OrdersListContract.Presenter {
    lateinit var view: OrdersListContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig
    private lateinit var picasso: Picasso
    private var ordersList = listOf<Order>()
    private lateinit var server: String

    override fun attachView(baseView: OrdersListContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig
        val builder = Picasso.Builder(context)
        picasso = builder.downloader(OkHttp3Downloader(EnspectMeOkHttpClient.getInstance(context))).build()
        // Precondition: the saved servers must hold an "enspectMeAPI" entry with a url, or the !!
        // throws and attachView fails before initView runs.
        server = SharedPrefsUtils().readServers(context).api["enspectMeAPI"]?.url!! + "FileDownload"
        // Called last so the view is only set up once every field it may call back into is
        // assigned.
        view.initView()
    }

    /**
     * Two requests run in sequence: first the user's preferences, then the order list, because the
     * order request needs the account ID and the currency name from those preferences.
     */
    override fun getOrdersWithFilters() {
        view.isProgressBarVisible(true)
        var disposable = CompositeDisposable()
        disposable.add(db.userDao().getUserWithPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { prefs ->
                            view.setAccountID(prefs.accountID ?: 0)

                            // Gives the from and to strings for the stored filter type and dates.
                            // An empty string means that bound is not set, which is how the checks
                            // further down treat it.
                            val (accountDebitFrom, accountDebitTo) = DateRangeUtils.getDateFilter(
                                    SharedPreferencesManager(context).getOrderFilterDateType(),
                                    SharedPreferencesManager(context).getOrderFilterDateFrom(),
                                    SharedPreferencesManager(context).getOrderFilterDateTo()
                            )

                            // The same range is sent in two parameter pairs, together with the
                            // stored delivery filter, so the server narrows the list before the
                            // local filters run.
                            App().getEnspectMeClient()!!.getRestClient(context)
                                    .getOrderList(
                                            GetOrderListRequest(
                                                    prefs.accountID ?: 0,
                                                    1,
                                                    accountDebitFrom,
                                                    accountDebitTo,
                                                    accountDebitFrom,
                                                    accountDebitTo,
                                                    SharedPreferencesManager(context).getOrderFilterDeliveryID()

                                            ).getQueryMap()
                                    )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ response ->
                                        var ordersList: List<Order>? = response.data?.ordersList
                                        // If the response has no list, nothing is displayed and
                                        // only the progress bar is hidden.
                                        if (ordersList != null) {
                                            // The delivery filter choices come from the names in
                                            // the response, in order of first appearance. For the
                                            // names A, B, A and null the view gets [A, B], because
                                            // mapNotNull drops the null that distinctBy kept.
                                            view.setDeliveryTypes(ordersList.distinctBy { it.deliveryServiceName }
                                                    .mapNotNull { it.deliveryServiceName })
                                            var isInvoice: Boolean = false
                                            var isInvoiceOrAccountingNote: Boolean = false
                                            var isAccountingNote: Boolean = false
                                            // Only one flag can be set. EMPTY or any ID not listed
                                            // leaves all three false, so no document filter is
                                            // applied.
                                            when (SharedPreferencesManager(context).getOrderFilterIssuedDocuments()) {
                                                OrdersListFilterEnums.EMPTY.getID() -> {}
                                                OrdersListFilterEnums.INVOICE.getID() -> isInvoice = true
                                                OrdersListFilterEnums.INVOICE_OR_ACCOUNTING_NOTE.getID() -> isInvoiceOrAccountingNote = true
                                                OrdersListFilterEnums.ACCOUNTING_NOTE.getID() -> isAccountingNote = true
                                            }

                                            // Orders with no paymentDate are dropped whenever a
                                            // bound is set. Both sides are parsed with the same
                                            // "yyyy-MM-dd" pattern, and the !! throws if a payment
                                            // date can't be parsed.
                                            if (accountDebitFrom.isNotEmpty()) {
                                                val localDateFrom = DateUtil.parseToDate(accountDebitFrom, "yyyy-MM-dd", Locale.getDefault())
                                                ordersList = ordersList.filter {
                                                    val date = it.paymentDate?.let { paymentDate ->
                                                        DateUtil.parseToDate(paymentDate, "yyyy-MM-dd", Locale.getDefault())!!
                                                    }
                                                    if (date != null) {
                                                        // The lower bound is inclusive, so an order on the
                                                        // start day is kept.
                                                        date >= localDateFrom!!
                                                    } else false
                                                }
                                            }

                                            if (accountDebitTo.isNotEmpty()) {
                                                val localDateTo = DateUtil.parseToDate(accountDebitTo, "yyyy-MM-dd", Locale.getDefault())
                                                ordersList = ordersList.filter {
                                                    val date = it.paymentDate?.let { paymentDate ->
                                                        DateUtil.parseToDate(paymentDate, "yyyy-MM-dd", Locale.getDefault())!!
                                                    }
                                                    if (date != null) {
                                                        // The upper bound is inclusive too.
                                                        date <= localDateTo!!
                                                    } else false
                                                }
                                            }

                                            // The combined filter keeps an order that has either
                                            // number. The single filters each require one specific
                                            // number.
                                            if (isInvoiceOrAccountingNote) {
                                                ordersList = ordersList.filter { !it.accountingNoteNumber.isNullOrEmpty() || !it.invoiceFullNumber.isNullOrEmpty() }
                                            } else {
                                                if (isInvoice) {
                                                    ordersList = ordersList.filter { !it.invoiceFullNumber.isNullOrEmpty() }
                                                }
                                                if (isAccountingNote) {
                                                    ordersList = ordersList.filter { !it.accountingNoteNumber.isNullOrEmpty() }
                                                }
                                            }

                                            // Sorts on the raw date string. For "yyyy-MM-dd
                                            // HH:mm:ss" text, string order is the same as time
                                            // order, so the newest orders come first.
                                            ordersList = ordersList.sortedByDescending { it.paymentDate }

                                            // A header item with the day is put before the first order of each day
                                            val ordersListWithHeaders = mutableListOf<Order>()
                                            // Holds the raw paymentDate of the last order added.
                                            // The empty value marks that no order has been added
                                            // yet, so the first dated order always gets a header.
                                            var paymentDate = ""
                                            for (order in ordersList) {
                                                if (order.paymentDate != null) {
                                                    // For example, an orderValue of 12.5 with the
                                                    // currency "EUR" gives "12.50 EUR". %.2f uses the
                                                    // default locale, so the decimal separator can be a
                                                    // comma.
                                                    order.value = String.format("%s %s", String.format("%.2f", order.orderValue), prefs.currencyName)
                                                    if (paymentDate != "") {
                                                        // The formatted local day is compared rather than
                                                        // the raw timestamp, so two orders at different
                                                        // times on the same day share one header.
                                                        if (parseDate(paymentDate.toString()) != parseDate(order.paymentDate.toString())) {
                                                            ordersListWithHeaders.add(Order(isSection = true, paymentDate = parseDate(order.paymentDate.toString())))
                                                            ordersListWithHeaders.add(order)
                                                        } else {
                                                            ordersListWithHeaders.add(order)
                                                        }
                                                    } else {
                                                        ordersListWithHeaders.add(Order(isSection = true, paymentDate = parseDate(order.paymentDate.toString())))
                                                        ordersListWithHeaders.add(order)
                                                    }
                                                    // Orders without a payment date never reach this
                                                    // point, so they appear neither in the output nor as
                                                    // the previous date.
                                                    paymentDate = order.paymentDate.toString()

                                                }

                                            }

                                            view.displayOrders(ordersListWithHeaders)
                                        }
                                        view.isProgressBarVisible(false)

                                    }, { throwable ->
                                        view.isProgressBarVisible(false)
                                    })

                        },
                        { t: Throwable ->
                            val message = context.getString(R.string.kSSCodeErrorOccured)
                            // Reached only when the preferences can't be loaded, so no order
                            // request is made at all.
                            view.showToast(message)
                            view.isProgressBarVisible(false)
                        })
        )
    }

    /**
     * The file is named after its guid plus the response's MIME subtype. It is saved to the
     * downloads folder first, and only a successful save leads to openFile.
     */
    override fun getFile(guid: String) {
        view.isProgressBarVisible(true)
        App().getEnspectMeClient()!!
                .getRestClient(context).getFile(GetFileRequest(guid).getQueryMap())
                .enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

                        if (response.isSuccessful) {
                            // For a content type of application/pdf the name is "<guid>.pdf". The
                            // body and its content type must both be present, or the !! throws.
                            val fileName = "$guid.${response.body()!!.contentType()!!.subtype}"
                            if (FileUtils.saveFileToDownload(context, response.body()!!.byteStream(), fileName)) {
                                view.openFile(fileName)
                            } else {
                                // The save failed, so the progress bar is hidden and nothing is
                                // opened.
                                view.isProgressBarVisible(false)
                            }
                        } else {
                            view.isProgressBarVisible(false)
                        }
                    }

                    // Network or transport failure: the progress bar is hidden with no message to
                    // the user.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        view.isProgressBarVisible(false)
                    }
                })
    }

    /**
     * Sends the order's ID with objectType 1. The response only decides whether an error dialog is
     * shown.
     */
    override fun printAllQRCodes(orderID: Int) {

        view.isProgressBarVisible(true)
        val disposable = CompositeDisposable()
        disposable.add(App().getEnspectMeClient()!!.getRestClient(context).printQRCodes(
                PrintQRCodesRequest(objectId = orderID, objectType = 1).getQueryMap()
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            view.isProgressBarVisible(false)
                            // Any statusId other than 1 counts as a failed print and shows the
                            // error dialog. A statusId of 1 shows nothing.
                            if (it.statusId != 1) {
                                view.showAlertDialogCustom(context.getString(R.string.order_item_dialog_error))
                            }
                        },
                        { throwable ->
                            throwable.handleErrorFromThrowable(view, context)
                            // handleErrorFromThrowable reports the error to the view first, then
                            // the progress bar is hidden.
                            view.isProgressBarVisible(false)
                        }
                )
        )
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into local time and formats it as day, full month
     * name and year in the default locale. The result is both the day header's label and the key
     * for grouping orders by day. Input in any other shape makes the !! throw.
     */
    fun parseDate(date: String): String {
        return DateUtil.formatDate(
                DateUtil.toLocal(DateUtil.parseToDate(date, "yyyy-MM-dd HH:mm:ss", Locale.getDefault())!!),
                "dd MMMM yyyy", Locale.getDefault()
        ).toString()
    }
}
