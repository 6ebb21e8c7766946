package pl.selvario.enspectme.model.ui.model

/**
 * A language the account's texts come in, table Language. id is the local row key, languageID the
 * server's language Id, abbreviation its ISO code (e.g. "pl").
 */
data class Language(var id: Int? = null,
                    var languageID: Int? = null,
                    var abbreviation: String? = null)
