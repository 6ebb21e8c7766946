/*
 * Serves as an RxJava error callback that prints the throwable's stack trace.
 */
package pl.selvario.enspectme.app.ui.view.login.user_pin

import io.reactivex.functions.Consumer

internal object StackTraceLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
