/*
 * Defines the body of a points redemption, whose Gson keys come from the SerializedName
 * annotations.
 */
package pl.selvario.enspectme.domain.methods.request

import com.google.gson.annotations.SerializedName

/**
 * Every field is read-only and defaults to null, so callers pass only the values they need, as
 * named arguments.
 */
data class RedeemPointsRequest(
    @SerializedName("Points")
    val points: Float? = null,
    @SerializedName("LocationPin")
    val locationPin: String? = null,
    @SerializedName("LocationId")
    val locationId: Int? = null,
    @SerializedName("VoucherConfigPrizeId")
    val prizeID: Int? = null,
    @SerializedName("TableNo")
    val tableNo: String? = null,
    @SerializedName("ISOLang")
    val iSOLang: String? = null,
    @SerializedName("Comment")
    val comment: String? = null,
    @SerializedName("Date")
    val date: String? = null,
    @SerializedName("GuestId")
    val guestId: Long? = null
)
