package pl.selvario.enspectme.app.ui.view.main

import android.content.Context
import io.reactivex.Single
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.app.manager.SharedPreferencesManager
import pl.selvario.enspectme.domain.methods.request.GetLanguageListRequest
import pl.selvario.enspectme.domain.utils.SharedPrefsUtils

/**
 * Language list for MainScreenActivity.getLanguageList, read from the enspectMe API's
 * GetLanguageList (the same call the sign-in makes) and given as a choice list: guid = the
 * language's Id, caption = its Abbreviation.
 */
class WebSupportClient(private val context: Context) {

    /**
     * accountGuid names the signed-in account; GetLanguageList itself is keyed by the device's
     * push token, so the request carries that token as the sign-in does.
     */
    fun getLanguageList(accountGuid: String): Single<BaseComboModel<BaseComboData>> =
        App().getEnspectMeClient().getRestClient(context)
            .getLanguageList(GetLanguageListRequest(SharedPrefsUtils().readToken(context), null, null).getQueryMap())
            .map { response ->
                BaseComboModel(response.data?.languageList?.map { BaseComboData(it.id?.toString(), it.abbreviation) })
            }
}

internal val MainScreenActivity.webSupportClient: WebSupportClient
    get() = WebSupportClient(applicationContext)

internal val MainScreenActivity.webSupportAccountGuid: String
    get() = SharedPreferencesManager(this).getAccountGUID() ?: ""
