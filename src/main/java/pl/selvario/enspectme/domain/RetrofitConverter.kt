/*
 * Wraps a caller-built Gson in a Retrofit Gson converter factory, which then converts request and
 * response bodies, Date fields included, with that Gson's own registered adapters.
 */
package pl.selvario.enspectme.domain

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer

import java.util.Date
import java.util.Locale

import pl.selvario.enspectme.domain.utils.DateUtil

import retrofit2.converter.gson.GsonConverterFactory

class RetrofitConverter {

    companion object {

        fun buildGsonConverterWithDate(gson: Gson): GsonConverterFactory {

            val gsonBuilder = GsonBuilder()
            gsonBuilder.disableHtmlEscaping()
            gsonBuilder.registerTypeAdapter(
                Date::class.java, JsonDeserializer<Date> { json, _, _ ->
                    val dateString = json.asString
                    DateUtil.parseToDate(
                        dateString,
                        "yyyy-MM-dd'T'HH:mm:ss.SSS",
                        Locale.getDefault()
                    )
                })

            gsonBuilder.registerTypeAdapter(
                Date::class.java, JsonSerializer<Date> { date, _, _ ->
                    if (date == null) {
                        null
                    } else {
                        JsonPrimitive(
                            DateUtil.formatDate(
                                date,
                                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                                Locale.getDefault()
                            )
                        )
                    }
                })


            // The factory uses the gson parameter, so the DateDeserializer and DateSerializer that
            // PrintClient registers are the ones applied to dates.
            return GsonConverterFactory.create(gson)
        }

    }

}
