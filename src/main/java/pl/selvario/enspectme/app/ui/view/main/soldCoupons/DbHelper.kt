/*
 * Assembles the generated coupons with their translations and guests from the local database, then
 * keeps the caller updated from the live coupons table. Each stage starts in the previous stage's
 * success callback, runs on the IO scheduler and delivers on the main thread. The order is
 * generated coupons, then config languages for their voucher config ids, then guests, and finally
 * a flowable of coupons. The shared companion disposable holds only the latest flowable
 * subscription. A failure at any stage goes to onFail, and the later stages do not run.
 */
package pl.selvario.enspectme.app.ui.view.main.soldCoupons

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import pl.selvario.enspectme.model.database.DatabaseConfig
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage

class DbHelper {
    companion object {
        // Holds the current coupons subscription of all helpers; a later call replaces it.
        private val couponDisposable = CompositeDisposable()
    }

    fun getGeneratedCoupons(
        db: DatabaseConfig,
        onSuccess: (MutableList<GeneratedCoupons>, MutableList<Coupons>) -> Unit,
        onFail: (Throwable) -> Unit
    ) {

        val disposable = CompositeDisposable()

        disposable.add(
            db.couponsDao().getGeneratedCouponsSingle()
                .subscribeOn(Schedulers.io()) //Specify scheduler on which it is first run
                .observeOn(AndroidSchedulers.mainThread()) //Specify scheduler on which the response is run
                .subscribe(
                    { coupons ->
                        for (coupon in coupons) {
                            // Gives every coupon a fresh empty list, so the additions below have a
                            // non-null target and do not pile up on entries from an earlier load.
                            coupon.configTranslationList = mutableListOf<VoucherConfigLanguage>()
                        }
                        val languagesDisposable = CompositeDisposable()

                        val couponsDao = db.couponsDao()
                        val voucherConfigIds = ArrayList<Int>()
                        coupons.forEach {
                            // Coupons whose voucherConfigId is null are left out of the query and
                            // keep an empty translation list. Duplicate ids are passed as they
                            // are.
                            if (it.voucherConfigId != null) voucherConfigIds.add(it.voucherConfigId!!)
                        }
                        languagesDisposable.add(
                            couponsDao.getConfigLanguageByCouponIds(voucherConfigIds.toMutableList())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ configLanguages ->
                                    for (coupon in coupons) {
                                        // Only the first language whose couponId equals the
                                        // coupon's voucherConfigId is added. For example, two
                                        // coupons with voucherConfigId 5 both receive that same
                                        // first entry, and any further languages for 5 are not
                                        // attached.
                                        configLanguages.find { it.couponId == coupon.voucherConfigId }?.let {
                                            coupon.configTranslationList?.add(
                                                it
                                            )
                                        }
                                    }
                                    val guestsDisposable = CompositeDisposable()

                                    guestsDisposable.add(
                                        db.guestsDao().getGuests()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(
                                                { guests ->
                                                    coupons.forEach { coupon ->
                                                        guests.find { guest -> guest.loyaltyGuestId == coupon.guestId }
                                                            ?.let { coupon.guest = it }
                                                    }
                                                    // Disposes the flowable subscription of any earlier
                                                    // call, from any DbHelper instance. So after calls A
                                                    // and B, only B's onSuccess keeps receiving updates.
                                                    couponDisposable.clear()
                                                    couponDisposable.add(
                                                        db.couponsDao().getCouponsFlowable()
                                                            .subscribeOn(Schedulers.io()) //Specify scheduler on which it is first run
                                                            .observeOn(AndroidSchedulers.mainThread()) //Specify scheduler on which the response is run
                                                            .subscribe(
                                                                { cps ->
                                                                    onSuccess.invoke(coupons.toMutableList(), cps.toMutableList())
                                                                },
                                                                {
                                                                    // An error ends the flowable subscription, so no
                                                                    // further updates reach onSuccess after onFail.
                                                                    onFail.invoke(it)
                                                                }
                                                            )
                                                    )
                                                },
                                                {
                                                    onFail.invoke(it)
                                                }
                                            )
                                    )

                                }, {
                                    onFail.invoke(
                                        it
                                    )
                                })
                        )
                    }, { onFail.invoke(it) })
        )
    }
}
