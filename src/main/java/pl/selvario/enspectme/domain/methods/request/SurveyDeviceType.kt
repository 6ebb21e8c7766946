/*
 * Integer constants for device platforms: 1 for Android, 2 for iOS.
 */
package pl.selvario.enspectme.domain.methods.request

class SurveyDeviceType {
    companion object {
        const val ANDROID = 1
        const val iOS = 2
    }
}
