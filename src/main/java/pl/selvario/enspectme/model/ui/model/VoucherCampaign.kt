package pl.selvario.enspectme.model.ui.model

import com.google.gson.annotations.SerializedName

/**
 * A campaign a coupon belongs to, table VoucherCampaigns. entryId is the local AUTOINCREMENT key.
 */
data class VoucherCampaign(var entryId: Int? = null,
                           @SerializedName("Id")
                           var id: Int? = null,
                           @SerializedName("Name")
                           var name: String? = null)
