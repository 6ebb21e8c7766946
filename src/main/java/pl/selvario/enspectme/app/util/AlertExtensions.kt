/*
 * Builds alert dialogs by running a caller's lambda on a new AlertDialogHelper and then calling
 * create on it. The Activity version also shows the result.
 */
package pl.selvario.enspectme.app.util

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import pl.selvario.enspectme.app.ui.view.dialogHelper.AlertDialogHelper

fun Activity.showAlertDialog(func: AlertDialogHelper.() -> Unit) {
    val alertDialogHelper = AlertDialogHelper(this)
    func(alertDialogHelper)
    alertDialogHelper.create().show()
}

fun Fragment.showAlertDialog(func: AlertDialogHelper.() -> Unit) {
    prepareAlertDialog(func)?.show()
}

fun Fragment.prepareAlertDialog(func: AlertDialogHelper.() -> Unit): AlertDialog? {

    // A detached fragment has no activity, so null is returned and showAlertDialog shows nothing.
    val activity = activity
    if (activity != null) {
        val alertDialogHelper = AlertDialogHelper(activity)
        func(alertDialogHelper)
        return alertDialogHelper.create()
    } else {
        return null
    }
}
