/*
 * Carries a voucher's Id and Title, which Gson reads from matching JSON keys.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Both fields stay null when their JSON keys are missing.
 */
data class VoucherList(

    @SerializedName("Id")
    var id: Int? = null,

    @SerializedName("Title")
    var title: String? = null
)
