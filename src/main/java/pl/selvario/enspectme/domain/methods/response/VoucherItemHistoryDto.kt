/*
 * Mirrors the same twelve JSON keys as VoucherItemHistory for Gson deserialization, but it is not
 * Parcelable and has no section flag. Every property is nullable and defaults to null, so a key
 * missing from the JSON leaves that property null.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor for this
 * class.
 */
data class VoucherItemHistoryDto(
    @SerializedName("Id")                   val id:                     Int? = null,
    @SerializedName("HistoryType")          val historyType:            Int? = null,
    @SerializedName("Value")                val value:                  Float? = null,
    @SerializedName("ValueDescription")     val valueDescription:       String? = null,
    @SerializedName("InsertDate")           val insertDate:             String? = null,
    @SerializedName("RemainingValue")       val remainingValue:         Float? = null,
    @SerializedName("UsedLocationId")       val usedLocationId:         Int? = null,
    @SerializedName("UsedUserId")           val usedUserId:             Int? = null,
    @SerializedName("TransactionNumber")    val transactionNumber:      String? = null,
    @SerializedName("UsedUserLogin")        val usedUserLogin:          String? = null,
    @SerializedName("UsedLocationName")     val usedLocationName:       String? = null,
    @SerializedName("UsedLocationShortName") val usedLocationShortName: String? = null,
)
