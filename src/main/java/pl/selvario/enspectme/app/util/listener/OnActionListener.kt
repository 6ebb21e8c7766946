package pl.selvario.enspectme.app.util.listener

/**
 * Callback for a single action, such as a dialog's only button.
 */
interface OnActionListener {
    fun performAction()
}
