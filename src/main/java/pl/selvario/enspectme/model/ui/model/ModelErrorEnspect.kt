package pl.selvario.enspectme.model.ui.model

import pl.selvario.enspectme.model.ui.model.enums.ResponseCodeEnspect

/**
 * An enspectMe error for the view: the response code and the server's message, if any.
 */
data class ModelErrorEnspect(val statusCode: ResponseCodeEnspect, val statusMessage: String? = null) {
    constructor(responseCode: Int, responseMessage: String?) : this(ResponseCodeEnspect.getByCode(responseCode), responseMessage)
}
