/*
 * Holds the additional-service list under Data, alongside a status code and message. The
 * properties are val, so after Gson fills them, Kotlin code can only read them.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetAdditionalServiceListResponse(@SerializedName("Data")
                                            val data: GetAdditionalServiceList? = null,
                                            @SerializedName("Status")
                                            val status: Int? = null,
                                            @SerializedName("StatusMessage")
                                            val statusMessage: String? = null)
