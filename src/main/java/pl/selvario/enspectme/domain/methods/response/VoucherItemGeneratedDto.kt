/*
 * Holds one generated voucher item as it arrives in a JSON response, mapped by Gson through the
 * SerializedName keys, which start with a capital letter and differ from the property names. Every
 * property is nullable and defaults to null, so a key missing from the payload leaves its property
 * null. No field is checked or converted here, and callers must handle null on each one.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Dates stay as raw strings, with no format or time zone parsing, and status and type codes stay
 * as plain integers. Monetary amounts use Float, and configTranslationList carries nested
 * VoucherConfigLanguage entries or stays null.
 */
data class VoucherItemGeneratedDto(
    @SerializedName("Id")
    val id: Int? = null,

    @SerializedName("VoucherItemId")
    val voucherItemID: Int? = null,

    @SerializedName("VoucherItemHistoryId")
    val voucherItemHistoryID: Int? = null,

    @SerializedName("Status")
    val status: Int? = null,

    @SerializedName("ExpirationDateType")
    val expirationDateType: Int? = null,

    @SerializedName("ExpirationDaysCount")
    val expirationDaysCount: Int? = null,

    @SerializedName("ExpirationStartDate")
    val expirationStartDate: String? = null,

    @SerializedName("ExpirationEndDate")
    val expirationEndDate: String? = null,

    @SerializedName("GeneratedDate")
    val generatedDate: String? = null,

    @SerializedName("UsedDate")
    val usedDate: String? = null,

    @SerializedName("UsedDateUTC")
    val usedDateUTC: String? = null,

    @SerializedName("UsedLocationId")
    val usedLocationID: Int? = null,

    @SerializedName("UsedLocationName")
    val usedLocationName: String? = null,

    @SerializedName("Name")
    val name: String? = null,

    @SerializedName("Title")
    val title: String? = null,

    @SerializedName("Description")
    val description: String? = null,

    @SerializedName("VoucherCode")
    val voucherCode: String? = null,

    @SerializedName("PromotionType")
    val promotionType: Int? = null,

    @SerializedName("PromotionValue")
    val promotionValue: Float? = null,

    @SerializedName("VoucherType")
    val voucherType: Int? = null,

    @SerializedName("TransactionNumber")
    val transactionNumber: String? = null,

    @SerializedName("CanBePartiallyRedeemed")
    val canBePartiallyRedeemed: Boolean? = null,

    @SerializedName("BasicValue")
    val basicValue: Float? = null,

    @SerializedName("RedeemedValue")
    val redeemedValue: Float? = null,

    @SerializedName("RemainingValue")
    val remainingValue: Float? = null,

    @SerializedName("AccountingNoteNumber")
    val accountingNoteNumber: String? = null,

    @SerializedName("ConfigTranslationList")
    val configTranslationList: List<VoucherConfigLanguage>? = null
)
