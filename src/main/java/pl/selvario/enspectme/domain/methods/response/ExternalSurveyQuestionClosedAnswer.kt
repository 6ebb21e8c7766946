/*
 * Holds one closed answer option of a survey question as Gson reads it from JSON, with each
 * property bound to its key by @SerializedName and translations kept as ExternalSurveyTranslation
 * items.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON stays null. The key GroupID
 * differs in case from the other Id keys; only the annotation string decides the match.
 */
data class ExternalSurveyQuestionClosedAnswer(
    @SerializedName("SurveyQuestionClosedAnswerId")
    var surveyQuestionClosedAnswerId: Int? = null,

    @SerializedName("ClosedAnswerId")
    var closedAnswerId: Int? = null,

    @SerializedName("OrderNo")
    var orderNo: Int? = null,

    @SerializedName("NextSurveyQuestionId")
    var nextSurveyQuestionId: Int? = null,

    @SerializedName("X")
    var x: Int? = null,

    @SerializedName("Y")
    var y: Int? = null,

    @SerializedName("Width")
    var width: Int? = null,

    @SerializedName("Height")
    var height: Int? = null,

    @SerializedName("IsCommentAnswer")
    var isCommentAnswer: Int? = null,

    @SerializedName("FileId")
    var fileId: Int? = null,

    @SerializedName("PictureFileName")
    var pictureFileName: String? = null,

    @SerializedName("EmoticonId")
    var emoticonId: Int? = null,

    @SerializedName("EmoticonFileName")
    var emoticonFileName: String? = null,

    @SerializedName("GroupID")
    var groupId: Int? = null,

    @SerializedName("NextSurveySectionId")
    var nextSurveySectionId: Int? = null,

    @SerializedName("FSPictureFileName")
    var fsPictureFileName: String? = null,

    @SerializedName("TranslationList")
    var translationList: List<ExternalSurveyTranslation>? = null
)
