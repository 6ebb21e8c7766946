package pl.selvario.nativesurveys_android.components.extensions

import android.content.Context
import com.squareup.picasso.Picasso
import io.reactivex.rxjava3.core.Completable
import pl.selvario.nativesurveys_android.domain.methods.request.SaveSurveyRequest
import pl.selvario.nativesurveys_android.domain.methods.response.ExternalSurveyQuestionTranslation
import pl.selvario.nativesurveys_android.domain.methods.response.ExternalSurveyTranslation
import pl.selvario.nativesurveys_android.domain.methods.response.GetSurveyDefinitionResponse
import pl.selvario.nativesurveys_android.util.fileExists
import pl.selvario.nativesurveys_android.util.saveFile
import java.io.File

/**
 * Get translation for question based on TranslationLanguage index
 *
 * @param languageIndex Index of translation language
 * @return Translation for question
 */
internal fun List<ExternalSurveyQuestionTranslation>.getSurveyQuestionTranslationHtml(languageIndex: Int): String? {
    var translation: String? = null
    // Fallback order: the requested language, then languageId 2, then languageId 1, then the first
    // entry. An entry whose htmlDescription is null is skipped, and the next step is tried. An
    // empty list returns null.
    if (firstOrNull { it.languageId == languageIndex }?.htmlDescription != null) {
        translation = first { it.languageId == languageIndex }.htmlDescription
    } else if (firstOrNull { it.languageId == 2 }?.htmlDescription != null) {
        translation = first { it.languageId == 2 }.htmlDescription
    } else if (firstOrNull { it.languageId == 1 }?.htmlDescription != null) {
        translation = first { it.languageId == 1 }.htmlDescription
    } else if (any() && first().htmlDescription != null) {
        translation = first().htmlDescription
    }
    return translation
}

/**
 * Get translation for question based on TranslationLanguage index
 *
 * @param languageIndex Index of translation language
 * @return Translation for question
 */
internal fun List<ExternalSurveyQuestionTranslation>.getSurveyQuestionTranslation(languageIndex: Int): String? {
    var translation: String? = null
    // Same fallback order as the HTML variant, applied to text instead of htmlDescription.
    if (firstOrNull { it.languageId == languageIndex }?.text != null) {
        translation = first { it.languageId == languageIndex }.text
    } else if (firstOrNull { it.languageId == 2 }?.text != null) {
        translation = first { it.languageId == 2 }.text
    } else if (firstOrNull { it.languageId == 1 }?.text != null) {
        translation = first { it.languageId == 1 }.text
    } else if (any() && first().text != null) {
        translation = first().text
    }
    return translation
}

/**
 * Uses the same fallback order (requested, 2, 1, first entry) over text. Returns null for an empty
 * list or when every candidate's text is null.
 */
internal fun List<ExternalSurveyTranslation>.getSurveySubQuestionTranslation(languageIndex: Int): String? {
    var translation: String? = null
    if (firstOrNull { it.languageId == languageIndex }?.text != null) {
        translation = first { it.languageId == languageIndex }.text
    } else if (firstOrNull { it.languageId == 2 }?.text != null) {
        translation = first { it.languageId == 2 }.text
    } else if (firstOrNull { it.languageId == 1 }?.text != null) {
        translation = first { it.languageId == 1 }.text
    } else if (any() && first().text != null) {
        translation = first().text
    }
    return translation
}

/**
 * Uses the same fallback order over description rather than text.
 */
internal fun List<ExternalSurveyTranslation>.getSurveySubQuestionTranslationMessage(languageIndex: Int): String? {
    var translation: String? = null
    if (firstOrNull { it.languageId == languageIndex }?.description != null) {
        translation = first { it.languageId == languageIndex }.description
    } else if (firstOrNull { it.languageId == 2 }?.description != null) {
        translation = first { it.languageId == 2 }.description
    } else if (firstOrNull { it.languageId == 1 }?.description != null) {
        translation = first { it.languageId == 1 }.description
    } else if (any() && first().description != null) {
        translation = first().description
    }
    return translation
}

/**
 * Save external resources to device for getting them offline
 */
internal fun saveImages(
    activeSurveyData: GetSurveyDefinitionResponse,
    context: Context,
    picasso: Picasso,
    server: String
): Completable {
    // Each entry is (value used in the URL and existence check, type, name to save under).
    val values = mutableListOf<Triple<String, Int, String?>>()

    activeSurveyData.surveyQuestions?.let { questionList ->
        questionList.forEach { question ->
            question.closedAnswerList?.let { answerList ->
                answerList.forEach { answer ->
                    // file to save, type, file name
                    answer.emoticonFileName?.let { emoticonFileName ->
                        if (isPlainFileName(emoticonFileName)) {
                            // Emoticons are only queued when their name is a bare file name, since
                            // it is used directly as the saved file name.
                            values.add(Triple(emoticonFileName, 1, emoticonFileName))
                        }
                    }
                    answer.fileId?.let { fileId ->
                        val pictureFileName = answer.pictureFileName
                        if (pictureFileName == null || isPlainFileName(pictureFileName)) {
                            // A null picture name is allowed; the image is then saved as
                            // "<fileId>.jpg", e.g. id 42 gives "42.jpg".
                            values.add(Triple(fileId.toString(), 2, pictureFileName))
                        }
                    }
                }
            }
        }
    }

    // Merge runs every download and completes once all finish. An empty list completes at once,
    // and any failed download errors the whole Completable.
    return Completable.merge(
        values.map { value ->
            Completable.fromAction {
                when (value.second) {
                    // emoticon, saved under its own name
                    1 -> {
                        if (!context.fileExists(value.first)) {
                            // The server is concatenated directly, so it must end with a
                            // separator, e.g.
                            // "<server>FileDownload.ashx?emoticon=a.png&MaxResolution=480".
                            val localSrc = String.format(
                                "%sFileDownload.ashx?emoticon=%s&MaxResolution=%d",
                                server,
                                value.first,
                                480
                            )
                            // Picasso's get() is synchronous and throws on the main thread, so
                            // this Completable must be subscribed on a background thread.
                            val image = picasso.load(localSrc).get()
                            context.saveFile(image, value.first)
                        }
                    }
                    // image by file id, saved under the given name or "<id>.jpg"
                    2 -> {
                        if (!context.fileExists(value.first)) {
                            val localSrc = String.format(
                                "%sFileDownload.ashx?id=%s&MaxResolution=%d",
                                server,
                                value.first,
                                480
                            )
                            val image = picasso.load(localSrc).get()
                            context.saveFile(image, value.third ?: "${value.first}.jpg")
                        }
                    }
                    // photo by id, saved under the given name or "<id>.jpg"
                    3 -> {
                        if (!context.fileExists(value.first)) {
                            val localSrc = String.format(
                                "%sFileDownload.ashx?id=%s&MaxResolution=%d",
                                server,
                                value.first,
                                480
                            )
                            val image = picasso.load(localSrc).get()
                            context.saveFile(image, value.third ?: "${value.first}.jpg")
                        }
                    }
                }
            }
        }
    )
}

/**
 * Rejects empty names, "." and "..", backslashes, and anything with a directory part, so only a
 * single file name is accepted.
 */
private fun isPlainFileName(name: String): Boolean =
    name.isNotEmpty() && name != "." && name != ".." && !name.contains('\\') && File(name).name == name

internal fun SaveSurveyRequest.sanitize() : SaveSurveyRequest {
    // Mutates this request in place and returns the same instance. Blank open answers become null,
    // and fileUri, progressHash and answered are cleared.
    this.surveyAnswers?.forEach { answer ->
        if (answer.openAnswerText.isNullOrBlank()) {
            answer.openAnswerText = null
        }
        answer.files?.forEach { file ->
            file.fileUri = null
        }
        answer.progressHash = null
        answer.answered = null
    }
    return this
}
