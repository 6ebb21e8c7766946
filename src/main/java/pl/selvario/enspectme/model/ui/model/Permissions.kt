/*
 * Pairs a nullable name and number, mapped from JSON fields Name and Number.
 */
package pl.selvario.enspectme.model.ui.model

import com.google.gson.annotations.SerializedName

data class Permissions(@SerializedName("Name") var name: String? = null, @SerializedName("Number") var number: String? = null)
