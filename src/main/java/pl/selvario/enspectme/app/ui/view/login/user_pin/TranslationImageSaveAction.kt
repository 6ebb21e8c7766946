/*
 * Downloads the picture of one VoucherConfigLanguage entry through the presenter's Picasso
 * instance and saves it with saveFile under its guid. An entry with no pictureGuid saves nothing.
 * The coupon and list arguments are held but not read.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.functions.Action
import pl.selvario.enspectme.app.util.saveFile
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage

internal class TranslationImageSaveAction(private val translation: VoucherConfigLanguage, private val coupon: Coupons,
                                          private val listConsumer: VoucherCouponListConsumer,
                                          @Suppress("UNUSED_PARAMETER") private val couponList: List<Coupons>,
                                          @Suppress("UNUSED_PARAMETER") private val couponLanguageConfigs: List<VoucherConfigLanguage>,
                                          @Suppress("UNUSED_PARAMETER") private val couponLocations: List<*>)
    : Action {

    override fun run() {
        translation.pictureGuid?.let {
            // get() blocks, so run() needs a background scheduler. Guid G on server S gives
            // S?guid=G&MaxResolution=480.
            saveFile(listConsumer.presenter.context, listConsumer.presenter.picasso
                        .load(String.format("%s?guid=%s&MaxResolution=%d", listConsumer.presenter.server, it, 480))
                        .get(), it)
        }
    }
}
