package pl.selvario.enspectme.domain.methods.response

/**
 * The print API's "Error" member (GetPrintersResponse, SavePrintJobsResponse); the server sends null on success
 * and nothing reads its content.
 */
class Error
