/*
 * Handles the PIN login reply. Any status other than 1 shows the incorrect-PIN error with that
 * status. Status 1 sends the finalize request and passes its result to FinalizeLoginConsumer.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import android.annotation.SuppressLint
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.domain.methods.request.FinalizeLoginRequest
import pl.selvario.enspectme.domain.methods.response.LoginUserByPinResponse
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils

@SuppressLint("CheckResult")
class LoginUserResponseConsumer(val parent: LoginUserAction) : Consumer<LoginUserByPinResponse> {
    @Throws(Exception::class)
    override fun accept(response: LoginUserByPinResponse) {
        if (response.status != 1) {
            parent.presenter.view.isIncorrectAccountPinErrorVisible(true, response.status!!)
            parent.presenter.view.isProgressBarVisible(false)
        } else {
            val data = response.data

            // The request needs the reply's externalID and the stored token. If either is null, !!
            // throws inside this consumer, and RxJava routes the exception to
            // LoginUserErrorConsumer.
            CompositeDisposable().add(App().enspectMeClient.getRestClient(parent.presenter.context).finalizeLogin(FinalizeLoginRequest(parent.accountGuid, data?.externalID!!, 1, SharedPrefsUtils().readToken(parent.presenter.context)!!, parent.locationId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(FinalizeLoginConsumer(data, this), object : Consumer<Throwable> {
                    // Finalize failures, including exceptions thrown by FinalizeLoginConsumer,
                    // show the error with code 0, the same way LoginUserErrorConsumer does.
                    override fun accept(e: Throwable) {
                        parent.presenter.view.isIncorrectAccountPinErrorVisible(true, 0)
                        parent.presenter.view.isProgressBarVisible(false)
                    }
                }))

        }
    }
}
