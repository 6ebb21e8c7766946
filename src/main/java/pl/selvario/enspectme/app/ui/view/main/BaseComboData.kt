package pl.selvario.enspectme.app.ui.view.main

/**
 * One entry of a choice list: its key (guid) and the text shown for it (caption).
 */
data class BaseComboData(
    val guid: String? = null,
    val caption: String? = null
)
