/*
 * Holds one survey question parsed from JSON by Gson, with each property mapped from a PascalCase
 * key through @SerializedName, and keeps three groups of integer code constants in its companion.
 * Every property is a nullable var that defaults to null, so a key missing from the payload stays
 * null and does not fail the parse. Nested lists of translations, subquestions and closed answers
 * are parsed into their own classes in the same way.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also emits a no-argument constructor,
 * so the null defaults hold for absent keys. Key matching is case-sensitive, so "SectionID", which
 * differs in casing from "Id", must stay exactly as written. The data class equals compares the
 * nested lists element by element.
 */
data class ExternalSurveyQuestion(
    @SerializedName("Id") var id: Int? = null,
    @SerializedName("QuestionTypeId") var questionTypeId: Int? = null,
    @SerializedName("IsHidden") var isHidden: Boolean? = null,
    @SerializedName("IsRequired") var isRequired: Boolean? = null,
    @SerializedName("IsMultipleAnswer") var isMultipleAnswer: Boolean? = null,
    @SerializedName("OpenTypeSize") var openTypeSize: Int? = null,
    @SerializedName("OpenTypeHeight") var openTypeHeight: Int? = null,
    @SerializedName("ClosedAnswerWidth") var closedAnswerWidth: Int? = null,
    @SerializedName("TranslationList") var translationList: List<ExternalSurveyQuestionTranslation>? = null,
    @SerializedName("SubquestionList") var subQuestionList: List<ExternalSurveySubquestion>? = null,
    @SerializedName("ClosedAnswerList") var closedAnswerList: List<ExternalSurveyQuestionClosedAnswer>? = null,
    @SerializedName("QuestionNumber") var questionNumber: Int? = null,
    @SerializedName("TagValidationId") var tagValidationId: Int? = null,
    @SerializedName("SectionID") var sectionId: Int? = null,
    @SerializedName("DefaultGUI") var defaultGui: Int? = null,
    @SerializedName("DefaultOpenAnswerText") var defaultOpenAnswerText: String? = null,
    @SerializedName("DefaultAnswerId") var defaultAnswerId: Int? = null
) {
    /**
     * The codes are grouped by prefix, and values repeat across groups. For example, 1 is
     * TYPE_OPEN, GUI_BUTTON and VALIDATION_EMAIL_ADDRESS, so a bare number only has meaning
     * together with the group it is checked against.
     */
    companion object {
        const val TYPE_OPEN = 1
        const val TYPE_CLOSED = 2
        const val TYPE_MULTIPLE = 3
        const val TYPE_ALL = 4
        const val TYPE_CLOSED_LIST = 5
        const val TYPE_CLOSED_BUTTON = 6
        const val TYPE_LOGIN = 8
        /**
         * TYPE_TEXT is listed after TYPE_LOGIN but has the smaller value. The type codes run from
         * 1 to 9 with no gaps or repeats, so a new code must avoid all of these values.
         */
        const val TYPE_TEXT = 7
        const val TYPE_CONSENT = 9

        /**
         * The display codes run from 1 to 10 with no gaps or repeats.
         */
        const val GUI_BUTTON = 1
        const val GUI_DROP_DOWN_LIST = 2
        const val GUI_RADIO_BUTTON_VERTICAL = 3
        const val GUI_RADIO_BUTTON_HORIZONTAL_1_LINE = 4
        const val GUI_RADIO_BUTTON_HORIZONTAL_2_LINES = 5
        const val GUI_DROP_DOWN_SEARCH = 6
        const val GUI_TICK_BOX = 7
        const val GUI_BUTTON_FIT_TO_WORKING_SPACE = 8
        const val GUI_TEXT_BOX = 9
        const val GUI_PASSWORD = 10

        /**
         * The validation codes run from 1 to 41 with no gaps or repeats. Each const val is inlined
         * into the code that reads it, so changing a value means recompiling every user.
         */
        const val VALIDATION_EMAIL_ADDRESS = 1
        const val VALIDATION_NUMBER = 2
        const val VALIDATION_SSN = 3
        const val VALIDATION_FIRST_NAME = 4
        const val VALIDATION_LAST_NAME = 5
        const val VALIDATION_DATE_OF_BIRTH = 6
        const val VALIDATION_DATE_OF_BIRTH_DAY = 7
        const val VALIDATION_DATE_OF_BIRTH_MONTH = 8
        const val VALIDATION_DATE_OF_BIRTH_YEAR = 9
        const val VALIDATION_TELEPHONE_NUMBER = 10
        const val VALIDATION_WIDGET = 11
        const val VALIDATION_AMOUNT_VALUE = 12
        const val VALIDATION_COMMENT = 13
        const val VALIDATION_NPS = 14
        const val VALIDATION_SOCIALMEDIA_POST = 15
        const val VALIDATION_PHOTO = 16
        const val VALIDATION_ZIP_CODE_UK = 17
        const val VALIDATION_ZIP_CODE_US = 18
        const val VALIDATION_ETIHAD_CARD_NUMBER = 19
        const val VALIDATION_ESIGNATURE = 20
        const val VALIDATION_DATE_OF_BIRTH_VALIDATION = 21
        const val VALIDATION_POBOX = 22
        const val VALIDATION_DATE_FORMATTED = 23
        const val VALIDATION_EDITABLE_GRAPHICS = 24
        const val VALIDATION_DATE_TIME_FORMATTED = 25
        const val VALIDATION_TIME_FORMATTED = 26
        const val VALIDATION_LOYALTY_CARD_NUMBER = 27
        const val VALIDATION_TELEPHONE_NUMBER_CUSTOM = 28
        const val VALIDATION_TELEPHONE_NUMBER_10_DIGITS = 29
        const val VALIDATION_PERCENTAGE = 30
        const val VALIDATION_TELEPHONE_NUMBER_12_DIGITS = 31
        const val VALIDATION_RECEPTION_CODE = 32
        const val VALIDATION_TELEPHONE_NUMBER_COUNTRY_CODE = 33
        const val VALIDATION_NUMBER_9_DIGITS = 34
        const val VALIDATION_REDEMPTION = 35
        const val VALIDATION_TELEPHONE_NUMBER_WITH_COUNTRY_CODE = 36
        const val VALIDATION_DECIMAL = 37
        const val VALIDATION_BARCODE = 38
        const val VALIDATION_BARCODE_API = 39
        const val VALIDATION_NORMATIVE_TESTING_TIME = 40
        const val VALIDATION_IRCONDITION = 41
    }
}
