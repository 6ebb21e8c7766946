/*
 * Callback contract for a choice that the user either confirms or declines.
 */
package pl.selvario.enspectme.app.util.listener

interface OnChoiceActionListener {
    fun onActionConfirm()
    fun onActionDecline()
}
