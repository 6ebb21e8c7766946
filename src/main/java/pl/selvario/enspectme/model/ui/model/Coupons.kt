/*
 * Carries one coupon between JSON, the database and Android components. Gson fills the fields by
 * their SerializedName keys, and the Parcelable part lets a Coupons travel in an Intent or Bundle.
 * The parcel constructor and writeToParcel form a pair: the constructor reads values positionally,
 * so both must list the fields in the same order. Adding a field means inserting it at the
 * matching spot in both. Of the three non-column fields, only configTranslation survives
 * parcelling.
 */
package pl.selvario.enspectme.model.ui.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A voucher configuration (coupon) as GetVoucherCouponList sends it and as table Coupons stores
 * it. configTranslationList, configTranslation and locationList are not columns: translations and
 * locations are kept in CouponConfigs and CouponLocations.
 */
data class Coupons(@SerializedName("Id")
                   var id: Int? = null,

                   @SerializedName("Name")
                   var name: String? = null,

                   @SerializedName("Title")
                   var title: String? = null,

                   @SerializedName("IsActive")
                   var isActive: Boolean? = null,

                   @SerializedName("PictureGuid")
                   var pictureGuid: String? = null,

                   @SerializedName("Type")
                   var type: Int? = null,

                   @SerializedName("SendType")
                   var sendType: Int? = null,

                   @SerializedName("ExpirationDateType")
                   var expirationDateType: Int? = null,

                   @SerializedName("ExpirationDaysCount")
                   var expirationDaysCount: Int? = null,

                   @SerializedName("ExpirationStartDate")
                   var expirationStartDate: String? = null,

                   @SerializedName("ExpirationEndDate")
                   var expirationEndDate: String? = null,

                   @SerializedName("PublicationDateType")
                   var publicationDateType: Int? = null,

                   @SerializedName("PublicationStartDate")
                   var publicationStartDate: String? = null,

                   @SerializedName("PublicationEndDate")
                   var publicationEndDate: String? = null,

                   @SerializedName("PromotionType")
                   var promotionType: Int? = null,

                   @SerializedName("PromotionValue")
                   var promotionValue: Float? = null,

                   @SerializedName("SentCount")
                   var sentCount: Int? = null,

                   @SerializedName("RedeemedCount")
                   var redeemedCount: Int? = null,

                   @SerializedName("CanBePartiallyRedeemed")
                   var canBePartiallyRedeemed: Boolean? = null,

                   @SerializedName("BasicValue")
                   var basicValue: Int? = null,

                   @SerializedName("RedeemedValue")
                   var redeemedValue: Int? = null,

                   @SerializedName("RemainingValue")
                   var remainingValue: Int? = null,

                   /**
                    * Not sent by the API; the column is NOT NULL, so it is a plain Boolean.
                    */
                   var isGenerated: Boolean = false,

                   @SerializedName("ConfigTranslationList")
                   var configTranslationList: MutableList<VoucherConfigLanguage>? = null,

                   @SerializedName("ConfigTranslation")
                   var configTranslation: VoucherConfigLanguage? = null,

                   @SerializedName("LocationList")
                   val locationList: List<VoucherLocation>? = null
) : Parcelable {

    // Reads in exactly the order writeToParcel writes. The two lists are not parcelled and come
    // back empty, as in GeneratedCoupons.
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Float::class.java.classLoader) as? Float,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as Boolean,
        ArrayList<VoucherConfigLanguage>(),
        parcel.readParcelable(VoucherConfigLanguage::class.java.classLoader),
        ArrayList<VoucherLocation>()
    )

    // Twenty-four values are written. Nullable numbers and Booleans go through writeValue, which
    // stores a type tag, so a null comes back as null. Strings use writeString, which also keeps
    // null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeValue(isActive)
        parcel.writeString(pictureGuid)
        parcel.writeValue(type)
        parcel.writeValue(sendType)
        parcel.writeValue(expirationDateType)
        parcel.writeValue(expirationDaysCount)
        parcel.writeString(expirationStartDate)
        parcel.writeString(expirationEndDate)
        parcel.writeValue(publicationDateType)
        parcel.writeString(publicationStartDate)
        parcel.writeString(publicationEndDate)
        parcel.writeValue(promotionType)
        // promotionValue is boxed as Float; the constructor reads it with the Float class loader
        // and casts it back with as? Float.
        parcel.writeValue(promotionValue)
        parcel.writeValue(sentCount)
        parcel.writeValue(redeemedCount)
        parcel.writeValue(canBePartiallyRedeemed)
        parcel.writeValue(basicValue)
        parcel.writeValue(redeemedValue)
        parcel.writeValue(remainingValue)
        // isGenerated is never null, so the constructor's plain cast to Boolean always finds a
        // value here.
        parcel.writeValue(isGenerated)
        // This comes last, so it is read last. A null configTranslation is written as a null
        // marker and read back as null.
        parcel.writeParcelable(configTranslation, flags)
    }

    override fun describeContents(): Int {
        // 0 means the parcel holds no file descriptors.
        return 0
    }

    // Naming the companion CREATOR gives the class the static CREATOR field that Android looks up
    // to rebuild Parcelables.
    companion object CREATOR : Parcelable.Creator<Coupons> {
        override fun createFromParcel(parcel: Parcel): Coupons {
            return Coupons(parcel)
        }

        override fun newArray(size: Int): Array<Coupons?> {
            // The array starts with every slot null; Android fills it.
            return arrayOfNulls(size)
        }
    }
}
