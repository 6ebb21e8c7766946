/*
 * Holds one generated voucher item as parsed from JSON, with each property bound to its JSON key,
 * and lets it travel between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor form a matched pair that stores and restores the scalar fields, the guest and the
 * single config translation, while both list properties come back empty. getRedeemedCouponType
 * maps an instance onto a RedeemedCoupons value, and the companion supplies the Parcelable creator
 * plus four integer coupon-state codes.
 */
package pl.selvario.enspectme.model.ui.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so on the JVM Kotlin also generates a no-argument
 * constructor; when Gson uses it, any key missing from the JSON keeps its default, for example
 * IsBonusVoucher becomes false rather than null.
 */
data class GeneratedCoupons(@SerializedName("Id")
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
                       var usedDateUtc: String? = null,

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

                       @SerializedName("PictureGuid")
                       var pictureGuid: String? = null,

                       @SerializedName("VoucherType")
                       var voucherType: Int? = null,

                       @SerializedName("GuestId")
                       var guestId: Int? = null,

                       @SerializedName("TransactionNumber")
                       var transactionNumber: String? = null,

                       @SerializedName("CanBePartiallyRedeemed")
                       var canBePartiallyRedeemed: Boolean? = null,

                       @SerializedName("BasicValue")
                       var basicValue: Float? = null,

                       @SerializedName("RedeemedValue")
                       var redeemedValue: Float? = null,

                       @SerializedName("RemainingValue")
                       var remainingValue: Float? = null,

                       @SerializedName("AccountingNoteNumber")
                       var accountingNoteNumber: String? = null,

                       @SerializedName("VoucherItemStatus")
                       var voucherItemStatus: Int? = null,

                       @SerializedName("Status")
                       var status: Int? = null,

                       @SerializedName("IsBonusVoucher")
                       var isBonusVoucher: Boolean = false,


                       @SerializedName("Guest")
                       var guest: VoucherItemGuest? = null,

                       @SerializedName("ConfigTranslationList")
                       var configTranslationList: MutableList<VoucherConfigLanguage>? = null,

                       @SerializedName("ConfigTranslation")
                       var configTranslation: VoucherConfigLanguage? = null,

                       @SerializedName("LocationList")
                       var locationList: MutableList<VoucherLocation>? = null,


                       /**
                        * This field is not coming from API
                        * It will be used to get End date of expiration
                        */
                       var expirationEndDate: String? = null,

                       /**
                        * This field is not coming from API
                        * It will be used to get Start date of expiration
                        */
                       var expirationStartDate: String? = null

                       ) : Parcelable {

    // Maps this coupon onto RedeemedCoupons. After a parcel round trip, both lists passed here are
    // empty.
    fun getRedeemedCouponType(): RedeemedCoupons {
        // Passes 16 of the properties by name. Values such as voucherItemHistoryId, the basic,
        // redeemed and remaining values, status and pictureGuid are not handed to RedeemedCoupons.
        return RedeemedCoupons(
            id = id,
            guestId = guestId,
            voucherCode = voucherCode,
            name = name,
            configTranslationList = this.configTranslationList,
            generatedDate = this.generatedDate,
            guest = this.guest,
            locationList = this.locationList,
            promotionType = this.promotionType,
            promotionValue = this.promotionValue,
            transactionNumber = this.transactionNumber,
            usedDate = this.usedDate,
            usedLocationId = this.usedLocationId,
            usedLocationName = this.usedLocationName,
            voucherConfigId = this.voucherConfigId,
            voucherItemId = this.voucherItemId
        )
    }

    // Arguments are positional and must follow the exact order of writes in writeToParcel, because
    // a Parcel is read sequentially. Any property added to or moved in one of the two methods must
    // change in the other at the same position, or later reads shift. The empty ArrayLists only
    // fill constructor slots and consume nothing from the parcel.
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
        parcel.readValue(String::class.java.classLoader) as? String,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean,
        parcel.readParcelable(VoucherItemGuest::class.java.classLoader),
        // lists are not parcelled; start empty
        ArrayList<VoucherConfigLanguage>(),
        parcel.readParcelable(VoucherConfigLanguage::class.java.classLoader),
        ArrayList<VoucherLocation>(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue prefixes a type tag, so a null Int such as an absent id is read back by
        // readValue as null, and the safe cast then yields null instead of throwing.
        parcel.writeValue(id)
        parcel.writeValue(voucherConfigId)
        parcel.writeValue(voucherItemId)
        parcel.writeValue(voucherItemHistoryId)
        parcel.writeString(generatedDate)
        parcel.writeString(usedDate)
        parcel.writeString(usedDateUtc)
        parcel.writeValue(usedLocationId)
        parcel.writeString(usedLocationName)
        parcel.writeString(name)
        parcel.writeString(voucherCode)
        parcel.writeValue(promotionType)
        parcel.writeValue(promotionValue)
        // Unlike the other strings, this one goes through writeValue, so the constructor reads it
        // with readValue and casts it rather than using readString.
        parcel.writeValue(pictureGuid)
        parcel.writeValue(voucherType)
        parcel.writeValue(guestId)
        parcel.writeString(transactionNumber)
        parcel.writeValue(canBePartiallyRedeemed)
        parcel.writeValue(basicValue)
        parcel.writeValue(redeemedValue)
        parcel.writeValue(remainingValue)
        parcel.writeString(accountingNoteNumber)
        parcel.writeValue(voucherItemStatus)
        parcel.writeValue(status)
        // The property is non-null, so a Boolean is always written here, which the constructor
        // relies on when it uses a hard cast instead of a safe cast.
        parcel.writeValue(isBonusVoucher)
        // writeParcelable records the object's class name before its contents, or a null marker,
        // so readParcelable can rebuild it with the supplied class loader or return null.
        parcel.writeParcelable(guest, flags)
        parcel.writeParcelable(configTranslation, flags)
        // Both list properties are skipped between the config translation and this field, so the
        // two expiration dates directly follow the translation in the stream.
        parcel.writeString(expirationEndDate)
        parcel.writeString(expirationStartDate)
    }

    override fun describeContents(): Int {
        // Zero reports that the parcelled contents hold no file descriptors.
        return 0
    }


    // Naming the companion CREATOR exposes it as the static CREATOR field that Parcelable
    // unmarshalling looks up on the class.
    companion object CREATOR : Parcelable.Creator<GeneratedCoupons> {

        /**
         * Four distinct integer codes from 0 to 3. Nothing in this class reads them.
         */
        const val ACTIVE_COUPON_ITEM = 0
        const val USED_COUPON_ITEM = 1
        const val PARTIALLY_REDEEMED_COUPON_ITEM = 2
        const val INACTIVE_COUPON_ITEM = 3

        override fun createFromParcel(parcel: Parcel): GeneratedCoupons {
            return GeneratedCoupons(parcel)
        }

        override fun newArray(size: Int): Array<GeneratedCoupons?> {
            // The Creator contract asks for an array of the requested size, which starts with
            // every slot null.
            return arrayOfNulls(size)
        }
    }
}
