/*
 * Lists two view modes: an orders view and a pickup station view.
 */
package pl.selvario.enspectme.model.ui.model.enums

enum class ViewMode {
    ORDERS_VIEW,
    PICKUP_STATION
}
