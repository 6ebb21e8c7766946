/*
 * Converts one language's prize list response into Prizes rows tagged with that language's
 * abbreviation and the voucherConfigId. It starts an image download for each prize and then
 * inserts the whole list into the prizes table. A status other than 1 only hides the progress bar.
 * Downloads run on io with their results observed on main, and a download error is only logged
 * through the presenter.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.util.showELog
import pl.selvario.enspectme.domain.methods.response.GetPrizeListForVoucherResponse
import pl.selvario.enspectme.model.ui.model.Language
import pl.selvario.enspectme.model.ui.model.Prizes

internal class PrizeListResponseConsumer(private val language: Language, val presenter: LoginUserPinPresenter,
                                         private val voucherConfigId: Int)
    : Consumer<GetPrizeListForVoucherResponse> {
    override fun accept(response: GetPrizeListForVoucherResponse?) {
        // A null response also takes this branch, since the safe call yields null and null != 1.
        if (response?.status != 1) {
            presenter.view.isProgressBarVisible(false)
        } else {
            val prizesList = ArrayList<Prizes>()
            response.data?.prizeList?.forEach { prize ->
                prizesList.add(
                        Prizes(prizeId = prize.id, name = prize.name,
                                value = prize.value, redeemModeType = prize.redeemModeType,
                                description = prize.description,
                                isUserDateSelection = prize.isUserDateSelection,
                                pictureFileGuid = prize.pictureFileGuid,
                                isoLang = language.abbreviation,
                                voucherConfigId = voucherConfigId)
                )
                // Each prize starts its own download. A failure is only logged, so the other
                // prizes and the insert below still proceed.
                Completable.fromAction(LoginUserPinPresenter.PrizeImageDownloadAction(prize, this, prizesList))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Action { },
                                Consumer { e ->
                                    presenter.showELog(e)
                                    // do we need to toast here?
                                    presenter.showELog("Could not load new images")
                                }
                        )
            }

            // The insert starts after the loop on io without waiting for the downloads. With no
            // prizes it inserts an empty list.
            Completable
                    .fromAction { presenter.db
                            .prizesDao()
                            .insertAll(prizesList) }
                    .subscribeOn(Schedulers.io())
                    .subscribe()
        }
    }
}
