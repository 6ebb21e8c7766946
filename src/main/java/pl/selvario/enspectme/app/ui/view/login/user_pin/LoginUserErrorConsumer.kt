/*
 * On any login request failure, shows the incorrect-PIN error with code 0 and hides the progress
 * bar.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.functions.Consumer

class LoginUserErrorConsumer(val parent: LoginUserAction) : Consumer<Throwable?> {
    override fun accept(e: Throwable?) {
        parent.presenter.view.isIncorrectAccountPinErrorVisible(true, 0)
        parent.presenter.view.isProgressBarVisible(false)

    }
}
