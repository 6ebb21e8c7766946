/*
 * Maps a location list reply with account name, GUID, status and an auto-login flag held as an
 * Int.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName
import pl.selvario.enspectme.model.ui.model.ModelLocation

/**
 * With no defaults, all five values must be passed when this is built in code.
 */
data class ResponseGetLocations(
    @SerializedName("List") var locationList: MutableList<ModelLocation>,
    @SerializedName("Status") var status: Int,
    @SerializedName("AccountName") var accountName: String,
    @SerializedName("AccountGUID") var accountGUID: String,
    @SerializedName("IsAutoLogin") var isAutoLogin: Int
)
