/*
 * Declares a marker annotation used on FinalizeLoginRequest.deviceType; it is kept only in source.
 */
package pl.selvario.enspectme.domain.methods.request

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class DeviceType
