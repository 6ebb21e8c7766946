/*
 * Turns a coupon list response into local rows. For a successful, non-empty list it flattens each
 * coupon, its language configs and its locations into three lists, tagging every config and
 * location with its coupon's id. For each coupon and each config it starts a Completable on the IO
 * scheduler for image saving, passing it the same shared lists. It then starts one
 * VoucherCouponListUpsertAction on IO to write the lists. Each Completable is subscribed
 * independently, so this code sets no order between them.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.Completable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.domain.methods.response.GetVoucherCouponListResponse
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage
import pl.selvario.enspectme.model.ui.model.VoucherEmailAttachment
import pl.selvario.enspectme.model.ui.model.VoucherLocation

/**
 * presenter is the handle through which every action started here reaches the database.
 */
internal class VoucherCouponListConsumer(
    val presenter: LoginUserPinPresenter
) : Consumer<GetVoucherCouponListResponse> {
    override fun accept(list: GetVoucherCouponListResponse) {
        // A status-1 response with a null or empty list leaves accept with no effect, and so does
        // any status other than 1.
        if (list.status == 1 && (list.data.voucherCouponList == null || list.data.voucherCouponList.isEmpty())) {
        } else if (list.status != 1) {
        } else {
            // These lists are filled on the calling thread and passed by reference to every action
            // started below, and to the final upsert.
            val couponList = ArrayList<Coupons>()
            val languageConfigs = ArrayList<VoucherConfigLanguage>()
            val locations = ArrayList<VoucherLocation>()
            val attachments = ArrayList<VoucherEmailAttachment>()
            //get list of coupons
            for (item in list.data.voucherCouponList) {
                couponList.add(item)
                // One image-save Completable per coupon, subscribed right after the coupon is
                // added, so it runs on an IO thread while the loop continues. Its failures go to
                // CouponLoadErrorConsumer with the same lists.
                Completable.fromAction(
                    CouponImageSaveAction(
                        coupon = item,
                        listConsumer = this,
                        couponList = couponList,
                        couponLanguageConfigs = languageConfigs,
                        couponLocations = locations
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                        VoucherCouponEmptyAction,
                        CouponLoadErrorConsumer(
                            listConsumer = this,
                            couponList = couponList,
                            couponLanguageConfigs = languageConfigs,
                            couponLocations = locations
                        )
                    )
                //get voucher configs
                if(item.configTranslationList != null && item.configTranslationList!!.isNotEmpty()){
                    for(config in item.configTranslationList!!){
                        // Stamping couponId ties each config row to its coupon before the config
                        // is queued for the upsert.
                        config.couponId = item.id
                        languageConfigs.add(config)
                        // Each config starts its own image Completable, so a coupon with 2 configs
                        // yields 3 subscriptions: 1 for the coupon and 2 here.
                        Completable.fromAction(
                            TranslationImageSaveAction(
                                translation = config,
                                coupon = item,
                                listConsumer = this,
                                couponList = couponList,
                                couponLanguageConfigs = languageConfigs,
                                couponLocations = locations
                            )
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribe(
                                VoucherCouponNestedEmptyAction,
                                CouponImageErrorConsumer(
                                    coupon = item,
                                    listConsumer = this,
                                    couponList = couponList,
                                    couponLanguageConfigs = languageConfigs,
                                    couponLocations = locations
                                )
                            )
                    }
                }
                //get coupon locations
                if(item.locationList != null && item.locationList.isNotEmpty()){
                    for(location in item.locationList){
                        // Locations only receive their couponId and are collected, with no
                        // per-location background work. A coupon with 3 locations adds 3 rows to
                        // the upsert.
                        location.couponId = item.id
                        locations.add(location)
                    }
                }
            }

            //process list
            Completable.fromAction(
                VoucherCouponListUpsertAction(
                    consumer = this,
                    couponList = couponList,
                    languageConfigs = languageConfigs,
                    locations = locations,
                    attachments = attachments
                )
            )
                .subscribeOn(Schedulers.io())
                .subscribe()
        }
    }
}
