/*
 * Turns server date strings into Date objects when Gson is set to use this deserializer for Date
 * fields.
 */
package pl.selvario.enspectme.domain.utils

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type
import java.util.Date
import java.util.regex.Pattern

class DateDeserializer : JsonDeserializer<Date> {

    // Reads dates in the "/Date(millis+offset)/" form and keeps only the milliseconds
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date {
        // Group 2 lazily takes the text after "Date(" up to an optional "+" offset, so
        // "/Date(1500000000000+0200)/" gives "1500000000000".
        val pattern = Pattern.compile("\\/(Date\\((.*?)(\\+.*)?\\))\\/")
        val matcher = pattern.matcher(json.getAsJsonPrimitive().asString)
        // Replacing the whole match with group 2 leaves only the digits. If the string doesn't
        // match, it stays whole and toLong throws NumberFormatException.
        val time = matcher.replaceAll("$2").toLong()
        return Date(time)
    }
}
