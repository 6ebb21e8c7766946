/*
 * Holds the news items found under the NewsList JSON key, or null when that key is absent.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetNewsList(
    @SerializedName("NewsList")
    val list: List<News>? = null
)
