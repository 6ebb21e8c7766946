package pl.selvario.enspectme.model.ui.model

import pl.selvario.enspectme.model.ui.model.enums.ResponseCode

/**
 * An iSee error for the view: the response code and the server's message, if any.
 */
data class ModelError(val statusCode: ResponseCode, val statusMessage: String? = null) {
    constructor(responseCode: Int, responseMessage: String?) : this(ResponseCode.getByCode(responseCode), responseMessage)
}
