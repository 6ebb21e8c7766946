/*
 * Gson maps a logo file entry: its id, original name and guid.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class ApiLogoFile(
    @SerializedName("id")
    val id: Int,
    @SerializedName("originalName")
    val originalName: String,
    @SerializedName("guid")
    val guid: String
)
