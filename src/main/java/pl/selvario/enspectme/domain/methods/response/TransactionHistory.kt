/*
 * Carries one history entry between Android components as a Parcelable. writeToParcel writes the
 * eight properties in declaration order, and the Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order.
 */
package pl.selvario.enspectme.domain.methods.response

import android.os.Parcel
import android.os.Parcelable

data class TransactionHistory(var date: String? = null,
                              var message: String? = null,
                              var points: Float? = null,
                              var balance: Float? = null,
                              var status: Int? = null,
                              var currencyCode: String? = null,
                              var locationName: String? = null,
                              var value: Float? = null
) : Parcelable {

    /**
     * The reads must match writeToParcel exactly. Nullable numbers go through readValue and a safe
     * cast, so a null that was written comes back as null rather than 0.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Float::class.java.classLoader) as? Float) {
    }

    override fun toString(): String {
        // Lists every property except value.
        return "TransactionHistory(date=$date, message=$message, points=$points, balance=$balance, status=$status, currencyCode=$currencyCode, locationName=$locationName)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeString(message)
        parcel.writeValue(points)
        parcel.writeValue(balance)
        parcel.writeValue(status)
        parcel.writeString(currencyCode)
        parcel.writeString(locationName)
        parcel.writeValue(value)
    }

    override fun describeContents(): Int {
        // Returns 0 because no file descriptors are written.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TransactionHistory> {
        const val PLUS = 1
        const val MINUS = 2
        const val WO_POINTS = 3

        override fun createFromParcel(parcel: Parcel): TransactionHistory {
            return TransactionHistory(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<TransactionHistory?> {
            return arrayOfNulls(size)
        }
    }

}
