/*
 * Parses a parking system's plain-text reply of key=value fields ending in ';' into a
 * ParkingVoucher. ParkingVoucher is Parcelable, so it can be put in a Bundle or Intent.
 */
package pl.selvario.enspectme.domain.utils

import android.os.Parcel
import android.os.Parcelable

object ParkingApiUtils {

    /**
     * The not-found check ignores case. Otherwise each field is the text after its key up to the
     * next ';', so "bilet=123;oplata=5.00;" gives ticket "123" and payment "5.00".
     */
    fun parseParkingResponse(response: String): ParkingApiUtils.ParkingVoucher? =
            if (!response.contains("TICKET_NOT_FOUND", true))
                ParkingApiUtils.ParkingVoucher(
                        response.substringAfter(ParkingApiUtils.ParkingVoucher.ACTIVATION_DATE).substringBefore(';'),
                        response.substringAfter(ParkingApiUtils.ParkingVoucher.TICKET).substringBefore(';'),
                        response.substringAfter(ParkingApiUtils.ParkingVoucher.DATE_OF_ENTRY).substringBefore(';'),
                        response.substringAfter(ParkingApiUtils.ParkingVoucher.PAYMENT).substringBefore(';')
                ) else null


    data class ParkingVoucher(
            val activationDate: String? = null,
            var ticket: String? = null,
            var dateOfEntry: String? = null,
            var payment: String? = null
    ) : Parcelable {

        /**
         * The companion is named CREATOR because Android finds a Parcelable's creator by that
         * name. It also holds the response keys.
         */
        companion object CREATOR : Parcelable.Creator<ParkingVoucher> {
            const val TICKET_NOT_FOUND = "TICKET_NOT_FOUND"
            const val ACTIVATION_DATE = "data_aktywacji="
            const val TICKET = "bilet="
            const val DATE_OF_ENTRY = "data_wjazdu="
            const val PAYMENT = "oplata="
            override fun createFromParcel(parcel: Parcel): ParkingVoucher {
                return ParkingVoucher(parcel)
            }

            override fun newArray(size: Int): Array<ParkingVoucher?> {
                return arrayOfNulls(size)
            }
        }


        /**
         * Reads the four strings in the order writeToParcel writes them. Changing one order
         * without the other swaps fields.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(activationDate)
            parcel.writeString(ticket)
            parcel.writeString(dateOfEntry)
            parcel.writeString(payment)
        }

        override fun describeContents(): Int {
            return 0
        }


    }

}
