/*
 * Holds the dialog options shared by dialog helpers, turns a subclass's builder into a dialog, and
 * stores it in dialog.
 */
package pl.selvario.enspectme.app.ui.view.dialogHelper

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.appcompat.app.AlertDialog

abstract class BaseDialogHelper(var cc: Context) {

    abstract val dialogView: View

    abstract val builder: AlertDialog.Builder

    open var dialog: AlertDialog? = null

    open var cancelable = true

    open var isBackGroundTransparent = true

    /**
     * Each call creates a new dialog and replaces the stored one. The cancelable and transparency
     * values are read at that moment, so set them first.
     */
    open fun create(): AlertDialog {
        dialog = builder.setCancelable(cancelable).create()
        dialog?.window?.apply {
            if (isBackGroundTransparent)
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        return dialog!!
    }

    // region LISTENERS
    open fun onCancelListener(func: () -> Unit): AlertDialog.Builder = builder.setOnCancelListener { func.invoke() }
}
