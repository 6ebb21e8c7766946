/*
 * Groups a voucher item's details, additional services, history and payment into one Gson-mapped
 * response.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * The properties are read-only vals, and a missing JSON key leaves its part null.
 */
data class VoucherItemGetDetailsByIdResult(
    @SerializedName("Details") val details: VoucherItemGeneratedDto? = null,
    @SerializedName("AdditionalServiceList") val additionalServiceList: List<VoucherItemPaymentAdditionalServiceDto>? = null,
    @SerializedName("HistoryList") val historyList: List<VoucherItemHistoryDto>? = null,
    @SerializedName("Payment") val payment: VoucherItemPaymentDto? = null
)
