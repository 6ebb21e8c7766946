/*
 * Stores the global configuration list as one JSON string through SharedPrefsUtils and reads it
 * back to pick one entry by parameter type.
 */
package pl.selvario.enspectme.domain.utils

import android.content.Context

import com.google.gson.Gson

import pl.selvario.enspectme.domain.methods.response.GlobalConfiguration

class ExternalApiManager(val context: Context) {

    fun setExternalApiValue(globalConfiguration: List<GlobalConfiguration>) {
        SharedPrefsUtils().setExternalApiValue(
                context,
                Gson().toJson(globalConfiguration)
        )
    }

    fun getExternalApiValue(parameterType: Int): GlobalConfiguration? {
        val configurations = Gson().fromJson(
                SharedPrefsUtils().getExternalApiValue(context),
                Array<GlobalConfiguration>::class.java
        ).toList()
        return try {
            // find yields null when no entry matches, and !! turns that into an exception that the
            // catch maps back to null.
            configurations.find { it.parameterType == parameterType }!!
        } catch (exp: Exception) {
            null
        }
    }
}
