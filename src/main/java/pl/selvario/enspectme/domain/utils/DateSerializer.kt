/*
 * Turns a Date into a JSON string holding its milliseconds since the epoch, wrapped as
 * /Date(...)/.
 */
package pl.selvario.enspectme.domain.utils

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type
import java.util.Date

class DateSerializer : JsonSerializer<Date> {

    // Writes dates in the "/Date(millis)/" form that DateDeserializer reads
    override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        // For example, a Date whose time is 1500 becomes the string "/Date(1500)/".
        return JsonPrimitive("/Date(" + src.time + ")/")
    }
}
