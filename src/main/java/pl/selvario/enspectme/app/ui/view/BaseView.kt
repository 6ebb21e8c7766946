/*
 * Declares callbacks a screen implements for keyboard and progress visibility, view alpha, toasts
 * and alert dialogs.
 */
package pl.selvario.enspectme.app.ui.view

import android.view.View

/**
 * UI operations shared by screens.
 */
interface BaseView {

    fun isKeyboardVisible(isVisible: Boolean): Unit
    fun setAlpha(isFullOpaque: Boolean, view: View): Unit
    fun showToast(message : String)
    fun showAlertDialog()
    fun showAlertDialogCustom(text: String): Unit
    fun isProgressBarVisible(isVisible: Boolean): Unit
}
