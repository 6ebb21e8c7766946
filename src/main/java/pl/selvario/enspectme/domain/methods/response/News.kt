/*
 * Carries a record of optional fields that Gson fills from the JSON keys given in each
 * SerializedName, and lets Android move that record through a Parcel. writeToParcel flattens the
 * properties into the parcel in one fixed sequence. The secondary constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same sequence. Every property is nullable, so
 * absent values stay null through both JSON decoding and a parcel round trip. Adding, removing or
 * reordering a property needs the same change in both writeToParcel and the secondary constructor.
 */
package pl.selvario.enspectme.domain.methods.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Each property defaults to null, so a JSON object that lacks a key leaves that property null
 * rather than failing.
 */
data class News(
        @SerializedName("Id") val id: Int? = null,
        @SerializedName("Name") val name: String? = null,
        @SerializedName("IsActive") val isActive: Int? = null,
        @SerializedName("DateStart") val dateStart: String? = null,
        @SerializedName("CanRemove") val canRemove: Int? = null,
        @SerializedName("PromotionType") val promotionType: Int? = null,
        @SerializedName("PromotionValue") val promotionValue: Float ? = null,
        @SerializedName("ExpirationType") val expirationType: Int? = null,
        @SerializedName("DaysCountToExpire") val daysCountToExpire: Int? = null,
        @SerializedName("DateEnd") val dateEnd: String? = null,
        @SerializedName("DescriptionText") val descriptionText: String? = null,
        @SerializedName("ShowDescription") val showDescription: Int? = null,
        @SerializedName("FacebookSelfieFrameFileId") val facebookSelfieFrameFileId: Int? = null,
        @SerializedName("EmailFromPerson") val emailFromPerson: String?  = null,
        @SerializedName("EmailFromAddress") val emailFromAddress: String?  = null,
        @SerializedName("CanBeBought") val canBeBought: Boolean? = null,
        @SerializedName("CanBePartiallyRedeemed") val canBePartiallyRedeemed: Boolean? = null,
        @SerializedName("VoucherGuid") val voucherGuid: String? = null,
        @SerializedName("PublicationStartDate") val publicationStartDate: String? = null,
        @SerializedName("PublicationEndDate") val publicationEndDate: String? = null,
        @SerializedName("PublicationDateType") val publicationDateType: Int? = null,
        @SerializedName("AccountId") val accountId: Int? = null,
        @SerializedName("FileName") val fileName: String? = null,
        @SerializedName("FileId") val fileID: Int? = null,
        @SerializedName("FileGuid") val fileGuid: String? = null,
        @SerializedName("ContentType") val contentType: Int? = null,
        @SerializedName("ContentLink") val contentLink: String? = null,
        @SerializedName("ContentVideoLink") val contentVideoLink: String? = null,
        @SerializedName("ContentVideoDisplayTimeInSeconds") val contentVideoDisplayTimeInSeconds: Int? = null,
        @SerializedName("LanguageVideoLink") val languageVideoLink: String? = null,
        @SerializedName("LanguageVideoDisplayTimeInSeconds") val languageVideoDisplayTimeInSeconds: Int? = null,
        @SerializedName("MobileApplicationType") val mobileApplicationType: Int? = null,
        @SerializedName("Title") val title: String? = null,
        @SerializedName("HtmlContent") val htmlContent: String? = null
) : Parcelable {
	// Reads entries in exactly the order writeToParcel writes them. Parcel entries carry no keys,
	// so one mismatch shifts every later value into the wrong property. readValue returns null for
	// an entry written as null, and as? turns a value of an unexpected type into null instead of
	// throwing.
	constructor(parcel: Parcel) : this(
			id = parcel.readValue(Int::class.java.classLoader) as? Int,
			name = parcel.readString(),
			isActive = parcel.readValue(Int::class.java.classLoader) as? Int,
			dateStart = parcel.readString(),
			canRemove = parcel.readValue(Int::class.java.classLoader) as? Int,
			promotionType = parcel.readValue(Int::class.java.classLoader) as? Int,
			promotionValue = parcel.readValue(Float::class.java.classLoader) as? Float,
			expirationType = parcel.readValue(Int::class.java.classLoader) as? Int,
			daysCountToExpire = parcel.readValue(Int::class.java.classLoader) as? Int,
			dateEnd = parcel.readString(),
			descriptionText = parcel.readString(),
			showDescription = parcel.readValue(Int::class.java.classLoader) as? Int,
			facebookSelfieFrameFileId = parcel.readValue(Int::class.java.classLoader) as? Int,
			emailFromPerson = parcel.readString(),
			emailFromAddress = parcel.readString(),
			canBeBought = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
			canBePartiallyRedeemed = parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
			voucherGuid = parcel.readString(),
			publicationStartDate = parcel.readString(),
			publicationEndDate = parcel.readString(),
			publicationDateType = parcel.readValue(Int::class.java.classLoader) as? Int,
			accountId = parcel.readValue(Int::class.java.classLoader) as? Int,
			fileName = parcel.readString(),
			fileID = parcel.readValue(Int::class.java.classLoader) as? Int,
			fileGuid = parcel.readString(),
			contentType = parcel.readValue(Int::class.java.classLoader) as? Int,
			contentLink = parcel.readString(),
			contentVideoLink = parcel.readString(),
			contentVideoDisplayTimeInSeconds = parcel.readValue(Int::class.java.classLoader) as? Int,
			languageVideoLink = parcel.readString(),
			languageVideoDisplayTimeInSeconds = parcel.readValue(Int::class.java.classLoader) as? Int,
			mobileApplicationType = parcel.readValue(Int::class.java.classLoader) as? Int,
			title = parcel.readString(),
			htmlContent = parcel.readString()
	) {
	}

	// Nullable numbers and booleans go through writeValue, which tags each entry with its type and
	// can therefore record null. Strings use writeString, which also accepts null. For example, id
	// = null and name = "A" write a null tag and then "A", and the constructor restores id = null
	// and name = "A".
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeValue(id)
		parcel.writeString(name)
		parcel.writeValue(isActive)
		parcel.writeString(dateStart)
		parcel.writeValue(canRemove)
		parcel.writeValue(promotionType)
		// promotionValue is stored as a float entry, which the as? Float cast on the read side
		// keeps.
		parcel.writeValue(promotionValue)
		parcel.writeValue(expirationType)
		parcel.writeValue(daysCountToExpire)
		parcel.writeString(dateEnd)
		parcel.writeString(descriptionText)
		parcel.writeValue(showDescription)
		parcel.writeValue(facebookSelfieFrameFileId)
		parcel.writeString(emailFromPerson)
		parcel.writeString(emailFromAddress)
		// The boxed Boolean is written with a type tag, so readValue returns a Boolean that the
		// as? Boolean cast accepts.
		parcel.writeValue(canBeBought)
		parcel.writeValue(canBePartiallyRedeemed)
		parcel.writeString(voucherGuid)
		parcel.writeString(publicationStartDate)
		parcel.writeString(publicationEndDate)
		parcel.writeValue(publicationDateType)
		parcel.writeValue(accountId)
		parcel.writeString(fileName)
		parcel.writeValue(fileID)
		parcel.writeString(fileGuid)
		parcel.writeValue(contentType)
		parcel.writeString(contentLink)
		parcel.writeString(contentVideoLink)
		parcel.writeValue(contentVideoDisplayTimeInSeconds)
		parcel.writeString(languageVideoLink)
		parcel.writeValue(languageVideoDisplayTimeInSeconds)
		parcel.writeValue(mobileApplicationType)
		parcel.writeString(title)
		// This is the final entry, and the constructor's last readString must stay paired with it.
		parcel.writeString(htmlContent)
	}

	// Returns 0 because no property holds a file descriptor.
	override fun describeContents(): Int {
		return 0
	}

	// Named CREATOR so that the companion compiles to a static field of that name, which Android
	// looks up to rebuild News instances from a Parcel.
	companion object CREATOR : Parcelable.Creator<News> {
		override fun createFromParcel(parcel: Parcel): News {
			return News(parcel)
		}

		/**
		 * Supplies typed arrays for parcelled collections; for example, newArray(3) returns an
		 * array of three null slots.
		 */
		override fun newArray(size: Int): Array<News?> {
			return arrayOfNulls(size)
		}
	}
}
