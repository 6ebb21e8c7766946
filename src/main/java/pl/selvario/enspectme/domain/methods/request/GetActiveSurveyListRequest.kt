/*
 * Holds the location whose active surveys are requested and turns it into query parameters.
 */
package pl.selvario.enspectme.domain.methods.request

open class GetActiveSurveyListRequest(
    open var locationId: Int
) {
    open val queryMap: Map<String, String?>
        get() {
            val map = mutableMapOf<String, String?>()
            // For example, locationId 12 gives the single pair locationId="12".
            map["locationId"] = locationId.toString()
            return map
        }
}
