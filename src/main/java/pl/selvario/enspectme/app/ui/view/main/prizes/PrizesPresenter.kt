/*
 * Keeps a local cache of vouchers and their prizes in step with the server, and shows that cache
 * on the prizes screen. attachView has to run first, because it sets the view, context, database,
 * image loader and download URL that every other method reads. A refresh reads the stored user and
 * fetches the voucher list. It then replaces both cached tables, fetches each voucher's prizes in
 * every stored language, and saves the prizes and their images. When the last language of the last
 * voucher has been stored, getPrizes reloads the cache into the view. Each subscription is added
 * to one CompositeDisposable, which is cleared when the fragment's view lifecycle is destroyed.
 */
package pl.selvario.enspectme.app.ui.view.main.prizes

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.app.util.saveFile
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.domain.EnspectMeOkHttpClient
import pl.selvario.enspectme.domain.methods.request.GetPrizeListForVoucherRequest
import pl.selvario.enspectme.domain.methods.request.GetPrizeListVouchersRequest
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils
import pl.selvario.enspectme.model.database.DatabaseConfig
import pl.selvario.enspectme.model.ui.model.Prizes
import pl.selvario.enspectme.model.ui.model.Vouchers

/**
 * Apart from the public fields, all state is set in attachView, so calling any other method before
 * it throws on an uninitialized lateinit property.
 */
class PrizesPresenter : PrizesContract.Presenter {
    lateinit var view: PrizesContract.View
    lateinit var context: Context
    lateinit var db: DatabaseConfig
    private lateinit var server: String
    private lateinit var picasso: Picasso
    // Vouchers whose prizes are still being fetched in the current refresh.
    private val pendingVouchers = AtomicInteger(0)
    /**
     * clear() rather than dispose() is used on destroy, which disposes the current work but still
     * lets later subscriptions be added to the same container.
     */
    private val disposables = CompositeDisposable()

    override fun attachView(baseView: PrizesContract.View, baseContext: Context, databaseConfig: DatabaseConfig) {
        view = baseView
        context = baseContext
        db = databaseConfig
        (baseView as? Fragment)?.viewLifecycleOwner?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) disposables.clear()
        })

        // Image requests go through the app's shared OkHttp client, so they use the same client
        // setup as the REST calls.
        picasso = Picasso.Builder(context).downloader(OkHttp3Downloader(EnspectMeOkHttpClient.getInstance(context))).build()

        // "FileDownload" is appended straight onto the stored url with no separator in between.
        // The `!!` throws if the servers map has no "enspectMeAPI" entry.
        server = "${SharedPrefsUtils().readServers(context).api["enspectMeAPI"]?.url!!}FileDownload"
        // Called last so the view can call back into a fully initialized presenter.
        view.initView()
    }

    /**
     * Starts a full refresh. The progress bar shown here stays up until getPrizes, called at the
     * end of the chain, displays the new data.
     */
    override fun refreshPrizes() {
        view.isProgressBarVisible(true)
        // The cached tables are cleared only once the server has returned the voucher list.
        disposables.add(
            db.userDao().getUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { getPrizeListVouchers(it.accountID!!) },
                    {
                        // This is reached only if the local user could not be read; nothing is
                        // fetched from the server.
                        view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                        view.stopRefreshing()
                    }
                )
        )
    }

    /**
     * Shows only cached data. It reads the vouchers first, then the prizes in the device language,
     * and hands both lists to the view together.
     */
    override fun getPrizes(showProgressBar: Boolean) {
        val vouchers = mutableListOf<Vouchers>()
        val prizes = mutableListOf<Prizes>()

        // After a refresh this is called with false, because refreshPrizes has already shown the
        // progress bar.
        if (showProgressBar)
            view.isProgressBarVisible(true)

        disposables.add(
            db.vouchersDao().getVouchersSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    // doOnError runs before the subscriber's error consumer, so the error is
                    // reported and refreshing stops before the progress bar is hidden.
                    it.handleErrorFromThrowable(view, context)
                    view.stopRefreshing()
                }
                .doOnSuccess { listOfVouchers ->
                    vouchers.addAll(listOfVouchers)
                    // Prizes stored for the other languages stay in the table but are not shown.
                    db.prizesDao().getPrizesSingleByIsoLang(Locale.getDefault().language)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError {
                            it.handleErrorFromThrowable(view, context)
                            view.stopRefreshing()
                        }
                        .doOnSuccess { listOfPrizes ->
                            prizes.addAll(listOfPrizes)
                            // The vouchers list is complete at this point, because the prize query
                            // starts only after the voucher query has succeeded.
                            view.displayPrizes(vouchers, prizes)
                            view.stopRefreshing()
                        }
                        .subscribe(
                            { },
                            { view.isProgressBarVisible(false) }
                        )
                }
                .subscribe(
                    { },
                    { view.isProgressBarVisible(false) }
                )
        )
    }

    /**
     * Fetches the account's vouchers in the device language and replaces the cache with them. It
     * then starts one prize fetch for each voucher.
     */
    private fun getPrizeListVouchers(accountID: Int) {
        disposables.add(
            App().enspectMeClient.getRestClient(context).getPrizeListVouchers(
                GetPrizeListVouchersRequest(
                    accountId = accountID,
                    iSOLang = Locale.getDefault().language
                ).getQueryMap()
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // A status of 1 is the only response treated as success; any other value
                        // shows the generic error.
                        when {
                            it.status == 1 ->
                                if (it.data?.voucherList.isNullOrEmpty()) {
                                    // With no vouchers, both tables are emptied in the background
                                    // without waiting for the result, so the alert can appear
                                    // before the delete finishes.
                                    Completable.fromAction {
                                        db.vouchersDao().removeAll()
                                        db.prizesDao().removeAll()
                                    }.subscribeOn(Schedulers.io()).subscribe()
                                    view.showAlertDialogCustom(context.getString(R.string.prizes_not_found))
                                    view.stopRefreshing()
                                } else {
                                    // The server voucher id is used for both the row id and
                                    // voucherId.
                                    val vouchers = mutableListOf<Vouchers>()
                                    val voucherList = it.data?.voucherList!!
                                    voucherList.forEach { voucher ->
                                        vouchers.add(Vouchers(id = voucher.id, voucherId = voucher.id, title = voucher.title))
                                    }
                                    // The counter is set before any per-voucher fetch starts, so
                                    // no decrement can run before it. For example, 3 vouchers set
                                    // it to 3.
                                    pendingVouchers.set(voucherList.size)
                                    // The old prizes are removed before the new voucher rows are
                                    // inserted and before any prize fetch begins. The final reload
                                    // therefore shows only data from this refresh.
                                    Completable.fromAction {
                                        db.vouchersDao().removeAll()
                                        db.prizesDao().removeAll()
                                        db.vouchersDao().insertAll(vouchers)
                                    }
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                            {
                                                // Prize fetches start only after the new voucher
                                                // rows have been written.
                                                voucherList.forEach { voucher ->
                                                    getPrizeListForVoucher(
                                                        accountID = accountID,
                                                        voucherConfigurationID = voucher.id!!
                                                    )
                                                }
                                            },
                                            {
                                                view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                                                view.stopRefreshing()
                                            }
                                        )
                                }
                            else -> {
                                view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                                view.stopRefreshing()
                            }
                        }
                    },
                    {
                        // checkForInternetError receives a retry that repeats this request. The
                        // toast is shown only when the call returns false.
                        if (!it.checkForInternetError(view as Fragment) {
                                getPrizeListVouchers(accountID)
                            })
                            view.showToast(context.getString(R.string.kSSCodeErrorOccured))

                        // Refreshing stops on every error, whether or not a retry was handed over.
                        view.stopRefreshing()
                    }
                )
        )
    }

    /**
     * Fetches one voucher's prizes in every language stored in the database. Each language's list
     * is stored separately and tagged with that language.
     */
    private fun getPrizeListForVoucher(accountID: Int, voucherConfigurationID: Int) {
        disposables.add(
            db.languageDao().getLanguages()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                    { supportedLanguages ->
                        if (supportedLanguages.isNotEmpty()) {
                            // Counts the languages still outstanding for this voucher only.
                            val remainingLanguages = AtomicInteger(supportedLanguages.size)
                            for (language in supportedLanguages) {
                                disposables.add(
                                    App().enspectMeClient.getRestClient(context).getPrizeListForVoucher(
                                        GetPrizeListForVoucherRequest(
                                            accountId = accountID,
                                            voucherConfigId = voucherConfigurationID,
                                            iSOLang = language.abbreviation
                                        ).getQueryMap()
                                    )
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(
                                            {
                                                when {
                                                    it.status == 1 -> {
                                                        val prizes = mutableListOf<Prizes>()
                                                        // A null prize list leaves the list empty, but the
                                                        // empty insert still completes and still counts
                                                        // toward the counters.
                                                        it.data?.prizeList?.let { itList ->
                                                            itList.forEach { prize ->
                                                                prizes.add(
                                                                    Prizes(
                                                                        prizeId = prize.id,
                                                                        voucherConfigId = voucherConfigurationID,
                                                                        name = prize.name,
                                                                        value = prize.value,
                                                                        redeemModeType = prize.redeemModeType,
                                                                        description = prize.description,
                                                                        isUserDateSelection = prize.isUserDateSelection,
                                                                        pictureFileGuid = prize.pictureFileGuid,
                                                                        isoLang = language.abbreviation
                                                                    )
                                                                )
                                                                // Download the prize image and cache it locally
                                                                Completable.fromAction {
                                                                    // Prizes without a picture guid are skipped.
                                                                    prize.pictureFileGuid?.let {
                                                                        // Builds server + "?guid=" + guid +
                                                                        // "&MaxResolution=480", so images are requested at a
                                                                        // maximum resolution of 480.
                                                                        val imageUrl = String.format("%s?guid=%s&MaxResolution=%d", server, it, 480)
                                                                        // Picasso's get() blocks until the image arrives,
                                                                        // which is why this runs on the io scheduler. The
                                                                        // file is saved under the guid.
                                                                        saveFile(context, picasso.load(imageUrl).get(), it)
                                                                    }
                                                                }.subscribeOn(Schedulers.io())
                                                                    .observeOn(AndroidSchedulers.mainThread())
                                                                    .subscribe(
                                                                        { },
                                                                        {
                                                                            // Image failures are only logged. They do not touch
                                                                            // the counters or stop the refresh.
                                                                            showELog(it)
                                                                            showELog("Could not load new images")
                                                                        }
                                                                    )
                                                            }
                                                        }
                                                        // The counters advance only after the insert
                                                        // completes, so the reload reads the saved rows.
                                                        Completable.fromAction { db.prizesDao().insertAll(prizes) }
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .doOnComplete {
                                                                // Short-circuit evaluation decrements
                                                                // pendingVouchers only when this voucher's last
                                                                // language has been stored. With 2 vouchers and 3
                                                                // languages, the first voucher's third insert moves
                                                                // pending from 2 to 1. The second voucher's third
                                                                // insert moves it to 0 and triggers the reload.
                                                                if (remainingLanguages.decrementAndGet() == 0 && pendingVouchers.decrementAndGet() == 0)
                                                                    getPrizes(false)
                                                            }
                                                            .subscribe()
                                                    }
                                                    else -> {
                                                        // On a non-success status nothing is inserted for
                                                        // this language, so the counters are not
                                                        // decremented.
                                                        view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                                                        view.stopRefreshing()
                                                    }
                                                }
                                            },
                                            {
                                                view.showToast(context.getString(R.string.kSSCodeErrorOccured))
                                                view.stopRefreshing()
                                            }
                                        )
                                )
                            }
                        } else if (pendingVouchers.decrementAndGet() == 0) {
                            getPrizes(false)
                        }
                    },
                    { it.printStackTrace() }
                )
        )
    }
}
