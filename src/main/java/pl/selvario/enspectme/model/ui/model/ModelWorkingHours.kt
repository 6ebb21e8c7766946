/*
 * Describes opening hours for one numbered day. Gson maps it from JSON, and it is passed as a
 * Parcelable. timeFrom and timeTo are kept as raw strings and may be null.
 */
package pl.selvario.enspectme.model.ui.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ModelWorkingHours(
    @SerializedName("DayNumber")
    val dayNumber: Int,
    @SerializedName("TimeFrom")
    val timeFrom: String?,
    @SerializedName("TimeTo")
    val timeTo: String?
) : Parcelable {

    /**
     * Must read an int and then two strings, matching writeToParcel's order. A null string written
     * by writeString comes back as null from readString.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(dayNumber)
        parcel.writeString(timeFrom)
        parcel.writeString(timeTo)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework can find it and rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ModelWorkingHours> {
        override fun createFromParcel(parcel: Parcel): ModelWorkingHours {
            return ModelWorkingHours(parcel)
        }

        override fun newArray(size: Int): Array<ModelWorkingHours?> {
            return arrayOfNulls(size)
        }
    }

}
