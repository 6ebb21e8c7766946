/*
 * Gson fills four nullable voucher fields from JSON. The Parcelable constructor and writeToParcel
 * move the same fields through a Parcel in matching order, so a voucher can be passed in an
 * Android Bundle or Intent.
 */
package pl.selvario.enspectme.domain.methods.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ExternalVoucher(
	@SerializedName("VoucherName")
	var voucherName: String? = null,
	@SerializedName("VoucherValidFrom")
	var voucherValidFrom: String? = null,
	@SerializedName("VoucherValidTo")
	var voucherValidTo: String? = null,
	@SerializedName("Status")
	var status: Int? = null
) : Parcelable {
	/**
	 * Reads in exactly the order writeToParcel writes. Reordering either side would put values
	 * into the wrong properties.
	 */
	constructor(parcel: Parcel) : this(
		parcel.readString(),
		parcel.readString(),
		parcel.readString(),
		parcel.readValue(Int::class.java.classLoader) as? Int
	) {
	}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(voucherName)
		parcel.writeString(voucherValidFrom)
		parcel.writeString(voucherValidTo)
		// writeValue records the value's type, so a null status is read back by readValue as null
		// rather than as zero.
		parcel.writeValue(status)
	}

	override fun describeContents(): Int {
		return 0
	}

	companion object CREATOR : Parcelable.Creator<ExternalVoucher> {
		const val VOUCHER_ALREADY_REDEEMED = 0
		override fun createFromParcel(parcel: Parcel): ExternalVoucher {
			return ExternalVoucher(parcel)
		}

		override fun newArray(size: Int): Array<ExternalVoucher?> {
			return arrayOfNulls(size)
		}
	}

}
