/*
 * Downloads a coupon's picture at 480 resolution through the presenter's Picasso instance and
 * stores it with saveFile under its guid. A coupon with no pictureGuid saves nothing.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.functions.Action
import pl.selvario.enspectme.app.util.saveFile
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage

internal class CouponImageSaveAction(private val coupon: Coupons,
                                     private val listConsumer: VoucherCouponListConsumer,
                                     @Suppress("UNUSED_PARAMETER") private val couponList: List<Coupons>,
                                     @Suppress("UNUSED_PARAMETER") private val couponLanguageConfigs: List<VoucherConfigLanguage>,
                                     @Suppress("UNUSED_PARAMETER") private val couponLocations: List<*>)
    : Action {
    override fun run() {
        coupon.pictureGuid?.let {
            // Picasso's get() loads synchronously, so run() must be scheduled off the main thread.
            // For server S and guid G the requested URL is S?guid=G&MaxResolution=480.
            saveFile(listConsumer.presenter.context, listConsumer.presenter.picasso
                    .load(String.format("%s?guid=%s&MaxResolution=%d", listConsumer.presenter.server, it, 480))
                    .get(), it)
        }
    }
}
