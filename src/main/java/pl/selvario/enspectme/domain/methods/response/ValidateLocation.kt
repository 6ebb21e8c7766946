/*
 * Carries account, location, loyalty and currency details of a validated location; Gson maps each
 * capitalised JSON key onto its camelCase property.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key absent from the JSON stays null.
 */
data class ValidateLocation(
    @SerializedName("AccountId") var accountId: Int? = null,
    @SerializedName("AccountGuid") var accountGuid: String? = null,
    @SerializedName("AccountName") var accountName: String? = null,
    @SerializedName("LocationId") var locationId: Int? = null,
    @SerializedName("LocationName") var locationName: String? = null,
    @SerializedName("LocationShortName") var locationShortName: String? = null,
    @SerializedName("LoyaltyName") var loyaltyName: String? = null,
    @SerializedName("CurrencyId") var currencyId: Int? = null,
    @SerializedName("CurrencyName") var currencyName: String? = null
)
