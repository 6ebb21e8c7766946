package pl.selvario.enspectme.app.ui.view.main

import io.reactivex.functions.Consumer

/**
 * Error handler of the drawer header's user lookup in MainScreenActivity.onCreate: the header then
 * keeps its empty texts and the stack trace is printed.
 */
internal object OnCreateErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
