/*
 * Throwable consumer with an empty accept body, so an error handed to it has no effect.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.functions.Consumer

internal object RedeemedCouponListErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
