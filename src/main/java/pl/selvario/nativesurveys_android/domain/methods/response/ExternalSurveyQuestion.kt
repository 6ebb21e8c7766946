/*
 * Holds one survey question as Gson reads it from a JSON response, with every field nullable,
 * mutable and defaulting to null. Nested lists carry the question's translations, subquestions and
 * closed answers, each typed by a class from another package. The companion groups integer codes
 * by prefix: TYPE_, GUI_ and VALIDATION_. Nothing in this class checks a field against those
 * codes, so any integer in the payload is kept as it arrives.
 */
package pl.selvario.nativesurveys_android.domain.methods.response

import com.google.gson.annotations.SerializedName
import pl.selvario.enspectme.domain.methods.response.ExternalSurveyQuestionClosedAnswer
import pl.selvario.enspectme.domain.methods.response.ExternalSurveyQuestionTranslation
import pl.selvario.enspectme.domain.methods.response.ExternalSurveySubquestion

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor. Gson
 * sets the fields by reflection. A JSON key that is missing leaves its field null, and a key with
 * no matching name is ignored.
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
    @SerializedName("QuestionNumber") var questionNumber : Int? = null,
    @SerializedName("TagValidationId") var tagValidationId : Int? = null,
    @SerializedName("SectionID") var sectionId: Int? = null,
    @SerializedName("DefaultGUI") var defaultGui: Int? = null,
    @SerializedName("DefaultOpenAnswerText") var defaultOpenAnswerText: String? = null,
    @SerializedName("DefaultAnswerId") var defaultAnswerId: Int? = null
) {
    /**
     * Each group is numbered from 1 on its own, so the same number means different things in
     * different groups. For example, 1 is TYPE_OPEN, GUI_BUTTON and VALIDATION_EMAIL_ADDRESS.
     */
    companion object {
        const val TYPE_OPEN: Int = 1
        const val TYPE_CLOSED: Int = 2
        const val TYPE_MULTIPLE: Int = 3
        const val TYPE_ALL: Int = 4
        const val TYPE_CLOSED_LIST: Int = 5
        const val TYPE_CLOSED_BUTTON: Int = 6
        const val TYPE_TEXT: Int = 7
        const val TYPE_LOGIN: Int = 8
        const val TYPE_CONSENT: Int = 9

        /**
         * The GUI codes run without gaps from 1 to 10.
         */
        const val GUI_BUTTON: Int = 1
        const val GUI_DROP_DOWN_LIST: Int = 2
        const val GUI_RADIO_BUTTON_VERTICAL: Int = 3
        const val GUI_RADIO_BUTTON_HORIZONTAL_1_LINE: Int = 4
        const val GUI_RADIO_BUTTON_HORIZONTAL_2_LINES: Int = 5
        const val GUI_DROP_DOWN_SEARCH: Int = 6
        const val GUI_TICK_BOX: Int = 7
        const val GUI_BUTTON_FIT_TO_WORKING_SPACE: Int = 8
        const val GUI_TEXT_BOX: Int = 9
        const val GUI_PASSWORD: Int = 10

        /**
         * The validation codes run without gaps from 1 to 41. A value outside that range still
         * deserializes without error.
         */
        const val VALIDATION_EMAIL_ADDRESS: Int = 1
        const val VALIDATION_NUMBER: Int = 2
        const val VALIDATION_SSN: Int = 3
        const val VALIDATION_FIRST_NAME: Int = 4
        const val VALIDATION_LAST_NAME: Int = 5
        const val VALIDATION_DATE_OF_BIRTH: Int = 6
        const val VALIDATION_DATE_OF_BIRTH_DAY: Int = 7
        const val VALIDATION_DATE_OF_BIRTH_MONTH: Int = 8
        const val VALIDATION_DATE_OF_BIRTH_YEAR: Int = 9
        const val VALIDATION_TELEPHONE_NUMBER: Int = 10
        const val VALIDATION_WIDGET: Int = 11
        const val VALIDATION_AMOUNT_VALUE: Int = 12
        const val VALIDATION_COMMENT: Int = 13
        const val VALIDATION_NPS: Int = 14
        const val VALIDATION_SOCIALMEDIA_POST: Int = 15
        const val VALIDATION_PHOTO: Int = 16
        const val VALIDATION_ZIP_CODE_UK: Int = 17
        const val VALIDATION_ZIP_CODE_US: Int = 18
        const val VALIDATION_ETIHAD_CARD_NUMBER: Int = 19
        const val VALIDATION_ESIGNATURE: Int = 20
        const val VALIDATION_DATE_OF_BIRTH_VALIDATION: Int = 21
        const val VALIDATION_POBOX: Int = 22
        const val VALIDATION_DATE_FORMATTED: Int = 23
        const val VALIDATION_EDITABLE_GRAPHICS: Int = 24
        const val VALIDATION_DATE_TIME_FORMATTED: Int = 25
        const val VALIDATION_TIME_FORMATTED: Int = 26
        const val VALIDATION_LOYALTY_CARD_NUMBER: Int = 27
        const val VALIDATION_TELEPHONE_NUMBER_CUSTOM: Int = 28
        const val VALIDATION_TELEPHONE_NUMBER_10_DIGITS: Int = 29
        const val VALIDATION_PERCENTAGE: Int = 30
        const val VALIDATION_TELEPHONE_NUMBER_12_DIGITS: Int = 31
        const val VALIDATION_RECEPTION_CODE: Int = 32
        const val VALIDATION_TELEPHONE_NUMBER_COUNTRY_CODE: Int = 33
        const val VALIDATION_NUMBER_9_DIGITS: Int = 34
        const val VALIDATION_REDEMPTION: Int = 35
        const val VALIDATION_TELEPHONE_NUMBER_WITH_COUNTRY_CODE: Int = 36
        const val VALIDATION_DECIMAL: Int = 37
        const val VALIDATION_BARCODE: Int = 38
        const val VALIDATION_BARCODE_API: Int = 39
        const val VALIDATION_NORMATIVE_TESTING_TIME: Int = 40
        const val VALIDATION_IRCONDITION: Int = 41
    }
}
