/*
 * Declares an empty class with no members or behaviour.
 */
package pl.selvario.enspectme.app.singleton

class ApplicationData {
}
