/*
 * MVP contract for the thread list. The presenter's getThreads ends in displayThreads, whose list
 * may be null when the response carries none.
 */
package pl.selvario.enspectme.app.ui.view.main.chat_threads

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.GetChatThreadListItem

/**
 * Contract between the chat thread list (SCREEN 8) and its presenter.
 */
interface ChatThreadsContract {

    interface View : BaseView {
        fun initView()
        fun displayThreads(threadList: List<GetChatThreadListItem>?)
    }

    interface Presenter : BaseDbPresenter<View> {
        fun getThreads()
    }
}
