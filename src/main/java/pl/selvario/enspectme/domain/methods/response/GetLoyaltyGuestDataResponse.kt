/*
 * Wraps the loyalty guest reply: Status and StatusMessage sit beside a nested Data object holding
 * the guest's loyalty results.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetLoyaltyGuestDataResponse(
    @SerializedName("Status")
    var status: Int? = null,
    @SerializedName("StatusMessage")
    var statusMessage: String? = null,
    @SerializedName("Data")
    var data: GetLoyaltyGuestDataResults? = null
)
