/*
 * Gson maps one additional service record using the capitalized keys in each SerializedName.
 */
package pl.selvario.enspectme.domain.methods.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable val defaulting to null, so a missing key leaves it null.
 */
data class AdditionalService (
  @SerializedName("Id")
  val id: Int? = null,
  @SerializedName("ServiceType")
  val serviceType: Int? = null,
  @SerializedName("Description")
  val description: String? = null,
  @SerializedName("Name")
  val name: String? = null,
  @SerializedName("GrossPrice")
  val grossPrice: Float? = null,
  @SerializedName("IsActive")
  val isActive: Boolean? = null
)
