/*
 * Holds one generated voucher item as Gson reads it from JSON. Each SerializedName key maps to a
 * mutable, nullable property that stays null when the key is missing.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage

/**
 * Dates stay raw, unparsed strings. configTranslation has no SerializedName, so Gson fills it only
 * from a key named configTranslation; otherwise it stays null next to configTranslationList.
 */
data class VoucherItemGeneratedItem(
    @SerializedName("VoucherConfigId") var voucherConfigId: Int? = null,
    @SerializedName("VoucherItemId") var voucherItemId: Int? = null,
    @SerializedName("GeneratedDate") var generatedDate: String? = null,
    @SerializedName("UsedDate") var usedDate: String? = null,
    @SerializedName("UsedDateUTC") var usedDateUtc: String? = null,
    @SerializedName("UsedLocationId") var Int: String? = null,
    @SerializedName("UsedLocationName") var usedLocationName: String? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("VoucherCode") var voucherCode: String? = null,
    @SerializedName("PromotionType") var promotionType: Int? = null,
    @SerializedName("PromotionValue") var promotionValue: Float? = null,
    @SerializedName("VoucherType") var voucherType: Int? = null,
    @SerializedName("TransactionNumber") var transactionNumber: String? = null,
    @SerializedName("ConfigTranslationList") var configTranslationList: List<VoucherConfigLanguage>? = null,
    var configTranslation: VoucherConfigLanguage? = null
)
