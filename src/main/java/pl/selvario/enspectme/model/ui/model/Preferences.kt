/*
 * Groups optional user, server, account, location and currency settings. Every field defaults to
 * null, so any subset may be given.
 */
package pl.selvario.enspectme.model.ui.model

data class Preferences(
    val id: Int? = null,
    val userID: Int? = null,
    val serverGuid: String? = null,
    val accountGuid: String? = null,
    val locationId: Int? = null,
    val locationName: String? = null,
    val currencyName: String? = null
)
