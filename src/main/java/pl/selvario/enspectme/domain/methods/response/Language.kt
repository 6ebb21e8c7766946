package pl.selvario.enspectme.domain.methods.response

/**
 * The language stored from GetLanguageList is the Room entity of table Language.
 */
typealias Language = pl.selvario.enspectme.model.ui.model.Language
