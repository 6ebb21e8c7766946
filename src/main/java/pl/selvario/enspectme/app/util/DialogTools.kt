/*
 * Rebuilds a platform AlertDialog as an AppCompat AlertDialog by reading its title, message,
 * positive button text and positive click listener from private fields through reflection. If any
 * step throws, the original dialog is returned unchanged.
 */
package pl.selvario.enspectme.app.util

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Message
import java.lang.reflect.Field

object DialogTools {

    fun applyCustomThemeToDialog(dialog: Dialog): Dialog {
        return try {
            //Get alert controller
            val alertController = getAccessibleField(AlertDialog::class.java, "mAlert").get(dialog)

            val alertControllerClass: Class<*> = alertController.javaClass

            val title = getAccessibleField(alertControllerClass, "mTitle").get(alertController) as CharSequence
            val message= getAccessibleField(alertControllerClass, "mMessage").get(alertController) as CharSequence

            val positiveButtonText = getAccessibleField(alertControllerClass, "mButtonPositiveText").get(alertController) as CharSequence
            var mButtonPositiveMessage =
                getAccessibleField(alertControllerClass, "mButtonPositiveMessage").get(alertController) as Message

            //Custom dialog
            val styledDialog: androidx.appcompat.app.AlertDialog = androidx.appcompat.app.AlertDialog.Builder(dialog.context)
                .setTitle(title).setMessage(message)
                .setPositiveButton(positiveButtonText, mButtonPositiveMessage.obj as DialogInterface.OnClickListener)
                .create()

            styledDialog
        } catch (t: Throwable) {
            //reflect failed
            dialog
        }
    }

    @Throws(NoSuchFieldException::class)
    private fun getAccessibleField(clazz: Class<*>, fieldName: String): Field {
        val f = clazz.getDeclaredField(fieldName)
        f.isAccessible = true
        return f
    }
}
