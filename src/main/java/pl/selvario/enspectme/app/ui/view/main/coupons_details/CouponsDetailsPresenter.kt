/*
 * Drives a coupon-details screen. It reads the current user with preferences from the local
 * database, then the coupon, the language list, a translation of the coupon and the list of
 * generated coupons, and hands the combined result to the view. It can also send a
 * voucher-creation request through the REST client, and it can load the user and then run a
 * callback. attachView must run before any other method, because every method reads the lateinit
 * view, context and db fields. Each database and network step runs on the io scheduler, and its
 * result is delivered to the main thread before the view is touched.
 */
package pl.selvario.enspectme.app.ui.view.main.coupons_details

import android.annotation.SuppressLint
import android.content.Context
import androidx.fragment.app.Fragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.util.checkForInternetError
import pl.selvario.enspectme.app.util.handleErrorFromThrowable
import pl.selvario.enspectme.app.util.then
import pl.selvario.enspectme.domain.methods.request.CreateVoucherCouponRequest
import pl.selvario.enspectme.model.database.DatabaseConfig

/**
 * Holds the view, context and database set by attachView. It keeps no other state between calls.
 */
class CouponsDetailsPresenter : CouponsDetailsContract.Presenter {
    /**
     * Every method calls into this view. If a method runs before attachView, reading the field
     * throws UninitializedPropertyAccessException.
     */
    lateinit var view: CouponsDetailsContract.View
    /**
     * Passed to the error handlers, and used to obtain the REST client in createVoucherCoupon.
     */
    lateinit var context: Context
    /**
     * Supplies the user, coupons and language DAOs used by every query here.
     */
    lateinit var db: DatabaseConfig

    override fun attachView(
        baseView: CouponsDetailsContract.View,
        baseContext: Context,
        databaseConfig: DatabaseConfig
    ) {
        // All three fields are assigned before view.initView(), so any presenter call made while
        // the view initialises finds them set.
        this.view = baseView
        this.context = baseContext
        this.db = databaseConfig
        view.initView()
    }

    /**
     * The nested subscribe calls return Disposables that are not stored, and the annotation
     * silences the lint warning for that.
     */
    @SuppressLint("CheckResult")
    override fun getCouponDetails(couponID: Int, languageID: Int?) {
        // On the success path this method never hides the progress bar. Only the empty-language
        // branch and the handlers at the default-translation and user-lookup failures hide it.
        view.isProgressBarVisible(true)

        // Only the outermost user subscription is added here. Each nested query is started from
        // inside its parent's success callback, so the steps run strictly one after another.
        val compositeDisposable = CompositeDisposable()

        compositeDisposable.add(db.userDao().getUserWithPreferences()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ userWithPrefs ->

                view.initUser(userWithPrefs)

                // Its doOnError reports failures through handleErrorFromThrowable before the
                // onError consumer prints the trace. The progress bar is left visible on this
                // path.
                db.couponsDao().getCouponByID(couponID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        it.handleErrorFromThrowable(view, context)
                    }
                    .subscribe({ coupon ->

                        CompositeDisposable().add(db.languageDao().getLanguages()
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe({ languages ->

                                if (languages.isNotEmpty()) {
                                    // This is the device locale's language code, and it is matched
                                    // against each language's abbreviation. If nothing matches,
                                    // configLanguage is null and the value 2 is passed to the view
                                    // instead.
                                    val language = Locale.getDefault().language
                                    // firstOrNull keeps the first matching entry, so a duplicate
                                    // abbreviation later in the list is ignored.
                                    val configLanguage = languages.firstOrNull { lang ->
                                        lang.abbreviation == language
                                    }?.languageID

                                    // A non-null languageID asks for that specific translation. If
                                    // the query fails, its error handler falls back to the
                                    // coupon's default translation. A null languageID goes
                                    // straight to the default translation.
                                    if (languageID != null) {
                                        // This branch, the fallback and the else branch end with
                                        // the same steps: mark the coupon as generated, append the
                                        // translation, work out the currency and display the
                                        // result.
                                        db.couponsDao()
                                            .getConfigLanguageByCouponIdAndLanguageId(
                                                couponID,
                                                languageID
                                            )
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({ couponDetails ->

                                                db.couponsDao().getGeneratedCouponsSingle()
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe({ generatedCoupons ->

                                                        val couponChanged =
                                                            generatedCoupons.firstOrNull { generatedCoupon ->
                                                                generatedCoupon.voucherConfigId == couponID
                                                            }
                                                        // Example: if the generated coupons have
                                                        // voucherConfigId values 3 and 7 and couponID is 7,
                                                        // isGenerated becomes true. Nothing here ever sets
                                                        // it back to false.
                                                        if (couponChanged != null) {
                                                            coupon.isGenerated = true
                                                        }

                                                        // The list is created lazily so the translation can
                                                        // be appended to it.
                                                        if (coupon.configTranslationList == null) {
                                                            coupon.configTranslationList =
                                                                ArrayList()
                                                        }
                                                        // The translation is appended rather than replacing
                                                        // any entries already in the list.
                                                        coupon.configTranslationList?.add(
                                                            couponDetails
                                                        )
                                                        // The infix then binds tighter than the Elvis
                                                        // operator, so an empty string is used whenever the
                                                        // then expression yields null.
                                                        val currency =
                                                            (userWithPrefs.currencyName != null) then userWithPrefs.currencyName ?: ""
                                                        // The coupon, the currency and the matched language
                                                        // id reach the view together, only after every
                                                        // earlier query has succeeded.
                                                        view.displayCoupon(
                                                            coupon,
                                                            currency,
                                                            configLanguage ?: 2
                                                        )
                                                    }, {
                                                        // A failure to read generated coupons is only
                                                        // printed, so nothing is displayed and the progress
                                                        // bar stays visible.
                                                        it.printStackTrace()
                                                    })
                                            }, {
                                                // No translation for the requested language: fall back to the coupon's default one
                                                db.couponsDao()
                                                    .getConfigLanguageByCouponId(couponID)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe({ couponDetails ->
                                                        db.couponsDao().getGeneratedCouponsSingle()
                                                            .subscribeOn(Schedulers.io())
                                                            .observeOn(AndroidSchedulers.mainThread())
                                                            .subscribe({ generatedCoupons ->

                                                                val couponChanged =
                                                                    generatedCoupons.firstOrNull { generatedCoupon ->
                                                                        generatedCoupon.voucherConfigId == couponID
                                                                    }
                                                                if (couponChanged != null) {
                                                                    coupon.isGenerated = true
                                                                }

                                                                if (coupon.configTranslationList == null) {
                                                                    coupon.configTranslationList =
                                                                        ArrayList()
                                                                }
                                                                coupon.configTranslationList?.add(
                                                                    couponDetails
                                                                )
                                                                val currency =
                                                                    (userWithPrefs.currencyName != null) then userWithPrefs.currencyName ?: ""
                                                                view.displayCoupon(
                                                                    coupon,
                                                                    currency,
                                                                    configLanguage ?: 2
                                                                )
                                                            }, {
                                                                it.printStackTrace()
                                                            })
                                                    }, {
                                                        it.printStackTrace()
                                                    })
                                                // The fallback query is subscribed before this line
                                                // runs and completes asynchronously, so the trace is
                                                // printed first.
                                                it.printStackTrace()
                                            })
                                    } else {
                                        // The default-translation lookup used when no language was
                                        // requested.
                                        db.couponsDao()
                                            .getConfigLanguageByCouponId(couponID)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({ couponDetails ->
                                                db.couponsDao().getGeneratedCouponsSingle()
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe({ generatedCoupons ->

                                                        val couponChanged =
                                                            generatedCoupons.firstOrNull { generatedCoupon ->
                                                                generatedCoupon.voucherConfigId == couponID
                                                            }
                                                        if (couponChanged != null) {
                                                            coupon.isGenerated = true
                                                        }

                                                        if (coupon.configTranslationList == null) {
                                                            coupon.configTranslationList =
                                                                ArrayList()
                                                        }
                                                        coupon.configTranslationList?.add(
                                                            couponDetails
                                                        )
                                                        val currency =
                                                            (userWithPrefs.currencyName != null) then userWithPrefs.currencyName ?: ""
                                                        view.displayCoupon(
                                                            coupon,
                                                            currency,
                                                            configLanguage ?: 2
                                                        )
                                                    }, {
                                                        it.printStackTrace()
                                                    })
                                            }, {
                                                // When even the default translation cannot be read,
                                                // the progress bar is hidden and the error goes to
                                                // the common handler.
                                                it.printStackTrace()
                                                view.isProgressBarVisible(false)
                                                it.handleErrorFromThrowable(view, context)
                                            })
                                    }
                                } else {
                                    // The language subscription observes on the io scheduler, so
                                    // the whole branch runs off the main thread. The view call is
                                    // therefore posted to the main thread.
                                    AndroidSchedulers.mainThread().scheduleDirect {
                                        view.isProgressBarVisible(false)
                                    }
                                }
                            }, {
                                // A failure to read languages is only printed, and the progress
                                // bar remains visible.
                                it.printStackTrace()
                            }))

                    }, {
                        it.printStackTrace()
                    })
            }, {
                // This handles a failed user lookup, the first step of the chain. It hides the
                // progress bar and reports the error.
                it.printStackTrace()
                view.isProgressBarVisible(false)
                it.handleErrorFromThrowable(view, context)
            }))
    }

    /**
     * The request is built from the stored user's account, location and user IDs, so the user is
     * read first. Success or failure is reported to the view as a boolean.
     */
    @SuppressLint("CheckResult")
    override fun createVoucherCoupon(voucherConfigID: Int, email: String) {
        view.isProgressBarVisible(true)

        // Only the user lookup is added to this container. The network call's Disposable is
        // discarded.
        val compositeDisposable = CompositeDisposable()

        compositeDisposable.add(db.userDao().getUserWithPreferences()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                // doOnError runs before the onError consumer below, so the view hears of the
                // failure before the retry check.
                view.displayVoucherCoupon(false)
                it.handleErrorFromThrowable(view, context)
            }
            .subscribe({ userWithPrefs ->

                App().enspectMeClient.getRestClient(context).createVoucherCoupon(
                    CreateVoucherCouponRequest(
                        voucherConfigID,
                        userWithPrefs.accountID!!,
                        userWithPrefs.locationId!!,
                        email,
                        userWithPrefs.userID!!.toLong()
                    )
                )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .doOnError { view.displayVoucherCoupon(false) }
                    .subscribe({
                        // Only a successful network response reports true. A network failure
                        // reports false through doOnError, and the empty consumer then swallows
                        // it.
                        view.displayVoucherCoupon(true)
                    }, {

                    })
            }, {
                // The cast requires the view to be a Fragment, otherwise it throws
                // ClassCastException. The retry lambda repeats the whole call with the same
                // arguments, including showing the progress bar and re-reading the user.
                it.checkForInternetError(view as Fragment) {
                    createVoucherCoupon(
                        voucherConfigID,
                        email
                    )
                }
            }))

    }

    /**
     * It loads the user, passes it to the view, then runs the callback. Errors are ignored, so on
     * failure neither initUser nor func runs.
     */
    @SuppressLint("CheckResult")
    override fun getUserWithPrefs(func: () -> Unit) {
        val compositeDisposable = CompositeDisposable()

        compositeDisposable.add(db.userDao().getUserWithPreferences()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {

            }
            .subscribe({ userWithPrefs ->
                view.initUser(userWithPrefs)
                // func runs on the main thread, only after initUser has received the user.
                func()
            }, {
            }))
    }

}
