/*
 * Gathers device facts: the Wi-Fi MAC address, a readable model name, the OS release, the app
 * version code and whether the maker matches a fixed value.
 */
package pl.selvario.enspectme.domain.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import java.net.NetworkInterface
import java.util.Collections

object SystemUtils {
    fun getMACAddress(): String {
            try {
                val all = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (nif in all) {
                    // Only the interface named wlan0, in any letter case, is read.
                    if (!nif.name.equals("wlan0", ignoreCase = true)) continue

                    val macBytes = nif.hardwareAddress ?: return ""

                    val res1 = StringBuilder()
                    for (b in macBytes) {
                        // Masking with 0xFF makes the byte unsigned and padding keeps two digits,
                        // so bytes -1 and 10 give "ff" and "0a".
                        var hex = Integer.toHexString(b.toInt() and 0xFF)
                        if (hex.length == 1) {
                            hex = "0" + hex
                        }
                        res1.append(hex + ":")
                    }

                    if (res1.length > 0) {
                        res1.deleteCharAt(res1.length - 1)
                    }
                    return res1.toString()
                }
            } catch (ex: Exception) {
            }

            // Returned when no wlan0 interface exists or any exception is thrown.
            return "02:00:00:00:00:00"
    }

    val deviceModel: String
        get() {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            // A model already starting with the maker is used alone, so maker "abc" with model
            // "abc X1" gives "Abc X1", while model "X1" also gives "Abc X1".
            return if (model.startsWith(manufacturer)) {
                StringUtils.capitalize(model)
            } else {
                StringUtils.capitalize(manufacturer) + " " + model
            }
        }

    val systemVersion: String
        get() = Build.VERSION.RELEASE

    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersionCode(context: Context): String {
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return pInfo.versionCode.toString()
    }

    fun isHandheldDevice() = android.os.Build.MANUFACTURER == "Honeywell"

}
