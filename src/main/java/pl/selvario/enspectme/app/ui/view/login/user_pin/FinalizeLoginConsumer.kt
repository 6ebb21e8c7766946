/*
 * Completes a PIN login after the finalize call succeeds. It persists the returned user and the
 * login context held by the LoginUserAction, reached as parent.parent. It then stores the PIN,
 * account GUID and permissions, and has the presenter load vouchers, coupons and global
 * configuration. Both database writes are fire-and-forget on the io scheduler, so the later steps
 * do not wait for them.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.Completable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.app.util.PermissionsManager
import pl.selvario.enspectme.domain.methods.response.FinalizeLoginResponse
import pl.selvario.enspectme.domain.methods.response.LoginUserByPinData
import pl.selvario.enspectme.model.ui.model.Preferences
import pl.selvario.enspectme.model.ui.model.User

class FinalizeLoginConsumer(val pinData: LoginUserByPinData?, val parent: LoginUserResponseConsumer) : Consumer<FinalizeLoginResponse> {
    @Throws(Exception::class)
    override fun accept(finalizeLogin: FinalizeLoginResponse) {
        Completable.fromAction { parent.parent.presenter.db.userDao().saveUser(User(null, finalizeLogin.data?.userId, finalizeLogin.data?.accountId, finalizeLogin.data?.login)) }
            .subscribeOn(Schedulers.io())
            .subscribe()

        // Database preferences and the SharedPreferences backup are written in one action, so both
        // get the same userId and location values.
        Completable.fromAction {
            parent.parent.presenter.db.preferencesDao().savePreferences(Preferences(null, finalizeLogin.data?.userId, parent.parent.serverGuid, parent.parent.accountGuid, parent.parent.locationId, parent.parent.locationName, parent.parent.currencyName))
            SharedPreferencesManager(parent.parent.presenter.context)
                .backupPreferences(finalizeLogin.data?.userId, parent.parent.serverGuid, parent.parent.accountGuid, parent.parent.locationId, parent.parent.locationName, parent.parent.currencyName)
        }
            .subscribeOn(Schedulers.io())
            .subscribe()

        SharedPreferencesManager(parent.parent.presenter.context).setUserPin(parent.parent.userPin)

        SharedPreferencesManager(parent.parent.presenter.context).setAccountCompanyGUID(parent.parent.accountGuid)

        // Permissions come from the first login reply, not the finalize reply. Null entries are
        // dropped, and when there is no list, setPermissions is not called.
        if (pinData?.permissions != null) PermissionsManager(parent.parent.presenter.context).setPermissions(pinData.permissions!!.filterNotNull())

        // Each !! throws if data, accountId or userId is null. The exception goes to the error
        // consumer passed with this one, after the saves above have already started.
        parent.parent.presenter.getPrizeListVouchers(finalizeLogin.data!!.accountId!!, finalizeLogin.data!!.userId!!)

        parent.parent.presenter.getVoucherCouponList(finalizeLogin.data!!.accountId!!, parent.parent.locationId)

        parent.parent.presenter.getVoucherRedeemedCouponList(finalizeLogin.data!!.accountId!!, parent.parent.locationId)

        parent.parent.presenter.getVoucherGeneratedCouponList(finalizeLogin.data!!.accountId!!, parent.parent.locationId)

        parent.parent.presenter.getGlobalConfiguration(finalizeLogin.data!!.accountId!!)
    }
}
