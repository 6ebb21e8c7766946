/*
 * Writes the flattened coupon data into the database on the thread that runs the Completable. It
 * makes one upsert call per element, in a fixed order: coupons, language configs, locations,
 * attachments.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.functions.Action
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage
import pl.selvario.enspectme.model.ui.model.VoucherEmailAttachment
import pl.selvario.enspectme.model.ui.model.VoucherLocation

internal class VoucherCouponListUpsertAction(
    val consumer: VoucherCouponListConsumer,
    val couponList: MutableList<Coupons>,
    val languageConfigs: MutableList<VoucherConfigLanguage>,
    val locations: MutableList<VoucherLocation>,
    val attachments: MutableList<VoucherEmailAttachment>
) : Action {
    override fun run() {
        // The four loops run one after another, and this code opens no transaction around them. An
        // exception in any upsert stops the remaining writes, while rows already written stay in
        // place.
        for (item in couponList) {
            consumer.presenter.db.couponsDao().upsertCoupon(item)
        }

        for (item in languageConfigs) {
            consumer.presenter.db.couponsDao().upsertCouponConfig(item)
        }

        for (item in locations) {
            consumer.presenter.db.couponsDao().upsertCouponLocation(item)
        }

        for (item in attachments) {
            consumer.presenter.db.couponsDao().upsertCouponAttachment(item)
        }
    }
}
