/*
 * Holds an order completed offline, with its operation type and the server's reply code and
 * message. update copies a ModelError's status into these fields, and responseCodeAsEnum reads the
 * stored code back as a ResponseCode.
 */
package pl.selvario.enspectme.model.ui.model

import pl.selvario.enspectme.model.ui.model.enums.OperationType
import pl.selvario.enspectme.model.ui.model.enums.ResponseCode

data class ModelOfflineOrder @JvmOverloads constructor(
    var orderId: Long,
    var completionTime: Long,
    var operationType: OperationType,
    var responseMessage: String? = null,
    var responseCode: Int? = null
) {
    /**
     * A null responseCode is looked up as -1 instead.
     */
    val responseCodeAsEnum: ResponseCode
        get() = ResponseCode.getByCode(responseCode ?: -1)

    // Takes over the error's status unless it is unchanged or only a connection problem
    fun update(modelError: ModelError) {
        // The comparison uses the enum view, so a null code compares as the lookup result for -1.
        if (modelError.statusCode != responseCodeAsEnum &&
            modelError.statusCode != ResponseCode.CONNECTION_PROBLEM
        ) {
            responseCode = modelError.statusCode.code
            responseMessage = modelError.statusMessage
        }
    }

    /**
     * Returns elapsed seconds since completionTime rather than the time itself. Integer division
     * truncates: 2500 ms elapsed gives 2.
     */
    fun getCompletionTimeInSeconds(): Long {
        return (System.currentTimeMillis() - completionTime) / 1000
    }

}
