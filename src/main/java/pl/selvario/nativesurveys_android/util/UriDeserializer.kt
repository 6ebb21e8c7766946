/*
 * Gson deserializer that rebuilds an android Uri from a JSON string value through Uri.parse; Gson
 * uses it only once it is registered as a type adapter.
 */
package pl.selvario.nativesurveys_android.util

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class UriDeserializer : JsonDeserializer<Uri> {
    override fun deserialize(
        src: JsonElement,
        srcType: Type?,
        context: JsonDeserializationContext?,
    ): Uri {
        return Uri.parse(src.asString)
    }
}
