/*
 * A client's id, name and guid as Gson parses them, each null when its key is absent.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class ClientGUIDData(
    @SerializedName("id") val id: Int?=null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("guid") val guid: String? = null
)
