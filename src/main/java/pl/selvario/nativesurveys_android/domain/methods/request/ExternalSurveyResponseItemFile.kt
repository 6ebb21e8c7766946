/*
 * Describes one file attached to a survey answer; only FileName and FileType carry explicit JSON
 * names.
 */
package pl.selvario.nativesurveys_android.domain.methods.request

import android.net.Uri

import com.google.gson.annotations.SerializedName

data class ExternalSurveyResponseItemFile (
    @SerializedName("FileName")
    var fileName: String? = null,
    @SerializedName("FileType")
    var fileType: Int? = null,
    var fileUri: Uri? = null
)
