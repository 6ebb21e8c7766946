/*
 * Holds one redeemed voucher record received as JSON, with each property mapped to its Gson key by
 * @SerializedName, and lets it travel between Android components as a Parcelable. Every property
 * is nullable and defaults to null, so a key missing from the JSON leaves its property null. A
 * Parcel stores no field names, so writeToParcel and the Parcel constructor must visit the same
 * fields in the same order. CREATOR is the entry point that calls that constructor when a parcel
 * is read back.
 */
package pl.selvario.enspectme.model.ui.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class RedeemedCoupons(
    @SerializedName("Id")
    var id: Int? = null,
    @SerializedName("VoucherConfigId")
    var voucherConfigId: Int? = null,
    @SerializedName("VoucherItemId")
    var voucherItemId: Int? = null,
    @SerializedName("VoucherItemHistoryId")
    var voucherItemHistoryId: Int? = null,
    @SerializedName("GeneratedDate")
    var generatedDate: String? = null,
    @SerializedName("UsedDate")
    var usedDate: String? = null,
    @SerializedName("UsedDateUTC")
    var usedDateUTC: String? = null,
    @SerializedName("UsedLocationId")
    var usedLocationId: Int? = null,
    @SerializedName("UsedLocationName")
    var usedLocationName: String? = null,
    @SerializedName("Name")
    var name: String? = null,
    @SerializedName("VoucherCode")
    var voucherCode: String? = null,
    @SerializedName("PromotionType")
    var promotionType: Int? = null,
    @SerializedName("PromotionValue")
    var promotionValue: Float? = null,
    @SerializedName("VoucherType")
    var voucherType: Int? = null,
    @SerializedName("TransactionNumber")
    var transactionNumber: String? = null,
    @SerializedName("GuestId")
    var guestId: Int? = null,
    @SerializedName("CanBePartiallyRedeemed")
    var canBePartiallyRedeemed: Boolean? = null,
    @SerializedName("BasicValue")
    var basicValue: Float? = null,
    @SerializedName("RedeemedValue")
    var redeemedValue: Float? = null,
    @SerializedName("RemainingValue")
    var remainingValue: Float? = null,
    @SerializedName("IsBonusVoucher")
    var isBonusVoucher: Boolean? = null,
    @SerializedName("Guest")
    var guest: VoucherItemGuest? = null,
    @SerializedName("ConfigTranslationList")
    var configTranslationList: MutableList<VoucherConfigLanguage>? = null,
    @SerializedName("LocationList")
    var locationList: MutableList<VoucherLocation>? = null
) : Parcelable {
    // The translation and location lists are not parceled; they come back empty.
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Float,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Int::class.java.classLoader) as? Float,
        parcel.readValue(Int::class.java.classLoader) as? Float,
        parcel.readValue(Int::class.java.classLoader) as? Float,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readParcelable<Parcelable>(VoucherItemGuest::class.java.classLoader) as? VoucherItemGuest,
        arrayListOf<VoucherConfigLanguage>(),
        arrayListOf<VoucherLocation>()) {
    }

    // Writes fields in exactly the order the Parcel constructor reads them; adding, removing or
    // reordering a line here without the same change there shifts every later value. writeValue
    // stores a type tag before each boxed value, so nulls and the Int, Float and Boolean values
    // come back as written, and the constructor's as? casts then yield the same nullable values.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(voucherConfigId)
        parcel.writeValue(voucherItemId)
        parcel.writeValue(voucherItemHistoryId)
        parcel.writeString(generatedDate)
        parcel.writeString(usedDate)
        parcel.writeString(usedDateUTC)
        parcel.writeValue(usedLocationId)
        parcel.writeString(usedLocationName)
        parcel.writeString(name)
        parcel.writeString(voucherCode)
        parcel.writeValue(promotionType)
        parcel.writeValue(promotionValue)
        parcel.writeValue(voucherType)
        parcel.writeString(transactionNumber)
        parcel.writeValue(guestId)
        parcel.writeValue(canBePartiallyRedeemed)
        parcel.writeValue(basicValue)
        parcel.writeValue(redeemedValue)
        parcel.writeValue(remainingValue)
        parcel.writeValue(isBonusVoucher)
        // The guest is written last together with its class name, matching the readParcelable call
        // at the end of the constructor; a null guest reads back as null. The two lists after it
        // are never written.
        parcel.writeParcelable(guest, flags)
    }

    // Zero means the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Android finds the factory through a static field named CREATOR, which this companion's name
    // provides; createFromParcel hands the whole parcel to the secondary constructor.
    companion object CREATOR : Parcelable.Creator<RedeemedCoupons> {
        override fun createFromParcel(parcel: Parcel): RedeemedCoupons {
            return RedeemedCoupons(parcel)
        }

        /**
         * Returns a null-filled array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<RedeemedCoupons?> {
            return arrayOfNulls(size)
        }
    }
}
