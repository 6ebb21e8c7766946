package pl.selvario.enspectme.app.ui.view.main.chat_guest_threads

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.GetChatThreadGuestListItem

/**
 * Contract between the guest list of one chat thread and its presenter.
 */
interface ChatGuestThreadsContract {

    interface View : BaseView {
        fun initView()
        fun displayGuestThreads(guestList: List<GetChatThreadGuestListItem>?)
    }

    interface Presenter : BaseDbPresenter<View> {
        fun getGuestThreads(threadId: Int?)
    }
}
