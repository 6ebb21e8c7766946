/*
 * Holds one location of the account as Gson reads it from JSON, plus a selection flag kept only on
 * the client. The parcel constructor and writeToParcel keep the same order, so the selection flag
 * also survives passing through an Intent or Bundle.
 */
package pl.selvario.enspectme.model.ui.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A location of the account, an item of GetLocationList's "List".
 */
data class ModelLocation(@SerializedName("LocationId")
                         var locationId: Int = 0,
                         @SerializedName("LocationName")
                         var locationName: String? = null,
                         @SerializedName("CurrencyName")
                         var currencyName: String? = null,
                         @SerializedName("IsHeadquarter")
                         var isHeadquarter: Boolean = false) : Parcelable {

    /**
     * Selection state of the location lists. A body property, so equals and hashCode ignore it.
     */
    var isItemSelected: Boolean = false

    // Reads in exactly the order writeToParcel writes.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0) {
        // The selection flag is not a constructor parameter, so it is read here, after the four
        // primary values, matching its last place in writeToParcel.
        isItemSelected = parcel.readInt() != 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(locationId)
        parcel.writeString(locationName)
        parcel.writeString(currencyName)
        // Booleans are stored as 1 or 0 and read back with != 0, so isHeadquarter true becomes 1
        // and returns as true.
        parcel.writeInt(if (isHeadquarter) 1 else 0)
        parcel.writeInt(if (isItemSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR provides the static field Android needs to rebuild
     * ModelLocation from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ModelLocation> {
        override fun createFromParcel(parcel: Parcel): ModelLocation {
            return ModelLocation(parcel)
        }

        override fun newArray(size: Int): Array<ModelLocation?> {
            return arrayOfNulls(size)
        }
    }
}
