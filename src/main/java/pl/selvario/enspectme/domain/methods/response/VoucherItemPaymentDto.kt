package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 *  \class     VoucherItemPaymentDto
 *  \brief     Voucher Payment DTO
 *
 *  Voucher Payment DTO
 */
data class VoucherItemPaymentDto(

    @SerializedName("AccountingNoteNumber")
    val accountingNoteNumber: String? = null,

    @SerializedName("PaymentId")
    val paymentID: Int? = null,

    @SerializedName("PaymentDateUTC")
    val paymentDateUTC: String? = null,

    @SerializedName("PaymentValue")
    val paymentValue: Float? = null,

    @SerializedName("PaymentStatus")
    val paymentStatus: Int? = null,

    @SerializedName("PaymentMethod")
    val paymentMethod: Int? = null,

    @SerializedName("PaymentGuid")
    val paymentGuid: String? = null,

    @SerializedName("InsertDateUTC")
    val insertDateUTC: String? = null,

    @SerializedName("InvoiceFileGuid")
    val invoiceFileGuid: String? = null,

    @SerializedName("DeliveryFirstName")
    val deliveryFirstName: String? = null,

    @SerializedName("DeliveryLastName")
    val deliveryLastName: String? = null,

    @SerializedName("DeliveryCity")
    val deliveryCity: String? = null,

    @SerializedName("DeliveryStreetName")
    val deliveryStreetName: String? = null,

    @SerializedName("DeliveryBuildingNumber")
    val deliveryBuildingNumber: String? = null,

    @SerializedName("DeliveryPostCode")
    val deliveryPostCode: String? = null,

    @SerializedName("DeliveryCountryId")
    val deliveryCountryId: Int? = null,

    @SerializedName("DeliveryCountryName")
    val deliveryCountryName: String? = null,

    @SerializedName("IsSendAsGift")
    val isSendAsGift: Boolean? = null
)
