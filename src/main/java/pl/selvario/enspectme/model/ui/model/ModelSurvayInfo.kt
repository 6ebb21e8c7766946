/*
 * Carries a Type and Count pair that Gson maps from JSON. It can be passed between Android
 * components as a Parcelable.
 */
package pl.selvario.enspectme.model.ui.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ModelSurvayInfo(
    @SerializedName("Type")
    val type: Int,
    @SerializedName("Count")
    val count: Int
) : Parcelable {

    /**
     * Reads the two ints in the order writeToParcel writes them. Changing one order without the
     * other would swap type and count.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework can find it and rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<ModelSurvayInfo> {
        override fun createFromParcel(parcel: Parcel): ModelSurvayInfo {
            return ModelSurvayInfo(parcel)
        }

        override fun newArray(size: Int): Array<ModelSurvayInfo?> {
            return arrayOfNulls(size)
        }
    }


}
