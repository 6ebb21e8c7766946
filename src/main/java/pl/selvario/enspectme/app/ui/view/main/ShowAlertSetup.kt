package pl.selvario.enspectme.app.ui.view.main

import pl.selvario.enspectme.app.ui.view.dialogHelper.AlertDialogHelper

/**
 * Builder block for MainScreenActivity's alert: title and description, a positive button only
 * when a text is given (its click runs onClick, then the dialog closes), and whether back or an
 * outside touch may cancel it.
 */
internal class ShowAlertSetup(
    private val title: String,
    private val description: String,
    private val positiveButtonText: String?,
    private val onClick: (() -> Unit)?,
    private val isCancelable: Boolean
) : (AlertDialogHelper) -> Unit {

    override fun invoke(helper: AlertDialogHelper) {
        helper.setTitle(title)
        helper.setDescription(description)
        if (positiveButtonText != null) {
            helper.positiveButton(positiveButtonText) {
                onClick?.invoke()
            }
        } else {
            helper.setPositiveButtonVisibility(false)
        }
        helper.cancelable = isCancelable
    }
}
