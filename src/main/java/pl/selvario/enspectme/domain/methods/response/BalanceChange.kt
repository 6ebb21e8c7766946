/*
 * Describes one balance change record that Gson parses from capitalized JSON keys: transaction
 * type and value, voucher and promotion details, location, order number, id, date and message.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable var that defaults to null, so a missing key leaves it null.
 * discountValue is read from the key spelled DicountValue, and date stays an unparsed string.
 */
data class BalanceChange (
    @SerializedName("TransactionType")
    var transactionType: Int? = null,
    @SerializedName("Value")
    var value: Float? = null,
    @SerializedName("IsVoucherGenerated")
    var isVoucherGenerated: Boolean? = null,
    @SerializedName("VoucherConfigPrizeName")
    var voucherConfigPrizeName: String? = null,
    @SerializedName("VoucherType")
    var voucherType: Int? = null,
    @SerializedName("DicountValue")
    var discountValue: Int? = null,
    @SerializedName("PromotionType")
    var promotionType: Int? = null,
    @SerializedName("LocationId")
    var locationId: Int? = null,
    @SerializedName("LocationName")
    var locationName: String? = null,
    @SerializedName("MicrosOrderNo")
    var microsOrderNo: String? = null,
    @SerializedName("Id")
    var id: Int? = null,
    @SerializedName("Date")
    var date: String? = null,
    @SerializedName("Message")
    var message: String? = null,
)
