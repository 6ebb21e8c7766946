/*
 * Turns a scanned code into one of four flows: a loyalty guest lookup for prize codes, a voucher
 * coupon check, an external voucher scan, or an external parking-ticket lookup. isBarcodeValid
 * picks the flow by pattern and starts it. The prize and coupon flows first load stored user or
 * preference rows from db. Each flow then calls a REST client on the io scheduler and handles the
 * reply on the main thread, where outcomes reach the view as a fragment switch or an alert.
 * attachView must run first, because view, context and db are lateinit and the flows read them.
 */
package pl.selvario.enspectme.app.ui.view.main.scanner

import android.content.Context
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.util.CouponUtil
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.app.util.then
import pl.selvario.enspectme.domain.methods.request.ExternalScanVoucherRequest
import pl.selvario.enspectme.domain.methods.request.GetLoyaltyGuestDataRequest
import pl.selvario.enspectme.domain.methods.request.RedeemVoucherCouponRequest
import pl.selvario.enspectme.domain.methods.response.GeneratedCouponResponse
import pl.selvario.enspectme.domain.methods.response.TempLoyaltyUsers
import pl.selvario.enspectme.domain.utils.ExternalApiManager
import pl.selvario.enspectme.domain.utils.ParkingApiUtils
import pl.selvario.enspectme.model.database.DatabaseConfig
import pl.selvario.enspectme.model.ui.model.Prizes
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage
import retrofit2.HttpException
import java.util.Locale

/**
 * Each flow is started by one call and finishes asynchronously. The presenter keeps no per-scan
 * state in fields, so parsed values travel only in local maps and lambda captures.
 */
class ScannerPresenter : ScannerContract.Presenter {

    /**
     * Set only in attachView; reading any of these three before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view: ScannerContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig

    /**
     * The references are stored before initView is called, so the presenter already holds view,
     * context and db when the view sets itself up.
     */
    override fun attachView(baseView: ScannerContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        this.view = baseView
        this.context = baseContext
        this.db = databaseConfig
        view.initView()

    }

    /**
     * Returns true when a flow was started and false when the code is rejected. Branches are tried
     * in order, so a code matching several patterns goes to the first one. For example, "#1#12345"
     * and "#2#12345#77" match the prize pattern. "#2#12345#12345678" fails it, because its third
     * part has eight digits, and becomes a personalized coupon. "#1#0#AB" fails both of those and
     * becomes a plain coupon through couponRegex2. Every pattern is anchored with ^ and $, so
     * containsMatchIn acts as a whole-string match here.
     */
    override fun isBarcodeValid(barcode: String): Boolean {
        showELog("isBarcodeValid: $barcode")
        // Action of one to four digits, client id of up to ten digits, optional prize id of up to
        // seven digits.
        val prizeRegex = Regex("^#\\d{1,4}#\\d{1,10}(#\\d{1,7})?$")
        // Same start as the prize pattern, but with an optional third part of up to eight digits
        // and an optional dash followed by 4 to 60 characters.
        val couponRegex1 = Regex("^#\\d{1,4}#\\d{1,10}(#\\d{1,8})?(-.{4,60})?$")
        // Client id exactly "0", optionally followed by a third part of any 1 to 60 characters;
        // "#1#0" alone is caught earlier by the prize pattern.
        val couponRegex2 = Regex("^#\\d{1,4}#[0](#.{1,60})?$")
        // The star also accepts an empty string, so an empty scan reaches the digits-only branch.
        val externalRegex1 = Regex("^[0-9]*$")
        return when {
            prizeRegex.containsMatchIn(barcode) -> {
                splitPrizeBarcode(barcode)
                true
            }
            couponRegex1.containsMatchIn(barcode) -> {
                splitCouponBarcode(barcode, true)
                true
            }
            couponRegex2.containsMatchIn(barcode) -> {
                splitCouponBarcode(barcode, false)
                true
            }
            // Digits only: external voucher first, then parking ticket, if enabled in the configuration
            externalRegex1.containsMatchIn(barcode) -> {
                // A fresh ExternalApiManager is asked for entry 15, and a missing entry skips this
                // branch. Once the entry exists, its bitValue must be non-null because of the !!.
                if (ExternalApiManager(context).getExternalApiValue(15) != null) {
                    if (ExternalApiManager(context).getExternalApiValue(15)!!.bitValue!!) {
                        scanExternalVoucherBarcode(barcode)
                        return true
                    }
                }
                // Entry 25 is read the same way. Even when entry 15 wins here, the voucher scan
                // can still fall through to the parking lookup on its own.
                if (ExternalApiManager(context).getExternalApiValue(25) != null) {
                    if (ExternalApiManager(context).getExternalApiValue(25)!!.bitValue!!) {
                        scanExternalParkingBarcode(barcode)
                        return true
                    }
                }
                // With neither flag set, digits-only codes are rejected without any request.
                false
            }
            else -> {
                false
            }
        }
    }

    /**
     * Parses the code into ACTION, CLIENT_ID and an optional PRIZE. It then loads the stored user
     * with preferences, fetches the loyalty guest, caches the reply in shared preferences and
     * dispatches on ACTION.
     */
    override fun splitPrizeBarcode(barcode: String) {

        view.isProgressBarVisible(true)
        val hashMap = HashMap<String, String>()
        // split keeps the empty string before the leading '#', so "#2#12345#77" gives ["", "2",
        // "12345", "77"]; the loop below drops empty parts, leaving ["2", "12345", "77"].
        val segments: MutableList<String> = barcode.split("#") as MutableList<String>
        val nonEmptySegments: MutableList<String> = mutableListOf()
        for (s in segments)
            if (s.isNotEmpty())
                nonEmptySegments.add(s)

        // Parts map by position: index 0 to ACTION, 1 to CLIENT_ID, 2 to PRIZE. With "#1#12345"
        // PRIZE is never set, which the containsKey checks below rely on.
        nonEmptySegments.forEachIndexed { index, s ->
            when (index) {
                0 -> hashMap[ACTION] = s
                1 -> hashMap[CLIENT_ID] = s
                2 -> hashMap[PRIZE] = s
            }
        }

        val disposable = CompositeDisposable()

        // The user-with-preferences row supplies the location and account ids, and the guest
        // lookup starts only once that row arrives.
        disposable.add(
            db.userDao().getUserWithPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { it.handleErrorFromThrowable(view, context) }
                .subscribe({ userPref ->
                    val loyaltyID = hashMap.getValue(CLIENT_ID).toLong()
                    // CLIENT_ID is present, because every pattern leading here requires a second
                    // part, and up to ten digits fit a Long. Null location or account ids pass on
                    // as null.
                    val request =
                        GetLoyaltyGuestDataRequest(
                            userPref.locationId?.toLong(),
                            userPref.accountID?.toLong(),
                            loyaltyID
                        )

                    // The request object is turned into query parameters for the guest lookup.
                    App().enspectMeClient.getRestClient(context).getLoyaltyGuestData(request.getQueryMap())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError {
                            it.handleErrorFromThrowable(view, context)
                        }
                        .subscribe({
                            showELog(it.data!!.numberOfVisits.toString())
                            // A reply without guestDetails means the guest is unknown, which ends
                            // in the user-not-found alert below.
                            if (it.data!!.guestDetails != null) {
                                // Caches the guest reply under its loyalty id in the JSON map kept
                                // in shared preferences. This runs on the io scheduler
                                // independently of the dispatch below, and its result and errors
                                // are ignored.
                                CompositeDisposable().add(
                                    Completable.fromAction {
                                        // Reads the stored JSON into TempLoyaltyUsers and adds or
                                        // replaces this guest's entry. If reading, parsing or
                                        // writing throws, the catch writes a fresh map holding
                                        // only this guest, replacing whatever was stored.
                                        try {
                                            var users = Gson().fromJson(
                                                SharedPreferencesManager(context).getTempLoyaltyUsers(),
                                                TempLoyaltyUsers::class.java
                                            )
                                            users.users[loyaltyID] = it.data!!
                                            SharedPreferencesManager(context).setTempLoyaltyUsers(Gson().toJson(users))
                                        } catch (e: Throwable) {

                                            try {
                                                var users = TempLoyaltyUsers(HashMap())

                                                users.users[loyaltyID] = it.data!!
                                                SharedPreferencesManager(context).setTempLoyaltyUsers(Gson().toJson(users))
                                            } catch (e: Throwable) {
                                            }
                                        }

                                    }
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe({}, {}))
                                // Dispatch requires the guest's id to equal the scanned client id.
                                // Together with the second when below, each action ends in exactly
                                // one outcome. A matching id with action 1, 2 or 3 opens a screen
                                // or runs the prize check. Any other action up to 3 shows the
                                // generic alert, and any action above 3 shows it through the
                                // second when, matching or not.
                                when {
                                    hashMap.getValue(CLIENT_ID)
                                        .toLong() == it.data!!.guestDetails!!.id -> {
                                        when {
                                            // ACTION has at most four digits, so toInt cannot
                                            // overflow.
                                            hashMap.getValue(ACTION).toInt() == 1 -> {
                                                view.changeFragment(it.data!!.guestDetails!!.id)
                                            }
                                            // Action 2 needs a PRIZE part, and that prize must
                                            // exist in the locally stored prize list before the
                                            // prize screen opens.
                                            hashMap.getValue(ACTION).toInt() == 2 && hashMap.containsKey(
                                                PRIZE
                                            ) -> {
                                                CompositeDisposable().add(
                                                    db.prizesDao().getPrizesSingle()
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .doOnError {
                                                            it.handleErrorFromThrowable(view,
                                                                context
                                                            )
                                                        }
                                                        .subscribe({ list: List<Prizes> ->
                                                            var isPrizeFound = false
                                                            // Linear search over the stored prizes; PRIZE has at
                                                            // most seven digits, so toInt stays in range.
                                                            // Example: PRIZE "77" opens the prize screen only if
                                                            // some stored prize has prizeId 77, otherwise the
                                                            // prize-not-found alert is shown.
                                                            list.forEach {
                                                                if (it.prizeId == hashMap.getValue(
                                                                        PRIZE
                                                                    ).toInt()
                                                                ) isPrizeFound = true
                                                            }
                                                            if (isPrizeFound)
                                                                view.changeFragment(
                                                                    it.data!!.guestDetails!!.id, hashMap.getValue(
                                                                        PRIZE
                                                                    ).toLong()
                                                                )
                                                            else
                                                                view.showAlertDialogCustom(
                                                                    context.getString(
                                                                        R.string.scanner_prize_not_found
                                                                    )
                                                                )
                                                        }, {})
                                                )
                                            }
                                            // Action 3 opens the consume-points screen with the
                                            // prize id, without checking the stored prize list.
                                            hashMap.getValue(ACTION).toInt() == 3 && hashMap.containsKey(PRIZE) -> {
                                                view.changeFragmentConsumePoints(
                                                    it.data!!.guestDetails!!.id,
                                                    hashMap.getValue(PRIZE).toLong()
                                                )
                                            }
                                            // Reached for a matching guest whose action is up to 3
                                            // but unhandled above, for example action 2 or 3
                                            // without a PRIZE part.
                                            hashMap.getValue(ACTION).toInt() <= 3 -> view.showAlertDialog()
                                        }
                                    }
                                    // The guest id differs from the scanned id.
                                    hashMap.getValue(ACTION).toInt() <= 3 -> view.showAlertDialog()
                                }
                                when {
                                    // A separate check, so actions above 3 get the alert whether
                                    // or not the ids matched; the first when does nothing for
                                    // them.
                                    hashMap.getValue(ACTION).toInt() > 3 -> {
                                        view.showAlertDialog()
                                    }
                                }
                            } else {
                                // The server returned no guest for this loyalty id.
                                view.showAlertDialogCustom(context.getString(R.string.scanner_user_not_found))
                            }
                        }, {
                            // view must be a Fragment for this cast to succeed. The lambda
                            // restarts the whole prize flow with the same barcode if
                            // checkForInternetError invokes it.
                            it.checkForInternetError(view as Fragment) {
                                splitPrizeBarcode(barcode)
                            }
                        })
                },
                    {

                    })
        )
    }

    /**
     * Points the external client at the address from entry 16 and posts the code as a voucher
     * scan. A found voucher opens the external consume screen. Anything else falls back to the
     * parking lookup when entry 25 is enabled, and otherwise shows voucher-not-found.
     */
    private fun scanExternalVoucherBarcode(barcode: String) {
        view.isProgressBarVisible(true)
        // setupDynamicRestClient has to run before getRestClient, whose result is read with !!
        // below.
        App().externalApiClient.setupDynamicRestClient(
            context,
            ExternalApiManager(context).getExternalApiValue(16)?.stringValue!!
        )
        val disposable = CompositeDisposable()

        // Entry 19 supplies the first argument of scanVoucher. Entries 16 and 19 must both exist,
        // since their stringValue is read with !!.
        disposable.add(
            App().externalApiClient.getRestClient()!!.scanVoucher(
                ExternalApiManager(context).getExternalApiValue(19)?.stringValue!!,
                ExternalScanVoucherRequest(barcode)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.isProgressBarVisible(false)
                    // Success needs status 1 and a voucher; the voucher argument is filled and the
                    // parking-data argument is null.
                    if (it.status == 1 && it.externalVoucher != null) {
                        view.changeFragmentExternalConsumeCoupon(
                            it.externalVoucher!!,
                            barcode,
                            null
                        )
                    } else {
                        // The same entry-25 check as in isBarcodeValid, so a code the voucher
                        // service does not know can still be tried as a parking ticket.
                        if (ExternalApiManager(context).getExternalApiValue(25) != null) {
                            if (ExternalApiManager(context).getExternalApiValue(25)!!.bitValue!!) {
                                scanExternalParkingBarcode(barcode)
                                // Leaves the success lambda so the not-found alert is skipped.
                                return@subscribe
                            }
                        }
                        view.showAlertDialogCustom(context.getString(R.string.use_coupon_coupon_status_error_voucher_not_found))
                    }
                }, { error ->
                    view.isProgressBarVisible(false)
                    // HTTP 409 is treated like an unknown voucher: parking lookup if enabled,
                    // otherwise the not-found alert. Any other HTTP code goes to
                    // handleErrorFromThrowable.
                    if (error is HttpException) {
                        if (error.code() != 409)
                            error.handleErrorFromThrowable(view, context)
                        else {
                            var isParkingScanned = false
                            if (ExternalApiManager(context).getExternalApiValue(25) != null) {
                                if (ExternalApiManager(context).getExternalApiValue(25)!!.bitValue!!) {
                                    scanExternalParkingBarcode(barcode)
                                    isParkingScanned = true
                                }
                            }
                            if (!isParkingScanned)
                                view.showAlertDialogCustom(context.getString(R.string.use_coupon_coupon_status_error_voucher_not_found))
                        }

                    }
                    // Runs for every error, HTTP or not, after the branch above; its lambda
                    // repeats the voucher scan.
                    error.checkForInternetError(view as Fragment) {
                        scanExternalVoucherBarcode(barcode)
                    }

                })
        )
    }

    /**
     * Points the external client at the address from entry 26 and sends the ticket as query
     * parameters. A parseable reply opens the external consume screen with parking data instead of
     * a voucher.
     */
    private fun scanExternalParkingBarcode(barcode: String) {
        view.isProgressBarVisible(true)
        App().externalApiClient.setupDynamicRestClient(
            context,
            ExternalApiManager(context).getExternalApiValue(26)?.stringValue!!
        )
        val queries = HashMap<String, String>()
        // Entries 27 and 28 give one query parameter's name and value, entry 29 gives the "func"
        // value, and the scanned code goes under "bilet". All four entries must exist because of
        // the !!.
        queries[ExternalApiManager(context).getExternalApiValue(27)?.stringValue!!] =
            ExternalApiManager(context).getExternalApiValue(28)?.stringValue!!
        queries["func"] = ExternalApiManager(context).getExternalApiValue(29)?.stringValue!!
        queries["bilet"] = barcode

        val disposable = CompositeDisposable()

        disposable.add(
            App().externalApiClient.getRestClient()!!.parking(
                "",
                queries
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.isProgressBarVisible(false)
                    // The body is read into a string once, and both parse calls below reuse that
                    // text.
                    val responseStr = it.string()
                    // A null parse result is treated as an unknown ticket.
                    if (ParkingApiUtils.parseParkingResponse(responseStr) != null) {
                        view.changeFragmentExternalConsumeCoupon(
                            null,
                            barcode,
                            ParkingApiUtils.parseParkingResponse(responseStr)
                        )
                    } else {
                        view.showAlertDialogCustom(context.getString(R.string.use_coupon_coupon_status_error_voucher_not_found))
                    }
                }, {
                    view.isProgressBarVisible(false)
                    it.checkForInternetError(view as Fragment) {
                        scanExternalVoucherBarcode(barcode)
                    }
                })
        )
    }

    /**
     * Uses the same part splitting as splitPrizeBarcode, then loads preferences and the user and
     * passes their ids to checkCoupon. personalized is true only for codes matched by the first
     * coupon pattern.
     */
    override fun splitCouponBarcode(barcode: String, personalized: Boolean) {

        view.isProgressBarVisible(true)
        val hashMap = HashMap<String, String>()
        val segments: MutableList<String> = barcode.split("#") as MutableList<String>
        val nonEmptySegments: MutableList<String> = mutableListOf()
        for (s in segments)
            if (s.isNotEmpty())
                nonEmptySegments.add(s)

        nonEmptySegments.forEachIndexed { index, s ->
            when (index) {
                0 -> hashMap[ACTION] = s
                1 -> hashMap[CLIENT_ID] = s
                // Personalized example: "#2#12345#12345678-ABCD" gives PRIZE "12345678" and COUPON
                // "12345678-ABCD". Non-personalized "#1#0#XYZ" gives PRIZE "" and COUPON "XYZ".
                // Both keys are set only when a third part exists.
                2 -> {
                    hashMap[PRIZE] = if (personalized) s.substringBefore("-") else ""
                    hashMap[COUPON] = s
                }
            }
        }
        val disposable = CompositeDisposable()
        // Preferences and user are read one after the other, and checkCoupon runs only after both
        // arrive; each field read with !! must be non-null. CLIENT_ID goes through toInt here, so
        // it must fit an Int. The pattern allows ten digits, and 9999999999 makes toInt throw
        // NumberFormatException.
        disposable.add(
            db.preferencesDao().getPreferences()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { it.handleErrorFromThrowable(view, context) }
                .subscribe({ preferences ->
                    db.userDao().getUser()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError { it.handleErrorFromThrowable(view, context) }
                        .subscribe({ user ->
                            checkCoupon(
                                hashMap.getValue(CLIENT_ID).toInt(),
                                hashMap.getValue(COUPON),
                                user.accountID!!,
                                preferences.locationId!!,
                                preferences.currencyName!!,
                                preferences.locationName!!,
                                user.userID!!
                            )
                        }, { it.handleErrorFromThrowable(view, context) })
                }, { it.handleErrorFromThrowable(view, context) })
        )
    }

    /**
     * Asks the server to check the coupon. A success carrying a generatedCoupon opens the consume
     * screen with status 1. An HTTP error whose body parses carries a Status code: 1015 still
     * opens the consume screen with that status, and any other code opens the error screen.
     * location is only passed on to retries.
     */
    private fun checkCoupon(
        clientId: Int,
        couponValue: String,
        accountId: Int,
        locationId: Int,
        currency: String,
        location: String,
        userId: Int
    ) {
        var disposable = CompositeDisposable()
        disposable.add(
            App().enspectMeClient.getRestClient(context)
                .checkVoucherCoupon(
                    RedeemVoucherCouponRequest(
                        clientId,
                        couponValue,
                        accountId,
                        locationId,
                        null,
                        userId.toLong()
                    )
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                }
                .subscribe({ response ->
                    if (response.generatedCoupon != null) {

                        var generatedCoupon = response.generatedCoupon
                        // Starts as a default VoucherConfigLanguage and is replaced only when a
                        // translation is picked below.
                        var voucherConfigLanguage = VoucherConfigLanguage()

                        CompositeDisposable().add(
                            db.languageDao().getLanguages()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ listOfLanguages ->
                                    if (listOfLanguages.isNotEmpty()) {
                                        // Locale.getDefault().language is the device's language
                                        // code, such as "pl", matched against each stored
                                        // language's abbreviation; no match leaves languageID
                                        // null.
                                        val currentDeviceLanguage = Locale.getDefault().language
                                        val currentLanguage =
                                            listOfLanguages.find { language -> language.abbreviation == currentDeviceLanguage }
                                        val languageID = currentLanguage?.languageID

                                        // Picks the translation for the device's languageID,
                                        // otherwise the first one. Example: "pl" maps to
                                        // languageID 2, but translations exist only for languageId
                                        // 1, so the first translation is used. An empty
                                        // translation list keeps the default.
                                        generatedCoupon?.let { generatedCoupon ->
                                            generatedCoupon.configTranslationList?.let { list ->
                                                if (list.any { item -> item.languageId == languageID }) {
                                                    response.generatedCoupon?.configTranslationList!!.find { item -> item.languageId == languageID }
                                                        ?.let { item ->
                                                            voucherConfigLanguage = item
                                                        }
                                                } else {
                                                    generatedCoupon.configTranslationList?.let { list ->
                                                        if (list.isNotEmpty()) {
                                                            voucherConfigLanguage =
                                                                list.first()
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                        // Sits outside the isNotEmpty check, so the consume screen
                                        // opens even with no stored languages, using the default
                                        // VoucherConfigLanguage.
                                        view.changeFragmentConsumeCoupon(
                                            response.generatedCoupon!!,
                                            currency,
                                            voucherConfigLanguage,
                                            clientId,
                                            locationId,
                                            couponValue,
                                            1
                                        )
                                }, {
                                    it.printStackTrace()
                                })
                        )
                    }
                }, {
                    // Runs for every error, and its lambda repeats checkCoupon with the same
                    // arguments. The HTTP branch below and handleCouponError then run as well.
                    it.checkForInternetError(view as Fragment) {
                        checkCoupon(
                            clientId,
                            couponValue,
                            accountId,
                            locationId,
                            currency,
                            location,
                            userId
                        )
                    }
                    if (it is HttpException) {
                        // The error body must be JSON with a "Status" string holding a number and
                        // a "StatusMessage"; "Data" is optional. The same text is also read by
                        // Gson as a GeneratedCouponResponse to recover the coupon.
                        val errorMsg = it.response()?.errorBody()?.string()
                        if (errorMsg != null) {
                            try {
                                val jObjError = JSONObject(errorMsg)
                                val status = jObjError.getString("Status").toInt()
                                val msg = jObjError.getString("StatusMessage")
                                val data = jObjError.optJSONObject("Data")

                                val response = Gson().fromJson(
                                    errorMsg,
                                    GeneratedCouponResponse::class.java
                                )

                                var generatedCoupon = response.generatedCoupon
                                var voucherConfigLanguage = VoucherConfigLanguage()
                                // Translation choice mirrors the success path, but the language id
                                // comes from CouponUtil.getSystemLanguage instead of the stored
                                // language table.
                                val currentLanguage = CouponUtil.getSystemLanguage(null)

                                generatedCoupon?.let { coupon ->
                                    coupon.configTranslationList?.let { list ->
                                        if (list.any { item -> item.languageId == currentLanguage }) {
                                            response.generatedCoupon?.configTranslationList!!.find { itemList -> itemList.languageId == currentLanguage }
                                                ?.let { item ->
                                                    voucherConfigLanguage = item
                                                }
                                        } else {
                                            coupon.configTranslationList?.let {  configTranslations ->
                                                if (configTranslations.isNotEmpty()) {
                                                    voucherConfigLanguage =
                                                        configTranslations.first()
                                                }
                                            }
                                        }
                                    }
                                }

                                // Names from Data.LocationList are collected for the error screen.
                                var locationsList = ArrayList<String>()
                                data?.let {
                                    var locations = it.getJSONArray("LocationList")
                                    for (i in 0 until locations.length()) {
                                        val loc = locations.getJSONObject(i)
                                        val name = loc.getString("Name")
                                        locationsList.add(name)
                                    }
                                    // org.json's optString never returns null, so when Data exists
                                    // both expiration fields are overwritten, with an empty string
                                    // if the key is absent.
                                    val expirationEndDate = it.optString("ExpirationEndDate")
                                    expirationEndDate?.let {
                                        response.generatedCoupon!!.expirationEndDate =
                                            expirationEndDate
                                    }
                                    val expirationStartDate = it.optString("ExpirationStartDate")
                                    expirationStartDate?.let {
                                        response.generatedCoupon!!.expirationStartDate =
                                            expirationStartDate
                                    }
                                }

                                // Status 1015 is the only error status that still opens the
                                // consume screen, and it passes the status along.
                                if (status == 1015) {
                                    view.changeFragmentConsumeCoupon(
                                        response.generatedCoupon!!,
                                        currency,
                                        voucherConfigLanguage,
                                        clientId,
                                        locationId,
                                        couponValue,
                                        status
                                    )
                                } else {
                                    // Any other status opens the error screen with the server
                                    // message, the collected location names and the coupon
                                    // recovered from the body.
                                    view.changeFragmentErrorCoupon(
                                        status = status,
                                        statusMessage = msg,
                                        guestId = clientId,
                                        voucherCode = couponValue,
                                        accountId = accountId,
                                        locationId = locationId,
                                        locationsName = locationsList.isNotEmpty().then(locationsList),
                                        coupon = response.generatedCoupon
                                    )
                                }

                            } catch (e: JSONException) {
                                // A body that is not valid JSON, or lacks Status or StatusMessage,
                                // lands here as a JSONException.
                                handleCouponError(e)
                            }
                        }
                    }
                    // Runs after the branch above for every error, HTTP or not.
                    handleCouponError(it)
                })
        )
    }

    /**
     * For HTTP errors it only reads the error body and shows nothing; every other throwable goes
     * to handleErrorFromThrowable.
     */
    private fun handleCouponError(it: Throwable) {
        if (it is HttpException) {
            it.response()?.let { response ->
                response.errorBody()?.let {
                    it.string()
                }
            }

        } else {
            it.handleErrorFromThrowable(view, context)
        }
    }

    /**
     * Keys of the local maps that both split methods fill from the code parts.
     */
    companion object {
        const val ACTION = "ACTION"
        const val COUPON = "COUPON"
        const val CLIENT_ID = "CLIENT_ID"
        const val PRIZE = "PRIZE"
    }
}
