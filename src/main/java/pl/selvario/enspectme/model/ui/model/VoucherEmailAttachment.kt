/*
 * Plain Gson model of one file attached to a voucher email, with no Parcel support.
 */
package pl.selvario.enspectme.model.ui.model

import com.google.gson.annotations.SerializedName

/**
 * entryId, couponId and emailId carry no SerializedName, so Gson maps them under their own field
 * names.
 */
data class VoucherEmailAttachment (var entryId: Int? = null,
                             var couponId: Int? = null,
                             var emailId: Int? = null,
                             @SerializedName("Id")
                             var id: Int? = null,
                             @SerializedName("FileId")
                             var fileId: Int? = null,
                             @SerializedName("FileGuid")
                             var fileGuid: String? = null,
                             @SerializedName("FileName")
                             var fileName: String? = null)
