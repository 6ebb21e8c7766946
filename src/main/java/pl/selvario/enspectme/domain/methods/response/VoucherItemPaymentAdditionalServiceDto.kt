package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 *  \class     VoucherItemPaymentAdditionalServiceDto
 *  \brief     Voucher AdditionalService DTO
 *
 *  Voucher Payment AdditionalService DTO
 */
data class VoucherItemPaymentAdditionalServiceDto(

    @SerializedName("Name")
    val name: String? = null,

    @SerializedName("Description")
    val description: String? = null,

    @SerializedName("GrossPrice")
    val grossPrice: Float? = null,

    @SerializedName("IsChargedVAT")
    val isChargedVAT: Boolean? = null,

    @SerializedName("VATValue")
    val vatValue: Int? = null,

    @SerializedName("ServiceType")
    val serviceType: Int? = null,

    @SerializedName("Quantity")
    val quantity: Int? = null
)
