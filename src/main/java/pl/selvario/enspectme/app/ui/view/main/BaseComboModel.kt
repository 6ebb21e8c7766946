package pl.selvario.enspectme.app.ui.view.main

/**
 * A choice list as a whole; data is null when there is no list.
 */
data class BaseComboModel<T>(
    val data: List<T>? = null
)
