/*
 * Carries one guest's loyalty figures read from JSON keys by Gson; a key missing from the reply
 * leaves its field null.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * LastVisitDate stays a raw string here, and MoneySpend is read as a Float.
 */
data class GetLoyaltyGuestDataResults(
    @SerializedName("GuestDetails")
    var guestDetails: GetLoyaltyGuestDetails? = null,
    @SerializedName("LastVisitDate")
    var lastVisitDate: String? = null,
    @SerializedName("MoneySpend")
    var moneySpend: Float? = null,
    @SerializedName("NumberOfVisits")
    var numberOfVisits: Int? = null
)
