/*
 * Holds one language's texts and picture reference for a voucher config, and passes them between
 * Android components through a Parcel. Gson fills the annotated fields from capitalised JSON keys,
 * while entryId, couponId and prizeId keep their own names as keys. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so the two must change together.
 */
package pl.selvario.enspectme.model.ui.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VoucherConfigLanguage (var entryId: Int? = null,
                            var couponId: Int? = null,
                            var prizeId: Int? = null,
                            @SerializedName("LanguageId")
                            var languageId: Int? = null,
                            @SerializedName("Title")
                            var title: String? = null,
                            @SerializedName("Description")
                            var description: String? = null,
                            @SerializedName("LongDescription")
                            var longDescription: String? = null,
                            @SerializedName("PictureGuid")
                            var pictureGuid: String? = null,
                            @SerializedName("HtmlContent")
                            var htmlContent: String? = null) : Parcelable {

    /**
     * Integers go through readValue, so a null written by writeValue comes back as null; the as?
     * cast also turns any non-Int value into null instead of throwing.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(entryId)
        parcel.writeValue(couponId)
        parcel.writeValue(prizeId)
        parcel.writeValue(languageId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(longDescription)
        parcel.writeString(pictureGuid)
        parcel.writeString(htmlContent)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this Creator through the static CREATOR field and uses it to rebuild instances
     * and typed arrays.
     */
    companion object CREATOR : Parcelable.Creator<VoucherConfigLanguage> {
        override fun createFromParcel(parcel: Parcel): VoucherConfigLanguage {
            return VoucherConfigLanguage(parcel)
        }

        override fun newArray(size: Int): Array<VoucherConfigLanguage?> {
            return arrayOfNulls(size)
        }
    }
}
