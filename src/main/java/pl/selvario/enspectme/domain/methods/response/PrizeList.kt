/*
 * Describes one prize, not a list: Gson maps capitalised JSON keys such as "Id" and "Value" onto
 * mutable nullable properties.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * value is a Float, so amounts lose precision beyond about seven significant digits.
 */
data class PrizeList(
    @SerializedName("Id")
    var id: Int? = null,

    @SerializedName("Name")
    var name: String? = null,

    @SerializedName("Value")
    var value: Float? = null,

    @SerializedName("RedeemModeType")
    var redeemModeType: Int? = null,

    @SerializedName("Description")
    var description: String? = null,

    @SerializedName("IsUserDateSelection")
    var isUserDateSelection: Boolean? = null,

    @SerializedName("PictureFileGuid")
    var pictureFileGuid: String? = null
)
