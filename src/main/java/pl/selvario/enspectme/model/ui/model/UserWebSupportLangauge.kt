package pl.selvario.enspectme.model.ui.model

/**
 * The language list that MainScreenActivity loads for the user's preferences row: guids[i] is the
 * key of the language whose caption is captions[i]. Both lists have the same length and order.
 * UserDao.addLanguageData stores it.
 */
data class UserWebSupportLangauge(
    val preferencesId: Int? = null,
    val guids: List<String>? = null,
    val captions: List<String>? = null
)
