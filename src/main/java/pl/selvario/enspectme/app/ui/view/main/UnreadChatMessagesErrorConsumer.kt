package pl.selvario.enspectme.app.ui.view.main

import io.reactivex.functions.Consumer

/**
 * The unread count is only a badge: a failure leaves the badge hidden and prints the stack trace.
 */
internal object UnreadChatMessagesErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
