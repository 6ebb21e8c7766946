/*
 * Handles the language list response by turning each returned entry into a Language and passing
 * the list to LanguageListInsertAction on the io scheduler. When that step ends, it requests
 * prizes for every language with accountId, voucherConfigId and the language abbreviation. Each
 * result is handled by a PrizeListResponseConsumer on the main thread. A response whose status is
 * not 1 is ignored.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.domain.methods.request.GetPrizeListForVoucherRequest
import pl.selvario.enspectme.domain.methods.response.GetLanguageListResponse
import pl.selvario.enspectme.model.ui.model.Language

internal class LanguageListConsumer(val presenter: LoginUserPinPresenter, private val accountId: Int, private val voucherConfigId: Int)
    : Consumer<GetLanguageListResponse> {

    override fun accept(response: GetLanguageListResponse?) {
        // A null response makes the safe call yield null, which is not 1, so nothing happens.
        if(response?.status == 1){
            val listLanguages = ArrayList<Language>()
            response.data?.languageList?.forEach { results ->
                listLanguages.add(Language(
                        abbreviation = results.abbreviation,
                        languageID = results.id
                ))
            }

            // doFinally runs after both completion and error, so the prize requests start even if
            // the insert action throws. An empty language list inserts and requests nothing.
            Completable.fromAction(LanguageListInsertAction(this, listLanguages))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        // once the languages are stored, fetch the prizes for each of them
                        listLanguages.forEach { language ->
                            CompositeDisposable().add(App().enspectMeClient.getRestClient(presenter.context)
                                    .getPrizeListForVoucher(GetPrizeListForVoucherRequest(accountId, voucherConfigId, language.abbreviation).getQueryMap())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            PrizeListResponseConsumer(language, presenter, voucherConfigId),
                                            Consumer { presenter.view.apply {
                                                // Each failed prize request hides the progress bar
                                                // and shows the generic error toast, so several
                                                // failing languages each show their own toast.
                                                isProgressBarVisible(false)
                                                showToast(presenter.context.getString(R.string.kSSCodeErrorOccured))
                                            } }
                                    ))

                        }
                    }
                    .subscribe()
        }
    }
}
