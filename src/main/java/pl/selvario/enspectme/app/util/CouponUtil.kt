/*
 * Picks which translation of a coupon to show for the device language and builds the localized
 * "valid until" text. The configureCouponDetails overloads pick a preferred translation and fill
 * its blank fields from the other translations. They also write the chosen title back into the
 * coupon and store the language list in this singleton. getConfigLanguage reads that stored list
 * to rank the user's locales, so before any configureCouponDetails call it matches by the built-in
 * locale table only. Language ids are the ten private constants, and English is the default
 * whenever a locale has no match.
 */
package pl.selvario.enspectme.app.util

import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import java.util.Date
import java.util.Locale
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.model.ui.model.Coupons
import pl.selvario.enspectme.model.ui.model.GeneratedCoupons
import pl.selvario.enspectme.model.ui.model.Language
import pl.selvario.enspectme.model.ui.model.RedeemedCoupons
import pl.selvario.enspectme.model.ui.model.VoucherConfigLanguage

object CouponUtil {

	/**
	 * Numeric language ids. They are compared with VoucherConfigLanguage.languageId and returned
	 * in place of Language.languageID when no language list is available.
	 */
	private const val PL = 1;
	private const val EN = 2;
	private const val AR = 3;
	private const val HI = 4;
	private const val ML = 5;
	private const val ES = 6;
	private const val RU = 7;
	private const val SR = 8;
	private const val TH = 9;
	private const val ZH = 10;

	/**
	 * Shared by every caller of this object. It is set only by the configureCouponDetails
	 * overloads and read only by getConfigLanguage, and it stays null until the first of those
	 * calls.
	 */
	private var languageList: List<Language>? = null

	/**
	 * With a non-empty list, the default locale's language code is matched against each
	 * abbreviation and that entry's id is returned. With a null or empty list, the built-in table
	 * is used. Either way an unmatched code gives EN, so a "de" device yields 2.
	 */
	fun getSystemLanguage(languageList: List<Language>?) =
		if (languageList.isNullOrEmpty())
			when (Locale.getDefault().language) {
				"pl" -> PL
				"en" -> EN
				"ar" -> AR
				"hi" -> HI
				"ml" -> ML
				"es" -> ES
				"ru" -> RU
				"sr" -> SR
				"th" -> TH
				"zh" -> ZH
				else -> EN
			}
		else
			languageList.firstOrNull { it.abbreviation == Locale.getDefault().language }?.languageID
				?: EN

	/**
	 * Returns one flat translation record for the coupon. It mutates coupon.name as a side effect,
	 * so callers see the chosen title on the coupon object afterwards.
	 */
	fun configureCouponDetails(
		coupon: GeneratedCoupons,
		languageList: List<Language>?
	): VoucherConfigLanguage {
		// Stored here so that a later getConfigLanguage call can map each of the user's locales
		// through this list.
		this.languageList = languageList
		// Resolved the same way as getSystemLanguage(languageList).
		val systemLanguage = if (languageList.isNullOrEmpty())
			when (Locale.getDefault().language) {
				"pl" -> PL
				"en" -> EN
				"ar" -> AR
				"hi" -> HI
				"ml" -> ML
				"es" -> ES
				"ru" -> RU
				"sr" -> SR
				"th" -> TH
				"zh" -> ZH
				else -> EN
			}
		else
			languageList.firstOrNull { it.abbreviation == Locale.getDefault().language }?.languageID
				?: EN

		// A null or blank coupon name is normalized to "", which lets the fill loop below treat it
		// as missing.
		var name = if (coupon.name.isNullOrBlank()) "" else coupon.name ?: ""
		// All fields start empty; whatever the chosen branch leaves blank is filled later from the
		// other translations.
		var pictureGuid = ""
		var description = ""
		var longDescription = ""
		var htmlContent = ""

		// Preferred translation: system language, then English, then Polish, then the first one
		coupon.configTranslationList?.let translations@{
			// An exact language match is taken wholesale, including its empty fields. Only a blank
			// title is refused, in which case the coupon's existing name is kept.
			it.firstOrNull { it.languageId == systemLanguage }?.let {
				name = if (it.title.isNullOrBlank()) name else it.title ?: ""
				coupon.name = name
				pictureGuid = if (it.pictureGuid.isNullOrBlank()) "" else it.pictureGuid ?: ""
				description = it.description ?: ""
				longDescription = it.longDescription ?: ""
				htmlContent = it.htmlContent ?: ""
				return@translations
			}

			// pictureGuid is always still "" when this branch runs, so it simply takes the English
			// guid when that guid is non-blank.
			it.firstOrNull { it.languageId == EN }?.let {
				name = if (it.title.isNullOrBlank()) name else it.title ?: ""
				coupon.name = name
				pictureGuid =
					if (pictureGuid.isBlank() && !it.pictureGuid.isNullOrBlank()) it.pictureGuid
						?: "" else pictureGuid
				description = it.description ?: ""
				longDescription = it.longDescription ?: ""
				htmlContent = it.htmlContent ?: ""
				return@translations
			}

			// Polish is tried only when there is neither a system-language entry nor an English
			// entry.
			it.firstOrNull { it.languageId == PL }?.let {
				name = if (it.title.isNullOrBlank()) name else it.title ?: ""
				coupon.name = name
				pictureGuid =
					if (pictureGuid.isBlank() && !it.pictureGuid.isNullOrBlank()) it.pictureGuid
						?: "" else pictureGuid
				description = it.description ?: ""
				longDescription = it.longDescription ?: ""
				htmlContent = it.htmlContent ?: ""
				return@translations
			}

			// The last resort is the list's first entry. An empty list leaves every field empty
			// for the fill loop, which then has nothing to iterate.
			if (it.isNotEmpty()) {
				it.first().let {
					name = if (it.title.isNullOrBlank()) name else it.title ?: ""
					coupon.name = name
					pictureGuid =
						if (pictureGuid.isBlank() && !it.pictureGuid.isNullOrBlank()) it.pictureGuid
							?: "" else pictureGuid
					description = it.description ?: ""
					longDescription = it.longDescription ?: ""
					htmlContent = it.htmlContent ?: ""
					return@let
				}
			}
		}

		// Walks the translations in list order and fills each still-blank field from the first
		// translation that has it. The result can therefore mix sources: a Polish-only title with
		// an English picture when the preferred entry lacked a picture.
		coupon.configTranslationList?.forEach {
			if (name.isBlank()) {
				name = it.title ?: ""
				// This writes the raw title, which may be null, whereas the local name falls back
				// to "".
				coupon.name = it.title
			}
			if (pictureGuid.isBlank())
				pictureGuid = it.pictureGuid ?: ""
			if (description.isBlank())
				description = it.description ?: ""
			if (longDescription.isBlank())
				longDescription = it.longDescription ?: ""
			if (htmlContent.isBlank())
				htmlContent = it.htmlContent ?: ""
			if (name.isNotBlank() && pictureGuid.isNotBlank() && description.isNotBlank() && longDescription.isNotBlank() && htmlContent.isNotBlank())
				return@forEach
		}

		// languageId is always the system language, even when the text came from an English,
		// Polish, first or mixed translation. entryId is fixed at 1.
		return VoucherConfigLanguage(
			entryId = 1,
			couponId = coupon.id,
			languageId = systemLanguage,
			title = name,
			description = description,
			longDescription = longDescription,
			pictureGuid = pictureGuid,
			htmlContent = htmlContent
		)
	}

	/**
	 * Same selection and fill logic as the GeneratedCoupons overload. Here the translations come
	 * from a RedeemedCoupons and the title is written back into it.
	 */
	fun configureCouponDetails(
		coupon: RedeemedCoupons,
		languageList: List<Language>?
	): VoucherConfigLanguage {
		this.languageList = languageList
		val systemLanguage = if (languageList.isNullOrEmpty())
			when (Locale.getDefault().language) {
				"pl" -> PL
				"en" -> EN
				"ar" -> AR
				"hi" -> HI
				"ml" -> ML
				"es" -> ES
				"ru" -> RU
				"sr" -> SR
				"th" -> TH
				"zh" -> ZH
				else -> EN
			}
		else
			languageList.firstOrNull { it.abbreviation == Locale.getDefault().language }?.languageID
				?: EN

		var name = if (coupon.name.isNullOrBlank()) "" else coupon.name ?: ""
		var pictureGuid = ""
		var description = ""
		var longDescription = ""
		var htmlContent = ""

		// Preferred translation: system language, then English, then Polish, then the first one
		coupon.configTranslationList?.let translations@{
			it.firstOrNull { it.languageId == systemLanguage }?.let {
				name = if (it.title.isNullOrBlank()) name else it.title ?: ""
				coupon.name = name
				pictureGuid = if (it.pictureGuid.isNullOrBlank()) "" else it.pictureGuid ?: ""
				description = it.description ?: ""
				longDescription = it.longDescription ?: ""
				htmlContent = it.htmlContent ?: ""
				return@translations
			}

			it.firstOrNull { it.languageId == EN }?.let {
				name = if (it.title.isNullOrBlank()) name else it.title ?: ""
				coupon.name = name
				pictureGuid =
					if (pictureGuid.isBlank() && !it.pictureGuid.isNullOrBlank()) it.pictureGuid
						?: "" else pictureGuid
				description = it.description ?: ""
				longDescription = it.longDescription ?: ""
				htmlContent = it.htmlContent ?: ""
				return@translations
			}

			it.firstOrNull { it.languageId == PL }?.let {
				name = if (it.title.isNullOrBlank()) name else it.title ?: ""
				coupon.name = name
				pictureGuid =
					if (pictureGuid.isBlank() && !it.pictureGuid.isNullOrBlank()) it.pictureGuid
						?: "" else pictureGuid
				description = it.description ?: ""
				longDescription = it.longDescription ?: ""
				htmlContent = it.htmlContent ?: ""
				return@translations
			}

			if (it.isNotEmpty()) {
				it.first().let {
					name = if (it.title.isNullOrBlank()) name else it.title ?: ""
					coupon.name = name
					pictureGuid =
						if (pictureGuid.isBlank() && !it.pictureGuid.isNullOrBlank()) it.pictureGuid
							?: "" else pictureGuid
					description = it.description ?: ""
					longDescription = it.longDescription ?: ""
					htmlContent = it.htmlContent ?: ""
					return@let
				}
			}
		}

		coupon.configTranslationList?.forEach {
			if (name.isBlank()) {
				name = it.title ?: ""
				coupon.name = it.title
			}
			if (pictureGuid.isBlank())
				pictureGuid = it.pictureGuid ?: ""
			if (description.isBlank())
				description = it.description ?: ""
			if (longDescription.isBlank())
				longDescription = it.longDescription ?: ""
			if (htmlContent.isBlank())
				htmlContent = it.htmlContent ?: ""
			if (name.isNotBlank() && pictureGuid.isNotBlank() && description.isNotBlank() && longDescription.isNotBlank() && htmlContent.isNotBlank())
				return@forEach
		}

		return VoucherConfigLanguage(
			entryId = 1,
			couponId = coupon.id,
			languageId = systemLanguage,
			title = name,
			description = description,
			longDescription = longDescription,
			pictureGuid = pictureGuid,
			htmlContent = htmlContent
		)
	}

	/**
	 * Same selection and fill logic again, for the Coupons model.
	 */
	fun configureCouponDetails(
		coupon: Coupons,
		languageList: List<Language>?
	): VoucherConfigLanguage {
		this.languageList = languageList
		val systemLanguage = if (languageList.isNullOrEmpty())
			when (Locale.getDefault().language) {
				"pl" -> PL
				"en" -> EN
				"ar" -> AR
				"hi" -> HI
				"ml" -> ML
				"es" -> ES
				"ru" -> RU
				"sr" -> SR
				"th" -> TH
				"zh" -> ZH
				else -> EN
			}
		else
			languageList.firstOrNull { it.abbreviation == Locale.getDefault().language }?.languageID
				?: EN

		var name = if (coupon.name.isNullOrBlank()) "" else coupon.name ?: ""
		var pictureGuid = ""
		var description = ""
		var longDescription = ""
		var htmlContent = ""

		// Preferred translation: system language, then English, then Polish, then the first one
		coupon.configTranslationList?.let translations@{
			it.firstOrNull { it.languageId == systemLanguage }?.let {
				name = if (it.title.isNullOrBlank()) name else it.title ?: ""
				coupon.name = name
				pictureGuid = if (it.pictureGuid.isNullOrBlank()) "" else it.pictureGuid ?: ""
				description = it.description ?: ""
				longDescription = it.longDescription ?: ""
				htmlContent = it.htmlContent ?: ""
				return@translations
			}

			it.firstOrNull { it.languageId == EN }?.let {
				name = if (it.title.isNullOrBlank()) name else it.title ?: ""
				coupon.name = name
				pictureGuid =
					if (pictureGuid.isBlank() && !it.pictureGuid.isNullOrBlank()) it.pictureGuid
						?: "" else pictureGuid
				description = it.description ?: ""
				longDescription = it.longDescription ?: ""
				htmlContent = it.htmlContent ?: ""
				return@translations
			}

			it.firstOrNull { it.languageId == PL }?.let {
				name = if (it.title.isNullOrBlank()) name else it.title ?: ""
				coupon.name = name
				pictureGuid =
					if (pictureGuid.isBlank() && !it.pictureGuid.isNullOrBlank()) it.pictureGuid
						?: "" else pictureGuid
				description = it.description ?: ""
				longDescription = it.longDescription ?: ""
				htmlContent = it.htmlContent ?: ""
				return@translations
			}

			if (it.isNotEmpty()) {
				it.first().let {
					name = if (it.title.isNullOrBlank()) name else it.title ?: ""
					coupon.name = name
					pictureGuid =
						if (pictureGuid.isBlank() && !it.pictureGuid.isNullOrBlank()) it.pictureGuid
							?: "" else pictureGuid
					description = it.description ?: ""
					longDescription = it.longDescription ?: ""
					htmlContent = it.htmlContent ?: ""
					return@let
				}
			}
		}

		coupon.configTranslationList?.forEach {
			if (name.isBlank()) {
				name = it.title ?: ""
				coupon.name = it.title
			}
			if (pictureGuid.isBlank())
				pictureGuid = it.pictureGuid ?: ""
			if (description.isBlank())
				description = it.description ?: ""
			if (longDescription.isBlank())
				longDescription = it.longDescription ?: ""
			if (htmlContent.isBlank())
				htmlContent = it.htmlContent ?: ""
			if (name.isNotBlank() && pictureGuid.isNotBlank() && description.isNotBlank() && longDescription.isNotBlank() && htmlContent.isNotBlank())
				return@forEach
		}

		return VoucherConfigLanguage(
			entryId = 1,
			couponId = coupon.id,
			languageId = systemLanguage,
			title = name,
			description = description,
			longDescription = longDescription,
			pictureGuid = pictureGuid,
			htmlContent = htmlContent
		)
	}

	/**
	 * Linear scan that returns true on the first entry whose languageId equals the given id, and
	 * false for an empty list.
	 */
	private fun hasConfigLanguage(
		voucherConfigLanguages: List<VoucherConfigLanguage>,
		language: Int
	): Boolean {
		voucherConfigLanguages.forEach {
			if (it.languageId == language) return true
		}
		return false
	}

	/**
	 * Chooses the translation to display from an already-built list. The path differs by API
	 * level: API 24 and up honour the user's ordered locale list, while older versions use only
	 * the default locale.
	 */
	fun getConfigLanguage(voucherConfigLanguages: List<VoucherConfigLanguage>?): VoucherConfigLanguage {
		// Passing null forces the built-in locale table, so this ignores the cached languageList.
		val systemLanguage = getSystemLanguage(null)

		// A null list yields an empty record rather than null.
		if (voucherConfigLanguages == null) return VoucherConfigLanguage()

		// LocaleList exists only from API 24, so older devices take the single-locale branch
		// below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			val availableLanguages = LocaleList.getDefault()
			val size = availableLanguages.size()
			for (i in 0 until size) {
				// With a cached list, each locale in preference order is mapped to an id and
				// unmapped locales are skipped. For example, with locales [de, pl] and a list
				// mapping pl to 1, de is skipped and id 1 is tried. Without a cached list, every
				// pass maps the default locale through the table.
				val languageID = if (languageList.isNullOrEmpty())
					when (Locale.getDefault().language) {
						"pl" -> PL
						"en" -> EN
						"ar" -> AR
						"hi" -> HI
						"ml" -> ML
						"es" -> ES
						"ru" -> RU
						"sr" -> SR
						"th" -> TH
						"zh" -> ZH
						else -> EN
					}
				else
					languageList!!.firstOrNull { it.abbreviation == availableLanguages[i].language }?.languageID
						?: continue
				// Returns the first entry for the first preferred locale that has one, so earlier
				// locales in the user's list win.
				voucherConfigLanguages.forEach {
					if (it.languageId == languageID)
						return voucherConfigLanguages.firstOrNull { it.languageId == languageID }
							?: VoucherConfigLanguage()
				}
			}
			// If no listed locale matched, the table-derived system id is tried, then the first
			// entry, then an empty record.
			if (hasConfigLanguage(voucherConfigLanguages, systemLanguage)) {
				return voucherConfigLanguages.firstOrNull { it.languageId == systemLanguage }
					?: VoucherConfigLanguage()
			} else if (voucherConfigLanguages.isNotEmpty()) {
				return voucherConfigLanguages.first()
			} else return VoucherConfigLanguage()
		} else {
			// Each known code goes through getVoucherConfigLanguage, which adds an English
			// fallback before falling back to the first entry.
			return when (Locale.getDefault().language) {
				"pl" -> {
					getVoucherConfigLanguage(voucherConfigLanguages, PL)
				}
				"en" -> {
					getVoucherConfigLanguage(voucherConfigLanguages, EN)
				}
				"ar" -> {
					getVoucherConfigLanguage(voucherConfigLanguages, AR)
				}
				"hi" -> {
					getVoucherConfigLanguage(voucherConfigLanguages, HI)
				}
				"ml" -> {
					getVoucherConfigLanguage(voucherConfigLanguages, ML)
				}
				"es" -> {
					getVoucherConfigLanguage(voucherConfigLanguages, ES)
				}
				"ru" -> {
					getVoucherConfigLanguage(voucherConfigLanguages, RU)
				}
				"sr" -> {
					getVoucherConfigLanguage(voucherConfigLanguages, SR)
				}
				"th" -> {
					getVoucherConfigLanguage(voucherConfigLanguages, TH)
				}
				"zh" -> {
					getVoucherConfigLanguage(voucherConfigLanguages, ZH)
				}
				else -> {
					// Unlike the known codes, an unknown locale goes straight to the first entry
					// with no English attempt.
					return if (voucherConfigLanguages.isNotEmpty())
						voucherConfigLanguages.first()
					else
						VoucherConfigLanguage()
				}
			}
		}
	}

	/**
	 * Fallback order: the requested id, then EN, then the first entry, then an empty record when
	 * the list is empty.
	 */
	private fun getVoucherConfigLanguage(
		voucherConfigLanguages: List<VoucherConfigLanguage>,
		language: Int
	): VoucherConfigLanguage {
		return when {
			hasConfigLanguage(voucherConfigLanguages, language) -> {
				val voucherLanguage =
					voucherConfigLanguages.firstOrNull { it.languageId == language }
				voucherLanguage ?: VoucherConfigLanguage()
			}
			hasConfigLanguage(voucherConfigLanguages, EN) -> {
				val voucherLanguage = voucherConfigLanguages.firstOrNull { it.languageId == EN }
				voucherLanguage ?: VoucherConfigLanguage()
			}
			else -> {
				if (voucherConfigLanguages.isNotEmpty())
					voucherConfigLanguages.first()
				else
					VoucherConfigLanguage()
			}
		}
	}

	/**
	 * Only Polish and English locales are looked up by id. Any other locale, or a language with no
	 * entry, falls back to the last entry whose pictureGuid is non-null. The result is null for a
	 * null or empty list, or when no entry has a guid.
	 */
	fun getConfigLanguageAvailablePicture(voucherConfigLanguages: List<VoucherConfigLanguage>?): String? {
		voucherConfigLanguages ?: return null
		val locale = Locale.getDefault()
		val language = when (locale.language) {
			"pl" -> PL
			"en" -> EN
			else -> null
		}
		// For a locale other than pl or en, this returns here without trying any language match.
		language ?: return voucherConfigLanguages.let {
			if (it.isNotEmpty())
				it.lastOrNull { it.pictureGuid != null }?.pictureGuid
			else null
		}
		return voucherConfigLanguages.let {
			if (it.isNotEmpty()) {
				// The matched entry's guid is used even when it is null only if another entry
				// supplies one; otherwise the result stays null.
				it.firstOrNull { it.languageId == language }?.pictureGuid
					?: it.lastOrNull { it.pictureGuid != null }?.pictureGuid
			} else null
		}
	}

	/**
	 * Same linear id scan as hasConfigLanguage, used for the email variants.
	 */
	private fun hasEmailLanguage(
		voucherEmailLanguages: List<VoucherConfigLanguage>,
		language: Int
	): Boolean {
		voucherEmailLanguages.forEach {
			if (it.languageId == language) return true
		}
		return false
	}

	/**
	 * Only pl and en locales select an entry by id. Every other locale gets an empty record even
	 * when the list is non-empty, and a pl or en locale without a match gets the first entry.
	 */
	fun getEmailLanguage(voucherEmailLanguages: List<VoucherConfigLanguage>?): VoucherConfigLanguage {
		voucherEmailLanguages ?: return VoucherConfigLanguage()

		val locale = Locale.getDefault()
		val language = when (locale.language) {
			"pl" -> PL
			"en" -> EN
			else -> null
		}
		language ?: return VoucherConfigLanguage()

		return when {
			hasEmailLanguage(voucherEmailLanguages, language) -> {
				val voucherLanguage =
					voucherEmailLanguages.firstOrNull { it.languageId == language }
				voucherLanguage ?: VoucherConfigLanguage()
			}
			voucherEmailLanguages.isNotEmpty() -> voucherEmailLanguages.first()
			else -> VoucherConfigLanguage()
		}
	}

	/**
	 * Prefers the stored day count. Otherwise it computes the whole days left until the end date,
	 * and the integer division truncates toward zero, so an end 36 hours away gives "1". A past
	 * date gives a negative value such as "-2". An unparsable date gives "".
	 */
	private fun getRemainingDays(coupon: Coupons): String {
		return coupon.expirationDaysCount?.toString() ?: coupon.expirationEndDate?.let {
			val currentTime = DateUtil.parseToDate(
				it,
				"yyyy-MM-dd HH:mm:ss",
				Locale.getDefault()
			)?.time ?: 0L
			// A parse result of 0 ms is treated as a failed parse.
			if (currentTime != 0L)
				((currentTime - Date().time) / (1000 * 60 * 60 * 24)).toString()
			else
				""
		} ?: ""
	}

	/**
	 * Expiration type 3 shows a remaining-day count using the plural resource. Every other type
	 * shows a calendar date, taken from today plus expirationDaysCount or from the date part of
	 * expirationEndDate.
	 */
	fun getValidTilDate(resources: Resources, coupon: Coupons) = when (coupon.expirationDateType) {
		3 -> getRemainingDays(coupon).let {
			// isDigitsOnly rejects a negative count such as "-2", so that raw string is returned
			// without the plural resource.
			if (it.isNotBlank() && TextUtils.isDigitsOnly(it)) {
				val days = it.toInt()
				resources.getQuantityString(R.plurals.coupons_valid_til_plural, days, days)
			} else {
				it
			}
		}
		else -> {
			// The day count takes precedence over an explicit end date.
			val days = coupon.expirationDaysCount
			if (days != null) {
				// The day count is added to now in Long arithmetic, so the shown date is that many
				// days after today.
				val timeStampStart =
					(Date().time + (1000L * 60 * 60 * 24) * (coupon.expirationDaysCount ?: 0))
				resources.getString(
					R.string.coupons_valid_til,
					DateUtil.formatDate(
						Date(timeStampStart),
						"yyyy-MM-dd",
						Locale.getDefault()
					) ?: ""
				)
			} else {
				// Keeps the text before the first space, which is the date part of a "yyyy-MM-dd
				// HH:mm:ss" value.
				val date = coupon.expirationEndDate
				if (date != null) resources.getString(
					R.string.coupons_valid_til,
					date.substringBefore(" ")
				)
				else ""
			}
		}
	}

	/**
	 * Same rules as the Coupons overload, but the values are passed in directly. The type-3 branch
	 * also differs: a computed count of 0, whether from a failed parse or less than a day left,
	 * yields "".
	 */
	fun getValidTilDate(
		resources: Resources,
		endDate: String?,
		endDays: Int?,
		endDaysType: Int
	): String {
		if (endDaysType == 3) {
			if (endDays != null)
				// A supplied day count is shown as-is, including 0 or a negative value.
				return resources.getQuantityString(R.plurals.coupons_valid_til_plural, endDays, endDays)
			val days = endDate?.let {
				val currentTime = DateUtil.parseToDate(
					it,
					"yyyy-MM-dd HH:mm:ss",
					Locale.getDefault()
				)?.time ?: 0L
				if (currentTime != 0L)
					((currentTime - Date().time) / (1000 * 60 * 60 * 24)).toInt()
				else
					0
			} ?: 0
			// The days remaining are truncated toward zero, so an end date 20 hours away counts as
			// 0 and produces "".
			return if (days != 0)
				resources.getQuantityString(R.plurals.coupons_valid_til_plural, days, days)
			else
				""
		} else {
			val days = endDays
			return if (days != null) {
				// 1000L keeps the product in Long, so the date is that many days after today.
				val timeStampStart =
					(Date().time + (1000L * 60 * 60 * 24) * days)
				resources.getString(
					R.string.coupons_valid_til,
					DateUtil.formatDate(
						Date(timeStampStart),
						"yyyy-MM-dd",
						Locale.getDefault()
					)
				)
			} else {
				val date = endDate
				if (date != null) resources.getString(
					R.string.coupons_valid_til,
					date.substringBefore(" ")
				)
				else ""
			}
		}
	}

	/**
	 * Returns today plus the given number of days as "yyyy-MM-dd". For example, days = 2 adds
	 * 172,800,000 ms. Zero returns "", and a negative count gives a past date.
	 */
	fun getValidTilDate(days: Int): String {
		if (days == 0) return ""

		val timeStampStart =
			(Date().time + (1000L * 60 * 60 * 24) * days)
		return DateUtil.formatDate(
			Date(timeStampStart),
			"yyyy-MM-dd",
			Locale.getDefault()
		) ?: ""
	}

	/**
	 * Builds a RedeemedCoupons from the generated coupon's same-named fields. The list properties
	 * are passed by reference in the constructor call.
	 */
	fun generatedToRedeemed(element: GeneratedCoupons): RedeemedCoupons {
		return RedeemedCoupons(
			id = element.id,
			voucherConfigId = element.voucherConfigId,
			voucherItemId = element.voucherItemId,
			generatedDate = element.generatedDate,
			usedDate = element.usedDate,
			usedLocationId = element.usedLocationId,
			usedLocationName = element.usedLocationName,
			name = element.name,
			voucherCode = element.voucherCode,
			promotionType = element.promotionType,
			promotionValue = element.promotionValue,
			transactionNumber = element.transactionNumber,
			guestId = element.guestId,
			canBePartiallyRedeemed = element.canBePartiallyRedeemed,
			basicValue = element.basicValue,
			redeemedValue = element.redeemedValue,
			remainingValue = element.remainingValue,
			guest = element.guest,
			configTranslationList = element.configTranslationList,
			locationList = element.locationList
		)
	}
}
