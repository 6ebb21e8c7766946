/*
 * Gson binds the AdditionalServiceList JSON array to list, which is left null when that key is
 * absent.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

data class GetAdditionalServiceList(@SerializedName("AdditionalServiceList")
                                    val list: List<AdditionalService>? = null)
