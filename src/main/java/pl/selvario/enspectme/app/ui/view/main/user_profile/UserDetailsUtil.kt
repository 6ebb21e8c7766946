/*
 * Turns a loyalty guest's details into display text keyed by an integer tag. getDetailByTag picks
 * the value for a tag, and getDefaultLabelByTag picks its caption, preferring the name of the
 * matching guestProfileFields entry and otherwise a string resource. getDetailsLabel returns only
 * that custom name. All three functions keep no state and read the given GetLoyaltyGuestDetails
 * and Context, so a caller passes one tag to both lookups to build a label and value pair.
 */
package pl.selvario.enspectme.app.ui.view.main.user_profile

import android.content.Context
import pl.selvario.enspectme.app.R
import pl.selvario.enspectme.domain.methods.response.GetLoyaltyGuestDetails

class UserDetailsUtil {
    companion object {
        // Tags are guest profile field type ids
        fun getDetailByTag(context: Context, userDetails: GetLoyaltyGuestDetails, tag: Int): String? = when (tag) {
            // Some tags share a field: 7 and 73 give country, 55 and 72 region, 4 and 28 birthDay,
            // and 15 and 68 points; any tag not listed returns null.
            1 -> userDetails.phoneNo
            2 -> userDetails.email
            // The two names are joined with a single space.
            3 -> "${userDetails.firstName} ${userDetails.lastName}"
            4 -> userDetails.birthDay
            6 -> userDetails.nationality
            7 -> userDetails.country
            73 -> userDetails.country
            55 -> userDetails.region
            72 -> userDetails.region
            8 -> userDetails.address
            31 -> userDetails.login
            34 -> userDetails.lastVisitDate
            // Numeric fields fall back to zero when null, so a missing points value shows "0"
            // rather than null, and a missing moneySpend shows "0.0".
            15 -> "${userDetails.points ?: 0}"
            66 -> "${userDetails.avgPointsCollected ?: 0}"
            67 -> "${userDetails.pointsCollected ?: 0}"
            68 -> "${userDetails.points ?: 0}"
            36 -> "${userDetails.moneySpend ?: 0.0f}"
            17 -> userDetails.dateEntry
            18 -> userDetails.userDefinedField1
            19 -> userDetails.userDefinedField2
            20 -> userDetails.userDefinedField3
            21 -> userDetails.userDefinedField4
            22 -> userDetails.userDefinedField5
            23 -> userDetails.userDefinedField6
            24 -> userDetails.userDefinedField7
            25 -> userDetails.userDefinedField8
            26 -> userDetails.userDefinedField9
            27 -> userDetails.userDefinedField10
            28 -> userDetails.birthDay
            13 -> userDetails.firstName
            14 -> userDetails.lastName
            // Gender codes 0, 1 and 2 map to localized strings; any other value shows gender_none.
            16 -> when (userDetails.gender) {
                0 -> context.getString(R.string.gender_all)
                1 -> context.getString(R.string.gender_female)
                2 -> context.getString(R.string.gender_male)
                else -> context.getString(R.string.gender_none)
            }
            else -> null
        }

        /**
         * Returns the name of the first profile field whose type equals the tag, or null when the
         * list is null or has no match.
         */
        fun getDetailsLabel(context: Context, userDetails: GetLoyaltyGuestDetails, tag: Int): String? =
                userDetails.guestProfileFields?.find { it.type == tag }?.name

        fun getDefaultLabelByTag(context: Context, userDetails: GetLoyaltyGuestDetails, tag: Int): String {
            // find stops at the first match, so with duplicate types the earlier field's name
            // wins; a null list or no match leaves customLabel null.
            val customLabel = userDetails.guestProfileFields?.find { it.type == tag }?.name
            // A custom name overrides the resource fallback, e.g. tag 2 with a field named
            // "E-mail" returns "E-mail", and without one returns R.string.email.
            return when (tag) {
                1 -> customLabel ?: context.getString(R.string.phone_number)
                2 -> customLabel ?: context.getString(R.string.email)
                3 -> customLabel ?: context.getString(R.string.full_name)
                4 -> customLabel ?: context.getString(R.string.date_of_birth)
                6 -> customLabel ?: context.getString(R.string.nationality)
                7 -> customLabel ?: context.getString(R.string.country)
                73 -> customLabel ?: context.getString(R.string.country)
                55 -> customLabel ?: context.getString(R.string.province)
                72 -> customLabel ?: context.getString(R.string.province)
                8 -> customLabel ?: context.getString(R.string.address)
                31 -> customLabel ?: context.getString(R.string.phone_number)
                34 -> customLabel ?: context.getString(R.string.user_profile_last_visit)
                15 -> customLabel ?: context.getString(R.string.points_user)
                66 -> customLabel ?: context.getString(R.string.points_user)
                67 -> customLabel ?: context.getString(R.string.user_profile_summary_in_location)
                68 -> customLabel ?: context.getString(R.string.points_user)
                36 -> customLabel ?: context.getString(R.string.user_profile_average_bill)
                17 -> customLabel ?: context.getString(R.string.loyalty_date_entry)
                // Tags 18 to 27 have no built-in caption and fall back to an empty string;
                // unlisted tags return an empty string even when a custom label exists.
                18 -> customLabel ?: ""
                19 -> customLabel ?: ""
                20 -> customLabel ?: ""
                21 -> customLabel ?: ""
                22 -> customLabel ?: ""
                23 -> customLabel ?: ""
                24 -> customLabel ?: ""
                25 -> customLabel ?: ""
                26 -> customLabel ?: ""
                27 -> customLabel ?: ""
                // Tags 28, 29 and 30 label birth day, month and year separately.
                28 -> customLabel ?: context.getString(R.string.day_of_birth)
                29 -> customLabel ?: context.getString(R.string.month_of_birth)
                30 -> customLabel ?: context.getString(R.string.year_of_birth)
                13 -> customLabel ?: context.getString(R.string.survey_hint_first_name)
                14 -> customLabel ?: context.getString(R.string.survey_hint_last_name)
                16 -> customLabel ?: context.getString(R.string.sex)
                else -> ""
            }
        }
    }
}
