package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * iSee envelope: the payload (which carries its own Status) under "Data".
 */
data class ResponseBasic<T>(
    @SerializedName("Data")
    var data: T? = null
)
