/*
 * Holds one voucher history entry, with Gson mapping each JSON key to a field, and lets it travel
 * between Android components as a Parcelable. Parcel output and input form a pair: writeToParcel
 * writes the twelve constructor fields in declaration order, and the Parcel constructor must read
 * them back in exactly that order. Any field added or reordered must change in both places.
 */
package pl.selvario.enspectme.domain.methods.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VoucherItemHistory(
    @field:SerializedName("HistoryType") val historyType: Int? = null,
    @field:SerializedName("Id") val id: Int? = null,
    @field:SerializedName("Value") val value: Float? = null,
    @field:SerializedName("ValueDescription") val valueDescription: String? = null,
    @field:SerializedName("InsertDate") val insertDate: String? = null,
    @field:SerializedName("RemainingValue") val remainingValue: Float? = null,
    @field:SerializedName("UsedLocationId") val usedLocationId: Int? = null,
    @field:SerializedName("UsedUserId") val usedUserId: Int? = null,
    @field:SerializedName("TransactionNumber") val transactionNumber: String? = null,
    @field:SerializedName("UsedUserLogin") val usedUserLogin: String? = null,
    @field:SerializedName("UsedLocationName") val usedLocationName: String? = null,
    @field:SerializedName("UsedLocationShortName") val usedLocationShortName: String? = null
) : Parcelable {

    /**
     * Declared in the body rather than the constructor, so data-class equals, hashCode and copy
     * ignore it, and it is not parceled. A copy or an unparceled instance therefore starts with
     * false.
     */
    var isFirstInSection: Boolean = false



    /**
     * Each read matches the same position in writeToParcel. The as? casts let a null written by
     * writeValue come back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * Numbers go through writeValue, which tags each value with its type, so a null Int or Float
     * can be stored and told apart from a real value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(historyType)
        parcel.writeValue(id)
        parcel.writeValue(value)
        parcel.writeString(valueDescription)
        parcel.writeString(insertDate)
        parcel.writeValue(remainingValue)
        parcel.writeValue(usedLocationId)
        parcel.writeValue(usedUserId)
        parcel.writeString(transactionNumber)
        parcel.writeString(usedUserLogin)
        parcel.writeString(usedLocationName)
        parcel.writeString(usedLocationShortName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable creator through a static field named CREATOR, which this
     * companion name provides.
     */
    companion object CREATOR : Parcelable.Creator<VoucherItemHistory> {
        override fun createFromParcel(parcel: Parcel): VoucherItemHistory {
            return VoucherItemHistory(parcel)
        }

        override fun newArray(size: Int): Array<VoucherItemHistory?> {
            return arrayOfNulls(size)
        }
    }
}
