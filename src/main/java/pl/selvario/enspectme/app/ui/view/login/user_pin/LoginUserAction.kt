/*
 * Starts the PIN login. run sends the account GUID and PIN through the web client on the io
 * scheduler. On the main thread, it hands the reply to LoginUserResponseConsumer or any failure to
 * LoginUserErrorConsumer.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import android.annotation.SuppressLint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.domain.methods.request.LoginUserByPinRequest

/**
 * Holds the login context that later consumers read through parent and parent.parent.
 */
class LoginUserAction internal constructor(
    val presenter: LoginUserPinPresenter,
    val accountGuid: String, val userPin: String, val locationId: Int,
    val serverGuid: String, val locationName: String, val currencyName: String
) : Action {
    @SuppressLint("CheckResult")
    @Throws(Exception::class)
    override fun run() {
        CompositeDisposable().add(App().intelliAdminClient.getWebClient(presenter.context).loginUserByPin(LoginUserByPinRequest(accountGuid, "00000000-0000-0000-0000-000000000000", userPin))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoginUserResponseConsumer(this), LoginUserErrorConsumer(this)))
    }
}
