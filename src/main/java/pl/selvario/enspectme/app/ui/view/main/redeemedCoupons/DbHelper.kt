/*
 * Loads coupons, redeemed coupons and their translations from the local database through RxJava,
 * and writes redeemed coupons with their guests back to it. Queries run on the io scheduler, and
 * results come back on the Android main thread. getCoupons chains three queries, each started only
 * from the success of the one before. It then joins the translation rows onto both coupon lists
 * before handing them to onSuccess. updateDatabase prepares the coupon and guest lists first, then
 * starts its database work and reports errors only to the log.
 */
package pl.selvario.enspectme.app.ui.view.main.redeemedCoupons

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.model.database.DatabaseConfig
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.RedeemedCoupons
import pl.selvario.enspectme.model.ui.model.VoucherItemGuest

class DbHelper {
    companion object {
        // Shared by all helpers, so a later call disposes the subscriptions of the one before.
        private val couponsDisposables = CompositeDisposable()
    }

    /**
     * Callbacks run on the main thread. onSuccess may be called again for each further value the
     * coupon query emits, since each value starts a new language query.
     */
    fun getCoupons(
        db: DatabaseConfig,
        onSuccess: ((couponsList: List<Coupons>, redeemedCouponList: List<RedeemedCoupons>) -> Unit),
        onFail: ((e: Throwable) -> Unit)
    ) {
        // Cancels the coupon and language subscriptions of any earlier call before new ones start.
        couponsDisposables.clear()
        val redeemedCouponListRequest = db.couponsDao().getRedeemedCouponsSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { redeemedCouponList ->
                    val couponsListRequest = db.couponsDao().getCouponsFlowable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { couponsList ->
                                val languageRequest = db.couponsDao().getConfigLanguages()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                        { languagesList ->
                                            redeemedCouponList.forEach { it.configTranslationList = null }
                                            couponsList.forEach { it.configTranslationList = null }
                                            for (language in languagesList) {
                                                // Only the first coupon with a matching id gets the
                                                // language, and a language whose couponId is in
                                                // neither list is dropped. For languages with
                                                // couponId 5, 5 and 7 and coupons holding only id 5,
                                                // coupon 5 ends with two translations and the row
                                                // for 7 is unused.
                                                redeemedCouponList.find { it.id == language.couponId }
                                                    ?.let {
                                                        if (it.configTranslationList == null)
                                                            it.configTranslationList =
                                                                mutableListOf(language)
                                                        else
                                                            it.configTranslationList!!.add(language)
                                                    }

                                                couponsList.find { it.id == language.couponId }
                                                    ?.let {
                                                        if (it.configTranslationList == null)
                                                            it.configTranslationList =
                                                                mutableListOf(language)
                                                        else
                                                            it.configTranslationList!!.add(language)
                                                    }
                                            }
                                            // Both lists keep the order the queries returned them
                                            // in, now with translations attached.
                                            onSuccess.invoke(couponsList, redeemedCouponList)
                                        },
                                        { e ->
                                            onFail.invoke(e)
                                        })
                                // Kept in the shared set so the next getCoupons call can cancel it
                                // through clear.
                                couponsDisposables.add(languageRequest)
                            },
                            { })
                    couponsDisposables.add(couponsListRequest)
                },
                { e ->
                    onFail.invoke(e)
                })
        CompositeDisposable().add(redeemedCouponListRequest)
    }

    /**
     * Mutates the given coupons by setting guestId and returns before any write has run, so the
     * caller gets no result or error.
     */
    fun updateDatabase(db: DatabaseConfig, redeemedCouponsList: List<RedeemedCoupons>) {
        val redeemedCouponsToInsert = mutableListOf<RedeemedCoupons>()
        val guestsToInsert = mutableListOf<VoucherItemGuest>()

        for (redeemedCoupon in redeemedCouponsList) {
            redeemedCoupon.guest?.let {
                // guestId changes only when the coupon has a guest and that guest has a
                // loyaltyGuestId; otherwise its earlier value stays.
                it.loyaltyGuestId?.let { guestId ->
                    redeemedCoupon.guestId = guestId.toInt()
                }
            }
            // Every coupon is written, with or without a guest, and guests go into their own list.
            redeemedCouponsToInsert.add(redeemedCoupon)
            redeemedCoupon.guest?.let { guestVoucher ->
                guestsToInsert.add(guestVoucher)
            }
        }
        // Both subscriptions start together and run independently, so their writes have no set
        // order between them.
        val compositeDisposable = CompositeDisposable().addAll(
            Completable.fromAction {
                db.couponsDao().insertAllRedeemedCoupons(redeemedCouponsToInsert)
                db.guestsDao().insertAll(guestsToInsert)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, { e ->
                    showELog(e)
                }),
            db.couponsDao().getAllConfigLanguages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ languages ->
                    Completable.fromAction {
                        for (redeemedCoupon in redeemedCouponsToInsert) {
                            // Store only translations whose title or description is not yet known
                            redeemedCoupon.configTranslationList?.forEach { voucherLang ->
                                if (!languages.any { (it.title ?: "Null") == (voucherLang.title) || (it.description ?: "Null") == voucherLang.description }) {
                                    // The upserts run inside the same action, before the inserts
                                    // below. An exception in one stops the rest of the action and
                                    // only reaches the log.
                                    db.couponsDao().upsertCouponConfig(voucherLang)
                                }
                            }
                        }
                        db.couponsDao().insertAllRedeemedCoupons(redeemedCouponsToInsert)
                        db.guestsDao().insertAll(guestsToInsert)
                    }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({}, { e ->
                            showELog(e)
                        })
                }, { e ->
                    showELog(e)
                })
        )
    }
}
