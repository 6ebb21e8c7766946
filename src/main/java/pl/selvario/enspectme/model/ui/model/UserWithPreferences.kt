package pl.selvario.enspectme.model.ui.model

/**
 * The signed-in user joined with the preferences stored for that user: the User columns, then
 * the Preferences columns, whose ID comes as preferencesid.
 */
data class UserWithPreferences(var id: Int? = null,
                               var userID: Int? = null,
                               var accountID: Int? = null,
                               var login: String? = null,
                               var preferencesid: Int? = null,
                               var serverGuid: String? = null,
                               var accountGuid: String? = null,
                               var locationId: Int? = null,
                               var locationName: String? = null,
                               var currencyName: String? = null)
