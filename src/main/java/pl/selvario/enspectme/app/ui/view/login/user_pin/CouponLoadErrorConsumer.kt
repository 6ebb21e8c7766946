/*
 * Serves as an RxJava error callback for coupon loading: accept logs the throwable and then a
 * fixed image message, both through the presenter of listConsumer. It has the same body as
 * CouponImageErrorConsumer but takes no coupon, and its list arguments are not read.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.functions.Consumer
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage

internal class CouponLoadErrorConsumer(private val listConsumer: VoucherCouponListConsumer,
                                       @Suppress("UNUSED_PARAMETER") private val couponList: List<Coupons>,
                                       @Suppress("UNUSED_PARAMETER") private val couponLanguageConfigs: List<VoucherConfigLanguage>,
                                       @Suppress("UNUSED_PARAMETER") private val couponLocations: List<*>)
    : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        listConsumer.presenter.showELog(t)
        // do we need to toast here?
        listConsumer.presenter.showELog("Could not load new images")
    }
}
