/*
 * Error callback for the generated-coupon save Completable. It forwards each Throwable to showELog
 * on the presenter held by the owning list consumer.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.functions.Consumer
import pl.selvario.enspectme.app.util.showELog

internal class GeneratedCouponsErrorConsumer(
    private val consumer: VoucherGeneratedCouponListConsumer
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        (consumer.presenter).showELog(throwable)
    }
}
