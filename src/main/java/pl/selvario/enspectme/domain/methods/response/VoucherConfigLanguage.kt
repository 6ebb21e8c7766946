/*
 * Holds one language's voucher text: title, description, HTML content and a picture GUID, tied to
 * a language id.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Fields are read-only vals, and any key absent from the JSON stays null.
 */
data class VoucherConfigLanguage(
    @SerializedName("LanguageId")
    val languageID: Int? = null,

    @SerializedName("Title")
    val title: String? = null,

    @SerializedName("Description")
    val description: String? = null,

    @SerializedName("PictureGuid")
    val pictureGuid: String? = null,

    @SerializedName("HtmlContent")
    val htmlContent: String? = null
)
