/*
 * Describes one guest profile field decoded from JSON by Gson. The type property says which field
 * it is, name and isVisible give its label and visibility, and guiType says which input control
 * applies. All four properties are nullable with null defaults, so a missing key leaves its
 * property null. The companion holds one set of Int codes for guiType and another for type. The
 * values of the two sets overlap, so a code only has meaning next to the property it is checked
 * against.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GuestProfileField(
        @SerializedName("Type")
        var type: Int? = null,

        @SerializedName("Name")
        var name: String? = null,

        @SerializedName("IsVisible")
        var isVisible: Boolean? = null,

        @SerializedName("GUIType")
        var guiType: Int? = null
) {
    /**
     * These are the codes for guiType. Values 1 to 3 also occur among the type codes below, so
     * never compare these against type.
     */
    companion object {
        const val GUI_TYPE_TEXT: Int = 1
        const val GUI_TYPE_DATE_PICKER: Int = 2
        const val GUI_TYPE_NUMERIC_KEYBOARD: Int = 3

        /**
         * These are the codes for type. Across the whole companion they run from 1 to 74, and each
         * value is used exactly once, so a new field type needs 75 or higher to avoid a clash.
         */
        const val GUEST_PHONE_NO: Int = 1
        const val GUEST_EMAIL: Int = 2
        const val GUEST_FULL_NAME: Int = 3
        const val GUEST_BIRTH_DAY: Int = 4
        const val GUEST_SINCE_DATE: Int = 5
        const val GUEST_NATIONALITY: Int = 6
        const val GUEST_COUNTRY_REGION: Int = 7
        const val GUEST_ADDRESS: Int = 8
        const val GUEST_LOYALTY_GUEST_TYPE: Int = 9
        const val GUEST_LOYALTY_PROGRAM_TYPE: Int = 10
        const val GUEST_STATUS_SOURCE_IMPORT_NAME_IMPORT_DATE: Int = 11
        const val GUEST_CAMPAIGN_NAME: Int = 12

        const val GUEST_FIRST_NAME: Int = 13
        const val GUEST_LAST_NAME: Int = 14
        const val GUEST_POINTS: Int = 15
        const val GUEST_LOYALTY_DATE_ENTRY: Int = 17
        /**
         * The user-defined fields are listed from 10 down to 1. Field n maps to 17 + n, so field 1
         * is 18 and field 10 is 27.
         */
        const val GUEST_USER_DEFINED_FIELD_10: Int = 27
        const val GUEST_USER_DEFINED_FIELD_9: Int = 26
        const val GUEST_USER_DEFINED_FIELD_8: Int = 25
        const val GUEST_USER_DEFINED_FIELD_7: Int = 24
        const val GUEST_USER_DEFINED_FIELD_6: Int = 23
        const val GUEST_USER_DEFINED_FIELD_5: Int = 22
        const val GUEST_USER_DEFINED_FIELD_4: Int = 21
        const val GUEST_USER_DEFINED_FIELD_3: Int = 20
        const val GUEST_USER_DEFINED_FIELD_2: Int = 19
        const val GUEST_USER_DEFINED_FIELD_1: Int = 18
        /**
         * These four also run downward, from 31 for login to 28 for day.
         */
        const val GUEST_LOGIN: Int = 31
        const val GUEST_YEAR: Int = 30
        const val GUEST_MONTH: Int = 29
        const val GUEST_DAY: Int = 28
        /**
         * Codes 54 and 55 fill the gap between the satisfaction codes and the survey groups.
         * Gender takes 16, which lies between points and loyalty entry date.
         */
        const val GUEST_PREFFERED_LANGUAGE: Int = 54
        const val GUEST_REGION: Int = 55
        const val GUEST_GENDER: Int = 16
        //    REVENUE MODULE :-)))
        const val GUEST_REVENUE_CHECKS: Int = 32
        /**
         * The revenue codes run without gaps from 32 to 50.
         */
        const val GUEST_REVENUE_DINERS: Int = 33
        const val GUEST_REVENUE_LAST_VISIT_DATE: Int = 34
        const val GUEST_REVENUE_LAST_LOCATION_NAME: Int = 35
        const val GUEST_REVENUE_LAST_LOCATION_SPENT_TOTAL: Int = 36
        const val GUEST_REVENUE_LAST_LOCATION_SPENT_30_DAYS: Int = 37
        const val GUEST_REVENUE_LAST_LOCATION_SPENT_90_DAYS: Int = 38
        const val GUEST_REVENUE_LAST_LOCATION_SPENT_365_DAYS: Int = 39
        const val GUEST_REVENUE_MONEY_SPENT_TOTAL: Int = 40
        const val GUEST_REVENUE_MONEY_SPENT_30_DAYS: Int = 41
        const val GUEST_REVENUE_MONEY_SPENT_90_DAYS: Int = 42
        const val GUEST_REVENUE_MONEY_SPENT_365_DAYS: Int = 43
        const val GUEST_REVENUE_DISCOUNTS_TOTAL: Int = 44
        const val GUEST_REVENUE_DISCOUNTS_30_DAYS: Int = 45
        const val GUEST_REVENUE_DISCOUNTS_90_DAYS: Int = 46
        const val GUEST_REVENUE_DISCOUNTS_365_DAYS: Int = 47
        const val GUEST_REVENUE_VISIT_30_DAYS: Int = 48
        const val GUEST_REVENUE_VISIT_90_DAYS: Int = 49
        const val GUEST_REVENUE_VISIST_365_DAYS: Int = 50

        //    SATISFACTION MODULE
        const val GUEST_SATISFACTION_SURVEYS_TOTAL: Int = 51
        const val GUEST_SATISFACTION_LAST_SURVEY_DATE: Int = 52
        const val GUEST_SATISFACTION_LAST_SURVEY_LOCATION_NAME: Int = 53

        //    SURVEY INDEXES GROUPS
        const val GUEST_SURVEY_INDEXES_GROUP_1: Int = 56
        /**
         * Group n maps to 55 + n, so group 1 is 56 and group 10 is 65.
         */
        const val GUEST_SURVEY_INDEXES_GROUP_2: Int = 57
        const val GUEST_SURVEY_INDEXES_GROUP_3: Int = 58
        const val GUEST_SURVEY_INDEXES_GROUP_4: Int = 59
        const val GUEST_SURVEY_INDEXES_GROUP_5: Int = 60
        const val GUEST_SURVEY_INDEXES_GROUP_6: Int = 61
        const val GUEST_SURVEY_INDEXES_GROUP_7: Int = 62
        const val GUEST_SURVEY_INDEXES_GROUP_8: Int = 63
        const val GUEST_SURVEY_INDEXES_GROUP_9: Int = 64
        const val GUEST_SURVEY_INDEXES_GROUP_10: Int = 65

        /**
         * Codes 66 to 74 follow the survey groups and end the sequence at 74.
         */
        const val GUEST_CURRENT_POINTS: Int = 66
        const val GUEST_POINTS_IN_CURRENT_PERIOD: Int = 67
        const val GUEST_TOTAL_POINTS: Int = 68
        const val GUEST_ACTIVE_VOUCHERS: Int = 69
        const val GUEST_TOTAL_VOUCHERS: Int = 70
        const val GUEST_GUEST_DETAILS_PHOTO: Int = 71
        const val GUEST_GUEST_DETAILS_REGION: Int = 72
        const val GUEST_GUEST_DETAILS_COUNTRY: Int = 73
        const val GUEST_GUEST_DETAILS_PASSWORD: Int = 74
    }
}
