/*
 * Pairs a file's name and numeric type, which carry Gson keys, with an Android Uri for the file's
 * content.
 */
package pl.selvario.enspectme.domain.methods.request

import android.net.Uri

import com.google.gson.annotations.SerializedName

data class ExternalSurveyResponseItemFile(
    @SerializedName("FileName")
    var fileName: String? = null,
    @SerializedName("FileType")
    var fileType: Int? = null,
    var fileUri: Uri? = null
)
