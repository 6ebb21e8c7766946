package pl.selvario.enspectme.model.ui.model

/**
 * The signed-in user, table User. id is the local row key; userID and accountID are the server's.
 */
data class User(var id: Int? = null,
                var userID: Int? = null,
                var accountID: Int? = null,
                var login: String? = null)
