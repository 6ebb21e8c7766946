/*
 * Gson deserializer that turns a JSON element's string value into an android.net.Uri through
 * Uri.parse; the type and context arguments are not used.
 */
package pl.selvario.nativesurveys_android.components.extensions

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class UriDeserializer : JsonDeserializer<Uri> {

    @Throws(JsonParseException::class)
    override fun deserialize(src: JsonElement, srcType: Type?, context: JsonDeserializationContext?): Uri {
        return Uri.parse(src.asString)
    }
}
