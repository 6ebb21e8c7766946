/*
 * Gson maps one web instance entry, with camelCase keys unlike the capitalized keys in sibling
 * responses.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Properties are non-null in Kotlin, yet Gson can still leave them null when a key is absent,
 * because it does not run Kotlin's null checks.
 */
data class ApiWebInstance(
    @SerializedName("appID")
    val appID: Int,
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("orderNo")
    val orderNo: Int,
    @SerializedName("securityKeyName")
    val securityKeyName: String,
    @SerializedName("securityKeyValue")
    val securityKeyValue: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("fileURL")
    val fileUrl: String
)
