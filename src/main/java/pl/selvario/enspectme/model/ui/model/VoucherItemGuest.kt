/*
 * Holds a loyalty guest's ids and contact details for a voucher item, and passes them between
 * Android components through a Parcel. The Parcel constructor reads values in the same order that
 * writeToParcel writes them.
 */
package pl.selvario.enspectme.model.ui.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VoucherItemGuest (@SerializedName("Id")
                             var id: Int? = null,
                             @SerializedName("LoyaltyGuestId")
                             var loyaltyGuestId: Int? = null,
                             @SerializedName("PhoneNo")
                             var phoneNo: String? = null,
                             @SerializedName("Email")
                             var email: String? = null) : Parcelable {

    /**
     * The ids use readValue with an as? cast, so a null id comes back as null after the round
     * trip.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * This order must mirror the Parcel constructor: the two ids first, then phone and email.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(loyaltyGuestId)
        parcel.writeString(phoneNo)
        parcel.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VoucherItemGuest> {
        override fun createFromParcel(parcel: Parcel): VoucherItemGuest {
            return VoucherItemGuest(parcel)
        }

        override fun newArray(size: Int): Array<VoucherItemGuest?> {
            return arrayOfNulls(size)
        }
    }
}
