/*
 * Keeps the user session in two stores: a plain SharedPreferences file opened at construction, and
 * an Armadillo encrypted store named "myPrefs" that each method builds again when it needs it.
 * logInUser writes the PIN and account GUID to the encrypted store. updateUserCredentials copies
 * the stored PIN into Config.PIN, and isUserLogged checks that PIN together with the in-memory
 * tokens. logOutUser clears the plain-store keys and the in-memory values, then blanks both
 * encrypted entries.
 */
package pl.selvario.enspectme.app.manager

import android.content.Context
import android.content.SharedPreferences

import at.favre.lib.armadillo.Armadillo
import at.favre.lib.armadillo.ArmadilloSharedPreferences

import pl.selvario.enspectme.model.common.Config

class UserSessionManager (val context: Context){

    private var sharedPreferences: SharedPreferences = context.getSharedPreferences("pl.selvario.enspectme", 0)
    /**
     * Editor shared by the whole instance but used only by clearUserData, whose removals take
     * effect when it calls apply().
     */
    private var editor: SharedPreferences.Editor = sharedPreferences.edit()

    fun isUserLogged() :Boolean {
        // Only in-memory values are checked, so this stays false while Config.PIN is blank, even
        // if the encrypted store holds a PIN.
        return Config.PIN.isNotBlank() && pl.selvario.enspectme.domain.common.Config.ACCESS_TOKEN.isNotBlank() && pl.selvario.enspectme.domain.common.Config.REFRESH_TOKEN.isNotBlank()
    }

    fun logInUser(pin: String, accGuid: String) {
        val encryptedSharedPreferences: ArmadilloSharedPreferences = Armadillo.create(context, "myPrefs")
            .encryptionFingerprint(context)
            .build()

        val editor = encryptedSharedPreferences.edit()
        editor.putString(Config.KEY_PIN, pin)
        editor.putString(Config.KEY_ACCOUNT_GUID_ENCRYPTED, accGuid)
        // commit() writes synchronously, so getUserLogin or updateUserCredentials called right
        // afterwards sees the new values.
        editor.commit()
    }

    private fun clearUserData(){
        editor.remove(Config.KEY_PIN)
        editor.remove("KEY_ACCESS_TOKEN")
        editor.remove("KEY_REFRESH_TOKEN")
        editor.remove("KEY_PUSH_NOTIFICATION_TOKEN_SENT")
        editor.remove("KEY_RELOAD_ORDERS_DATA")
        editor.remove("KEY_LAST_MESSAGE_ID")
        editor.remove("KEY_DISPLAY_ALL")
        editor.remove("KEY_IMAGE_PATH")
        editor.remove("KEY_IMAGE_URL")
        editor.remove("KEY_EMPLOYEE_ID")
        editor.remove("KEY_EMPLOYEE_NAME")
        editor.remove("KEY_EMPLOYEE_ROLE")
        editor.remove("KEY_RELOAD_ORDERS_DATA")
        editor.remove("KEY_REVENUE")
        editor.remove("KEY_VIEW_MODE")
        editor.remove("KEY_ASSIGNED_SECTION_ID")

        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply()

        // Blanking these makes isUserLogged return false straight away.
        Config.PIN = ""
        pl.selvario.enspectme.domain.common.Config.ACCESS_TOKEN = ""
        pl.selvario.enspectme.domain.common.Config.REFRESH_TOKEN = ""
    }

    fun logOutUser() {
        clearUserData()
        val encryptedSharedPreferences: ArmadilloSharedPreferences = Armadillo.create(context, "myPrefs")
            .encryptionFingerprint(context)
            .build()

        val editor = encryptedSharedPreferences.edit()
        // The entries are overwritten with empty strings rather than removed, so after logout
        // getUserLogin returns ("", "") and updateUserCredentials sets Config.PIN to "".
        editor.putString(Config.KEY_PIN, "")
        editor.putString(Config.KEY_ACCOUNT_GUID_ENCRYPTED, "")
        editor.commit()
    }

    fun updateUserCredentials() {
        // Read from the encrypted store, where logInUser writes the PIN. A missing key keeps the
        // current Config.PIN; a null result becomes an empty string.
        val encryptedSharedPreferences = Armadillo.create(context, "myPrefs")
            .encryptionFingerprint(context)
            .build()
        Config.PIN = encryptedSharedPreferences.getString(Config.KEY_PIN, Config.PIN)?:""
    }

    fun  getUserLogin() : Pair<String, String>{
        val sharedPreferences = Armadillo.create(context, "myPrefs")
            .encryptionFingerprint(context)
            .build()

        // Returns the pair (PIN, account GUID), with empty strings for missing keys.
        return Pair(
            sharedPreferences.getString(Config.KEY_PIN, "")?:"",
            sharedPreferences.getString(Config.KEY_ACCOUNT_GUID_ENCRYPTED, "") ?: ""
        )
    }
}
