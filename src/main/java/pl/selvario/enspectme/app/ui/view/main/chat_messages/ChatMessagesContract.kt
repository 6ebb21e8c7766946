/*
 * Pairs a chat-message screen View with a Presenter bound to it through BaseDbPresenter. The
 * presenter takes nullable thread and guest ids to fetch or send messages, and the view receives a
 * possibly null message list to display.
 */
package pl.selvario.enspectme.app.ui.view.main.chat_messages

import pl.selvario.enspectme.app.ui.view.BaseDbPresenter
import pl.selvario.enspectme.app.ui.view.BaseView
import pl.selvario.enspectme.domain.methods.response.GetUserChatMessageListItem

interface ChatMessagesContract {

    interface View : BaseView {
        fun initView()
        fun displayMessages(messagesList: List<GetUserChatMessageListItem>?)
        fun clearMessage()
    }

    interface Presenter : BaseDbPresenter<View> {

        fun getMessages(threadId: Int?, guestId: Int?)

        fun sendMessage(iNFLoyaltyGuestId: Int?, messageText: String?, iNFLoyaltyChatThreadId: Int?)

    }


}
