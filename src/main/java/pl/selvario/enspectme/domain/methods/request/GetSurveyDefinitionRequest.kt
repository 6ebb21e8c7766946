/*
 * Holds a survey id and a device type, and renders both as string query parameters for fetching a
 * survey definition.
 */
package pl.selvario.enspectme.domain.methods.request

data class GetSurveyDefinitionRequest(
    var surveyId:Int,
    var deviceType:Int,
){
    fun getQueryMap(): Map<String, String> {
        return mutableMapOf<String, String>().apply {
            this["surveyId"] = surveyId.toString()
            this["deviceType"] = deviceType.toString()

        }
    }
}
