/*
 * Models one entry of a JSON web-instance listing that Gson maps through lowercase keys: identity
 * fields, a logo file, the entry's nested instances, and integer platform and version codes.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class ApiWebInstanceData(
    @SerializedName("description") val description: String,
    @SerializedName("guid") val guid: String,
    @SerializedName("id") val id: Int,
    @SerializedName("instanceList") val instanceList: List<ApiWebInstance>,
    @SerializedName("logoFile") val logoFile: ApiLogoFile,
    @SerializedName("name") val name: String,
    @SerializedName("platformType") val platformType: Int,
    @SerializedName("versionRequired") val versionRequired: Int
)
