/*
 * Maps one permission entry from JSON. ID and name are fixed after construction, number and value
 * stay mutable, and each defaults to null.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class UserPermissions (
    @SerializedName("permissionID")
    val permissionID: Int? = null,

    @SerializedName("permissionName")
    val permissionName: String? = null,

    @SerializedName("permissionNumber")
    var permissionNumber: Int? = null,

    @SerializedName("permissionValue")
    var permissionValue: Int? = null
)
