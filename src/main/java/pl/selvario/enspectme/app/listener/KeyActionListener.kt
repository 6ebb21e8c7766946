/*
 * One-method callback interface; as a plain Kotlin interface it takes an object expression, not a
 * lambda.
 */
package pl.selvario.enspectme.app.listener

interface KeyActionListener {
    fun onKeyAction()
}
