/*
 * Stores the returned vouchers and requests the prize list for each one, then switches the view to
 * the main screen in every case. A null response or a status other than 1 only hides the progress
 * bar before that switch.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.Completable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.domain.methods.response.GetPrizeListVouchersResponse
import pl.selvario.enspectme.model.ui.model.Vouchers

internal class PrizeListVouchersConsumer(private val presenter: LoginUserPinPresenter, private val accountId: Int,
                                         private val userId: Int)
    : Consumer<GetPrizeListVouchersResponse> {

    override fun accept(response: GetPrizeListVouchersResponse?) {
        if (response?.status != 1) {
            presenter.view.isProgressBarVisible(false)
        } else {
            val vouchersList = ArrayList<Vouchers>()

            response.data?.voucherList?.forEach { voucher ->
                vouchersList.add(
                        Vouchers(voucherId = voucher.id,
                                title = voucher.title)
                )
                // Each voucher's prize request starts before the voucher rows are inserted. A null
                // id makes !! throw, which ends accept before the insert and the screen switch.
                presenter.getPrizeListForVoucher(accountId, userId, voucher.id!!)
            }

            Completable
                    .fromAction {
                        presenter.db
                                .vouchersDao()
                                .insertAll(vouchersList)
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe()
        }
        presenter.view.displayMainScreen()
    }
}
