/*
 * Completion callback with an empty run body, so completion starts no further work.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.functions.Action

internal object RedeemedCouponsDoneAction : Action {
    override fun run() {
    }
}
