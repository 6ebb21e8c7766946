/*
 * Presenter contract: attachView hands over the view and a Context.
 */
package pl.selvario.enspectme.app.ui.view

import android.content.Context

interface BasePresenter<in T> {
    fun attachView(baseView: T, baseContext: Context)
}
