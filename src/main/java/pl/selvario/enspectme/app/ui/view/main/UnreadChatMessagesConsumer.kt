package pl.selvario.enspectme.app.ui.view.main

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import pl.selvario.enspectme.app.App
import pl.selvario.enspectme.domain.methods.request.GetUserChatMessageUnreadCountRequest
import pl.selvario.enspectme.model.ui.model.UserWithPreferences

/**
 * Receives the stored user and asks the enspectMe API how many guest messages at the user's
 * location are unread (GetUserChatMessageUnreadCount). A positive count is shown on the drawer's
 * chat item and on the chat shortcut; errors go to UnreadChatMessagesErrorConsumer.
 */
internal class UnreadChatMessagesConsumer(private val activity: MainScreenActivity) : Consumer<UserWithPreferences> {
    override fun accept(user: UserWithPreferences) {
        App().getEnspectMeClient().getRestClient(activity)
            .getUserChatMessageUnreadCount(GetUserChatMessageUnreadCountRequest(user.locationId).getQueryMap())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val count = response.data?.unreadMessageCount ?: 0
                if (count > 0) {
                    activity.setChatBadge(count)
                }
            }, UnreadChatMessagesErrorConsumer)
    }
}
