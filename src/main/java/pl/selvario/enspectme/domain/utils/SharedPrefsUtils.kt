/*
 * Persists app settings in one private preferences file. The token, host, IntelliAdmin flag, ID
 * and URL and the external API text are stored as plain values, while the server list and the
 * chosen printer are turned into JSON with Gson and stored as strings. Every read and save opens
 * the file through getSharedPreferences, so callers only need a Context. Missing keys read back as
 * null for strings, 0 for ints and false for booleans.
 */
package pl.selvario.enspectme.domain.utils

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import pl.selvario.enspectme.domain.methods.response.GetPrintersItemResDto
import pl.selvario.enspectme.domain.methods.response.ServersModel

class SharedPrefsUtils {
    private val KEY_HOST = "key_host"
    private val KEY_PRINTER = "KEY_PRINTER"
    /**
     * Unlike the other keys this one is public, so outside code can pass it to getString or
     * saveString directly.
     */
    val KEY_SERVERS = "KEY_SERVERS"
    private val KEY_IS_INTELLIADMIN_TEST = "KEY_IS_INTELLIADMIN_TEST"
    private val KEY_INTELLIADMIN_ID = "KEY_INTELLIADMIN_ID"
    private val KEY_INTELLIADMIN_URL = "KEY_INTELLIADMIN_URL"
    private val KEY_TOKEN = "KEY_TOKEN"
    private val KEY_EXTERNAL_API = "KEY_EXTERNAL_API"

    /**
     * All keys share this single file name, opened in MODE_PRIVATE so only this app can read it.
     */
    fun getSharedPreferences(context: Context): SharedPreferences? {
        return context.getSharedPreferences("pl.selvario.enspectme_servers", Context.MODE_PRIVATE)
    }

    fun saveToken(context: Context, token: String) {
        saveString(context, KEY_TOKEN, token)
    }

    fun readToken(context: Context): String? {
        return getString(context, KEY_TOKEN)
    }

    fun saveHost(context: Context, host: String) {
        saveString(context, KEY_HOST, host)
    }

    fun readHost(context: Context): String? {
        return getString(context, KEY_HOST)
    }

    fun saveServers(context: Context, servers: ServersModel) {
        val serversJson = Gson().toJson(servers)
        saveString(context, KEY_SERVERS, serversJson)
    }

    fun readServers(context: Context): ServersModel {
        val gson = Gson()
        // Parses the JSON written by saveServers back into a ServersModel.
        return gson.fromJson(getSharedPreferences(context)?.getString(KEY_SERVERS, null), ServersModel::class.java)
    }

    fun clearServers(context: Context) {
        // Uses apply, so the removal is written in the background, unlike the synchronous commit
        // used by the save helpers.
        getSharedPreferences(context)?.edit()?.remove(KEY_SERVERS)?.apply()
    }


    fun savePrinter(context: Context, printersItemResDto: GetPrintersItemResDto) {
        val printerJson = Gson().toJson(printersItemResDto)
        saveString(context, KEY_PRINTER, printerJson)
    }

    fun readPrinter(context: Context): GetPrintersItemResDto? {
        // With no printer saved the stored string is null and Gson returns null, so callers see
        // null.
        return Gson().fromJson(getSharedPreferences(context)?.getString(KEY_PRINTER, null), GetPrintersItemResDto::class.java)
    }

    fun saveIsIntelliAdminTest(context: Context, isTest: Boolean) {
        saveBoolean(context, KEY_IS_INTELLIADMIN_TEST, isTest)
    }

    fun readIsIntelliAdminTest(context: Context): Boolean? {
        return getBoolean(context, KEY_IS_INTELLIADMIN_TEST)
    }

    fun saveIntelliAdminID(context: Context, id: Int) {
        saveInt(context, KEY_INTELLIADMIN_ID, id)
    }

    fun readIntelliAdminID(context: Context): Int? {
        // A never-saved ID reads as 0, the default in getInt, not as null.
        return getInt(context, KEY_INTELLIADMIN_ID)
    }

    /**
     * When set, IntelliAdminClient uses this base URL (ending in "/") for every environment.
     */
    fun saveIntelliAdminUrl(context: Context, url: String) {
        saveString(context, KEY_INTELLIADMIN_URL, url)
    }

    fun readIntelliAdminUrl(context: Context): String? {
        return getString(context, KEY_INTELLIADMIN_URL)
    }

    fun setExternalApiValue(context: Context, data:String){
        saveString(context, KEY_EXTERNAL_API, data)
    }

    fun getExternalApiValue(context: Context): String {
      // With nothing stored, this returns the text "[]", an empty JSON array.
      return getString(context, KEY_EXTERNAL_API) ?: "[]"
    }

    fun getString(context: Context, key: String): String? {
        return getSharedPreferences(context)?.getString(key, null)
    }

    fun saveString(context: Context, key: String, value: String) {
        // commit writes before returning, so a read right after a save sees the new value.
        getSharedPreferences(context)?.edit()?.putString(key, value)?.commit()
    }

    private fun getInt(context: Context, key: String): Int? {
        return getSharedPreferences(context)?.getInt(key, 0)
    }

    private fun saveInt(context: Context, key: String, value: Int) {
        getSharedPreferences(context)?.edit()?.putInt(key, value)?.commit()
    }

    private fun getBoolean(context: Context, key: String): Boolean? {
        return getSharedPreferences(context)?.getBoolean(key, false)
    }

    private fun saveBoolean(context: Context, key: String, value: Boolean) {
        getSharedPreferences(context)?.edit()?.putBoolean(key, value)?.commit()
    }
}
