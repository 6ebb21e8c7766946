/*
 * Holds the display strings for one points-history page, and every field may be null.
 */
package pl.selvario.enspectme.app.ui.view.main.user_profile

data class PointsHistory (
    var title: String? = null,
    var visits: String? = null,
    var averageBill: String? = null,
    var lastVisit: String? = null,
    var lastVisitDescription: String? = null
)
