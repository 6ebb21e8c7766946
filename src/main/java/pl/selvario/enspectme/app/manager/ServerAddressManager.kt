/*
 * Chooses the backend base URL from a short server code, saves it under KEY_SERVER_API_URL in the
 * private SharedPreferences file "pl.selvario.enspectme", and copies it into the global
 * Config.SERVER_API_URL. switchServer writes through one shared editor, applies, optionally swaps
 * in an override URL, and ends by calling updateServerEnvironmentData, which is also the call that
 * loads the saved URL into Config without switching. The companion functions only read
 * Config.SERVER_API_URL, so they reflect the last update: an empty URL counts as production, one
 * ending in "Stage" (any case) as stage, anything else as test.
 */
package pl.selvario.enspectme.app.manager

import android.content.Context
import android.content.SharedPreferences

import pl.selvario.enspectme.domain.common.Config

class ServerAddressManager(val context: Context) {

    /**
     * Only SERVER_STAGE's text is read, by getServerType with its leading "*" removed; the
     * production entry's empty text matches the empty URL that marks production.
     */
    enum class ServerType(val type: String){
        SERVER_PRODUCTION(""),
        SERVER_STAGE("*Stage"),
        SERVER_TEST("*Test")
    }

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("pl.selvario.enspectme", Context.MODE_PRIVATE)

    /**
     * One editor is created up front and reused by every switchServer call rather than calling
     * edit() each time.
     */
    private val editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun switchServer(guid: String) {
        // Codes are upper-cased first, so a lowercase code selects the same branch; any other code
        // stores "", which updateServerEnvironmentData then copies into Config as the production
        // marker.
        when (guid.toUpperCase()) {
            "52D6" -> editor.putString("KEY_SERVER_API_URL", "https://server-a.example")
            "7HN1" -> editor.putString(
                "KEY_SERVER_API_URL",
                "https://server-b.example"
            )
            "G4U7" -> editor.putString(
                "KEY_SERVER_API_URL",
                "https://server-c.example"
            )
            "H0D7" -> editor.putString(
                "KEY_SERVER_API_URL",
                "https://server-d.example"
            )
            "S7VU" -> editor.putString(
                "KEY_SERVER_API_URL",
                "https://server-e.example"
            )
            "T7P9" -> editor.putString(
                "KEY_SERVER_API_URL",
                "https://server-f.example"
            )
            "Y74N" -> editor.putString(
                "KEY_SERVER_API_URL",
                "https://server-g.example"
            )
            else ->
                editor.putString(
                    "KEY_SERVER_API_URL",
                    ""
                )
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the read of KEY_SERVER_API_URL just below already sees the new value.
        editor.apply()
        // A base URL stored under KEY_SERVER_API_URL_OVERRIDE (e.g. a local test server) replaces
        // the host of every known code; an unknown code still leaves "".
        val override = sharedPreferences.getString(KEY_SERVER_API_URL_OVERRIDE, null)
        // The override is used only when the stored URL is not "", that is when the code was
        // known, so an unknown code stays on production.
        if (!override.isNullOrEmpty() && sharedPreferences.getString("KEY_SERVER_API_URL", "") != "")
            editor.putString("KEY_SERVER_API_URL", override).apply()
        updateServerEnvironmentData()
    }

    fun updateServerEnvironmentData() {
        // If the key is absent, the current Config value is passed as the default, leaving Config
        // unchanged.
        Config.SERVER_API_URL = sharedPreferences.getString(
            "KEY_SERVER_API_URL",
            Config.SERVER_API_URL
        )
    }

    companion object {
        /**
         * Preferences key (file "pl.selvario.enspectme"): when set, switchServer points every known
         * server code at this base URL instead of its server-*.example host.
         */
        const val KEY_SERVER_API_URL_OVERRIDE = "KEY_SERVER_API_URL_OVERRIDE"

        fun isProductionServer() = Config.SERVER_API_URL == ""

        fun getServerType() = when {
            Config.SERVER_API_URL == "" -> ServerType.SERVER_PRODUCTION;
            Config.SERVER_API_URL.endsWith(ServerType.SERVER_STAGE.type.removePrefix("*"), true) -> ServerType.SERVER_STAGE;
            else -> {
                ServerType.SERVER_TEST;
            }
        }
    }

}
